/*
 * Item decoration that computes each child's gap rectangle from its grid cell and paints the same
 * gaps in onDraw. cell maps an adapter position to a column, a row and the column and row counts,
 * swapping the axes when the grid scrolls horizontally; getItemOffsets and onDraw both rely on it.
 * The setters only store values, so changes take effect at the next layout and draw.
 */
package com.home.udianshijia.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between the cells of a grid (dividerHeight: between columns, between rows), optional gaps
 * on the outer edges, each painted in its colour. Cells keep equal widths.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final Paint mPaint = new Paint();
    /**
     * Transparent by default, like the edge colours, which default to 0. fill skips zero-alpha
     * colours, so unset colours draw nothing.
     */
    private int mDividerColor = Color.TRANSPARENT;
    private int mColSpace, mRowSpace;
    private boolean mFirstColBefore, mLastColAfter, mFirstRowBefore, mLastRowAfter;
    private int mFirstColColor, mLastColColor, mFirstRowColor, mLastRowColor;

    /**
     * @param orientation RecyclerView.VERTICAL (1) when the grid scrolls vertically
     */
    public GridItemDecoration(int orientation) {
        mOrientation = orientation;
    }

    public void dividerColor(int color) {
        mDividerColor = color;
    }

    public void dividerHeight(int colSpace, int rowSpace) {
        mColSpace = colSpace;
        mRowSpace = rowSpace;
    }

    public void drawFirstColBefore(boolean draw, int color) {
        mFirstColBefore = draw;
        mFirstColColor = color;
    }

    public void drawLastColAfter(boolean draw, int color) {
        mLastColAfter = draw;
        mLastColColor = color;
    }

    public void drawFirstRowBefore(boolean draw, int color) {
        mFirstRowBefore = draw;
        mFirstRowColor = color;
    }

    public void drawLastRowAfter(boolean draw, int color) {
        mLastRowAfter = draw;
        mLastRowColor = color;
    }

    /**
     * {column, row, span, rows} of the item at position.
     */
    private int[] cell(RecyclerView parent, int position) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager counts as one span, and a missing
        // adapter counts as zero items.
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Ceiling division: 10 items at 3 spans make 4 lines.
        int rows = (count + span - 1) / span;
        int a = position % span, b = position / span;
        // For a horizontal grid the span runs down the screen: position 4 with span 3 sits in
        // column 1, row 1, and the line count becomes the column count.
        return mOrientation == RecyclerView.VERTICAL ? new int[]{a, b, span, rows} : new int[]{b, a, rows, span};
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position keep a zero rect.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int[] c = cell(parent, position);
        int cols = c[2];
        int edgeLeft = mFirstColBefore ? mColSpace : 0;
        int edgeRight = mLastColAfter ? mColSpace : 0;
        // Every column gets the same share of the horizontal space, so cells stay equally wide.
        int share = (edgeLeft + edgeRight + (cols - 1) * mColSpace) / cols;
        // Example with 3 columns, mColSpace 12 and both outer edges on: share = (12 + 12 + 24) / 3
        // = 16. The lefts are then 12, 8 and 4, and the rights 4, 8 and 12, so every gap is 12 and
        // every cell gives up 16. With the edges off, share is 8 and the lefts are 0, 4 and 8.
        outRect.left = edgeLeft + c[0] * (mColSpace - share);
        outRect.right = share - outRect.left;
        // Rows get space only below them. Row 0 also gets a top gap when mFirstRowBefore is set,
        // and the last row's bottom follows mLastRowAfter.
        outRect.top = c[1] == 0 ? (mFirstRowBefore ? mRowSpace : 0) : 0;
        outRect.bottom = c[1] == c[3] - 1 ? (mLastRowAfter ? mRowSpace : 0) : mRowSpace;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm == null) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int[] c = cell(parent, position);
            // The decorated bounds, margins included, minus the child's own bounds leave four
            // strips around the child.
            lm.getDecoratedBoundsWithMargins(child, bounds);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // Outer strips take the edge colours whether or not that edge gap is enabled; inner
            // strips take the divider colour.
            fill(canvas, c[0] == 0 ? mFirstColColor : mDividerColor, bounds.left, bounds.top, l, bounds.bottom);
            fill(canvas, c[0] == c[2] - 1 ? mLastColColor : mDividerColor, r, bounds.top, bounds.right, bounds.bottom);
            fill(canvas, c[1] == 0 ? mFirstRowColor : mDividerColor, l, bounds.top, r, t);
            fill(canvas, c[1] == c[3] - 1 ? mLastRowColor : mDividerColor, l, b, r, bounds.bottom);
        }
    }

    /**
     * Skips empty or inverted rectangles and zero-alpha colours; the single Paint is reused for
     * every strip.
     */
    private void fill(Canvas canvas, int color, int left, int top, int right, int bottom) {
        if (Color.alpha(color) == 0 || left >= right || top >= bottom) {
            return;
        }
        mPaint.setColor(color);
        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}
