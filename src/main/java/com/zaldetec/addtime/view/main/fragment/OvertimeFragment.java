/*
 * Screen part that lists the logged-in user's records for one selected day. getAllRecord fetches
 * every record for the stored userID and keeps them in data. showSelectedDay then copies the ones
 * whose workingDate holds the selected day into list for the adapter. The arrows move the day by
 * one and filter again without a new request. Data is fetched again on each resume and whenever a
 * FirstEvent named OvertimeFragment arrives.
 */
package com.zaldetec.addtime.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.zaldetec.addtime.R;
import com.zaldetec.addtime.adapter.OvertimeAdapter;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.FirstEvent;
import com.zaldetec.addtime.entity.Overtimeentity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.sonview.my.login.OneKeyLoginActivity;
import com.zaldetec.addtime.view.sonview.overtime.OvertimeActivity;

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

//加班记录
public class OvertimeFragment extends Fragment {

    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private LinearLayout addtext;
    private RecyclerView rl;
    private ProgressBar bufferid;
    /**
     * Every record from the last successful fetch. It stays null until then, and while it is null
     * showSelectedDay does nothing.
     */
    private List<Overtimeentity.DataBean> data;
    private OvertimeAdapter adapter;
    /**
     * The records for the selected day. The adapter holds this same list object, so it is cleared
     * and refilled in place.
     */
    List<Overtimeentity.DataBean> list = new ArrayList<>();
    /**
     * The selected day with its hour, minute and second cleared; the arrow buttons move it and the
     * filter reads it.
     */
    private Calendar cal;
    private SimpleDateFormat simpleDateFormat1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overtime, container, false);

        // Shows the day to the user, while simpleDateFormat1 gives the yyyy-MM-dd text that
        // workingDate is searched for.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

        final TextView texttime = view.findViewById(R.id.texttime);

        // Both arrow listeners use cal, which is only set further down; this works because they
        // can only run on a click, after onCreateView has finished.
        view.findViewById(R.id.leftimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls over months and years, so stepping back from the first of a
                // month lands on the last day of the month before.
                cal.add(Calendar.DATE, -1);
                texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));
                showSelectedDay();
            }
        });

        view.findViewById(R.id.rightimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.DATE, 1);
                texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));
                showSelectedDay();
            }
        });

        cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);

        texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));

        view.findViewById(R.id.addimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stored userID means no login, so the add button sends the user to the login
                // screen instead.
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getContext(), OvertimeActivity.class));
                }
            }
        });
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        addtext = view.findViewById(R.id.addtext);
        bufferid = view.findViewById(R.id.bufferid);
        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new OvertimeAdapter(getContext());
        adapter.setOnItemClickListener(new OvertimeAdapter.OnItemClickListener() {
            @Override
            public void onClick(Overtimeentity.DataBean dataBean) {
                // Opens the same OvertimeActivity as the add button, with the tapped record passed
                // along as a Serializable extra.
                startActivity(new Intent(getContext(), OvertimeActivity.class).putExtra("dataBean", dataBean));
            }
        });
        rl.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so each register is matched by the unregister in onPause.
        EventBus.getDefault().register(this);
        getAllRecord();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("OvertimeFragment")) {
            getAllRecord();
        }
    }

    public void getAllRecord() {
        // Without a login there is nothing to fetch, so the empty state shows and the progress bar
        // is hidden.
        if (SharedUtil.getString("userID") == null) {
            showempty();
            bufferid.setVisibility(View.GONE);
        } else {
            ApiRetrofit.getInstance().getApiService().getAllRecord(SharedUtil.getString("userID"), getString(R.string.joinType))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // Hides the progress bar after a normal end; onError hides it itself,
                            // because RxJava does not call onCompleted after an error.
                            bufferid.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(e);
                            icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("网络故障，请检查网络");
                            tv_no_date.setVisibility(View.VISIBLE);
                            bufferid.setVisibility(View.GONE);
                            addtext.setVisibility(View.GONE);
                            rl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(String text) {
                            System.out.println(text);
                            Overtimeentity overtimeentity = JSON.parseObject(text, Overtimeentity.class);
                            // Code 1 keeps the full list and filters it for the selected day; any
                            // other code shows the empty state.
                            if (overtimeentity.getCode() == 1) {
                                data = overtimeentity.getData();
                                showSelectedDay();
                            } else {
                                showempty();
                            }
                        }
                    });
        }
    }

    private void showempty() {
        icon_novisitor.setImageResource(R.drawable.icon_novisitor);
        icon_novisitor.setVisibility(View.VISIBLE);
        tv_no_date.setText("暂无相关数据");
        tv_no_date.setVisibility(View.VISIBLE);
        addtext.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }

    private void showSelectedDay() {
        // Returns early before login or before the first successful fetch, leaving the views as
        // they are.
        if (SharedUtil.getString("userID") == null || data == null) {
            return;
        }
        list.clear();
        for (Overtimeentity.DataBean datum : data) {
            // Keeps a record when its workingDate contains the day as yyyy-MM-dd text, so a date
            // followed by a time still matches.
            if (datum.getWorkingDate().contains(simpleDateFormat1.format(cal.getTimeInMillis()))) {
                list.add(datum);
            }
        }
        // When no record matches, the empty state and the add prompt show instead of the list.
        if (list.size() != 0) {
            tv_no_date.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            addtext.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            adapter.setDatas(list);
        } else {
            showempty();
        }
    }
}
