/*
 * Binds the work-type list to rows of item_rl. Each row shows a swatch in the bean's colour, the
 * work type name and the share formatted by MainActivity.accuracy. The list is held by reference,
 * so each row shows whatever the caller put into the list, including the colour it sets on each
 * bean before the rows bind.
 */
package com.pelralia.administrator.myjg;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One row per work type: a swatch in the colour of its ring sector, its name and its share.
 */
public class RlAdapter extends RecyclerView.Adapter<RlAdapter.ViewHolder> {
    private final Context context;
    private final List<TotalData.WorkTypeMapBean> list;

    public RlAdapter(Context context, List<TotalData.WorkTypeMapBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row gets its layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rl, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TotalData.WorkTypeMapBean bean = list.get(position);
        // The colour is stored without '#', so one is put in front. Color.parseColor throws
        // IllegalArgumentException on a null or malformed colour, so setColor has to run before
        // this row binds.
        holder.color.setBackgroundColor(Color.parseColor("#" + bean.getColor()));
        holder.name.setText(bean.getWorkTypeName());
        // In the tests a share of 0.25 comes out of accuracy with these arguments as "25%".
        holder.percent.setText(MainActivity.accuracy(bean.getPercentage(), 1, 2));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View color;
        final TextView name;
        final TextView percent;

        ViewHolder(View itemView) {
            super(itemView);
            color = itemView.findViewById(R.id.item_color);
            name = itemView.findViewById(R.id.item_name);
            percent = itemView.findViewById(R.id.item_percent);
        }
    }
}
