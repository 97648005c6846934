/*
 * Extension shortcuts over ByteUtils and Md5Utils: unsigned readings of byte, short and int values
 * in the next wider type, conversions between integers and byte arrays, and an MD5 string for a
 * byte array. getUInt8 differs from uInt8 because it masks locally and returns an Int.
 */
package com.jalrilio.library.util

val Byte.uInt8 : Short
    get() {
        return ByteUtils.signedToUnsigned(this)
    }
val Short.uInt16 : Int
    get() {
        return ByteUtils.signedToUnsigned(this)
    }
val Int.uInt32 : Long
    get() {
        return ByteUtils.signedToUnsigned(this)
    }
val Int.bytes : ByteArray
    get() {
        return ByteUtils.intToBytes(this)
    }

val Short.bytes : ByteArray
    get() {
        return ByteUtils.shortToBytes(this)
    }
fun ByteArray.toInt() : Int {
    return ByteUtils.bytesToInt(this)
}
val ByteArray.md5 : String
get() {
    return Md5Utils.md5(this)
}

/**
 * The byte read as unsigned, 0..255, as an Int for index and length arithmetic.
 */
fun Byte.getUInt8(): Int = toInt() and 0xFF
