package com.jalrilio.library.util;

import java.util.LinkedList;

/**
 * Hands results from one thread to another, first in first out. setResult keeps the result until
 * it is taken; getResult waits for one and takes it. null is a result like any other.
 */
public class SyncResult<T> {

    private final LinkedList<T> mResults = new LinkedList<>();

    public synchronized void setResult(T result) {
        mResults.add(result);
        notifyAll();
    }

    public synchronized T getResult() {
        while (mResults.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return mResults.removeFirst();
    }
}
