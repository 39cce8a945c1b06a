/*
 * Draws five vertical bars with text labels, each scaled against a shared maximum. The constructor
 * inflates the layout, finds the five bar views and five labels, and keeps each bar's
 * LayoutParams. setcolumn later rewrites the height in those same LayoutParams objects and hands
 * them back to their bars. Inflation must come first, because every lookup and every setcolumn
 * call depends on the fields it fills.
 */
package com.zaldetec.addtime.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.addtime.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class Columnsview extends LinearLayout {
    private View view1;

    private int screenHeight;

    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private TextView text1 ;
    private TextView text2 ;
    private TextView text3 ;
    private TextView text4 ;
    private TextView text5 ;
    /**
     * These are fetched once at construction, so setcolumn can change heights without looking the
     * views up again.
     */
    private ViewGroup.LayoutParams paramsl1;
    private ViewGroup.LayoutParams paramsl2;
    private ViewGroup.LayoutParams paramsl3;
    private ViewGroup.LayoutParams paramsr1;
    private ViewGroup.LayoutParams paramsr2;
    private int screenWidth;

    public Columnsview(Context context) {
        this(context, null);
    }

    public Columnsview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Columnsview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        screenWidth = w;

        screenHeight = view1.getHeight();

        Log.d("print",this.getClass().getSimpleName()+">>>>----cc---------1>"+screenWidth+" "+screenHeight);
    }
    public void init() {
        // With attachToRoot true, the inflated children are added to this view, which is why the
        // findViewById calls below, run on this view, can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_columnsview, this,true);

        view1 = findViewById(R.id.view1);
        Log.d("print",this.getClass().getSimpleName()+">>>>------cc-------2>"+screenHeight);


        view2= findViewById(R.id.view2);
         view3= findViewById(R.id.view3);
        view4= findViewById(R.id.view4);
        view5= findViewById(R.id.view5);
        text1 =  findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3= findViewById(R.id.text3);
        text4 =  findViewById(R.id.text4);
        text5 =  findViewById(R.id.text5);
        // getLayoutParams returns the object the bar itself holds, so editing its height below and
        // passing it back resizes that bar.
        paramsl1 = view1.getLayoutParams();
        paramsl2 = view2.getLayoutParams();
        paramsl3 = view3.getLayoutParams();
        paramsr1 = view4.getLayoutParams();
        paramsr2 = view5.getLayoutParams();

    }

    /**
     * Each bar gets a height of value/max times 153dp. For example, one=4 and max=8 gives half
     * of 153dp. If max is 0, the float division gives Infinity and the cast gives
     * Integer.MAX_VALUE. A value above max gives a bar taller than 153dp.
     */
    public void  setcolumn(float one,float two,float three,float four,float five,int max){

        screenHeight = view1.getHeight();
        // This is the pixel height a bar gets when its value equals max: 153dp converted for the
        // screen density, about 306 px at density 2.
        int fullHeight = DensityUtil.dp2px(153);
        // An int times a float gives a float, so the division by max is a float division and the
        // cast truncates. For example, fullHeight 306, one 2.5 and max 8 give 765 / 8 = 95.625,
        // which becomes 95 px.
        paramsl1.height = (int) (fullHeight * one / max);//按比例设置柱高
        Log.d("print",this.getClass().getSimpleName()+">>>>-------cc------3>"+fullHeight);
        // Changing the height field alone does not lay the bar out again; handing the params back
        // through setLayoutParams does.
        view1.setLayoutParams(paramsl1);
        // The float passes through string concatenation, so a value of 4 is shown as "4.0h".
        text1.setText(one+"h");

        paramsl2.height = (int) (fullHeight * two / max);
        view2.setLayoutParams(paramsl2);
        text2.setText(two+"h");

        paramsl3.height =(int) (fullHeight * three / max);
        view3.setLayoutParams(paramsl3);
        text3.setText(three+"h");

        // Bars four and five use paramsr1 and paramsr2, but they follow the same formula as the
        // first three.
        paramsr1.height =(int) (fullHeight * four / max);
        view4.setLayoutParams(paramsr1);
        text4.setText(four+"h");

        paramsr2.height = (int) (fullHeight * five / max);
        view5.setLayoutParams(paramsr2);
        text5.setText(five+"h");




    }
}
