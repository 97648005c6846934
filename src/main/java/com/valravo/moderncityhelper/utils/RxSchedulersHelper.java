package com.valravo.moderncityhelper.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulersHelper {

    /**
     * Subscribes on the io scheduler and delivers the results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> observeOnMainThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
