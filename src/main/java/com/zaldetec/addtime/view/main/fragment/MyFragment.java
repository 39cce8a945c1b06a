/*
 * Screen part that shows the login state, opens the login, contact and about screens, and logs
 * out. refresh reads the userID and userIDS keys from SharedUtil to pick the label and to decide
 * whether the logout text shows. It runs on each resume, when a FirstEvent named MyFragment
 * arrives, and after logout. Logout asks the server first and clears the local keys when an answer
 * or an error comes back.
 */
package com.zaldetec.addtime.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.FirstEvent;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.main.activity.MainActivity;
import com.zaldetec.addtime.view.sonview.my.AboutActivity;
import com.zaldetec.addtime.view.sonview.my.ContactmeActivity;
import com.zaldetec.addtime.view.sonview.my.login.OneKeyLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//我的
public class MyFragment extends Fragment {

    /**
     * Kept as fields so refresh can update them after the view is built.
     */
    private TextView usertext, logouttext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        usertext = view.findViewById(R.id.usertext);
        logouttext = view.findViewById(R.id.logouttext);
        view.findViewById(R.id.loginly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login only when no userID is stored; once the user is logged in, this row
                // does nothing.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                }
            }
        });
        view.findViewById(R.id.contactly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactmeActivity.class));
            }
        });
        view.findViewById(R.id.aboutly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        logouttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so each register has its matching
        // unregister and no events reach a paused fragment.
        EventBus.getDefault().register(this);
        // Refreshing here picks up a login or logout done on another screen.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can change the views; events with any other name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("MyFragment")) {
            refresh();
        }
    }

    private void refresh() {
        if (SharedUtil.getString("userID") == null) {
            usertext.setText("登录/注册");
            logouttext.setVisibility(View.GONE);
        } else {
            // A user with a userID but no userIDS is shown as logged in without an ID number.
            String ids = SharedUtil.getString("userIDS");
            usertext.setText(ids == null ? "已登录" : "ID:" + ids);
            logouttext.setVisibility(View.VISIBLE);
        }
    }

    private void logout() {
        // Sends the request on an io thread and handles the answer on the main thread, where the
        // views can be changed.
        ApiRetrofit.getInstance().getApiService().logout(SharedUtil.getString("userID"), MainActivity.getPseudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        loggedout();
                    }

                    @Override
                    public void onNext(String s) {
                        System.out.println(s);
                        loggedout();
                    }
                });
    }

    private void loggedout() {
        // Writing null removes both keys, so refresh then finds no userID and shows the login
        // label.
        SharedUtil.putString("userID", null);
        SharedUtil.putString("userIDS", null);
        Toast.makeText(getActivity(), "已退出登录", Toast.LENGTH_SHORT).show();
        refresh();
    }
}
