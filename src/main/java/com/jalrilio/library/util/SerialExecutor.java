package com.jalrilio.library.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks one at a time in the order given, on one background thread. A task that throws
 * does not stop the ones after it.
 */
public class SerialExecutor implements Executor {

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "SerialExecutor");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(Runnable command) {
        mExecutor.execute(() -> {
            try {
                command.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }
}
