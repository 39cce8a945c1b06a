/*
 * Counts down to an absolute epoch-millisecond target, showing days, hours, minutes and seconds in
 * four text fields. setlongtime stores the target and starts a CountDownTimer that ticks every
 * second; each tick splits the remaining milliseconds through getdate, gethourid, getminuteid and
 * getsecondid, and onFinish writes "00" everywhere. Window attachment controls the timer: detach
 * cancels it and sets it to null, and attach calls setlongtime with the kept target.
 */
package com.zaldetec.addtime.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.addtime.R;

public class DateCountdownView extends LinearLayout {

    private TextView dateid;
    private TextView hourid;
    private TextView minuteid;
    private TextView secondid;

    private CountDownTimer timer;
    /**
     * The target moment. It stays 0 until setlongtime is called, which makes the attach-time call
     * a no-op.
     */
    private long time = 0;
    public DateCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DateCountdownView(Context context) {
        this(context, null);
    }
    public DateCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_datecountdown, this, true);

        dateid = findViewById(R.id.dateid);
        hourid = findViewById(R.id.hourid);
        minuteid = findViewById(R.id.minuteid);
        secondid = findViewById(R.id.secondid);

    }

    /**
     * The time left in milliseconds; it is negative after the target.
     */
    public long gettimelong(){
        return time-System.currentTimeMillis();
    }

    /**
     * Starts at most one timer until the view is detached. Repeated calls only update time, which
     * gettimelong reads. A time at or before now starts nothing.
     */
    public void  setlongtime(long time){

        this.time=time;
        if (time-System.currentTimeMillis()>0){
            if (timer!=null){
                return;
            }
            // The remaining time is computed once more here, so the timer runs for what is left
            // now, ticking every 1000 ms.
            timer = new CountDownTimer(gettimelong(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // All four fields are filled from the same millisecond value, so they always
                    // agree within one tick.
                    dateid.setText(getdate(millisUntilFinished));
                    hourid.setText(gethourid(millisUntilFinished));
                    minuteid.setText(getminuteid(millisUntilFinished));
                    secondid.setText(getsecondid(millisUntilFinished));

                }

                @Override
                public void onFinish() {
                    // On finish every field is forced to "00".
                    dateid.setText("00");
                    hourid.setText("00");
                    minuteid.setText("00");
                    secondid.setText("00");
                }
            }.start();

        }

    }

    /**
     * A detached view stops its timer; attached again, it counts on from the remaining time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Since the stored target is absolute, restarting after a detach continues from the real
        // time left.
        setlongtime(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            // Setting the timer to null is what lets the next setlongtime create a new one instead
            // of returning at the guard.
            timer = null;
        }
    }


    public String getdate(long longtime){
        // Whole days with no upper cap: 90061000 ms gives 1 day, "01", and 100 days prints as
        // "100".
        int value =(int) ((longtime/1000/60/60)/24);

        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }

    }



    public String gethourid(long longtime){
        // Hours within the current day, so together with getdate they cover the whole span. For
        // example, 90061 s is 25 h, which shows as 1 day and "01".
        int value =(int) ((longtime/1000/60/60)%24);
        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }

    }

    public String getminuteid(long longtime){
        // Seconds within the hour divided by 60. For example, 90061 s leaves 61, giving "01".
        int value =(int) ((longtime/1000%3600)/60);
        if (value<10){
            return "0"+value;

        }else {

            return ""+value;
        }

    }

    public String getsecondid(long longtime){
        // Whole seconds within the minute, truncated. For example, 1500 ms gives "01".
        int value =(int) ((longtime/1000%60));
        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }
    }

}
