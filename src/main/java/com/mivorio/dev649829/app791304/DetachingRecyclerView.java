/*
 * RecyclerView that gives up its adapter whenever it is detached from its window.
 */
package com.mivorio.dev649829.app791304;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing true recycles the current item views, and the null adapter drops the adapter
        // reference.
        swapAdapter(null, true);
    }
}
