/*
 * Formats an exception as its runtime class name, a colon and its message.
 */
package com.jalrilio.library.extension

val Exception.info: String
    get() = "${this::class.java.name} : $message"
