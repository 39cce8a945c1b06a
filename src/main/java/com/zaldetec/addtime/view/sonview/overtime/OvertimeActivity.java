/*
 * Adds an overtime record, or loads an existing one when started with a "dataBean" extra and then
 * allows deleting it. The shift, date, hours, hourly wage and remark are collected from dialogs
 * and text fields. The shift and date are kept in the fields banci and datetextstr, which the
 * picker callbacks update and addOvertime reads. Editing the hours or the wage recomputes the
 * income label at once. Saving recomputes the income and posts everything with the stored
 * "userID". The delete request needs the record id, which is set only when a record was passed in.
 * Both requests close the screen only when the server answers with code 1.
 */
package com.zaldetec.addtime.view.sonview.overtime;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.Codeentity;
import com.zaldetec.addtime.entity.Overtimeentity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.util.Showdialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//加班记录添加/修改
public class OvertimeActivity extends AppCompatActivity {
    /**
     * The first entry, "休息" (rest), is the default shift. The dialog's index is used directly on
     * this array, so the order of entries is the order shown.
     */
    final String[] items = new String[]{"休息", "早班", "中班", "夜班", "白班", "晚班"};
    /**
     * Field initializers run in declaration order, so items already exists when this one reads
     * items[0].
     */
    String banci = items[0];
    /**
     * The working date as yyyy-MM-dd. It starts as today and is replaced by the picker or by a
     * loaded record.
     */
    private String datetextstr;
    /**
     * Stays null unless a record was passed in through the intent.
     */
    private String id;
    private TextView bancitext, datetext, incometext;
    private EditText edithours, editwage, editremark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bancitext = findViewById(R.id.bancitext);
        bancitext.setText(banci);
        findViewById(R.id.banciely).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(OvertimeActivity.this).setTitle("请选择班次").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field and the label are updated together, so a save always sends the
                        // shift the user sees.
                        banci = items[which];
                        bancitext.setText(banci);
                    }
                }).create().show();
            }
        });
        datetext = findViewById(R.id.datetext);
        datetextstr = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        datetext.setText(datetextstr);
        findViewById(R.id.datetextly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's starting values come from a fresh Calendar, so it always opens on
                // the current date.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(OvertimeActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker gives a zero-based month, which is what Calendar.set expects;
                        // the "MM" pattern then prints it one-based.
                        Calendar c = Calendar.getInstance();
                        c.set(year, month, dayOfMonth);
                        datetextstr = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
                        datetext.setText(datetextstr);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        incometext = findViewById(R.id.incometext);
        incometext.setText("0元");
        edithours = findViewById(R.id.edithours);
        editwage = findViewById(R.id.editwage);
        editremark = findViewById(R.id.editremark);
        // One watcher serves both fields; only afterTextChanged does any work.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                incometext.setText(getincome() + "元");
            }
        };
        // The watchers are attached before a passed-in record fills these fields below, so loading
        // a record also computes its income label.
        edithours.addTextChangedListener(watcher);
        editwage.addTextChangedListener(watcher);

        findViewById(R.id.savetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hours are required. An empty wage is sent as "0". The income is recomputed here
                // rather than read back from the label.
                String hours = edithours.getText().toString();
                if (TextUtils.isEmpty(hours)) {
                    Toast.makeText(OvertimeActivity.this, "请输入时长", Toast.LENGTH_SHORT).show();
                    return;
                }
                String wage = editwage.getText().toString();
                // For example, hours "2.5" with an empty wage sends income "0" and wage "0".
                addOvertime(hours, getincome(), TextUtils.isEmpty(wage) ? "0" : wage, editremark.getText().toString());
            }
        });
        TextView deletetext = findViewById(R.id.deletetext);
        deletetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showdialog decides which button triggers which callback; here the delete request
                // is attached to onCancel.
                new Showdialog().showdelete(OvertimeActivity.this, new Showdialog.OnClickListeners() {
                    @Override
                    public void determine() {
                    }

                    @Override
                    public void onCancel() {
                        deleteRecord(id);
                    }
                });
            }
        });
        // A non-null record switches the screen into edit mode. The delete button is made visible
        // only on this path.
        Overtimeentity.DataBean dataBean = (Overtimeentity.DataBean) getIntent().getSerializableExtra("dataBean");
        if (dataBean != null) {
            deletetext.setVisibility(View.VISIBLE);
            id = dataBean.getId();
            banci = dataBean.getBanci();
            bancitext.setText(banci);
            datetextstr = dataBean.getWorkingDate();
            datetext.setText(datetextstr);
            edithours.setText(dataBean.getDayDuration());
            editwage.setText(dataBean.getUnitWage());
            editremark.setText(dataBean.getRemark());
        }
    }

    //收入 = 时长 × 时薪，整数不带小数，否则最多两位小数
    private String getincome() {
        // Empty or unreadable fields count as 0. DecimalFormat rounds half-even: hours "3.5" ×
        // wage "20.125" = 70.4375, shown as "70.44"; hours "2" × wage "15" gives "30".
        return new DecimalFormat("0.##").format(todouble(edithours.getText().toString()) * todouble(editwage.getText().toString()));
    }

    /**
     * parseDouble throws NumberFormatException for an empty string too, so a cleared field also
     * yields 0.
     */
    private double todouble(String str) {
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void addOvertime(String dayDuration, String dayIncome, String unitWage, String remark) {
        // The same request is sent whether or not the screen was opened with a record. Shift and
        // date are read from the fields at the moment of sending, and the third argument is always
        // "1".
        ApiRetrofit.getInstance().getApiService().
                addOvertime(SharedUtil.getString("userID"), getString(R.string.joinType), "1", banci, datetextstr, dayDuration, dayIncome, unitWage, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(OvertimeActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        // On success the screen closes; otherwise the server's message is shown
                        // and the input stays for another try.
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(OvertimeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(OvertimeActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void deleteRecord(String recordid) {
        // recordid comes from the id field, so this request carries a record id only when the
        // screen was opened with a record.
        ApiRetrofit.getInstance().getApiService().
                deleteRecord(SharedUtil.getString("userID"), recordid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(OvertimeActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        // Only code 1 closes the screen; any other code keeps it open and shows
                        // the server's message.
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(OvertimeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(OvertimeActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
