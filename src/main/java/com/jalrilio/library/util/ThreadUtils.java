package com.jalrilio.library.util;

public class ThreadUtils {

    /**
     * Thread.sleep without the checked exception; an interrupt ends the sleep and stays set.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void asyncRun(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }
}
