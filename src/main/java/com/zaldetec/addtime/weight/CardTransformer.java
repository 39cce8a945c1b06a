package com.zaldetec.addtime.weight;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Enlarges the centred page and shrinks pages toward normal size as they move to the sides.
 */
public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 1.2f;

    @Override
    public void transformPage(View page, float position) {
        if(position >= -1 && position <= 1) {
            // The scale is 1.2 at position 0, 1.1 at ±0.5 and 1.0 at ±1.
            float scaleFactor = (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
            page.setScaleX(scaleFactor);
            if(position > 0) {
                // Pulls a page on either side a couple of pixels toward the centre. At position
                // exactly 0 the translation is left unchanged.
                page.setTranslationX(-scaleFactor * 2);
            }else if(position <0) {
                page.setTranslationX(scaleFactor * 2);
            }
            page.setScaleY(scaleFactor);
        } else {
            // Pages beyond position 1 on either side are reset to their natural size.
            page.setScaleX(1);
            page.setScaleY(1);
        }
    }

}
