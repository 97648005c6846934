/*
 * Adds paged loading to Refresh. Pull-to-refresh and load-more both call loadMore with the current
 * page and limit, sharing one callback that fills the adapter. Refresh resets the page and
 * disables load-more, load-more disables refresh, and the callback re-enables both when the
 * request ends. The first page replaces the adapter list and later pages append to it. The page
 * advances only after a non-null result.
 */
package com.jalrilio.library.refresh;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrilio.library.refresh.api.Callback;
import com.jalrilio.library.refresh.api.LoadMoreView;
import com.jalrilio.library.refresh.api.RefreshView;

import java.util.List;

public abstract class LoadMore<T> extends Refresh<T> {
    /**
     * Page number the next loadMore call asks for; it starts at the first page index.
     */
    private int mPage = getFirstPageIndex();
    private Callback<T> mLoadMoreCallback;
    private LoadMoreView mLoadMoreView;

    public LoadMore(RefreshView refreshView, LoadMoreView loadMoreView, BaseQuickAdapter<T, BaseViewHolder> adapter) {
        super(refreshView, adapter);
        mLoadMoreView = loadMoreView;
        mLoadMoreCallback = new Callback<T>() {
            @Override
            public void success(List<T> list) {
                loadMoreView.loadMoreEnable(true);
                mRefreshView.refreshEnable(true);
                refreshView.refreshSuccess();

                if (list != null) {
                    // With the default first index 1, page 1 replaces the list and pages 2, 3 and
                    // so on append.
                    if (mPage == getFirstPageIndex()) {
                        adapter.setList(list);
                    } else {
                        adapter.addData(list);
                    }
                    // With the default limit 10, a page of 7 items reports no more data, while a
                    // page of 10 keeps load-more available.
                    if (list.size() == 0 || list.size() < getLimit()) {
                        loadMoreView.loadMoreSuccessWithNoMoreData();
                    } else {
                        loadMoreView.loadMoreSuccess();
                    }
                    // After page 1 succeeds, mPage becomes 2, so the next load-more asks for page
                    // 2.
                    mPage++;
                } else {
                    // A null list leaves the adapter and the page number unchanged.
                    loadMoreView.loadMoreSuccess();
                }
            }

            @Override
            public void failed() {
                loadMoreView.loadMoreEnable(true);
                mRefreshView.refreshEnable(true);
                refreshView.refreshFailed();
                loadMoreView.loadMoreFailed();
            }
        };

        loadMoreView.bindLoadMoreListener(new Runnable() {
            @Override
            public void run() {
                mRefreshView.refreshEnable(false);
                loadMore(mPage, getLimit(), mLoadMoreCallback);
            }
        });
        // Refresh skips its own autoRefresh for this class, so it is started here once the
        // callback and load-more listener are in place.
        refreshView.autoRefresh();

    }


    @Override
    public void refresh(Callback<T> callback) {
        mLoadMoreView.loadMoreEnable(false);
        mPage=getFirstPageIndex();
        loadMore(mPage,getLimit(),mLoadMoreCallback);
    }

    public abstract void loadMore(int page, int limit, Callback<T> callback);

    protected int getFirstPageIndex() {
        return 1;
    }

    protected int getLimit() {
        return 10;
    }
}
