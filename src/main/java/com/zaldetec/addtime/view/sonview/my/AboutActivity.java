/*
 * Shows the about screen: a close button, two rows that open WebviewActivity with a title and a
 * url extra for the service terms and the privacy policy, and a version label. The label combines
 * a short prefix chosen by the stored appStore value with the versionName returned by
 * WelcomeActivity.getPackageInfo.
 */
package com.zaldetec.addtime.view.sonview.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.activity.WebviewActivity;
import com.zaldetec.addtime.view.main.activity.WelcomeActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Closing only finishes the activity; no result is returned to the caller.
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  用户服务条款
                Intent intent=new Intent(AboutActivity.this, WebviewActivity.class);
                    // Both rows build the page title from the app name resource plus a fixed
                    // suffix and take the address from a string resource.
                    intent.putExtra("title", getString(R.string.app_name)+"服务条款");
                    intent.putExtra("url", getString(R.string.userPolicy));
                startActivity(intent);
            }
        });

        findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  隐私政策
                Intent intent=new Intent(AboutActivity.this, WebviewActivity.class);
                intent.putExtra("title", getString(R.string.app_name) + "隐私政策");
                intent.putExtra("url", getString(R.string.privacyPolicy));
                startActivity(intent);
            }
        });
        TextView versionnametext=findViewById(R.id.versionnametext);
        // Each known store name maps to its own prefix, so "oppo" yields "o" followed by
        // versionName and "OSS" yields "oss" followed by it. A value that matches no case leaves
        // the label as the layout sets it. Each case calls getPackageInfo on its own.
        switch (SharedUtil.getString("appStore")){
            case "vivo":
                versionnametext.setText("v"+WelcomeActivity.getPackageInfo(AboutActivity.this).versionName);
                break;
            case "oppo":
                versionnametext.setText("o"+WelcomeActivity.getPackageInfo(AboutActivity.this).versionName);

                break;
            case "应用宝":
                versionnametext.setText("y"+WelcomeActivity.getPackageInfo(AboutActivity.this).versionName);

                break;
            case "OSS":
                versionnametext.setText("oss"+WelcomeActivity.getPackageInfo(AboutActivity.this).versionName);

                break;
            case "三星":
                versionnametext.setText("s"+WelcomeActivity.getPackageInfo(AboutActivity.this).versionName);

                break;
            case "百度":
                versionnametext.setText("b"+WelcomeActivity.getPackageInfo(AboutActivity.this).versionName);
                break;
            case "华为":
                versionnametext.setText("h"+WelcomeActivity.getPackageInfo(AboutActivity.this).versionName);

                break;
            case "小米":
                versionnametext.setText("x"+WelcomeActivity.getPackageInfo(AboutActivity.this).versionName);
                break;
        }

    }
}
