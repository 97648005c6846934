/*
 * Holds device info fields; LEN equals their byte sizes added up, 2+4+1+1+6=14.
 */
package com.jalrilio.library.bluetooth.bean

class DEVICE_INFO {
    var type = 0.toShort()
    var version = 0
    var analyticalModel = 0.toByte()
    var status = 0.toByte()
    var other = ByteArray(6)

    companion object {
        const val LEN = 14
    }

}
