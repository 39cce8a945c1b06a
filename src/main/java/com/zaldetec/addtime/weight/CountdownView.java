/*
 * Shows a countdown to an absolute moment in epoch milliseconds as two-digit hours, minutes and
 * seconds. setlongtime stores the target and starts one CountDownTimer that ticks every second;
 * each tick formats the remaining milliseconds through the three getters, and onFinish sets all
 * three fields to "00". The timer is tied to window attachment: detaching cancels and clears it,
 * and attaching calls setlongtime again with the stored target.
 */
package com.zaldetec.addtime.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldetec.addtime.R;

public class CountdownView extends FrameLayout {

    private TextView hourid;
    private TextView minuteid;
    private TextView secondid;
    private CountDownTimer timer;
    /**
     * Target moment, compared with System.currentTimeMillis. It stays 0 until setlongtime is
     * called, so attaching before then starts nothing.
     */
    private long time = 0;
    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CountdownView(Context context) {
        this(context, null);
    }
    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_countdown, this, true);

        hourid = findViewById(R.id.hourid);
        minuteid = findViewById(R.id.minuteid);
        secondid = findViewById(R.id.secondid);
    }

    /**
     * Milliseconds left until the target; this becomes negative once the target has passed.
     */
    public long gettimelong(){
        return time-System.currentTimeMillis();
    }

    /**
     * Starts only one timer until the view is detached. Later calls only overwrite time, and the
     * running timer keeps its original duration. A time already in the past starts nothing and
     * leaves the fields untouched.
     */
    public void  setlongtime(long time){

        this.time=time;
        // Only a target strictly in the future gets past this test.
        if (time-System.currentTimeMillis()>0){
            if (timer!=null){
                return;
            }
            // The duration is recomputed here, so the countdown starts from the time left at this
            // moment, with one tick every 1000 ms.
            timer = new CountDownTimer(gettimelong(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick passes the timer's own remaining milliseconds to the getters, not
                    // a fresh gettimelong value.
                    hourid.setText(gethourid(millisUntilFinished));
                    minuteid.setText(getminuteid(millisUntilFinished));
                    secondid.setText(getsecondid(millisUntilFinished));

                }

                @Override
                public void onFinish() {
                    // When the countdown ends, every field is set to "00" no matter what the last
                    // tick showed.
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
        // This reuses the stored target, so a view attached again resumes from the real time left
        // rather than from the original duration.
        setlongtime(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets the next setlongtime get past the timer!=null guard and
            // build a fresh timer.
            timer = null;
        }
    }
    public String gethourid(long longtime){
        // Hours wrap modulo 24. For example, 90061000 ms is 90061 s, or 25 h, which is shown as
        // "01".
        int value =(int) ((longtime/1000/60/60)%24);
        // Values from 0 to 9 get a leading zero, so 7 becomes "07".
        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }

    }

    public String getminuteid(long longtime){
        // This takes the seconds left within the current hour and divides by 60. For example,
        // 90061 s leaves 61, which is 1 minute, shown as "01".
        int value =(int) ((longtime/1000%3600)/60);
        if (value<10){
            return "0"+value;

        }else {

            return ""+value;
        }

    }

    public String getsecondid(long longtime){
        // Milliseconds are truncated to whole seconds, so 59999 ms shows "59".
        int value =(int) ((longtime/1000%60));
        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }
    }

}
