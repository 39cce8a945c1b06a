/*
 * Wraps the calendarview layout: every constructor chains to the three-argument one, which
 * inflates the layout so its children become direct children of this LinearLayout.
 */
package com.zaldetec.addtime.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zaldetec.addtime.R;

public class CalendarView extends LinearLayout {
    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs inside the constructor, so the child views exist as soon as the view is
        // built.
        init(context);
    }

    /**
     * Inflates the layout into this view.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.calendarview, this, true);

    }
}
