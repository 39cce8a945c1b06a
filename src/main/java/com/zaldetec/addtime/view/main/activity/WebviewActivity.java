/*
 * Shows a web page under a title bar with a close button. The page address comes from the starting
 * Intent's url extra and the title from its title extra.
 */
package com.zaldetec.addtime.view.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetec.addtime.R;

//网页
public class WebviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing just finishes this activity and returns to the screen that opened it.
                finish();
            }
        });
        TextView titletext = findViewById(R.id.titletext);
        titletext.setText(getIntent().getStringExtra("title"));
        WebView webview = findViewById(R.id.webview);
        // Without a WebViewClient, tapped links would open in an outside browser; with it, they
        // load inside this view.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
