/*
 * A no-argument callback that is Serializable, so instances can be serialized.
 */
package com.jalrilio.library.listener;

import java.io.Serializable;

public interface Action extends Serializable {
    void run();
}
