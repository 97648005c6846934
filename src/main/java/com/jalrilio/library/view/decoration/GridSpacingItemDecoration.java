/*
 * Gives each grid item offsets so that spacing is split evenly between columns and rows.
 * Horizontal offsets come from the item's column, position % spanCount. Vertical ones come from
 * whether the item sits in the first or the last row, which is found from the adapter's item
 * count. A null flag leaves that axis untouched.
 */
package com.jalrilio.library.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.Adapter mAdapter;
    private int spanCount;
    private int spacing;
    private Boolean includeHorizontalEdge;
    private Boolean includeVerticalEdge;

    /**
     * 如果includeHorizontalEdge为null 不绘制 前 后
     * 如果includeHorizontalEdge为true 则绘制 （全部）
     * 如果includeHorizontalEdge为false 则绘制 （中间）
     * 如果includeVerticalEdge为null 不绘制 上 下
     * 如果includeVerticalEdge为true 则绘制 （全部）
     * 如果includeVerticalEdge为false 则绘制 （中间）
     */

    /**
     *
     * @param adapter
     * @param spanCount         列数
     * @param spacing           间隔
     * @param includeHorizontalEdge      是否包含边
     */
    public GridSpacingItemDecoration(RecyclerView.Adapter adapter, int spanCount, int spacing, Boolean includeHorizontalEdge,Boolean includeVerticalEdge) {
        this.mAdapter = adapter;
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeHorizontalEdge = includeHorizontalEdge;
        this.includeVerticalEdge = includeVerticalEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        //列
        if (includeHorizontalEdge!= null) {
            if (includeHorizontalEdge) {//包含边框
                // With edges, spanCount 3 and spacing 30, left/right are 30/10 for column 0, 20/20
                // for column 1 and 10/30 for column 2. Every column gives up 40, and each inner
                // gap is 10 + 20 = 30.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

            }else {
                //最外层不绘制
                //left(第一列距左边的距离)=column*filter_bar_margin/总列数
                outRect.left = spacing * column / spanCount;
                // Without edges and with the same numbers, left/right are 0/20, 10/10 and 20/0, so
                // the outer sides get nothing and the inner gaps are still 30.
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
        }

        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int items = mAdapter.getItemCount();
        // Rows are rounded up: 7 items in 3 columns give 2 + 1 = 3.
        int lines = items / spanCount;
        if (items % spanCount != 0){
            lines +=1;
        }
        // This is the 1-based row of the item. Position 6 gives 7 / 3 = 2, plus 1 = row 3, the
        // last. Position 5 gives 6 / 3 = row 2.
        int ceil = (childAdapterPosition + 1) / spanCount;
        if ((childAdapterPosition + 1) % spanCount != 0){
            ceil+=1;
        }
        boolean isLast = ceil == lines;

        if (includeVerticalEdge != null) {
            if (includeVerticalEdge) {//包含边框
                //第一行才设置顶部间隔
                if (position < spanCount){
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;

            }else {
                //最外层不绘制，最后一行不设置底部间隔
                if (!isLast){
                    outRect.bottom = spacing;
                }
            }
        }
    }
}
