/*
 * Shows a three-page intro pager with a dot indicator and routes the user onward: skip goes to
 * MainActivity and the login button goes to OneKeyLoginActivity. The adapter builds each page from
 * three parallel drawable arrays indexed by position. The page listener moves a "checked" tag
 * between the indicator dots. onResume closes this screen for MainActivity whenever a userID is
 * stored, which covers coming back here after logging in.
 */
package com.zaldetec.addtime.view.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.sonview.my.login.OneKeyLoginActivity;

public class SplashActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private Button skip;
    private Button tohome;
    private LinearLayout linearLayout;
    /**
     * Its length sets both the page count and the dot count. splashImages and splashBackgrounds
     * need at least as many entries, because the adapter indexes all three with the same position.
     */
    private int[] datas = {R.drawable.default_pic_1, R.drawable.default_pic_2, R.drawable.default_pic_3};
    private ViewPagerAdapter viewPagerAdapter;
    private int[] splashImages = {R.drawable.icon_salpsh1, R.drawable.icon_salpsh2, R.drawable.icon_salpsh3};
    private int[] splashBackgrounds = {R.drawable.icon_salpshbc1, R.drawable.icon_salpshbc2, R.drawable.icon_salpshbc3};
    @SuppressLint({"WrongConstant", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏全透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //令界面的布局显示的范围，最大可以扩展到全屏的大小，方便全面屏使状态栏的适配
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置 status bar 所在区域可以绘制的属性（也就是说，这个属性会让DecorView的空间更大，直接占据status bar的空间，但是status bar依然存在，而且始终保持透明）
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //通过设置bar的颜色，来改变状态栏和导航栏的颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //直接设置默认透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        skip = findViewById(R.id.skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity set its first flag before opening this screen, so going there does
                // not route back here.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        });
        // 128 of 255 draws the skip background at about half opacity.
        skip.getBackground().setAlpha(128);//0~255透明度值
        tohome = findViewById(R.id.tohome);
        tohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here. onResume finishes it once a userID exists.
                startActivity(new Intent(SplashActivity.this, OneKeyLoginActivity.class));
            }
        });
        viewPager = findViewById(R.id.viewPager);
        viewPagerAdapter = new ViewPagerAdapter(this, datas, splashImages, splashBackgrounds);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the last of the three pages. There both buttons show, while on
                // earlier pages only the login button does.
                if (position == 2) {
                    tohome.setText("一键登录");
                    tohome.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.VISIBLE);
                } else {
                    tohome.setVisibility(View.VISIBLE);
                    tohome.setText("一键登录");
                    skip.setVisibility(View.GONE);
                }
                // Exactly one dot carries the checked tag, starting with dot 0 at creation.
                // Swapping the images and the tag together keeps that true. linearLayout is
                // assigned below, before any page change can fire.
                ImageView checkedView = linearLayout.findViewWithTag("checked");
                checkedView.setImageResource(R.drawable.page);
                checkedView.setTag(null);
                ImageView itemView = (ImageView) linearLayout.getChildAt(position);
                itemView.setImageResource(R.drawable.page_now);
                itemView.setTag("checked");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        linearLayout = findViewById(R.id.ll);
        // One dot per entry in datas, matching the adapter's getCount.
        for (int i = 0; i < datas.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(5, 5, 5, 5);
            if (i == 0) {
                imageView.setImageResource(R.drawable.page_now);
                imageView.setTag("checked");
            } else {
                imageView.setImageResource(R.drawable.page);
            }
            linearLayout.addView(imageView);
        }
    }

    public static class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        private int[] datas;
        private int[] splashImages;
        private int[] splashBackgrounds;

        public ViewPagerAdapter(Context context, int[] datas, int[] splashImages, int[] splashBackgrounds) {
            this.context = context;
            this.datas = datas;
            this.splashImages = splashImages;
            this.splashBackgrounds = splashBackgrounds;
        }

        @Override
        public int getCount() {
            return datas.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key for each page is the inflated view itself, because instantiateItem returns
            // it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand, which destroyItem
            // undoes by removing it.
            View view = LayoutInflater.from(context).inflate(R.layout.item_splash, null);
            ImageView splashImage = view.findViewById(R.id.splashiamge);
            splashImage.setImageResource(splashImages[position]);
            ImageView imagetext = view.findViewById(R.id.imagetext);
            Glide.with(context).load(datas[position]).into(imagetext);
            ImageView splashbc = view.findViewById(R.id.splashbc);
            Glide.with(context).load(splashBackgrounds[position]).into(splashbc);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in user, for example one returning from OneKeyLoginActivity, is sent on to
        // MainActivity and this screen is closed.
        if (SharedUtil.getString("userID") != null) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        }
    }
}
