// Stand-in for the ycuwq HourAndMinutePicker view: hour/minute built from two NumberPickers.
package com.ycuwq.datepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class HourAndMinutePicker extends LinearLayout {
    private NumberPicker hourPicker, minutePicker;
    private OnTimeSelectedListener listener;

    public HourAndMinutePicker(Context context) {
        this(context, null);
    }

    public HourAndMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        hourPicker = addPicker(23);
        minutePicker = addPicker(59);
        Calendar now = Calendar.getInstance();
        setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    private NumberPicker addPicker(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onTimeSelected(getHour(), getMinute());
                }
            }
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setTime(int hour, int minute) {
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    public int getHour() {
        return hourPicker.getValue();
    }

    public int getMinute() {
        return minutePicker.getValue();
    }

    public String gettime() {
        return String.format(Locale.US, "%02d:%02d", getHour(), getMinute());
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }
}
