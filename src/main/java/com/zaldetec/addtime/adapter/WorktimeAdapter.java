/*
 * Lists attendance records. Each row shows the record's type, its remark, and a time span with
 * total hours, and a tap reports the record to a listener. gettime rewrites start and end values
 * from full date-time strings to clock times before display. The list is replaced, extended or
 * cleared through setDatas, addDatas and refresh, each followed by a full redraw.
 */
package com.zaldetec.addtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.entity.Worktimeentity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WorktimeAdapter extends RecyclerView.Adapter<WorktimeAdapter.MyViewHolder> {

    private final Context context;
    private List<Worktimeentity.DataBean> datas;
    /**
     * Pattern that start and end values are parsed with; df1 below is the output pattern. Both use
     * the default time zone, so the clock time passes through unchanged.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");

    public WorktimeAdapter(Context context) {

        this.context = context;
        datas = new ArrayList<>();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<Worktimeentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Worktimeentity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh() {
        this.datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_worktime, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.texttitel.setText(datas.get(position).getType());
        holder.contenttext.setText(datas.get(position).getBeizhu());
        // For a start of "yyyy-MM-dd 08:30:00", an end of "yyyy-MM-dd 17:30:00" and hours 9, this
        // reads "08:30:00~17:30:00,共计9小时". The hours figure comes from the record, not from the
        // two times.
        holder.timetext.setText(gettime(datas.get(position).getStartTime()) + "~" + gettime(datas.get(position).getEndTime()) + ",共计" + datas.get(position).getHours() + "小时");
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView contenttext, texttitel, timetext;

        public MyViewHolder(View view) {
            super(view);
            timetext = view.findViewById(R.id.timetext);
            contenttext = view.findViewById(R.id.contenttext);
            texttitel = view.findViewById(R.id.texttitel);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }

                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Worktimeentity.DataBean bean);

    }

    /**
     * Parses with df and reformats with df1, keeping only the time of day. Text that does not
     * match df's pattern prints a stack trace and yields an empty string, so that end of the span
     * shows blank.
     */
    public String gettime(String str) {
        try {
            return df1.format(df.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }
}
