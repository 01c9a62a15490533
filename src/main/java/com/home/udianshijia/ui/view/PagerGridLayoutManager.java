/*
 * Custom RecyclerView layout that pages a grid. Each item's index picks its page, row and column,
 * and its cell rectangle is shifted by the page offset minus mOffset; only cells inside the
 * visible band are attached. When a side is not exact, measuring derives the page size from item
 * 0. Both onLayoutChildren and scrollBy clamp mOffset to the range 0 to maxOffset and rebuild the
 * children through fill. When scrolling stops, onScrollStateChanged smooth-scrolls by the
 * remainder to a page boundary. mRecyclerView and the touch listener exist only between
 * onAttachedToWindow and onDetachedFromWindow.
 */
package com.home.udianshijia.ui.view;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays the items out in pages of rows x columns cells (filled row by row), the pages side by side
 * (HORIZONTAL) or one below the other (VERTICAL). A scroll settles on the nearest page. Each cell
 * is the page size divided by columns and rows; with a wrap_content side, the page takes the first
 * item's size times columns (or rows).
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {

    private static final String TAG = "PagerGridLayoutManager";
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    /**
     * Static, so the debug switch covers every instance at once.
     */
    private static boolean sDebug;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    private boolean mHandlingSlidingConflicts;
    /**
     * Scroll position along the orientation, in px from the start of page 0.
     */
    private int mOffset;
    /**
     * The page to apply at the next layout; -1 means none is waiting.
     */
    private int mPendingPage = -1;
    /**
     * Set only while attached; onScrollStateChanged needs it for smoothScrollBy and returns early
     * while it is null.
     */
    private RecyclerView mRecyclerView;

    /**
     * Always returns false, so it never takes the gesture itself. It acts only when
     * setHandlingSlidingConflictsEnabled(true) was called, and then only on ACTION_DOWN.
     */
    private final RecyclerView.OnItemTouchListener mConflictListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            // The page swipe is kept from the parents (pager, draggable popup) from the first touch.
            if (mHandlingSlidingConflicts && e.getActionMasked() == MotionEvent.ACTION_DOWN && rv.getParent() != null) {
                rv.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    };

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        mRows = rows;
        mColumns = columns;
        mOrientation = orientation;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void setHandlingSlidingConflictsEnabled(boolean enabled) {
        mHandlingSlidingConflicts = enabled;
    }

    /**
     * Shows page pagerIndex (at the next layout when the size is not known yet).
     */
    public void scrollToPagerIndex(int pagerIndex) {
        // Stored rather than applied, so a call made before the first layout (while pageSize is
        // still 0) takes effect once the size is known; onLayoutChildren converts it to an offset
        // and clamps it.
        mPendingPage = pagerIndex;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        view.addOnItemTouchListener(mConflictListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnItemTouchListener(mConflictListener);
        mRecyclerView = null;
    }

    /**
     * Turned off so RecyclerView calls the onMeasure below instead of its own auto-measure.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = View.MeasureSpec.getSize(heightSpec);
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        // An exact side is kept as given; otherwise item 0 stands in for every cell. Example: an
        // item 100px wide with no margins, 4 columns and padding 8 + 8 gives pageWidth 416;
        // AT_MOST 300 then yields 300 and UNSPECIFIED yields 416. With no items, the spec sizes
        // are used unchanged.
        if ((widthMode != View.MeasureSpec.EXACTLY || heightMode != View.MeasureSpec.EXACTLY) && state.getItemCount() > 0) {
            View child = recycler.getViewForPosition(0);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int pageWidth = (getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin) * mColumns
                    + getPaddingLeft() + getPaddingRight();
            int pageHeight = (getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin) * mRows
                    + getPaddingTop() + getPaddingBottom();
            // The probe view was measured but never added, so it goes straight back to the
            // recycler.
            recycler.recycleView(child);
            if (widthMode != View.MeasureSpec.EXACTLY) {
                width = widthMode == View.MeasureSpec.AT_MOST ? Math.min(width, pageWidth) : pageWidth;
            }
            if (heightMode != View.MeasureSpec.EXACTLY) {
                height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(height, pageHeight) : pageHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageSize() {
        return mOrientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    /**
     * Ceiling division: 10 items at 2 x 4 = 8 per page gives (10 + 7) / 8 = 2 pages, and 0 items
     * gives 0.
     */
    private int pageCount() {
        int perPage = mRows * mColumns;
        return (getItemCount() + perPage - 1) / perPage;
    }

    /**
     * The start of the last page: 2 pages of 1000px give 1000; with no pages, Math.max keeps the
     * result at 0.
     */
    private int maxOffset() {
        return Math.max(0, pageCount() - 1) * pageSize();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items, all views are cleared and the position restarts at page 0.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        // Before the view has a size, the cells and the divisions by pageSize in fill would be
        // meaningless, so layout waits; any pending page stays pending.
        if (pageSize() <= 0) {
            return;
        }
        // Example: page 3 with a 1000px page gives 3000, which the clamp below lowers to 1000 when
        // there are only 2 pages.
        if (mPendingPage >= 0) {
            mOffset = mPendingPage * pageSize();
            mPendingPage = -1;
        }
        // This clamp also pulls the offset back after items are removed or the size shrinks.
        mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
        fill(recycler);
        if (sDebug) {
            Log.d(TAG, "layout: items=" + getItemCount() + " pages=" + pageCount() + " page=" + mOffset / pageSize());
        }
    }

    /**
     * Lays out the cells that intersect the visible page area at the current offset.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every attached view goes to scrap first. getViewForPosition below takes back the ones
        // still visible, and the rest are recycled at the end.
        detachAndScrapAttachedViews(recycler);
        // Integer division; any remainder pixels stay empty at the end of the page.
        int cellWidth = pageWidth() / mColumns;
        int cellHeight = pageHeight() / mRows;
        int perPage = mRows * mColumns;
        int size = pageSize();
        // Pages touching the visible band: offset 1500 with size 1000 gives pages 1 and 2. Offset
        // 1000 gives only page 1, because the minus one keeps an exact boundary out.
        int firstPage = mOffset / size;
        int lastPage = (mOffset + size - 1) / size;
        int end = Math.min(getItemCount(), (lastPage + 1) * perPage);
        Rect insets = new Rect();
        for (int i = firstPage * perPage; i < end; i++) {
            // Cells fill a page row by row: with 2 rows x 4 columns, item 10 lands on page 1, row
            // 0, column 2.
            int page = i / perPage;
            int row = (i % perPage) / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * cellWidth;
            int top = getPaddingTop() + row * cellHeight;
            if (mOrientation == HORIZONTAL) {
                // Page 1 at offset 1500 moves its cells 500px left of the padding edge.
                left += page * size - mOffset;
                // Cells lying wholly outside the page window are skipped and never attached.
                if (left + cellWidth <= getPaddingLeft() || left >= getPaddingLeft() + size) {
                    continue;
                }
            } else {
                top += page * size - mOffset;
                if (top + cellHeight <= getPaddingTop() || top >= getPaddingTop() + size) {
                    continue;
                }
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            calculateItemDecorationsForChild(child, insets);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each child is measured to exactly its cell, minus decoration insets and margins,
            // with a floor of 0.
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - insets.left - insets.right
                            - lp.leftMargin - lp.rightMargin), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight - insets.top - insets.bottom
                            - lp.topMargin - lp.bottomMargin), View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(child, left, top, left + cellWidth, top + cellHeight);
        }
        // The scrap list is copied because recycling a view removes it from that list while the
        // loop walks it.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    /**
     * Shared by both axes; the canScroll methods make RecyclerView call only the one that matches
     * mOrientation.
     */
    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        if (getItemCount() == 0 || pageSize() <= 0) {
            return 0;
        }
        // At an edge this consumes less than delta, which tells RecyclerView the scroll ran out.
        // Example: offset 900, max 1000 and delta 300 move to 1000 and return 100.
        int offset = Math.max(0, Math.min(mOffset + delta, maxOffset()));
        int consumed = offset - mOffset;
        mOffset = offset;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        int size = pageSize();
        // Acts only once scrolling has stopped and the view is attached with a size.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mRecyclerView == null || size <= 0) {
            return;
        }
        // Settle on the nearest page.
        int distance = Math.round((float) mOffset / size) * size - mOffset;
        // Rounds to the nearest page boundary: offset 1400 at size 1000 gives 1000 - 1400 = -400,
        // and offset 1600 gives +400. The smooth scroll ends on a boundary, so the next idle state
        // finds a distance of 0 and stops.
        if (distance != 0) {
            if (mOrientation == HORIZONTAL) {
                mRecyclerView.smoothScrollBy(distance, 0);
            } else {
                mRecyclerView.smoothScrollBy(0, distance);
            }
        }
    }
}
