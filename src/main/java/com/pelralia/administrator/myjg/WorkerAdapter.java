/*
 * Binds the list of arrived workers to item_worker cards, each showing the user name and work type
 * of one UserMapBean. The list is held by reference, so how many workers show depends on how many
 * the caller keeps in it; the tests expect the latest two or three.
 */
package com.pelralia.administrator.myjg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * One card per arrived worker: name and work type.
 */
public class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.ViewHolder> {
    private final Context context;
    private final List<TotalData.UserMapBean> list;

    public WorkerAdapter(Context context, List<TotalData.UserMapBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the card itself; the parent only
        // supplies layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_worker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TotalData.UserMapBean bean = list.get(position);
        holder.name.setText(bean.getUserName());
        holder.workType.setText(bean.getWorkTypeName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView workType;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_worker; otherwise findViewById returns null and
            // onBindViewHolder throws NullPointerException.
            name = itemView.findViewById(R.id.worker_name);
            workType = itemView.findViewById(R.id.worker_type);
        }
    }
}
