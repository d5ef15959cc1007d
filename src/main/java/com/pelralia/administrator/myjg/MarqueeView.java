package com.pelralia.administrator.myjg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that scrolls its rows slowly on its own and starts over at the top after the last row.
 */
public class MarqueeView extends RecyclerView {
    private static final long STEP_MILLIS = 40;
    private final Runnable scroller = new Runnable() {
        @Override
        public void run() {
            if (canScrollVertically(1)) {
                scrollBy(0, 1);
            } else {
                scrollToPosition(0);
            }
            postDelayed(this, STEP_MILLIS);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(scroller, STEP_MILLIS);
    }

    public void stopMarquee() {
        removeCallbacks(scroller);
    }
}
