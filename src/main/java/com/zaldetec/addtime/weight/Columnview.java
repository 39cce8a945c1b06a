/*
 * Inflates a layout of six bar views and six labels, keeps each bar's LayoutParams, and lets
 * setcolumn resize and relabel every bar in one call. onSizeChanged only records the view width
 * and the first bar's height and logs them. The bar heights come solely from setcolumn's arguments
 * and the fixed 153dp full height. Construction has to finish before setcolumn is called, because
 * setcolumn writes into the params objects that init stores.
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

/**
 * A six-column version of the bar chart, with heights scaled against a common maximum.
 */
public class Columnview extends LinearLayout {
    /**
     * The first bar. Its height is read in onSizeChanged and in setcolumn, so it must be found
     * during init.
     */
    private View view1;

    private int screenHeight;

    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private View view6;
    private TextView text1 ;
    private TextView text2 ;
    private TextView text3 ;
    private TextView text4 ;
    private TextView text5 ;
    private TextView text6 ;
    private ViewGroup.LayoutParams paramsl1;
    private ViewGroup.LayoutParams paramsl2;
    private ViewGroup.LayoutParams paramsl3;
    private ViewGroup.LayoutParams paramsr1;
    private ViewGroup.LayoutParams paramsr2;
    private ViewGroup.LayoutParams paramsr3 ;
    private int screenWidth;

    public Columnview(Context context) {
        this(context, null);
    }

    public Columnview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Columnview(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The layout is attached to this view, so the six bars and labels found next are looked up
        // among this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_columnview, this,true);

        view1 = findViewById(R.id.view1);
        Log.d("print",this.getClass().getSimpleName()+">>>>------cc-------2>"+screenHeight);


         view2= findViewById(R.id.view2);
         view3= findViewById(R.id.view3);
         view4= findViewById(R.id.view4);
         view5= findViewById(R.id.view5);
         view6= findViewById(R.id.view6);
        text1 =  findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3= findViewById(R.id.text3);
        text4 =  findViewById(R.id.text4);
        text5 =  findViewById(R.id.text5);
        text6 =   findViewById(R.id.text6);
        // Each stored object is the one its bar uses, so changing its height and calling
        // setLayoutParams is enough to resize that bar.
        paramsl1 = view1.getLayoutParams();
        paramsl2 = view2.getLayoutParams();
        paramsl3 = view3.getLayoutParams();
        paramsr1 = view4.getLayoutParams();
        paramsr2 = view5.getLayoutParams();
        paramsr3 = view6.getLayoutParams();

    }

    /**
     * Bar height equals value/max times 153dp, truncated to an int. For example, six=3 and max=6
     * gives 76.5dp in pixels, truncated. A max of 0 yields Integer.MAX_VALUE. A negative value
     * yields a negative height.
     */
    public void  setcolumn(float one,float two,float three,float four,float five,float six,int max){

        screenHeight = view1.getHeight();
        // A bar whose value equals max is drawn at this pixel height, 153dp scaled by the screen
        // density.
        int fullHeight = DensityUtil.dp2px(153);
        // Multiplying by a float makes the whole expression a float, and the int cast truncates
        // toward zero. For example, with fullHeight 459, one 1 and max 4, the result is 114.75,
        // which becomes 114 px.
        paramsl1.height = (int) (fullHeight * one / max);//按比例设置柱高
        Log.d("print",this.getClass().getSimpleName()+">>>>-------cc------3>"+fullHeight);
        // Passing the mutated params back is what requests a new layout; editing the height field
        // alone does not.
        view1.setLayoutParams(paramsl1);
        // Float-to-string concatenation always prints a decimal part, so 2 shows as "2.0h".
        text1.setText(one+"h");

        paramsl2.height = (int) (fullHeight * two / max);
        view2.setLayoutParams(paramsl2);
        text2.setText(two+"h");

        paramsl3.height =(int) (fullHeight * three / max);
        view3.setLayoutParams(paramsl3);
        text3.setText(three+"h");

        paramsr1.height =(int) (fullHeight * four / max);
        view4.setLayoutParams(paramsr1);
        text4.setText(four+"h");

        paramsr2.height = (int) (fullHeight * five / max);
        view5.setLayoutParams(paramsr2);
        text5.setText(five+"h");

        // The sixth bar follows the same value/max formula, using paramsr3.
        paramsr3.height = (int) (fullHeight * six / max);
        view6.setLayoutParams(paramsr3);
        text6.setText(six+"h");




    }
}
