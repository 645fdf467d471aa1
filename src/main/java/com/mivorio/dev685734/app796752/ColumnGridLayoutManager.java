package com.mivorio.dev685734.app796752;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Extends GridLayoutManager to be able to automatically find the correct span count for a
 * RecyclerView
 *
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Keep the client/developer/designer requested span count in case it gets changed
     * after the layout manager has been initialized
     */
    protected int requestedSpanCount;

    /**
     * @param context the context for the layout manager
     * @param spanCount the span count to initially use
     */
    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Weak reference to the attached RecyclerView so the span count can be recomputed
     * once its width is known
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);

    /**
     * Computes the column count for a recycler view set by a LayoutManager
     * @param requestedSpanCount the requested span count to be used as the baseline from which to resolve the final span count
     * @return the span count to use for the layout
     */
    protected final int computeSpanCount(int requestedSpanCount) {
        //FIXME: use a reference view to determine width if specified (or add new widget)
        RecyclerView rv = recyclerView.get();
        // With no attached RecyclerView, the requested count is used unchanged.
        if (rv == null) {
            return requestedSpanCount;
        }
        else if (rv.getWidth() == 0) {
            // postpone determining the correct span count until the RecyclerView has been laid out;
            // we need to get the actual RV width before we can figure it out
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(rv));
            // A width of 0 means not yet laid out. The listener recomputes once after layout and
            // then removes itself.
            return requestedSpanCount;
        }

        // The divisor below requires requestedSpanCount to be positive; 0 would throw
        // ArithmeticException.
        final Context context = rv.getContext();
        if (!DisplayUtils.usesAdaptiveColumns(context)) {
            //FIXME: for now it is staying standard, fix this!
            return requestedSpanCount;
        }

        // fortunately, padding/margin is typically used symmetrically (or not at all) so it 
        // should be okay to ignore right now, might need more accuracy in the future, who knows!
        final int recyclerViewWidth = rv.getWidth();

        // target column width for the requested span count
        // TODO: Find a better way
        final int targetWidth = DisplayUtils.getTargetGridWidth(context) / requestedSpanCount;

        // making the span count equal to the requested or rather developer desired
        // ensures that the developer is in control
        int spanCount = requestedSpanCount;

        int bestSpanWidth = Integer.MAX_VALUE;
        int currentSpanWidth;
        int previousSpanWidth = Integer.MAX_VALUE;
        int secondarySpanCount = spanCount;
        // Tries counts from requested to requested+8 and never goes below requested. Example:
        // width 1080 with target 360 gives deviations 180 for 2 columns, 0 for 3 and 90 for 4; the
        // rise stops the loop and 3 is chosen.
        for (int i = 0; i < 9; i++) {
            secondarySpanCount = requestedSpanCount + i;
            currentSpanWidth = Math.abs((recyclerViewWidth / secondarySpanCount) - targetWidth);

            if (currentSpanWidth < bestSpanWidth) {
                spanCount = secondarySpanCount;
                bestSpanWidth = currentSpanWidth;
            }
            else if (currentSpanWidth > previousSpanWidth) {
                // if the span width is starting to increase from the last span count then stop right
                // away
                break;
            }

            previousSpanWidth = currentSpanWidth;
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // A weak reference keeps the manager from holding the RecyclerView alive; detaching clears
        // it so computation falls back to the requested count.
        this.recyclerView = new WeakReference<RecyclerView>(recyclerView);
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerView = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        // A count set from outside becomes the baseline for the next computation; computed counts
        // go to super.setSpanCount and leave it as it is.
        super.setSpanCount(spanCount);
        this.requestedSpanCount = spanCount;
    }

    /**
     * Layout listener to find the actual span count we want later once the RecyclerView contents have been
     * laid out
     */
    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Strong reference, held only until the first layout callback fires.
         */
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists only from Jelly Bean on, so older versions use
            // the older name. Removing first stops the relayout triggered by setSpanCount from
            // running this listener again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }
}
