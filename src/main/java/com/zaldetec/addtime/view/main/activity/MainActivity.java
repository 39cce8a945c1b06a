/*
 * Hosts a five-tab bottom navigation that swaps fragments into one container, and refreshes the
 * stored user's profile and checks for a newer app version on each resume. onCreate sends the very
 * first launch to SplashActivity and stops there. Otherwise it shows the first tab, wires the tab
 * buttons and logs the launch, and when no userID is stored it starts phone-number auth prefetch
 * through init(). The update path downloads an APK, compares its signatures with the installed
 * package and only then opens the installer. EventBus registration is paired between onResume and
 * onPause.
 */
package com.zaldetec.addtime.view.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.FirstEvent;
import com.zaldetec.addtime.entity.UserInfoentity;
import com.zaldetec.addtime.entity.Versionentity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.fragment.MemoFragment;
import com.zaldetec.addtime.view.main.fragment.MyFragment;
import com.zaldetec.addtime.view.main.fragment.OvertimeFragment;
import com.zaldetec.addtime.view.main.fragment.StatisticsFragment;
import com.zaldetec.addtime.view.main.fragment.WorktimeFragment;
import com.zaldetec.addtime.view.sonview.my.login.LoginActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import zlc.season.rxdownload.DownloadStatus;
import zlc.season.rxdownload.RxDownload;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    /**
     * The fragment currently visible. showFragment hides it before showing the next one and then
     * replaces it, so it is null only before the first tab is shown.
     */
    private Fragment showFragment;
    /**
     * Bottom bar button ids in tab order. bindEvent makes this activity the click listener of each
     * one, and showFragment marks as selected only the one that matches the chosen id.
     */
    private int[] rids = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2,
            R.id.bottom_navigation_bar_3, R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_5};
    /**
     * Created only in init(), so it stays null when a userID was already stored at onCreate. The
     * token callbacks read this field on the UI thread.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenListener;
    /**
     * Kept as a field so the confirm button can dismiss it and a repeated version check can see
     * that it is already showing.
     */
    private AlertDialog alertDialog;

    @SuppressLint({"WrongConstant", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = this.getWindow();
        // Lollipop and newer get a transparent status bar with content laid out beneath it. KitKat
        // only gets the translucent flag, and older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The flag is set before leaving, so only the very first launch goes to SplashActivity.
        // Returning here skips view setup, so none of the later calls run on that pass.
        if (!SharedUtil.getBoolean("first")) {
            SharedUtil.putBoolean("first", true);
            startActivity(new Intent(this, SplashActivity.class));//闪屏界面
            this.finish();
            return;
        }
        initView();
        bindEvent();
        //记录登录数据
        LoginActivity.addOpenAPP("启动APP", MainActivity.this);
        // A null userID means no user is logged in. Both the extra launch record and the auth
        // prefetch depend on that.
        if (SharedUtil.getString("userID") == null) {
            LoginActivity.addOpenAPP("APP未登录", MainActivity.this);
        }
        if (SharedUtil.getString("userID") == null) {
            init();
        }
    }

    private void initView() {
        // Must be set before showFragment, which builds every transaction from it.
        fragmentManager = this.getSupportFragmentManager();
        showFragment(R.id.bottom_navigation_bar_1, new OvertimeFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取用户详情
        if (SharedUtil.getString("userID") !=null) {
            getUserInfo(getString(R.string.joinType));
        }
        if (SharedUtil.getString("userID") !=null) {
            getversion();
        }
        // Paired with the unregister in onPause, so this activity receives FirstEvent only while
        // it is in the foreground.
        EventBus.getDefault().register(this);
    }
    private void bindEvent() {
        for (int index = 0; index < rids.length; index++) {
            this.findViewById(rids[index]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case builds a new fragment, but showFragment reuses an existing one of the same
        // class when it finds one. In that case the fresh instance goes unused. A FirstEvent
        // carrying the fragment's class name is then posted.
        switch (v.getId()) {
            case R.id.bottom_navigation_bar_1:
                showFragment(R.id.bottom_navigation_bar_1, new OvertimeFragment());
                //定义事件
                EventBus.getDefault().post(new FirstEvent("OvertimeFragment"));
                break;
            case R.id.bottom_navigation_bar_2:
                showFragment(R.id.bottom_navigation_bar_2, new WorktimeFragment());
                //定义事件
                EventBus.getDefault().post(new FirstEvent("WorktimeFragment"));
                break;
            case R.id.bottom_navigation_bar_3:
                showFragment(R.id.bottom_navigation_bar_3, new StatisticsFragment());
                //定义事件
                EventBus.getDefault().post(new FirstEvent("StatisticsFragment"));
                break;
            case R.id.bottom_navigation_bar_4:
                showFragment(R.id.bottom_navigation_bar_4, new MemoFragment());
                //定义事件
                EventBus.getDefault().post(new FirstEvent("MemoFragment"));
                break;
            case R.id.bottom_navigation_bar_5:
                showFragment(R.id.bottom_navigation_bar_5, new MyFragment());
                //定义事件
                EventBus.getDefault().post(new FirstEvent("MyFragment"));
                break;
            default:
                break;
        }
    }


    @SuppressLint({"WrongConstant", "NewApi"})
    protected void showFragment(int rid, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (showFragment != null)
            transaction.hide(showFragment);//隐藏当前的fragment
        // The tag is the fragment's fully qualified class name, so this method adds at most one
        // fragment per class. A second tap on WorktimeFragment finds the first instance by that
        // tag and shows it.
        Fragment existing = fragmentManager.findFragmentByTag(fragment.getClass().getName());
        if (existing != null) {
            transaction.show(existing);
            showFragment = existing;
        } else {
            transaction.add(R.id.fl_fragment, fragment, fragment.getClass().getName());
            showFragment = fragment;
        }
        // commit() schedules the transaction rather than running it at once. showFragment was
        // already updated above, so the next call hides the right fragment.
        transaction.commit();
        // Selects only the button whose id equals rid, so the bar highlights the chosen tab.
        for (int index = 0; index < rids.length; index++) {
            this.findViewById(rids[index]).setSelected(rid == rids[index]);
        }
        // Every id in rids passes this test, so calls from onClick and initView always take the
        // first branch. The light status bar variant is reached only with some other id.
        if (rid == R.id.bottom_navigation_bar_1 || rid == R.id.bottom_navigation_bar_2 || rid == R.id.bottom_navigation_bar_3 || rid == R.id.bottom_navigation_bar_4 || rid == R.id.bottom_navigation_bar_5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//一般的界面模式
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//一般的界面模式
            }
        }
    }
    /**
     * Fetches the latest version on an IO thread and handles the reply on the main thread. Errors
     * are only printed.
     */
    public void getversion() {
        ApiRetrofit.getInstance().getApiService().getversion(getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Versionentity>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("xx");
                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }
                    @Override
                    public void onNext(final Versionentity versionentity) {
                        System.out.println(versionentity.toString());
                        // Only an all-digit version string reaches the comparison. Any other
                        // string skips both the update prompt and the else branch.
                        Pattern pattern = Pattern.compile("[0-9]*");
                        if(pattern.matcher(versionentity.getInfo().getVersionNumber()).matches()) {
                            // Compares against the installed versionCode from
                            // WelcomeActivity.getPackageInfo. For example, a server value of "12"
                            // against versionCode 11 opens the dialog, while "11" or lower takes
                            // the else branch.
                            if (Integer.parseInt(versionentity.getInfo().getVersionNumber()) > WelcomeActivity.getPackageInfo(MainActivity.this).versionCode) {
                                    // A check run again on resume leaves the dialog already showing as the only one.
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        return;
                                    }
                                    // The dialog body shows the server's update notes in
                                    // versiontext.
                                    View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_version, null);
                                    TextView textView = view.findViewById(R.id.versiontext);
                                    textView.setText(versionentity.getInfo().getUpdateContent());
                                    // Confirm dismisses the dialog and then starts the download.
                                    // The dialog is not cancelable, so this button is the only
                                    // shown way to close it.
                                    view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                            Toast.makeText(MainActivity.this, "正在下载", Toast.LENGTH_SHORT).show();
                                            // Makes sure a .cache folder exists under the external
                                            // cache dir. The APK itself is saved straight into the
                                            // external cache dir, not into this folder.
                                            File cacheDir = new File(getExternalCacheDir(), "/.cache");
                                            if (!cacheDir.exists()) {
                                                cacheDir.mkdirs();
                                            }
                                            // The addtime.download system property overrides the
                                            // download address. Without it, the built-in default
                                            // is used.
                                            String url = System.getProperty("addtime.download", "https://downloads.example/apkpath/addtime-release.apk");
                                            // Progress arrives through onNext as DownloadStatus.
                                            // onCompleted runs the install step, and onError only
                                            // shows a toast.
                                            RxDownload.getInstance()
                                                    .download(url, "addtime.apk", getExternalCacheDir().getAbsolutePath())
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Subscriber<DownloadStatus>() {
                                                        @Override
                                                        public void onCompleted() {
                                                            Log.d("print:", "打印>>>>------下载成功------->");
                                                            // Rebuilds the same path the download wrote to: the
                                                            // external cache dir plus addtime.apk.
                                                            File file = new File(getExternalCacheDir() + "/addtime.apk");
                                                            // A package that fails the signature check is
                                                            // deleted and never handed to the installer.
                                                            if (!hasMatchingSignature(file)) {
                                                                file.delete();
                                                                Toast.makeText(MainActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
                                                                return;
                                                            }
                                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            //7.0及以上使用FileProvider
                                                            if (Build.VERSION.SDK_INT >= 24) {
                                                                Uri fileUri = FileProvider.getUriForFile(MainActivity.this,
                                                                        MainActivity.this.getApplicationContext()
                                                                                .getPackageName() + ".provider",
                                                                        file);
                                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                                                            } else {
                                                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                                            }
                                                            MainActivity.this.startActivity(intent);
                                                        }
                                                        @Override
                                                        public void onError(Throwable e) {
                                                            Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                                        }
                                                        @Override
                                                        public void onNext(DownloadStatus downloadStatus) {
                                                            Log.d("print:", "打印>>>>------------->" + downloadStatus.getPercent());
                                                        }
                                                    });
                                        }
                                    });
                                    // Assigned after the confirm listener is set. The listener
                                    // reads this field only when clicked, and by then it holds
                                    // this dialog.
                                    alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.TransparentDialog).setView(view).create();
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();
                            } else {
                                // When the app is up to date, the showinvitation flag is switched
                                // to true the first time it is found false.
                                if (!SharedUtil.getBoolean("showinvitation")) {

                                    SharedUtil.putBoolean("showinvitation", true);
                                }

                            }
                        }
                    }
                });
    }
    @SuppressWarnings("deprecation")
    private boolean hasMatchingSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Sets compare without regard to order or duplicates. For example, installed {A} and
            // archive {A, A} match, while {A} and {A, B} do not.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Static, so it needs no activity instance. It fetches the profile for the stored userID and
     * copies its fields into SharedUtil.
     */
    public static void getUserInfo(String joinType) {
        ApiRetrofit.getInstance().getApiService().getUserInfo(SharedUtil.getString("userID"),joinType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        System.out.println(userInfoentity.toString());
                        // Only code 1 is handled. Any other reply leaves every stored value as it
                        // was.
                        if(userInfoentity.getCode()==1) {
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getId())) {
                                //用户ID
                                SharedUtil.putString("userIDS", userInfoentity.getInfo().getId());
                            }
                            //用户状态
                            SharedUtil.putInt("memberstate", userInfoentity.getInfo().getVtype());
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getInvitationUrl())) {
                                //用户邀请链接
                                SharedUtil.putString("InvitationUrl", userInfoentity.getInfo().getInvitationUrl());
                            }
                            // Invitation count, total revenue and withdrawable amount fall back to
                            // "0" when empty, so an empty field replaces any earlier value with 0.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getCount())) {
                                //用户邀请的新人数量
                                SharedUtil.putString("Invitationnumber", userInfoentity.getInfo().getCount());
                            } else {
                                SharedUtil.putString("Invitationnumber", "0");
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getTotalRevenue())) {
                                //用户总收益
                                SharedUtil.putString("totalrevenue", userInfoentity.getInfo().getTotalRevenue());
                            } else {
                                SharedUtil.putString("totalrevenue", "0");
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getCanWithdrawal())) {
                                //用户可提金额
                                SharedUtil.putString("canwithdrawal", userInfoentity.getInfo().getCanWithdrawal());
                            } else {
                                SharedUtil.putString("canwithdrawal", "0");
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())) {
                                //用户注册时间
                                SharedUtil.putString("registertime", userInfoentity.getInfo().getRegTime());
                                // Discount is true while less than 24 hours (86,400,000 ms) have
                                // passed since registration. For example, registering at 10:00
                                // yesterday and checking at 09:00 today gives 23 hours, so it is
                                // true. A parse failure leaves Discount unchanged.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//实例化一个SimpleDateFormat对象，并设置格式
                                try {
                                    Date date = df.parse(SharedUtil.getString("registertime"));//实例化一个Date对象，并设置时间
                                    if (date.getTime() + 3600 * 1000*24 - new Date().getTime() > 0) {
                                        //24小时未过
                                        SharedUtil.putBoolean("Discount", true);
                                    } else {
                                        //24小时已过
                                        SharedUtil.putBoolean("Discount", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) {
                                // 判断VIP是否到期到期
                                SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                                // Posted before the due time is parsed, so subscribers are
                                // notified even when parsing fails.
                                EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date date = df.parse(SharedUtil.getString("membershipduetime"));
                                    // A due time later than now means the membership is active.
                                    if (date.getTime() - new Date().getTime() > 0) {
                                        //已是会员
                                        SharedUtil.putBoolean("ismember", true);
                                        // 重置好友次数
                                        //获取当前月,日
                                        SimpleDateFormat formatter = new SimpleDateFormat("MMdd");
                                        String dateString = formatter.format(new Date());
                                        if (!dateString.equals(SharedUtil.getString("newdatesx"))) {
                                            SharedUtil.putString("newdatesx", dateString);//记录时间
                                             // Only members with memberstate below 2 get the two
                                             // friend counters reset to 10. Other members keep
                                             // their current counts.
                                             if(SharedUtil.getInt("memberstate")<2){
                                                 SharedUtil.putInt("nofriend", 10);//修改好友数量
                                                 SharedUtil.putInt("nofriends", 10);//修改好友数量
                                             }
                                        }
                                    } else {
                                        //会员已经到期
                                        SharedUtil.putBoolean("ismember", false);
                                        // 重置好友次数
                                        //获取当前月,日
                                        SimpleDateFormat formatter = new SimpleDateFormat("MMdd");
                                        String dateString = formatter.format(new Date());
                                        // Non-members get every daily quota set back to its
                                        // default in one pass the first time each day.
                                        if (!dateString.equals(SharedUtil.getString("newdates"))) {
                                            SharedUtil.putString("newdates", dateString);//记录时间
                                            SharedUtil.putInt("nofriendpyq", 10);//修改朋友圈次数
                                            SharedUtil.putInt("nofriend", 10);//修改好友数量
                                            SharedUtil.putInt("nofriends", 10);//修改好友数量
                                            SharedUtil.putInt("addnearby", 3);//修改附近的人次数
                                            SharedUtil.putInt("addgroupfriends", 3);//添加好友次数
                                            SharedUtil.putInt("addgroupchatfriends", 3);//添加聊天次数
                                            SharedUtil.putInt("WechatForward", 1);
                                            SharedUtil.putInt("Automaticverification", 1);
                                            SharedUtil.putInt("clearmesss", 1);//清除消息
                                            SharedUtil.putInt("Groupexchange", 1);
                                            SharedUtil.putInt("Groupassistant", 1);
                                            SharedUtil.putInt("WechatGroupSendGroup", 1);
                                            SharedUtil.putInt("WechatGroupSendFriends", 1);
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Matches the register call in onResume.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event) {

    }



    /**
     * 预取号
     */
    private void init() {
        // getInstance receives the token listener, which is also kept in mTokenListener. Both
        // callbacks switch to the UI thread before touching the helper.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(MainActivity.this, mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
              MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("print", "onToken成功:" + ret);
                        TokenRet tokenRet = null;
                        try {
                            // A reply that fails to parse leaves tokenRet null, so the login page
                            // stays open.
                            tokenRet = JSON.parseObject(ret, TokenRet.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any parsed code other than 600001 closes the login page.
                        if (tokenRet != null && !"600001".equals(tokenRet.getCode())) {
                            mAlicomAuthHelper.quitLoginPage();
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(String s) {
                Log.e("print", "onToken失败:" + s);
              MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAlicomAuthHelper.hideLoginLoading();
                    }
                });
            }
        });
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, JSONObject jsonObj) {
                Log.e("print", "OnUIControlClick:code=" + code + ", jsonObj=" + (jsonObj == null ? "" : jsonObj.toJSONString()));
                // Only the 700001 control code is acted on, by opening LoginActivity. All other
                // codes are only logged.
                if(code.equals( "700001")){
                    startActivity(new Intent(MainActivity.this,LoginActivity.class));
                }
            }
        });
        // Prefetches the login page with a timeout argument of 5000. Both result callbacks are
        // empty, so the outcome shows only through later helper calls.
        mAlicomAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
            }

            @Override
            public void onTokenFailed(final String ret, final String s1) {
            }
        });
    }

    @SuppressLint("MissingPermission")
    public static String getPseudoUniqueID() {
        String uniqueId = "";
        uniqueId += SharedUtil.getString("android_id");
        uniqueId += (Build.BOARD.length() % 10);
        uniqueId += (Build.BRAND.length() % 10);
        uniqueId += (Build.CPU_ABI.length() % 10);
        uniqueId += (Build.DEVICE.length() % 10);
        uniqueId += (Build.DISPLAY.length() % 10);
        uniqueId += (Build.HOST.length() % 10);
        uniqueId += (Build.ID.length() % 10);
        uniqueId += (Build.MANUFACTURER.length() % 10);
        uniqueId += (Build.MODEL.length() % 10);
        uniqueId += (Build.PRODUCT.length() % 10);
        uniqueId += (Build.TAGS.length() % 10);
        uniqueId += (Build.TYPE.length() % 10);
        uniqueId += (Build.USER.length() % 10);
        return uniqueId;
    }

}
