/*
 * Shows a month of work statistics for the logged-in user as one of two bar charts. Two tab
 * buttons switch between the charts, and left and right arrows step the month. The Calendar field
 * cal holds the selected month, and the String field type holds the chosen tab: "1" for the chart
 * inside addtimely, "2" for the one inside worktimely. Each arrow, tab, resume and matching
 * EventBus message formats that month as "yyyy-MM" and calls getStatistics. With no stored userID
 * that method zeroes the chart; otherwise it requests the month's data off the main thread and
 * draws it on the main thread. onCreateView must run before the other callbacks, because it
 * creates cal, the month formatter and every view they use.
 */
package com.zaldetec.addtime.view.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.api.ApiRetrofit;
import com.zaldetec.addtime.entity.FirstEvent;
import com.zaldetec.addtime.entity.Tongjientity;
import com.zaldetec.addtime.util.SharedUtil;
import com.zaldetec.addtime.weight.Columnsview;
import com.zaldetec.addtime.weight.Columnview;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatisticsFragment extends Fragment implements View.OnClickListener {

    private TextView timenumber, totaltxte;
    private Calendar cal;
    private SimpleDateFormat simpleDateFormat1;
    /**
     * The two tab buttons; both route to this fragment's onClick, and setview marks exactly one of
     * them as selected.
     */
    private int[] rids = {R.id.textbt1, R.id.textbt2};
    private LinearLayout addtimely, worktimely;
    private Columnview columnview;
    private Columnsview columnsview;
    private View view;
    /**
     * Selected tab, "1" or "2", kept so the month arrows, onResume and the event handler request
     * the chart the user last picked; the code only tests whether it contains "1".
     */
    String type = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_statistics, container, false);

        for (int rid : rids) {
            view.findViewById(rid).setOnClickListener(this);
        }

        // Header label format; the separate "yyyy-MM" format built next is the month key sent to
        // the API.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        simpleDateFormat1= new SimpleDateFormat("yyyy-MM");

        final TextView texttime=view.findViewById(R.id.texttime);

        view.findViewById(R.id.leftimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year when needed, so stepping back from month 01 gives
                // month 12 of the previous year; any clamping of the day of month does not matter
                // because only year and month are formatted.
                cal.add(Calendar.MONTH,-1);
                texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));
                // Passes the type field rather than a literal, so stepping months keeps the
                // current chart in view.
                getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),type);
            }
        });

        view.findViewById(R.id.rightimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.MONTH, 1);
                texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));
                getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),type);
            }
        });

        // Resulting value is today at 00:00:00. Only the year and month are ever formatted from
        // it.
        cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);

        texttime.setText(simpleDateFormat.format(cal.getTimeInMillis()));

        addtimely = view.findViewById(R.id.addtimely);
        totaltxte = view.findViewById(R.id.totaltxte);
        timenumber = view.findViewById(R.id.timenumber);
        columnview = view.findViewById(R.id.columnview);
        worktimely = view.findViewById(R.id.worktimely);
        columnsview = view.findViewById(R.id.columnviews);

        // Starts on the first tab, matching the initial value of type.
        setview(R.id.textbt1);

        // onResume runs after this callback and requests the same month again for the current tab.
        getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),"1");

        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case requests data with its own tab value, stores that value in type for later
        // arrow clicks, resumes and events, and shows only that tab's chart container.
        switch (v.getId()) {
            case R.id.textbt1:
                setview(R.id.textbt1);
                getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),"1");
                type="1";
                addtimely.setVisibility(View.VISIBLE);
                worktimely.setVisibility(View.GONE);
                break;
            case R.id.textbt2:
                setview(R.id.textbt2);
                getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()),"2");
                type="2";
                addtimely.setVisibility(View.GONE);
                worktimely.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Selects the button with the given id and deselects the other, so the selector state always
     * matches a single tab.
     */
    public void setview(int id) {
        for (int rid : rids) {
            view.findViewById(rid).setSelected(id == rid);
        }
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
        // Redraws the last chosen tab and fetches its month again each time the fragment comes
        // back to the foreground.
        if (type.contains("1")) {
            setview(R.id.textbt1);
            getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()), "1");
            addtimely.setVisibility(View.VISIBLE);
            worktimely.setVisibility(View.GONE);
        } else {
            setview(R.id.textbt2);
            getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()), "2");
            addtimely.setVisibility(View.GONE);
            worktimely.setVisibility(View.VISIBLE);
        }
        // Paired with unregister in onPause; EventBus throws if the same subscriber is registered
        // twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        // Only messages carrying this fragment's name trigger a refresh, which repeats the
        // onResume logic for the current tab.
        if (event.getMsg().equals("StatisticsFragment")) {
            if (type.contains("1")) {
                setview(R.id.textbt1);
                getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()), "1");
                addtimely.setVisibility(View.VISIBLE);
                worktimely.setVisibility(View.GONE);
            } else {
                setview(R.id.textbt2);
                getStatistics(simpleDateFormat1.format(cal.getTimeInMillis()), "2");
                addtimely.setVisibility(View.GONE);
                worktimely.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void getStatistics(String date, final String type) {
        // With no stored userID nothing is requested: the chart for the given tab is zeroed, and
        // for tab "1" the income and hours labels are reset too.
        if (SharedUtil.getString("userID")==null){
            if (type.contains("1")) {
                columnview.setcolumn(0f, 0f, 0f, 0f, 0f, 0f, 250);
                totaltxte.setText("0元");
                timenumber.setText("0小时");
            }else {
                columnsview.setcolumn(0f, 0f, 0f, 0f, 0f, 250);
            }
        }else {
            // The request runs on the io scheduler and is delivered on the main thread, so onNext
            // can touch views directly. The captured parameter type, not the field, decides which
            // chart the response fills.
            ApiRetrofit.getInstance().getApiService().getTongjiDataByMouth(SharedUtil.getString("userID"), getString(R.string.joinType), date, type)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Tongjientity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only printed, and the chart keeps its previous values.
                            System.out.println(e);
                        }

                        @Override
                        public void onNext(Tongjientity tongjientity) {
                            System.out.println(tongjientity);
                            Log.d("print", getClass().getSimpleName() + ">>>>-----统计数据-------->" + tongjientity);
                            // A response with any code other than 1 leaves every view unchanged.
                            if (tongjientity.getCode() == 1) {
                                if (type.contains("1")) {
                                    // A missing total falls back to a zero label instead of empty
                                    // text.
                                    if (tongjientity.getData().getSumData().getSumDayIncome() != null) {
                                        totaltxte.setText(tongjientity.getData().getSumData().getSumDayIncome());
                                    } else {
                                        totaltxte.setText("0元");
                                    }
                                    if (tongjientity.getData().getSumData().getSumDayDuration() != null) {
                                        timenumber.setText(tongjientity.getData().getSumData().getSumDayDuration());
                                    } else {
                                        timenumber.setText("0小时");
                                    }

                                    if (tongjientity.getData().getBanciData() != null && tongjientity.getData().getBanciData().size() != 0) {
                                        // Collects counts by shift name. If a name repeats, the
                                        // later entry wins, and names other than the six read
                                        // below are ignored.
                                        Map<String, Float> map = new HashMap<>();
                                        for (Tongjientity.DataBean.BanciDataBean banciData : tongjientity.getData().getBanciData()) {
                                            map.put(banciData.getBanci(), banciData.getCount());
                                        }

                                        // Fills each missing shift with 0 so every argument passed
                                        // to setcolumn has a value. For example, a response
                                        // holding only one of the six names yields that count plus
                                        // five zeros.
                                        if (map.get("休息") == null) map.put("休息", 0f);
                                        if (map.get("早班") == null) map.put("早班", 0f);
                                        if (map.get("中班") == null) map.put("中班", 0f);
                                        if (map.get("夜班") == null) map.put("夜班", 0f);
                                        if (map.get("白班") == null) map.put("白班", 0f);
                                        if (map.get("晚班") == null) map.put("晚班", 0f);

                                        // The argument order fixes which bar each shift name lands
                                        // in; every call in this file passes 250 unchanged as the
                                        // last argument.
                                        columnview.setcolumn(map.get("休息"), map.get("早班"), map.get("中班"), map.get("夜班"), map.get("白班"), map.get("晚班"), 250);
                                    } else {
                                        columnview.setcolumn(0f, 0f, 0f, 0f, 0f, 0f, 250);
                                    }
                                } else {
                                    if (tongjientity.getData().getKaoqingData() != null && tongjientity.getData().getKaoqingData().size() != 0) {
                                        // Same scheme for the second tab: summed hours keyed by
                                        // leave type, with later duplicates overwriting earlier
                                        // ones and the five fixed keys zero-filled before drawing.
                                        Map<String, Float> map = new HashMap<>();
                                        for (Tongjientity.DataBean.KaoqingDataBean kaoqingData : tongjientity.getData().getKaoqingData()) {
                                            map.put(kaoqingData.getType(), kaoqingData.getSumHours());
                                        }

                                        if (map.get("事假") == null) map.put("事假", 0f);
                                        if (map.get("病假") == null) map.put("病假", 0f);
                                        if (map.get("调休") == null) map.put("调休", 0f);
                                        if (map.get("带薪调休") == null) map.put("带薪调休", 0f);
                                        if (map.get("其它") == null) map.put("其它", 0f);

                                        columnsview.setcolumn(map.get("事假"), map.get("病假"), map.get("调休"), map.get("带薪调休"), map.get("其它"), 250);
                                    } else {
                                        columnsview.setcolumn(0f, 0f, 0f, 0f, 0f, 250);
                                    }
                                }
                            }
                        }
                    });
        }
    }

}
