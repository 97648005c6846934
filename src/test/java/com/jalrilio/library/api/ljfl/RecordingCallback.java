/*
 * Turns each overridden Callback hook into a token appended to log, so a test can compare the
 * whole sequence as one string. Only the success hook keeps the data, and only success and
 * non-success release the latch, which lets an asynchronous caller wait on it.
 */
package com.jalrilio.library.api.ljfl;

import com.jalrilio.library.api.ljfl.callback.Callback;

import java.util.concurrent.CountDownLatch;

/**
 * Writes down the hooks Callback calls, in order; done opens on a success or a non-success code.
 */
class RecordingCallback<T> extends Callback<T> {
    final StringBuilder log = new StringBuilder();
    final CountDownLatch done = new CountDownLatch(1);
    /**
     * Set only by onResponseSuccess, and null otherwise.
     */
    T data;

    @Override public void onReturn() { log.append("return "); }
    @Override public void onResponse() { log.append("response "); }
    @Override public void onResponseTokenFailure() { log.append("tokenFailure "); }
    @Override public void onResponseSuccess(T data, String json) { this.data = data; log.append("success"); done.countDown(); }
    /**
     * Hooks that can be followed by another append a trailing space. error, success, noSuccess and
     * cancel do not, which is why the expected text reads "error:密码错误noSuccess".
     */
    @Override public void onResponseError(String msg) { log.append("responseError:").append(msg).append(' '); }
    @Override public void onResponseCodeNoSuccess() { log.append("noSuccess"); done.countDown(); }
    @Override public void onFailure(String msg) { log.append("failure:").append(msg).append(' '); }
    @Override public void onCancel() { log.append("cancel"); }
    @Override public void onError(String msg) { log.append("error:").append(msg); }
}
