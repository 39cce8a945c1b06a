/*
 * Reports a transparency value to a listener as the view scrolls. Alpha falls linearly from 1 at
 * the top to 0 at one fifth of the screen height, and stays 0 beyond that.
 */
package com.zaldetec.addtime.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyScrollView extends NestedScrollView {
    private TranslucentListener listener;

    public void setTranslucentListener(TranslucentListener listener){
        this.listener=listener;
    }

    public interface TranslucentListener{
        void onTranslucent(float alpha);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
                // Without a listener, scrolling does nothing beyond the default behavior.
                if(listener!=null){
                    //获取ScrollView向下滑出的距离
                    int scrollY=this.getScrollY();
                    //获取屏幕的高度
                    int height= getContext().getResources().getDisplayMetrics().heightPixels;
                    //只需要寄住一个临界值（代码中是总高度的1/5），透明度就能随着距离变化
                    if(scrollY<=height/5f){
                        // On a screen 2000 px tall the limit is 400, so scrollY 100 gives 0.75 and
                        // scrollY 400 gives 0.
                        listener.onTranslucent(1-scrollY/(height/5f));
                    }else{
                        listener.onTranslucent(0f);
                    }
                }
    }


}
