package com.jalrilio.library.refresh.api;

import java.util.List;

/**
 * Result of one refresh or page load.
 */
public interface Callback<T> {
    void success(List<T> list);

    void failed();
}
