/*
 * Lets the user request an SMS code for a phone number and then log in with that phone and code.
 * Both requests go through the shared API service: the work runs on an IO thread and results
 * arrive on the main thread, where they are shown as toasts. A successful login stores the
 * returned token under the "userID" key in SharedUtil, calls MainActivity.getUserInfo and closes
 * the screen. A failed one leaves the screen open. Two static helpers send an app-open log entry
 * and describe the current connection. The connection description is also one of the values sent
 * with the login.
 */
package com.zaldetec.addtime.view.sonview.my.login;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.Codeentity;
import com.zaldetec.addtime.entity.Loginentity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.activity.MainActivity;
import com.zaldetec.addtime.view.main.activity.WelcomeActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//短信验证码登录
public class LoginActivity extends AppCompatActivity {
    /**
     * Both fields are assigned in onCreate before any click listener can read them.
     */
    private EditText editphone, editcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editphone = findViewById(R.id.editphone);
        editcode = findViewById(R.id.editcode);
        findViewById(R.id.getcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = editphone.getText().toString();
                // TextUtils.isEmpty only checks for null or zero length, so a phone made of spaces
                // passes and is sent exactly as typed.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    getcode(phone);
                }
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = editphone.getText().toString();
                String code = editcode.getText().toString();
                // The phone is checked first, so when both fields are empty the user is only asked
                // for the phone.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    login(phone, code);
                }
            }
        });
    }

    private void getcode(String phone) {
        // subscribeOn keeps the network call off the main thread, and observeOn brings the
        // callbacks back to it, which the toasts need.
        ApiRetrofit.getInstance().getApiService().getcode(phone, getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error from the request chain gets the same "网络故障" (network
                        // failure) toast; the details only go to standard output.
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity.toString());
                        // A code of 1 means the SMS was sent; for any other code the server's own
                        // message is shown instead.
                        if (codeentity.getCode() == 1) {
                            Toast.makeText(LoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void login(String phone, String code) {
        // Argument order matters: a label built from the stored "appStore" value, the app name, a
        // fixed text and the version name; then brand plus model plus the pseudo-unique id;
        // joinType; the Android release; the getnetwork result; the stored "widthheight" value;
        // and the id again.
        ApiRetrofit.getInstance().getApiService().login(phone, code,
                SharedUtil.getString("appStore") + getString(R.string.app_name) + "短信登录" + WelcomeActivity.getPackageInfo(this).versionName,
                Build.BRAND + Build.MODEL + MainActivity.getPseudoUniqueID(), getString(R.string.joinType),
                "Android 版本:" + Build.VERSION.RELEASE, getnetwork(this), SharedUtil.getString("widthheight"),
                MainActivity.getPseudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Loginentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity loginentity) {
                        System.out.println(loginentity);
                        if (loginentity.getCode() == 1) {
                            // Only a response with code 1 saves the token. The "userID" key is
                            // also read by addOpenAPP and by OvertimeActivity's requests.
                            SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                            MainActivity.getUserInfo(getString(R.string.joinType));
                            // The screen closes only on success. On failure it stays open, so the
                            // user can correct the code and try again.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //记录打开应用日志
    public static void addOpenAPP(String status, Context context) {
        // This is static and takes a Context, so it can be called without a LoginActivity
        // instance. The request is fire-and-forget: its reply is ignored and errors are only
        // printed.
        ApiRetrofit.getInstance().getApiService().addOpenAPP(SharedUtil.getString("userID"), SharedUtil.getString("appStore"),
                status, context.getString(R.string.app_name), SharedUtil.getString("appStore"),
                WelcomeActivity.getPackageInfo(context).versionName, null, Build.MODEL, MainActivity.getPseudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    //获取联网方式
    public static String getnetwork(Context context) {
        // Reports "无网络" (no network) when there is no active network or it is not connected, and
        // checks this before using the network info. It reports "移动网络" (mobile network) for
        // cellular, and otherwise the system type name, for example "WIFI".
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "无网络";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "移动网络";
        }
        return info.getTypeName();
    }
}
