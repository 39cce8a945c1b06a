/*
 * Displays the time left until an epoch-millisecond target, split into days, hours, minutes and
 * seconds, using the view_datecountdownss layout. setlongtime saves the target and, if it lies
 * ahead, starts a CountDownTimer that updates the four fields each second from the remaining
 * milliseconds; onFinish writes "00" to each. The timer lives only while the view is attached:
 * onDetachedFromWindow cancels it and sets it to null, and onAttachedToWindow starts it again from
 * the stored target.
 */
package com.zaldetec.addtime.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.addtime.R;

public class DateCountdownssView extends LinearLayout {

    private TextView dateid;
    private TextView hourid;
    private TextView minuteid;
    private TextView secondid;

    private CountDownTimer timer;
    /**
     * The target in epoch milliseconds. It is 0 until setlongtime runs, so attaching first shows
     * nothing new.
     */
    private long time = 0;
    public DateCountdownssView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DateCountdownssView(Context context) {
        this(context, null);
    }
    public DateCountdownssView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_datecountdownss, this, true);

        dateid = findViewById(R.id.dateid);
        hourid = findViewById(R.id.hourid);
        minuteid = findViewById(R.id.minuteid);
        secondid = findViewById(R.id.secondid);

    }

    /**
     * The difference between the target and now in milliseconds; it goes negative once the target
     * is passed.
     */
    public long gettimelong(){
        return time-System.currentTimeMillis();
    }

    /**
     * Only one timer is created until the view is detached. Later calls just store time. A time not
     * after now is ignored.
     */
    public void  setlongtime(long time){

        this.time=time;
        if (time-System.currentTimeMillis()>0){
            if (timer!=null){
                return;
            }
            // The remaining time is recomputed for the timer's length, and ticks arrive every 1000
            // ms.
            timer = new CountDownTimer(gettimelong(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The four fields share one millisecond value per tick, so they never
                    // disagree.
                    dateid.setText(getdate(millisUntilFinished));
                    hourid.setText(gethourid(millisUntilFinished));
                    minuteid.setText(getminuteid(millisUntilFinished));
                    secondid.setText(getsecondid(millisUntilFinished));

                }

                @Override
                public void onFinish() {
                    // Once the countdown completes, every field reads "00".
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
        // Reusing the absolute target means the countdown continues from the real time left after
        // a reattach.
        setlongtime(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            // The null reference is what allows setlongtime to build a replacement timer later.
            timer = null;
        }
    }


    public String getdate(long longtime){
        // Whole days without a cap. For example, 259200000 ms is 3 days, "03", while 120 days
        // prints as "120".
        int value =(int) ((longtime/1000/60/60)/24);

        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }

    }



    public String gethourid(long longtime){
        // Hours left over after whole days. For example, 50 h shows "02" here, alongside 2 days in
        // getdate.
        int value =(int) ((longtime/1000/60/60)%24);
        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }

    }

    public String getminuteid(long longtime){
        // Minutes inside the current hour. For example, 3660 s leaves 60 s, which is 1 minute,
        // "01".
        int value =(int) ((longtime/1000%3600)/60);
        if (value<10){
            return "0"+value;

        }else {

            return ""+value;
        }

    }

    public String getsecondid(long longtime){
        // Seconds inside the current minute, truncated from milliseconds. For example, 9999 ms
        // gives "09".
        int value =(int) ((longtime/1000%60));
        if (value<10){
            return "0"+value;

        }else {
            return ""+value;
        }
    }

}
