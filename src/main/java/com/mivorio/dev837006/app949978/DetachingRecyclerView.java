/*
 * Clears its adapter when the view leaves the window, so the adapter no longer backs any child
 * views once the list is detached.
 */
package com.mivorio.dev837006.app949978;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Subclass of RecyclerView that detaches its adapter when view is disposed.
 */

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current child views along with the adapter; a
        // reattached view stays empty until an adapter is set again.
        swapAdapter(null, true);
    }
}
