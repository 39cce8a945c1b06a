/*
 * Counts down to a target epoch time and shows it in the view_countdowngolden layout as two-digit
 * hours, minutes and seconds. setlongtime keeps the target and starts a one-second CountDownTimer;
 * each tick formats the remaining time through gethourid, getminuteid and getsecondid, and
 * finishing sets all three to "00". Detaching cancels and discards the timer, and reattaching
 * rebuilds it from the stored target.
 */
package com.zaldetec.addtime.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldetec.addtime.R;

public class CountdowngoldenView extends FrameLayout {

    private TextView hourid;
    private TextView minuteid;
    private TextView secondid;
    private CountDownTimer timer;
    /**
     * Target in epoch milliseconds. It is 0 before setlongtime runs, so an early attach finds no
     * future time and starts no timer.
     */
    private long time = 0;
    public CountdowngoldenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CountdowngoldenView(Context context) {
        this(context, null);
    }
    public CountdowngoldenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_countdowngolden, this, true);

        hourid = findViewById(R.id.hourid);
        minuteid = findViewById(R.id.minuteid);
        secondid = findViewById(R.id.secondid);
    }

    /**
     * The remaining time in milliseconds; it drops below zero after the target.
     */
    public long gettimelong(){
        return time-System.currentTimeMillis();
    }

    /**
     * Only the first call with a future time starts a timer; until it is detached, later calls just
     * replace time. Past times do nothing.
     */
    public void  setlongtime(long time){

        this.time=time;
        // A target equal to now or earlier fails this test and leaves the view as it is.
        if (time-System.currentTimeMillis()>0){
            if (timer!=null){
                return;
            }
            // The duration is read at this instant, so the countdown covers exactly the time left,
            // and the 1000 ms interval gives one display update per second.
            timer = new CountDownTimer(gettimelong(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    hourid.setText(gethourid(millisUntilFinished));
                    minuteid.setText(getminuteid(millisUntilFinished));
                    secondid.setText(getsecondid(millisUntilFinished));

                }

                @Override
                public void onFinish() {
                    // Every field is reset to "00" at the end, whatever the last tick displayed.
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
        // Because the target is absolute, restarting with it after a detach picks up the time that
        // is really left.
        setlongtime(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            // Without this reset, setlongtime would see a timer and return early, and no new
            // countdown would start.
            timer = null;
        }
    }
    public String gethourid(long longtime){
        // Total hours modulo 24. For example, 3723000 ms is 3723 s, or 1 h, shown as "01".
        int value =(int) ((longtime/1000/60/60)%24);
        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }

    }

    public String getminuteid(long longtime){
        // The remainder of seconds within the hour, divided by 60. For example, 3723 s leaves 123,
        // which is 2 minutes, shown as "02".
        int value =(int) ((longtime/1000%3600)/60);
        if (value<10){
            return "0"+value;

        }else {

            return ""+value;
        }

    }

    public String getsecondid(long longtime){
        // The seconds within the minute. For example, 3723 s gives 3, which is padded to "03".
        int value =(int) ((longtime/1000%60));
        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }
    }

}
