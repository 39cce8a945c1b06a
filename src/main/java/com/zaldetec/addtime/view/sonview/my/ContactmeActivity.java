package com.zaldetec.addtime.view.sonview.my;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.view.main.activity.WebviewActivity;

//联系本人
public class ContactmeActivity extends AppCompatActivity {
    private ImageView imageView;
    private String contactweixin ="sample_wechat01";
    private TextView saveweixin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactme);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView policy=findViewById(R.id.policy);
        // The link text is the app name wrapped in title brackets, and tapping it opens the
        // privacyPolicy address.
        policy.setText("《"+getString(R.string.app_name)+"隐私政策》");
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  隐私政策
                Intent intent=new Intent(ContactmeActivity.this, WebviewActivity.class);
                intent.putExtra("title", getString(R.string.app_name) + "隐私政策");
                intent.putExtra("url", getString(R.string.privacyPolicy));
                startActivity(intent);
            }
        });
        // Despite its id, this view shows the service-terms title and opens the userPolicy page.
        TextView privacyPolicy=findViewById(R.id.privacyPolicy);
        privacyPolicy.setText("《"+getString(R.string.app_name)+"服务条款》");
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  用户服务条款
                Intent intent=new Intent(ContactmeActivity.this, WebviewActivity.class);
                intent.putExtra("title", getString(R.string.app_name)+"服务条款");
                intent.putExtra("url", getString(R.string.userPolicy));
                startActivity(intent);
            }
        });
        TextView privacys=findViewById(R.id.privacys);
        privacys.setText("CopyRight ©2021 "+getString(R.string.app_name)+"版权所有");
        imageView=findViewById(R.id.image);
        // Glide.with(this) ties the load to this activity, so the image arrives asynchronously and
        // the request ends with the activity's lifecycle.
        Glide.with(this).load("https://assets.example/image/icon_addtimeqr.png").into(imageView);
    }
    /**
     * Places data on the clipboard as plain text labelled "text", replacing the current primary
     * clip; any Context can be passed because only its clipboard system service is used.
     */
    public static void copyToClipboard(Context context, String data) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", data);
        clipboard.setPrimaryClip(clip);
    }
}
