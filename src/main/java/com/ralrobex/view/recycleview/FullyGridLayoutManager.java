/*
 * Grid layout manager that works out its own size from its items instead of only from the parent.
 * onMeasure asks measureChild for a measured size per item, adds one size per row (vertical) or
 * per column (horizontal), and takes the cross size from item 0; an EXACTLY spec still wins. The
 * childSize array is scratch space shared between the two methods.
 */
package com.ralrobex.view.recycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Width and height of the last measured child, margins included; the values persist between
     * calls.
     */
    private int[] childSize = new int[2];
    final RecyclerView.State state;

    public FullyGridLayoutManager(
            Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        state = new RecyclerView.State();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int itemCount = getItemCount();
        int width = 0;
        int height = 0;
        int spanCount = getSpanCount();
        // Every adapter item is measured on each pass, not just the visible ones.
        for (int i = 0; i < itemCount; i++) {
            //测量 item的宽高
            measureChild(recycler, state, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    childSize);
            if (getOrientation()
                    == RecyclerView.HORIZONTAL) {
                //累加列
                if (i % spanCount == 0) {
                    width = width + childSize[0];
                }
                //得到item的高
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height = height + childSize[1];
                }
                //得到item的宽
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        // Anything but EXACTLY uses the summed size as is, without clamping to an AT_MOST limit.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        setMeasuredDimension(width, height);
    }

    /**
     * The state passed to onMeasure is checked here, the one whose item count the recycler knows.
     * Recycler view 0 is always used to stand for every position.
     */
    private void measureChild(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int widthSpec, int heightSpec, int[] mChildSize) {
        // Positions at or past the state's count leave mChildSize unchanged, so the previous
        // values are summed again.
        if (position < state.getItemCount()) {
            try {
                View child = recycler.getViewForPosition(0);
                if (child != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

                    // Child specs come from the item's layout params with the manager's padding
                    // taken off.
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(),
                            p.width);

                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(),
                            p.height);
                    child.measure(childWidthSpec, childHeightSpec); // 为了获得child的测量宽高

                    mChildSize[0] = child.getMeasuredWidth() + p.leftMargin
                            + p.rightMargin;
                    mChildSize[1] = child.getMeasuredHeight() + p.bottomMargin
                            + p.topMargin;
                    // Returns the view to the recycler so the real layout pass can reuse it.
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
