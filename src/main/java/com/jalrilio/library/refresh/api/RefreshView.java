package com.jalrilio.library.refresh.api;

/**
 * The pull-to-refresh view a Refresh drives.
 */
public interface RefreshView {
    /**
     * The runnable starts a refresh when the user pulls.
     */
    void bindRefreshListener(Runnable listener);

    /**
     * Shows refreshing and runs the bound listener.
     */
    void autoRefresh();

    void refreshSuccess();

    void refreshFailed();

    void refreshEnable(boolean enable);
}
