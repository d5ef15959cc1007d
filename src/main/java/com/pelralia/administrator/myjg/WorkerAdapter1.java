package com.pelralia.administrator.myjg;

import android.content.Context;

import java.util.List;

/**
 * The name MainActivity1 uses for WorkerAdapter.
 */
public class WorkerAdapter1 extends WorkerAdapter {
    public WorkerAdapter1(Context context, List<TotalData.UserMapBean> list) {
        super(context, list);
    }
}
