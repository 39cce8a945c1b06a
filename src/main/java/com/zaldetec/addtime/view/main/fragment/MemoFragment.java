/*
 * Shows the signed-in user's memos for one chosen day. On each resume, or when a FirstEvent with
 * message "MemoFragment" arrives, getBeiwang fetches the user's whole memo list from the server
 * and keeps it in data. showSelectedDay then filters that list by the date held in cal and passes
 * the matches to the adapter. The left and right arrows move cal by one day. Each path shows
 * either the list or a placeholder image and text by toggling view visibility.
 */
package com.zaldetec.addtime.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.adapter.MemoAdapter;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.FirstEvent;
import com.zaldetec.addtime.entity.Memoentity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.sonview.memo.MemoActivity;
import com.zaldetec.addtime.view.sonview.my.login.OneKeyLoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 备忘fragment
 */
public class MemoFragment extends Fragment {

    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private RecyclerView rl;
    private List<Memoentity.DataBean> data;
    List<Memoentity.DataBean> list = new ArrayList<>();
    private MemoAdapter adapter;
    /**
     * Formats cal as yyyy-MM-dd for matching memo times in showSelectedDay. The display format is
     * kept separately in onCreateView.
     */
    private SimpleDateFormat simpleDateFormat1;
    private LinearLayout addtext;
    private ProgressBar bufferid;
    /**
     * Day currently shown, set to midnight in onCreateView and shifted only by the arrow buttons.
     */
    private Calendar cal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_memo, container, false);
        // Used only for the header text. Matching uses simpleDateFormat1, so the two formats can
        // differ without affecting which memos are found.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");

        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");


        final TextView texttime = view.findViewById(R.id.texttime);
        View leftimage = view.findViewById(R.id.leftimage);
        leftimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cal is assigned further down in this method, but clicks can only come after the
                // view is returned, so it is set by then. Calendar.add rolls over month and year
                // ends, so stepping back from the first of a month lands on the last day of the
                // previous one.
                cal.add(Calendar.DATE,-1);
                texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));
                showSelectedDay();
            }
        });

        View rightimage = view.findViewById(R.id.rightimage);
        rightimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.DATE,1);
                texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));
                showSelectedDay();
            }
        });

        // Starts at today. Hour, minute and second are zeroed, but both formatters print only the
        // date, so only the day part matters.
        cal = Calendar.getInstance();
        // 重置 秒
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY,0);//控制小时
        cal.set(Calendar.MINUTE,0);//控制分钟

        texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));

        final ImageView addimage = view.findViewById(R.id.addimage);
        addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null userID is treated as logged out. The user is sent to login with a toast,
                // and the editor is not opened.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(getContext(), MemoActivity.class));
            }
        });

        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        addtext = view.findViewById(R.id.addtext);

        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MemoAdapter(getContext());

        // Tapping a memo opens the same MemoActivity as the add button, but passes the memo's
        // title, time, content and id as extras. The add button passes no extras.
        adapter.setOnItemClickListener(new MemoAdapter.OnItemClickListener() {
            @Override
            public void onClick(Memoentity.DataBean data) {
                Intent intent = new Intent(getContext(), MemoActivity.class);
                intent.putExtra("title", data.getTitle());
                intent.putExtra("time", data.getBeiwangTime());
                intent.putExtra("content", data.getContent());
                intent.putExtra("id", data.getId());
                startActivity(intent);

            }
        });

        rl.setAdapter(adapter);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onResume() {
        super.onResume();

        // Registration here is paired with unregister in onPause, so the fragment only receives
        // events while visible. EventBus throws if the same subscriber is registered twice without
        // unregistering.
        EventBus.getDefault().register(this);

        // Reloads on every resume, so returning from MemoActivity shows any changes.
        getBeiwang();

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent firstEvent) {

        // Other messages on the shared FirstEvent type are ignored.
        if (firstEvent.getMsg().equals("MemoFragment")) {

            getBeiwang();

        }
    }


    public void getBeiwang() {

        // With no logged-in user, shows the empty placeholder, hides the list and spinner, and
        // makes no request.
        if (SharedUtil.getString("userID") == null) {
            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
            icon_novisitor.setVisibility(View.VISIBLE);
            tv_no_date.setText("暂无相关数据");
            tv_no_date.setVisibility(View.VISIBLE);
            addtext.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            bufferid.setVisibility(View.GONE);
            return;
        }

        // The request runs on the io scheduler and callbacks return on the main thread, because
        // they change views directly.
        ApiRetrofit.getInstance().getApiService()
                .getBeiwang(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Memoentity>() {
                    @Override
                    public void onCompleted() {
                        // Under RxJava's contract onCompleted is not called after onError, so the
                        // error path hides the spinner itself.
                        bufferid.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        // Unlike the empty cases, the add prompt is hidden here and a
                        // network-failure image and text are shown.
                        addtext.setVisibility(View.GONE);
                        bufferid.setVisibility(View.GONE);
                        rl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Memoentity memoentity) {
                        System.out.println(memoentity.toString());
                        Log.d("print", getClass().getSimpleName() + ">>>>-------获取备忘------>" + memoentity);
                        System.out.println(memoentity.toString());
                        // Only code 1 reaches the filtering path. Any other code shows the same
                        // empty placeholder as an empty list.
                        if (memoentity.getCode() == 1) {
                            if (memoentity.getData().size() != 0) {
                                // This keeps the full unfiltered server list. Changing the day
                                // filters it locally through showSelectedDay, so the arrows never
                                // refetch.
                                data = memoentity.getData();
                                showSelectedDay();
                            } else {
                                // Stores the empty list so a later arrow press filters nothing
                                // instead of reusing an older result.
                                data = memoentity.getData();
                                icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                tv_no_date.setText("暂无相关数据");
                                tv_no_date.setVisibility(View.VISIBLE);
                                addtext.setVisibility(View.VISIBLE);
                                rl.setVisibility(View.GONE);
                            }
                        } else {

                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("暂无相关数据");
                            tv_no_date.setVisibility(View.VISIBLE);
                            addtext.setVisibility(View.VISIBLE);
                            rl.setVisibility(View.GONE);
                        }

                    }
                });

    }

    /**
     * 获取当前时间的数据
     */
    public void showSelectedDay() {

        if (SharedUtil.getString("userID") == null) {
            return;
        }
        // list is one reused instance handed to the adapter each time, so it is cleared first to
        // drop the previous day's matches.
        list.clear();
        // data is still null until the first response arrives
        if (data != null) {
            for (Memoentity.DataBean dataBean : data) {

                // Matches by substring, so any beiwangTime that contains the selected day's
                // yyyy-MM-dd text is kept. For example, a value made of that date text followed by
                // a time of day matches when cal is on that day.
                if (dataBean.getBeiwangTime().contains(simpleDateFormat1.format(cal.getTimeInMillis()))) {
                    list.add(dataBean);
                }
            }
        }
        Log.d("print", getClass().getSimpleName() + ">>>>-----11-------->" + list.toString());

        // At least one memo for the day: hide the placeholder views and show the list with the
        // filtered items.
        if (list.size() != 0) {
            tv_no_date.setVisibility(View.GONE);
            addtext.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            adapter.setDatas(list);

        } else {
            // No memo on this day, including before the first response when data is still null:
            // show the empty placeholder with the add prompt and hide the list.
            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
            addtext.setVisibility(View.VISIBLE);
            icon_novisitor.setVisibility(View.VISIBLE);
            tv_no_date.setText("暂无相关数据");
            tv_no_date.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }

    }

}
