/*
 * Lists the logged-in user's attendance records for one chosen day. getKaoqin runs on each resume
 * and on a FirstEvent named "WorktimeFragment", and fetches all of the user's records into the
 * data field. showSelectedDay then filters those records by the day held in cal, formatted as
 * "yyyy-MM-dd", and either fills the adapter or shows the empty-state views. The day arrows only
 * move cal and filter data again locally, without a new request. The add button and the list items
 * open WorktimeActivity; the add button first sends users with no stored userID to the login
 * screen.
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
import com.zaldetec.addtime.adapter.WorktimeAdapter;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.FirstEvent;
import com.zaldetec.addtime.entity.Worktimeentity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.view.sonview.my.login.OneKeyLoginActivity;
import com.zaldetec.addtime.view.sonview.worktime.WorktimeActivity;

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

public class WorktimeFragment extends Fragment {

    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private LinearLayout addtext;
    private RecyclerView rl;
    private ProgressBar bufferid;
    /**
     * All records from the last successful response; null until then, which showSelectedDay
     * checks.
     */
    private List<Worktimeentity.DataBean> data;
    private WorktimeAdapter adapter;
    /**
     * Reused buffer for the entries of the selected day; it is cleared and refilled on every
     * showSelectedDay call.
     */
    List<Worktimeentity.DataBean> list = new ArrayList<>();
    private Calendar cal;
    /**
     * Produces the day key compared against each record's date text; it is set in onCreateView.
     */
    private SimpleDateFormat simpleDateFormat1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_worktime, container, false);

        // Header label format; simpleDateFormat1 produces the key used for filtering.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        simpleDateFormat1= new SimpleDateFormat("yyyy-MM-dd");

        final TextView texttime=view.findViewById(R.id.texttime);

        view.findViewById(R.id.leftimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls across month and year ends, so stepping back from day 1 lands
                // on the last day of the previous month.
                cal.add(Calendar.DATE,-1);
                texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));
                // Filters the data already fetched; before the first response this returns without
                // changing the views.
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

        // Start of today; the day-level "yyyy-MM-dd" string produced from this is what
        // showSelectedDay matches against.
        cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);

        texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));

        ImageView addimage = view.findViewById(R.id.addimage);
        addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored userID, opens the login screen and shows a hint instead of the
                // edit screen.
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }else {
                    // 添加加班
                    startActivity(new Intent(getContext(), WorktimeActivity.class));
                }
            }
        });
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);

        addtext = view.findViewById(R.id.addtext);
        bufferid = view.findViewById(R.id.bufferid);
        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new WorktimeAdapter(getContext());
        adapter.setOnItemClickListener(new WorktimeAdapter.OnItemClickListener() {
            @Override
            public void onClick(Worktimeentity.DataBean dataBean) {
                // The tapped record goes to the edit screen as an extra, which requires DataBean
                // to be Serializable or Parcelable.
                startActivity(new Intent(getContext(), WorktimeActivity.class).putExtra("dataBean",dataBean));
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
        // Paired with unregister in onPause so the calls stay balanced; EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        // Reloads the records each time the fragment returns to the foreground.
        getKaoqin();
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Messages meant for other fragments are ignored.
        if (event.getMsg().equals("WorktimeFragment")) {
            getKaoqin();
        }
    }

    public void getKaoqin() {
        // With no userID the empty state is shown and the spinner hidden; no request is made, and
        // data keeps whatever it held.
        if (SharedUtil.getString("userID")==null){
            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
            icon_novisitor.setVisibility(View.VISIBLE);
            tv_no_date.setText("暂无相关数据");
            tv_no_date.setVisibility(View.VISIBLE);
            addtext.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
            bufferid.setVisibility(View.GONE);
        }else {
            ApiRetrofit.getInstance().getApiService().getKaoqin(SharedUtil.getString("userID"),getString(R.string.joinType))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Worktimeentity>() {
                        @Override
                        public void onCompleted() {
                            // Hides the spinner after a successful stream; onError hides it
                            // itself, because RxJava does not call onCompleted after an error.
                            bufferid.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println(e);
                            // A failure shows the refresh-failed image and a network message, with
                            // the add hint and the list hidden.
                            icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("网络故障，请检查网络");
                            tv_no_date.setVisibility(View.VISIBLE);
                            bufferid.setVisibility(View.GONE);
                            addtext.setVisibility(View.GONE);
                            rl.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(Worktimeentity worktimeentity) {
                            System.out.println(worktimeentity.toString());
                            Log.d("print", getClass().getSimpleName() + ">>>>-------获取考勤------>" + worktimeentity);
                            System.out.println(worktimeentity.toString());
                            // Code 1 means usable data. Any other code shows the empty state but
                            // leaves data as it was, so the arrows keep filtering the previous
                            // response.
                            if (worktimeentity.getCode() == 1) {
                                // An empty response clears data too, so a deleted last record does
                                // not come back when the day changes.
                                if (worktimeentity.getData().size() != 0) {
                                    data = worktimeentity.getData();

                                    // Filters by the day currently in cal, so a refresh keeps the
                                    // user's chosen day.
                                    showSelectedDay();

                                } else {
                                    data = worktimeentity.getData();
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
    }

    private void showSelectedDay() {
        // data stays null until the first server response
        if (SharedUtil.getString("userID")==null || data == null){
            return;
        }
        // Cleared first so entries from the previously shown day do not pile up.
        list.clear();
        for (Worktimeentity.DataBean datum : data) {
            // Substring match: a record counts when its date text contains the day key anywhere,
            // so text with a time after the date still matches.
            if (datum.getQingjiaDate().contains(simpleDateFormat1.format(cal.getTimeInMillis()))) {
                list.add(datum);
            }
        }

        // The adapter receives list only when the match is non-empty; otherwise it keeps its old
        // items behind the hidden RecyclerView.
        if (list.size()!=0){
            tv_no_date.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            addtext.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
            adapter.setDatas(list);
        }else {
            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
            icon_novisitor.setVisibility(View.VISIBLE);
            tv_no_date.setText("暂无相关数据");
            tv_no_date.setVisibility(View.VISIBLE);
            addtext.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }

    }
}
