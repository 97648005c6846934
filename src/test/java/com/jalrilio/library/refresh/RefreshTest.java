/*
 * Runs Refresh and LoadMore against fake views and a BaseQuickAdapter. The fakes capture the bound
 * listeners and record each success or failure call in order in mCalls. The first load happens
 * during construction, so assertions can follow right after it. Later loads are started by running
 * the captured listeners by hand.
 */
package com.jalrilio.library.refresh;

import static org.junit.Assert.assertEquals;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrilio.library.refresh.api.Callback;
import com.jalrilio.library.refresh.api.LoadMoreView;
import com.jalrilio.library.refresh.api.RefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    /**
     * Shared by the fakes and the tests. mOnRefresh and mOnLoadMore hold the listeners bound at
     * construction, and mFail makes the data source report failure.
     */
    private final List<String> mCalls = new ArrayList<>();
    private Runnable mOnRefresh;
    private Runnable mOnLoadMore;
    private boolean mFail;

    private final RefreshView mRefreshView = new RefreshView() {
        @Override public void bindRefreshListener(Runnable listener) { mOnRefresh = listener; }
        // Runs the captured listener at once, so bindRefreshListener must already have been
        // called, or mOnRefresh is null.
        @Override public void autoRefresh() { mOnRefresh.run(); }
        @Override public void refreshSuccess() { mCalls.add("refreshSuccess"); }
        @Override public void refreshFailed() { mCalls.add("refreshFailed"); }
        @Override public void refreshEnable(boolean enable) { }
    };

    private final LoadMoreView mLoadMoreView = new LoadMoreView() {
        @Override public void bindLoadMoreListener(Runnable listener) { mOnLoadMore = listener; }
        @Override public void loadMoreEnable(boolean enable) { }
        @Override public void loadMoreSuccess() { mCalls.add("loadMoreSuccess"); }
        @Override public void loadMoreSuccessWithNoMoreData() { mCalls.add("noMoreData"); }
        @Override public void loadMoreFailed() { mCalls.add("loadMoreFailed"); }
    };

    /**
     * Uses a framework list layout; convert is empty because the tests only read getData.
     */
    private final BaseQuickAdapter<Integer, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<Integer, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(BaseViewHolder holder, Integer item) {
                }
            };

    @Test
    public void plainRefreshLoadsOnStartAndReplacesList() {
        // The three 9s are placeholder data that the first refresh must replace entirely.
        mAdapter.setList(Arrays.asList(9, 9, 9));
        new Refresh<Integer>(mRefreshView, mAdapter) {
            @Override
            public void refresh(Callback<Integer> callback) {
                callback.success(Arrays.asList(1, 2));
            }
        };
        // Checked right after construction, which shows the first refresh runs synchronously from
        // the constructor.
        assertEquals(Arrays.asList(1, 2), mAdapter.getData());
        assertEquals(Arrays.asList("refreshSuccess"), mCalls);
    }

    @Test
    public void loadMorePagesUntilShortPageThenRefreshAndFailure() {
        // Serves 23 items in pages. With a limit of 10, page 1 gives 1..10, page 2 gives 11..20,
        // and page 3 gives only 21..23.
        new LoadMore<Integer>(mRefreshView, mLoadMoreView, mAdapter) {
            @Override
            public void loadMore(int page, int limit, Callback<Integer> callback) {
                List<Integer> items = new ArrayList<>();
                for (int i = (page - 1) * limit + 1; i <= Math.min(page * limit, 23); i++) {
                    items.add(i);
                }
                if (mFail) {
                    callback.failed();
                } else {
                    callback.success(items);
                }
            }
        };
        // The first page gave 10 items, so loading started at page 1 with a limit of 10.
        assertEquals(10, mAdapter.getData().size());
        mOnLoadMore.run();
        mOnLoadMore.run();
        assertEquals(23, mAdapter.getData().size());
        assertEquals(Integer.valueOf(23), mAdapter.getData().get(22));
        // Each successful page reports to both views. The 3-item page is shorter than the limit,
        // so it ends with noMoreData instead of loadMoreSuccess.
        assertEquals(Arrays.asList("refreshSuccess", "loadMoreSuccess", "refreshSuccess", "loadMoreSuccess",
                "refreshSuccess", "noMoreData"), mCalls);
        // Refreshing resets paging to page 1 and replaces the 23 items with the first 10.
        mOnRefresh.run();
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), mAdapter.getData());
        mCalls.clear();
        mFail = true;
        mOnLoadMore.run();
        // After the refresh, a failed next page reports failure to the refresh view and then to
        // the load-more view.
        assertEquals(Arrays.asList("refreshFailed", "loadMoreFailed"), mCalls);
    }
}
