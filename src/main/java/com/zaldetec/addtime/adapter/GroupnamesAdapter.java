/*
 * Lists names as CheckBoxes that can each be on or off, and stores each choice in mSelectMap,
 * keyed by name. When a box changes and a listener is set, the new state is stored in the map and
 * then passed on with the row's index and name. Binding reads the map back, so recycled rows show
 * the stored state instead of whatever the reused box last held.
 */
package com.zaldetec.addtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.addtime.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupnamesAdapter extends RecyclerView.Adapter<GroupnamesAdapter.MyViewHolder> {

    private final Context context;
    private List<String> datas;
    /**
     * Keyed by name, not by position. Two rows with the same name share one state, and a state
     * stays with its name when setDatas supplies a reordered list.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();

    public GroupnamesAdapter(Context context) {

        this.context = context;
        datas = new ArrayList<>();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_groupname, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv.setText(datas.get(position));
        // A name with no entry yet is shown checked, so every row starts selected until it is
        // turned off.
        if (mSelectMap.get(datas.get(position)) != null) {
            if (mSelectMap.get(datas.get(position))) {
                holder.tv.setChecked(true);
            } else {
                holder.tv.setChecked(false);
            }
        } else {
            holder.tv.setChecked(true);
        }


    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox tv;

        public MyViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
            tv.setOnCheckedChangeListener(this);
        }

        /**
         * Stores the new state before calling back, so the listener sees the map already updated.
         * Nothing is stored while no listener is set, and a rebind then shows the map's older
         * value.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (onItemClickListener != null) {
                mSelectMap.put(datas.get(getAdapterPosition()), b);
                onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()), b);
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(int position, String name, boolean b);
    }
}
