/*
 * Shows memo entries as title and content rows and hands the tapped entry to a listener. setDatas
 * replaces the backing list, addDatas appends a further batch to it, and refresh empties it. Each
 * of these then redraws the whole list.
 */
package com.zaldetec.addtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.addtime.R;
import com.zaldetec.addtime.entity.Memoentity;

import java.util.ArrayList;
import java.util.List;

public class MemoAdapter extends RecyclerView.Adapter<MemoAdapter.MyViewHolder> {

    private final Context context;
    private List<Memoentity.DataBean> datas;

    public MemoAdapter(Context context) {

        this.context = context;
        datas = new ArrayList<>();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself. addDatas and refresh later change that same list, so it must
     * be mutable.
     */
    public void setDatas(List<Memoentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<Memoentity.DataBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place rather than replacing it, which also empties the list the caller
     * passed to setDatas.
     */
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_memo, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.texttitel.setText(datas.get(position).getTitle());
        holder.contenttext.setText(datas.get(position).getContent());

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView contenttext, texttitel;

        public MyViewHolder(View view) {
            super(view);
            contenttext = view.findViewById(R.id.contenttext);
            texttitel = view.findViewById(R.id.texttitel);
            // The whole row is clickable, and the callback receives the entry at the holder's
            // current adapter position.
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
        void onClick(Memoentity.DataBean bean);
    }
}
