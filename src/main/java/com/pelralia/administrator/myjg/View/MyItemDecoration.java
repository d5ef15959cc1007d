/*
 * Gives every RecyclerView item 15 pixels of empty space on its left and right and none above or
 * below, so two neighbouring items end up 30 pixels apart.
 */
package com.pelralia.administrator.myjg.View;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MyItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(15,0,15,0);
    }
}
