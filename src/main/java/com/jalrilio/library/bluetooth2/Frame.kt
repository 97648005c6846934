/*
 * Represents one frame as a command byte, a length byte and data. It is parsed from raw bytes or
 * built from a command plus data, and bytes writes it back in the same order.
 */
package com.jalrilio.library.bluetooth2

class Frame {
    val cmd:Byte
    val len:Byte
    val data:ByteArray

    val bytes : ByteArray
        get() = byteArrayOf(cmd,len,*data)

    constructor(bytes:ByteArray)  {
        cmd = bytes[0]
        // len is read as given and is not checked against the data size.
        len = bytes[1]
        data = if (bytes.size>2) bytes.slice(2..bytes.lastIndex).toByteArray() else ByteArray(0)
    }
    constructor(cmd: Byte,vararg data: Byte){
        this.cmd = cmd
        this.len = data.size.toByte()
        this.data = data
    }

    override fun toString(): String {
        return "[frame: cmd=${cmd.toInt()}, len=${len.toInt()}, data=${data.contentToString()} ]"
    }
}
