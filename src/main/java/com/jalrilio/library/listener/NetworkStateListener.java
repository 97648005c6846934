/*
 * Polls network availability on its own thread every 10 seconds and tells a listener when
 * availability flips. The constructor starts the thread at once; release ends it by setting the
 * end flag and interrupting the sleep. The first poll only records the state, so no change is
 * reported for it. Callbacks run on the polling thread.
 */
package com.jalrilio.library.listener;

import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;

/**
 *
 * 网络状态监听
 */

public class NetworkStateListener {
    private static final String TAG = "NetworkStateListener";

    /**
     * Null until the first poll has finished, and getCurrentNetworkState returns it as is.
     */
    private volatile Boolean mIsOnline = null;

    private Thread mListenerThread;
    private NetworkStateChangedListener mListener;
    private volatile boolean isEnd = false;

    public NetworkStateListener(NetworkStateChangedListener listener) {
        mListener = listener;
        start();
    }

    public void setNetworkStateChangedListener(NetworkStateChangedListener listener) {
        this.mListener = listener;
    }

    public Boolean getCurrentNetworkState() {
        return mIsOnline;
    }

    public void release() {
        isEnd = true;
        mListenerThread.interrupt();
    }

    private void start() {
        mListenerThread = new Thread() {
            @Override
            public void run() {
                while (!isEnd) {
                    boolean isOnline = NetworkUtils.isAvailable();
                    Log.d(TAG, "isOnline:" + isOnline);
                    // A null earlier state means this is the first sample, which is stored but not
                    // reported.
                    if (mIsOnline != null && mIsOnline != isOnline) {
                        if (mListener != null) {
                            mListener.change(isOnline);
                        }
                    }
                    mIsOnline = isOnline;
                    try {
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // release interrupts the sleep, which lands here and ends the loop.
                        isEnd = true;
                    }
                }
            }
        };
        mListenerThread.start();

    }

    public interface NetworkStateChangedListener {
        /**
         * @param isOnline true:已连接,false:断开
         */
        void change(boolean isOnline);
    }
}
