/*
 * Lists three connection states: CONNECTING, CONNECTED and DISCONNECT.
 */
package com.jalrilio.library.bluetooth

enum class ConnectionState{
    CONNECTING,CONNECTED,DISCONNECT
}
