/*
 * Shows a list of Overtimeentity.DataBean records in a RecyclerView, one item_overtime row each,
 * with banci as the title, the remark, and a line of hours and income. The caller passes the list
 * in with setDatas and can set one click listener, which receives the tapped row's bean.
 */
package com.zaldetec.addtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.entity.Overtimeentity;

import java.util.ArrayList;
import java.util.List;

//加班记录列表
public class OvertimeAdapter extends RecyclerView.Adapter<OvertimeAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Starts as an empty list so getItemCount works before setDatas. After setDatas it is the
     * caller's own list object, so later changes to that list show up after the next notify.
     */
    private List<Overtimeentity.DataBean> datas;
    private OnItemClickListener onItemClickListener;

    public OvertimeAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list must not be null, since getItemCount calls size on it. Every row is redrawn, not
     * just the changed ones.
     */
    public void setDatas(List<Overtimeentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_overtime, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Overtimeentity.DataBean bean = datas.get(position);
        holder.texttitel.setText(bean.getBanci());
        holder.contenttext.setText(bean.getRemark());
        // Joins the two string fields as text, for example dayDuration 8 and dayIncome 200 give
        // 8小时，收入200元.
        holder.timetext.setText(bean.getDayDuration() + "小时，收入" + bean.getDayIncome() + "元");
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
                    // Clicks are ignored until a listener is set. The bean is looked up by the
                    // holder's adapter position at click time.
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(Overtimeentity.DataBean bean);
    }
}
