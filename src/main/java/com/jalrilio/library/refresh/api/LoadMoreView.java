package com.jalrilio.library.refresh.api;

/**
 * The load-more footer a LoadMore drives.
 */
public interface LoadMoreView {
    /**
     * The runnable loads the next page when the list reaches its end.
     */
    void bindLoadMoreListener(Runnable listener);

    void loadMoreEnable(boolean enable);

    void loadMoreSuccess();

    void loadMoreSuccessWithNoMoreData();

    void loadMoreFailed();
}
