/*
 * Lets the user write a memo with a title, a body and a reminder time, then saves or deletes it
 * through the remote API. onCreate wires the buttons, and when the launching Intent carries a
 * title it switches to edit mode: it fills the fields, hides the time row and shows delete. The
 * time row opens a bottom picker built by showtime, whose confirm button writes the chosen moment
 * into cal and the label. The save button sends timestr from the Intent if present, else the
 * formatted cal. Both network calls run off the main thread and close the screen when the server
 * returns code 1.
 */
package com.zaldetec.addtime.view.sonview.memo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.Codeentity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.util.Showdialog;
import com.ycuwq.datepicker.date.DatePicker;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//备忘录
public class MemoActivity extends AppCompatActivity {
    /**
     * time is the picker dialog's live preview label; timetext is the screen label showing the
     * reminder time.
     */
    private TextView time,timetext;
    /**
     * Each showtime call creates a new dialog and replaces these three references.
     */
    private Dialog alertDialog;
    private DatePicker datePicker;
    private HourAndMinutePicker hourAndMinutePicker;
    /**
     * Pending reminder time, seeded in onCreate and overwritten only by the picker's confirm
     * button; the save handler formats it when timestr is null.
     */
    private Calendar cal;
    /**
     * Time string passed in by the Intent under "time"; when non-null it is sent as-is and takes
     * priority over cal.
     */
    private String timestr;
    /**
     * Memo id from the Intent, used only by the delete request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        EditText edittitle=findViewById(R.id.edittitle);
        EditText editmemo=findViewById(R.id.editmemo);
        findViewById(R.id.savetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title=edittitle.getText().toString();
                //  判断标题  不能为空
                if (!TextUtils.isEmpty(title)) {
                    String memo = editmemo.getText().toString();
                    //  判断备注 不能为空
                    if (!TextUtils.isEmpty(memo)) {
                        // cal is used only when no time came in the Intent, so picker choices have
                        // no effect whenever timestr is set.
                        if (timestr != null) {
                            Log.d("print",getClass().getSimpleName()+">>>>-timestr------------>"+timestr);
                            addOrUpdateBeiwang(title, memo, timestr);
                        } else {
                            // This pattern separates the time fields with hyphens, unlike the
                            // colon format shown in timetext. Seconds always come out as 00
                            // because cal's seconds are zeroed in onCreate and never changed
                            // afterwards.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");//设置日期格式
                            String time = df.format(cal.getTime());
                            addOrUpdateBeiwang(title, memo, time);
                        }
                    } else {
                        Toast.makeText(MemoActivity.this, "请输入备注", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MemoActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
                }
            }
        });
        LinearLayout timetextly=findViewById(R.id.timetextly);
        timetextly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showtime();
            }
        });
        timetext=findViewById(R.id.timetext);
        // The label starts at the current minute while cal below is one minute later, so until the
        // picker is confirmed a label of 10:15 goes with a saved time of 10:16:00.
        timetext.setText(getTodayDate());
        TextView deletetext=findViewById(R.id.deletetext);
        deletetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs from the listener's onCancel callback; determine does nothing
                // here.
                new Showdialog().showdelete(MemoActivity.this, new Showdialog.OnClickListeners() {
                    @Override
                    public void determine() {

                    }

                    @Override
                    public void onCancel() {
                        delBeiwang(id);
                    }
                });
            }
        });

        // cal is assigned after the listeners are registered, which works because none of them can
        // fire before onCreate returns.
        cal = Calendar.getInstance();
        //修改一分钟的时间
        cal.add(Calendar.MINUTE, 1);
        cal.set(Calendar.SECOND,0);
        //获取传过来的值
        Intent i=getIntent();
        String title= i.getStringExtra("title");
        timestr= i.getStringExtra("time");
        String content= i.getStringExtra("content");
        id= i.getStringExtra("id");
        // A title extra marks edit mode. content is then dereferenced for its length, so callers
        // that pass a title must pass content too; both cursors are placed at the end of the text.
        if (title!=null){
            timetextly.setVisibility(View.GONE);
            deletetext.setVisibility(View.VISIBLE);
            edittitle.setText(title);
            edittitle.setSelection(title.length());
            editmemo.setText(content);
            editmemo.setSelection(content.length());
        }
    }

    //   获取当前的时间
    public static String getTodayDate() {
        // Minute precision with colons, the same format the picker's confirm and cancel buttons
        // write into timetext.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date());
    }


    /**
     * Used for both create and edit; the request carries no memo id. A code of 1 counts as success
     * and closes the screen; any other code shows the server message, and transport errors show
     * "网络故障".
     */
    public void addOrUpdateBeiwang(String title, String memo, String time) {
        // Sends the stored userID and the joinType string resource along with the fields. The
        // request runs on the IO scheduler and the callbacks return on the main thread, so Toast
        // and finish can be called there.
        ApiRetrofit.getInstance().getApiService().addOrUpdateBeiwang(SharedUtil.getString("userID"),getString(R.string.joinType), title, memo,time)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(MemoActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        Log.d("print",getClass().getSimpleName()+">>>>------时间-----1-->"+time);
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(MemoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(MemoActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    public void delBeiwang(String id) {
        // Sends the stored userID and the id taken from the Intent. On code 1 the screen closes,
        // otherwise the server message is shown; errors show the same network message as saving.
        ApiRetrofit.getInstance().getApiService().delBeiwang(SharedUtil.getString("userID"), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(MemoActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(MemoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(MemoActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //   时间选择弹窗
    private void showtime() {
        // The dialog and its views are rebuilt on every call, so the pickers always start from cal
        // rather than from earlier unconfirmed scrolling.
        alertDialog = new Dialog(this, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null);
        time=dialogView.findViewById(R.id.time);
        datePicker=dialogView.findViewById(R.id.datePicker);
        hourAndMinutePicker=dialogView.findViewById(R.id.hourAndMinutePicker);

        // Calendar months are zero-based while the picker takes 1-based months, hence +1 here and
        // -1 when reading back; Calendar.MONTH 0 shows as month 1.
        datePicker.setDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
        hourAndMinutePicker.setTime(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));

        // The preview is the picker's date string joined to its time string, refreshed by both
        // selection listeners below.
        time.setText(datePicker.getDate()+hourAndMinutePicker.gettime());
        TextView cancel2=dialogView.findViewById(R.id.cancel2);
        cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the pickers to now and rewrites the label from cal, which this handler
                // leaves unchanged, then closes the dialog.
                datePicker.setDate(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH)+1,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                hourAndMinutePicker.setTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),Calendar.getInstance().get(Calendar.MINUTE));

                SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                timetext.setText(df.format(cal.getTime()));
                alertDialog.dismiss();
            }
        });
        TextView sure2=dialogView.findViewById(R.id.sure2);
        sure2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The five-field set leaves seconds untouched, so they stay at the 0 set in
                // onCreate. The chosen time is sent on save only when timestr is null.
                cal.set(datePicker.getYear(),datePicker.getMonth()-1,datePicker.getDay(),hourAndMinutePicker.getHour(),hourAndMinutePicker.getMinute());
                SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
                timetext.setText(df.format(cal.getTime()));
            }
        });
        datePicker.setOnDateSelectedListener(new DatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                time.setText(datePicker.getDate()+hourAndMinutePicker.gettime());
            }
        });
        hourAndMinutePicker.setOnTimeSelectedListener(new HourAndMinutePicker.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {
                time.setText(datePicker.getDate()+hourAndMinutePicker.gettime());
            }
        });
        alertDialog.setContentView(dialogView);
        // The view was inflated with a null parent, so it has layout params only after
        // setContentView attaches it. Setting their width to the screen's pixel width makes the
        // bottom sheet span the display.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        dialogView.setLayoutParams(layoutParams);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        alertDialog.show();
    }
}
