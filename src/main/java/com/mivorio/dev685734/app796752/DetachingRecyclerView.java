/*
 * A RecyclerView that drops its adapter whenever it is detached from its window.
 */
package com.mivorio.dev685734.app796752;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Recycler view to detach adapter when detached from the window
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(final Context context)
	{
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
    	// Passing true makes swapAdapter also remove and recycle the current item views instead of
    	// keeping them for a new adapter.
    	swapAdapter(null, true);
	}
}
