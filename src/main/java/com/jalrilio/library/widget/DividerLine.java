/*
 * RecyclerView decoration that paints divider rectangles of a set thickness and colour over the
 * attached children. The default VERTICAL orientation draws horizontal lines under each child
 * across the padded width. Any other value draws vertical lines to the right of each child, down
 * the padded height. No item offsets are reserved, so a divider is painted over whatever lies
 * below or beside the child.
 */
package com.jalrilio.library.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerLine extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;//水平
    public static final int VERTICAL = 1;//垂直
    private int orientation;
    private Paint paint;
    private int size;
    private int color;
    private boolean isShowLastDivider = false;

    public DividerLine() {
        this(VERTICAL);
    }

    public DividerLine(int orientation) {
        this.orientation = orientation;
        // A new Paint is black and size starts at 0, so nothing shows until setSize is called.
        paint = new Paint();
    }

    public DividerLine(int orientation, boolean showLastDivider) {
        this(orientation);
        this.isShowLastDivider = showLastDivider;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setShowLastDivider(boolean showLastDivider) {
        isShowLastDivider = showLastDivider;
    }

    protected void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        // Only the currently attached children are counted, so the skipped divider belongs to the
        // last child on screen, not to the last adapter item.
        int childCount = parent.getChildCount();//获取子View数量
        //避免最后面的竖向分割线超出范围
        int itemCount = isShowLastDivider ? childCount : childCount - 1;
        for (int i = 0; i < itemCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;//计算需要划竖线的横坐标
            final int right = left + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }


    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();//获取子View数量
        //避免最下面的横向分割线超出RecyclerView界限
        int itemCount = isShowLastDivider ? childCount : childCount - 1;
        for (int i = 0; i < itemCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child with bottom 300, bottomMargin 8 and size 2 gets a line from 308
            // to 310.
            final int top = child.getBottom() + layoutParams.bottomMargin;//计算需要划横线的纵坐标
            final int bottom = top + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
