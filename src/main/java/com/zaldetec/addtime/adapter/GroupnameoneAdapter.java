/*
 * Shows a numbered list of names, each in a CheckBox, and checks at most one row: the one whose
 * index equals positionx. A tap on a box passes that row's index and name to the registered
 * listener. setPositions moves the checked row and rebinds every row.
 */
package com.zaldetec.addtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.addtime.R;

import java.util.ArrayList;
import java.util.List;

public class GroupnameoneAdapter extends RecyclerView.Adapter<GroupnameoneAdapter.MyViewHolder> {
    /**
     * Index of the checked row. The default of -1 matches no position, so no row is checked until
     * setPositions is called.
     */
    public int positionx=-1;
    private final Context context;
    private List<String> datas;

    public GroupnameoneAdapter(Context context) {

        this.context = context;
        datas = new ArrayList<>();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public List<String>getDatas(){
        return datas;
    }
    public void setPositions(int x){
        this.positionx=x;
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
        // Rows are numbered from 1, so position 0 holding "A" reads "1.A".
        holder.tv.setText(position+1+"."+datas.get(position));
        // Both branches are needed because holders are recycled, and a box left checked by another
        // row must be cleared here.
        if (position==positionx){
            holder.tv.setChecked(true);
        }else {
            holder.tv.setChecked(false);
        }


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox tv;

        public MyViewHolder(View view) {
            super(view);

            tv = view.findViewById(R.id.tv);
            // A tap toggles the box on its own. The box follows positionx again only when this row
            // is next bound.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(getAdapterPosition(), datas.get(getAdapterPosition()));
                    }

                }
            });
        }
    }
    public interface OnItemClickListener {
        void onClick(int position, String name);
    }
}
