/*
 * Spaces items of a grid-style RecyclerView and paints the gaps in one solid color. The Builder
 * turns dimension resources into pixels and a color into a ColorDrawable; its vertical spacing
 * becomes the gap under each item and its horizontal spacing the gap between columns.
 * getItemOffsets reserves those gaps around each item, and onDrawOver paints rectangles into them
 * after the children are drawn. includeLast decides whether items judged to be on the last edge
 * still get the gap below them.
 */
package com.ralrobex.view.recycleview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Starts with zero spacing in both directions and includeLast true.
     */
    public static class Builder {
        private Resources resources;
        private Context context;
        private int horizontalSpacing;
        private int verticalSpacing;
        private int color;
        private boolean includeLast;

        public Builder(Context context) {
            this.context = context;
            this.resources = context.getResources();
            this.includeLast = true;
            this.horizontalSpacing = 0;
            this.verticalSpacing = 0;
            // Opaque white until setColor or setColorResource changes it.
            this.color = Color.WHITE;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Takes a color resource id, resolved through ContextCompat against the builder's context.
         */
        public Builder setColorResource(int color) {
            return this.setColor(ContextCompat.getColor(this.context, color));
        }

        /**
         * Takes a dimension resource id; getDimensionPixelSize rounds it to whole pixels.
         */
        public Builder setHorizontalSpacingResource(int horizontalSpacing) {
            this.horizontalSpacing = this.resources.getDimensionPixelSize(horizontalSpacing);
            return this;
        }

        public Builder setVerticalSpacingResource(int verticalSpacing) {
            this.verticalSpacing = this.resources.getDimensionPixelSize(verticalSpacing);
            return this;
        }

        public Builder setIncludeLast(boolean includeLast) {
            this.includeLast = includeLast;
            return this;
        }

        public DividerItemDecoration build() {
            return new DividerItemDecoration(this.verticalSpacing, this.horizontalSpacing, this.color, this.includeLast);
        }
    }

    /**
     * Vertical gap in pixels, added below items and to the height of the column strips.
     */
    private int spacing;

    private boolean includeLast;

    private Drawable divider;

    private int horizontalSpacing;

    /**
     * Gives -1 for any layout manager other than the two grid ones; callers divide by and take
     * remainders of the result.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // no need to draw the last row
        int itemCount = parent.getChildCount();

        for (int i = 0; i < itemCount; i++) {
            View child = parent.getChildAt(i);
            // The edge test here gets the child index and the number of attached children, not
            // adapter positions.
            if (!isEdgeItem(parent, i, getSpanCount(parent), itemCount) || includeLast) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip spans the child's width plus its side margins and starts just under
                // its bottom margin, spacing pixels tall.
                int left = child.getLeft() - params.leftMargin;
                int right = child.getRight() + params.rightMargin;
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + spacing;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // no need to draw the last column
        final int itemCount = parent.getChildCount();

        for (int i = 0; i < itemCount; i++) {
            final View child = parent.getChildAt(i);
            // Skips the last column: with 3 spans, positions 2, 5 and 8 get no strip on their
            // right.
            if ((parent.getChildViewHolder(child).getAdapterPosition() + 1) % getSpanCount(parent) != 0) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getTop() - params.topMargin;
                // Extends down by spacing so the strip also fills the corner where it meets the
                // horizontal strip below.
                int bottom = child.getBottom() + params.bottomMargin + spacing;
                int left = child.getRight() + params.rightMargin;
                int right = left + horizontalSpacing;
                // The last attached child gets a zero-width strip.
                if (i == itemCount - 1) {
                    right = right - horizontalSpacing;
                }

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // A negative layout position leaves outRect as handed in.
        if (position < 0) {
            return;
        }

        int column = position % spanCount;

        // Splits horizontalSpacing so neighbors' insets add up to it: with 3 spans and 30 px,
        // columns get left/right 0/20, 10/10 and 20/0, so each gap between columns is 30.
        int left = column * horizontalSpacing / spanCount;
        int right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;

        // No top inset; the bottom gets spacing, except that edge items get it only when
        // includeLast is set.
        outRect.set(left, 0, right, isEdgeItem(parent, position, spanCount, childCount) ? (includeLast ? spacing : 0) : spacing);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    private DividerItemDecoration(int spacing, int horizontalSpacing, int color, boolean includeLast) {
        this.spacing = spacing;
        this.includeLast = includeLast;
        this.horizontalSpacing = horizontalSpacing;
        this.divider = new ColorDrawable(color);
    }

    /**
     * Grid and vertical staggered layouts test for the last row; a horizontal staggered layout
     * treats every position whose next index is a multiple of the span count as the edge; any
     * other manager never has edge items.
     */
    private boolean isEdgeItem(RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return isInLastRow(position, spanCount, childCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (staggeredGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                return isInLastRow(position, spanCount, childCount);
            } else if ((position + 1) % spanCount == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Assumes one span per item. With 7 items and 3 spans the remainder 1 makes only position 6
     * last-row; with 6 items positions 3 to 5 are.
     */
    private boolean isInLastRow(int position, int spanCount, int childCount) {
        int remainder = childCount % spanCount;
        if (remainder == 0) {
            if (position >= childCount - spanCount) {
                return true;
            }
        } else if (position >= childCount - remainder) {
            return true;
        }

        return false;
    }
}
