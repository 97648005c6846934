/*
 * Checks Observable registration, removal and notification, including an observer removing itself
 * while being notified. Also checks that Sync.syncWait returns once another thread calls
 * syncNotify.
 */
package com.jalrilio.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

public class ObservableAndSyncTest {

    /**
     * StringBuilders serve as observers so the test can read back what each one received. The
     * lambda returns Unit because forEachObservers takes a Kotlin function.
     */
    static class Subject extends Observable<StringBuilder> {
        void send(String event) {
            forEachObservers(observer -> {
                observer.append(event);
                // an observer may leave while being notified
                if (event.equals("leave")) unregisterObserver(observer);
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    @Test
    public void observersAreAddedOnceRemovedAndNotified() {
        Subject subject = new Subject();
        StringBuilder first = new StringBuilder();
        StringBuilder second = new StringBuilder();
        subject.registerObserver(first);
        // Registering the same observer twice must keep one entry, or first would read "aa...".
        subject.registerObserver(first);
        subject.registerObserver(second);
        subject.send("a");
        subject.unregisterObserver(second);
        subject.send("leave");
        subject.send("b");
        // Trace: "a" reaches both; second is then removed; "leave" reaches only first, which
        // removes itself during the loop; "b" reaches no one.
        assertEquals("aleave", first.toString());
        assertEquals("a", second.toString());
    }

    /**
     * The timeout turns a missed notify into a failure instead of a hung test run.
     */
    @Test(timeout = 5000)
    public void syncWaitReturnsOnceNotified() throws InterruptedException {
        Sync sync = new Sync();
        AtomicBoolean notified = new AtomicBoolean();
        // The notifier waits 100 ms before notifying. notified is set before syncNotify, so it
        // reads true once syncWait returns.
        Thread notifier = new Thread(() -> {
            ThreadUtils.sleep(100);
            notified.set(true);
            sync.syncNotify();
        });
        notifier.start();
        sync.syncWait();
        assertTrue(notified.get());
        notifier.join();
    }
}
