/*
 * Edits one leave record. The user picks a type, a date, and a start and end time, and types a
 * memo; save posts them through addOrUpdateKaoqing. The string fields typestr, datetextstr,
 * starttimestr and endtimestr, plus the int hours, hold what is sent, and each picker callback
 * updates them together with the matching TextView. When the launching Intent carries a dataBean,
 * onCreate fills these fields from it, keeps its id and shows the delete action, which calls
 * delKaoqin. Both requests close the screen only when the server returns code 1.
 */
package com.zaldetec.addtime.view.sonview.worktime;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.Codeentity;
import com.zaldetec.addtime.entity.Worktimeentity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.util.Showdialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//考勤修改
public class WorktimeActivity extends AppCompatActivity {
    /**
     * Today's date with hour, minute and second zeroed. It is only used to format the initial date
     * text.
     */
    private Calendar cal;
    private TextView endtime;
    private TextView starttime;
    private TextView datetext;
    private TextView typetext;
    /**
     * Date sent on save as yyyy-MM-dd, both on its own and as the prefix of the start and end
     * timestamps.
     */
    private String datetextstr;
    /**
     * Defaults for a new record. They also stay in place if an edited record's times fail to
     * parse.
     */
    String starttimestr = "09:00:00";
    String endtimestr = "18:00:00";
    /**
     * Whole hours sent on save, reset to endhours - starthours after each accepted pick. The
     * default 9 matches the 09 and 18 defaults.
     */
    int hours = 9;
    int starthours = 9;
    int endhours = 18;
    private LinearLayout typetextly;
    /**
     * items must be declared before typestr, because field initializers run in textual order and
     * typestr reads items[0] as the default type.
     */
    final String[] items = new String[]{"事假", "病假", "调休", "带薪调休", "其它"};
    String typestr = items[0];
    private TextView hourstext;
    private EditText editmemo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worktime);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        typetextly = findViewById(R.id.typetextly);
        typetext = findViewById(R.id.typetext);
        typetext.setText(typestr);
        typetextly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(WorktimeActivity.this).setTitle("请选择类型").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen label itself is stored, not its index, so the server receives
                        // the text of the type.
                        typestr = items[which];
                        typetext.setText(typestr);
                    }
                }).create().show();
            }
        });
        LinearLayout datetextly = findViewById(R.id.datetextly);
        datetextly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date already chosen.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(WorktimeActivity.this,onDateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                dialog.show();
            }
        });
        datetext = findViewById(R.id.datetext);
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        datetextstr = df1.format(cal.getTime());
        datetext.setText(datetextstr);
        LinearLayout starttimely = findViewById(R.id.starttimely);
        // This listener reads endtime, which is looked up later in onCreate. That works because
        // the listener only runs after onCreate has returned.
        starttimely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();

                TimePickerDialog timePickerDialog = new TimePickerDialog(WorktimeActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {


                                try {
                                    // gettimelong parses only HH:mm:ss, so both values compare
                                    // time of day on the same base date. Equal times fail the
                                    // strict check and are rejected.
                                    long starttimelong=gettimelong(getstr(hourOfDay) + ":" + getstr(minute) + ":" + "00");
                                    long endtimelong=gettimelong(endtime.getText().toString());
                                    if (starttimelong<endtimelong) {
                                        starttimestr = getstr(hourOfDay) + ":" + getstr(minute) + ":" + "00";
                                        starttime.setText(getstr(hourOfDay) + ":" + getstr(minute) + ":" + "00");
                                        // Only the hour feeds the total. Picking 09:30 against the
                                        // default 18:00 sets starthours to 9, so hours becomes 18
                                        // - 9 = 9, while starttimestr still carries the minutes.
                                        starthours = hourOfDay;
                                        hours=endhours-starthours;
                                        hourstext.setText(hours+"小时");
                                    }
                                    else {
                                        Toast.makeText(WorktimeActivity.this,"开始时间必须小于结束时间",Toast.LENGTH_SHORT).show();
                                    }
                                } catch (ParseException e) {
                                    // Text that does not match HH:mm:ss leaves every field
                                    // unchanged, and the error is only printed.
                                    e.printStackTrace();
                                }

                            }
                        },
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), //分
                        true);
                timePickerDialog.show();
            }
        });
        starttime = findViewById(R.id.starttime);
        starttime.setText(starttimestr);
        LinearLayout endtimely = findViewById(R.id.endtimely);
        endtimely.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Calendar calendar = Calendar.getInstance();

                TimePickerDialog timePickerDialog = new TimePickerDialog(WorktimeActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                try {
                                    // This mirrors the start check: the new end is compared with
                                    // the shown start text, so an end of 18:00 against a start of
                                    // 18:00 is rejected.
                                    long starttimelong=gettimelong(starttime.getText().toString());
                                    long endtimelong=gettimelong(getstr(hourOfDay) + ":" + getstr(minute) + ":" + "00");
                                    if (starttimelong<endtimelong) {
                                        endtimestr = getstr(hourOfDay) + ":" + getstr(minute) + ":" + "00";
                                        endtime.setText(getstr(hourOfDay) + ":" + getstr(minute) + ":" + "00");
                                        endhours = hourOfDay;
                                        // starthours comes from the last accepted start or from
                                        // the loaded record, so the total combines both saved hour
                                        // parts.
                                        hours=endhours-starthours;
                                        hourstext.setText(hours+"小时");
                                    } else {
                                        Toast.makeText(WorktimeActivity.this,"结束时间必须大于开始时间",Toast.LENGTH_SHORT).show();
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        },
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE), //分
                        true);
                timePickerDialog.show();

            }
        });
        endtime = findViewById(R.id.endtime);
        endtime.setText(endtimestr);
        TextView savetext = findViewById(R.id.savetext);
        savetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String memo=editmemo.getText().toString();
                // A memo is required, and without one nothing is sent. Start and end go out as the
                // date, a space and the time, the same yyyy-MM-dd HH:mm:ss shape that is parsed
                // when a record is loaded.
                if (!TextUtils.isEmpty(memo)){
                    addOrUpdateKaoqing(typestr, hours + "", datetextstr, datetextstr + " " + starttimestr, datetextstr + " " + endtimestr,memo);
                }
                else {
                    Toast.makeText(WorktimeActivity.this,"请输入备注",Toast.LENGTH_SHORT).show();
                }

            }
        });
        hourstext = findViewById(R.id.hourstext);
        hourstext.setText(hours+"小时");
        editmemo = findViewById(R.id.editmemo);
        TextView deletetext = findViewById(R.id.deletetext);
        deletetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only collects the choice. delKaoqin uses the id saved from dataBean
                // further down in onCreate, which is already set by the time a click arrives.
                new Showdialog().showdelete(WorktimeActivity.this, new Showdialog.OnClickListeners() {
                    @Override
                    public void onCancel() {
                        // The delete request is sent from onCancel, not from determine, so which
                        // button deletes depends on how Showdialog maps its buttons to these
                        // callbacks.
                        delKaoqin(id);
                    }

                    @Override
                    public void determine() {

                    }
                });
            }
        });
        Intent intent = getIntent();
        // Absent for a new record. When an existing record is opened for editing, it is present
        // and its values replace the defaults above.
        Worktimeentity.DataBean dataBean = (Worktimeentity.DataBean) intent.getSerializableExtra("dataBean");
        if (dataBean != null) {
            deletetext.setVisibility(View.VISIBLE);
            // id is assigned only here, so delKaoqin can name the record to delete.
            id = dataBean.getId();
            typestr = dataBean.getType();
            typetext.setText(typestr);
            // Server times arrive as full yyyy-MM-dd HH:mm:ss stamps. They are cut down to
            // HH:mm:ss so that the picker checks and the save format line up.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatters = new SimpleDateFormat("HH:mm:ss");

            datetextstr = dataBean.getQingjiaDate();
            datetext.setText(datetextstr);
            try {
                String s = formatters.format(formatter.parse(dataBean.getStartTime()));
                starttimestr = s;
                // The first two characters of the HH:mm:ss text give the hour, so 08:30:00 gives
                // 8.
                starthours = Integer.parseInt(s.substring(0, 2));
                starttime.setText(s);
            } catch (ParseException e) {
                // If a stamp fails to parse, that side keeps its 09:00:00 or 18:00:00 default,
                // while type, date and hours still come from the record.
                e.printStackTrace();
            }
            try {
                String end = formatters.format(formatter.parse(dataBean.getEndTime()));
                endtimestr = end;
                endhours = Integer.parseInt(end.substring(0, 2));
                endtime.setText(end);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Hours are taken as stored, not recomputed, so they can differ from endhours -
            // starthours until the user picks a new time.
            hours = dataBean.getHours();
            hourstext.setText(hours + "小时");
            editmemo.setText(dataBean.getBeizhu());
        }
    }

    /**
     * Declared after onCreate, but assigned by a field initializer, so it exists before onCreate
     * runs. The picker's month is zero-based like Calendar.MONTH, so it is copied unchanged.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
            // Only datetextstr changes. The start and end time strings keep their values and are
            // joined with the new date on save.
            datetextstr = df1.format(calendar.getTime());
            datetext.setText(datetextstr);

        }
    };
    /**
     * Null for a new record.
     */
    private String id;

    /**
     * Adds or updates a leave record. A code of 1 shows a success toast and closes the screen. Any
     * other code shows the server message. A network error shows "网络故障".
     */
    public void addOrUpdateKaoqing(String type, String hour, String qingjiaDate, String starttime, String endtime,String memo) {

        // The user comes from the userID saved at login and the join type from app resources. The
        // hour is sent as text, for example "9".
        ApiRetrofit.getInstance().getApiService().
                addOrUpdateKaoqing(SharedUtil.getString("userID"), getString(R.string.joinType), type, hour, qingjiaDate, starttime, endtime,memo)
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(WorktimeActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(WorktimeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(WorktimeActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Deletes the record with the given id for the saved userID. Code 1 shows a success toast and
     * closes the screen, other codes show the server message, and a network error shows the same
     * fault toast as saving.
     */
    public void delKaoqin(String kaoqingId) {

        ApiRetrofit.getInstance().getApiService().
                delKaoqin(SharedUtil.getString("userID"), kaoqingId)
                .subscribeOn(Schedulers.io())//IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(WorktimeActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(WorktimeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(WorktimeActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Left-pads with one zero below 10, so 7 gives "07" and 12 gives "12". This keeps built times
     * in the HH:mm:ss shape that gettimelong parses.
     */
    public String getstr(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }

    /**
     * Parses an HH:mm:ss string with a new formatter on each call. The result counts from the
     * formatter's base date, so it is only good for comparing two times. Text in any other shape
     * throws ParseException to the caller.
     */
    public long gettimelong(String str) throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
        return sdf.parse(str).getTime();

    }
}
