/*
 * Wraps a SyncResult: syncWait reads its result and syncNotify sets it to null.
 */
package com.jalrilio.library.util

class Sync {

    private val sync = SyncResult<Void>()


    fun syncWait() {
        sync.result
    }

    fun syncNotify() {
        sync.setResult(null)
    }
}
