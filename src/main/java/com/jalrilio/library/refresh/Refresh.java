/*
 * Connects a RefreshView to a BaseQuickAdapter. The view's refresh trigger calls the abstract
 * refresh with a callback that reports the result to the view. On a non-null list, the callback
 * also replaces the adapter's list. Subclasses implement refresh and call the callback when their
 * request ends. The constructor starts an automatic refresh unless the object is a LoadMore.
 */
package com.jalrilio.library.refresh;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalrilio.library.refresh.api.Callback;
import com.jalrilio.library.refresh.api.RefreshView;

import java.util.List;

public abstract class Refresh<T> {

    protected RefreshView mRefreshView;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    public Refresh(RefreshView refreshView, BaseQuickAdapter<T, BaseViewHolder> adapter) {
        mRefreshView = refreshView;
        mAdapter = adapter;
        refreshView.bindRefreshListener(new Runnable() {
            @Override
            public void run() {
                refresh(new Callback<T>() {
                    @Override
                    public void success(List<T> list) {
                        refreshView.refreshSuccess();
                        if (list != null) {
                            adapter.setList(list);
                        }
                    }

                    @Override
                    public void failed() {
                        refreshView.refreshFailed();

                    }
                });
            }
        });
        // LoadMore fields are not yet set while this constructor runs, so LoadMore calls
        // autoRefresh at the end of its own constructor instead.
        if (!(this instanceof LoadMore)) {
            refreshView.autoRefresh();
        }
    }

    public abstract void refresh(Callback<T> callback);
}
