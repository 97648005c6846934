/*
 * Models a packet as a two-byte head, a length byte, a run of frames and a one-byte sum. It is
 * either parsed from raw bytes or built from frames, and in the second case the head, length and
 * sum are computed.
 */
package com.jalrilio.library.bluetooth2

class DataPacket2 {
    val head : ByteArray
    val len : Byte
    val frames : List<Frame>
    val sum : Byte

    val bytes:ByteArray
        get() {
            var bs = ByteArray(0)
            for (frame in frames) {
                bs += frame.bytes
            }
            return byteArrayOf(*head,len,*bs, sum)
        }

    constructor(bytes:ByteArray) {
        head = bytes.slice(0..1).toByteArray()
        len = bytes[2]
        // The bytes after the length and before the final sum are split into frames; len and sum
        // are kept as given and are not checked here.
        frames = dataToFrames(bytes.slice(3 until bytes.lastIndex).toByteArray())
        sum = bytes.last()
    }
    constructor(frames: List<Frame>){
        head = byteArrayOf(0xAA.toByte(),0x55)
        len = frames.map { it.bytes.size }.sum().toByte()
        this.frames = frames
        var bs = ByteArray(0)
        for (frame in frames) {
            bs += frame.bytes
        }
        val bytes = byteArrayOf(*head,len,*bs)
        // Adds head, len and frame bytes as signed values and keeps only the low 8 bits, the same
        // sum Handler2 checks.
        sum = bytes.sum().toByte()
    }
    constructor(vararg frames: Frame):this(frames.toList())

    override fun toString(): String {
        return "[dataPacket: head=${head.contentToString()}, len=${len.toInt()}, sum=${sum.toInt()}, frames=${frames}]"
    }

}
