/*
 * Draws a drawable divider after each visible child of a RecyclerView laid out in one direction,
 * and reserves space for it. The constructor loads the drawable from a resource id and checks the
 * orientation. getItemOffsets adds the drawable's intrinsic height (vertical) or width
 * (horizontal) after each item, and onDraw paints the drawable into that gap for every attached
 * child. Both read the same orientation and drawable, so a later setOrientation call changes the
 * reserved space and the painted lines together.
 */
package com.solrevik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	 
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
 
    private Drawable divider;
 
    private int orientation;
 
    /**
     * The divider comes from the given drawable id, not from the theme. setOrientation runs last,
     * so an invalid orientation throws before the object can be used.
     */
    public DividerItemDecoration(Context context, int orientation ,int id) {
    	divider = context.getResources().getDrawable(id);
        setOrientation(orientation);
    }
 
    /**
     * Only the two LinearLayoutManager constants are accepted. Any other int throws
     * IllegalArgumentException and leaves the field unchanged.
     */
    public void setOrientation(int orientation) {
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }
 
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
 
    /**
     * Each divider spans the parent's width inside its left and right padding and starts just
     * below the child's bottom margin. For example, a child with bottom 200, bottomMargin 8 and a
     * 2px-high drawable gets a divider from y 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView mRecyclerView = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
    
    /**
     * This is the horizontal counterpart of drawVertical. The divider fills the padded height and
     * starts right of the child's right edge plus its right margin, as wide as the drawable's
     * intrinsic width.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
    	 
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
 
    /**
     * Only the trailing edge is offset, so the first item gets no space before it and the last
     * item still gets space after it. These sizes equal what the draw methods paint, which keeps
     * dividers from covering item content.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
