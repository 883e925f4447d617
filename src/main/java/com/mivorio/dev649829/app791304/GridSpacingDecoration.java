/*
 * Gives every grid cell the same inset on all four sides, so neighbours sit a full spacing apart
 * and the outer edge gets half.
 */
package com.mivorio.dev649829.app791304;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts spacingDp between grid cells: half of it on each side of every cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public GridSpacingDecoration(Context context, float spacingDp) {
		// Converts dp to pixels, halves, then rounds: 8 dp at density 2.0 gives 16 px, so 8 px on
		// each side.
		halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
