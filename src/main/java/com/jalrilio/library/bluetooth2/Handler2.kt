/*
 * Collects incoming bytes in a buffer and extracts complete packets from it. Each search scans
 * offsets from the start for the header, a length byte and a matching sum. A match drops
 * everything up to the packet's end, including stray bytes before it, and is parsed as a
 * DataPacket2.
 */
package com.jalrilio.library.bluetooth2

import com.jalrilio.library.util.getUInt8
import java.util.concurrent.CopyOnWriteArrayList

class Handler2 {
    private val mBytes = CopyOnWriteArrayList<Byte>()
    fun addBytes(bytes: ByteArray){
        mBytes.addAll(bytes.toList())
    }
    private fun removeBytes(len: Int){
        val list = mBytes.slice(len..mBytes.lastIndex)
        mBytes.clear()
        mBytes.addAll(list)
    }
    private fun check(): DataPacket2? {
        for((from,value) in mBytes.withIndex()){
            val sub = mBytes.slice(from..mBytes.lastIndex)
            val header = byteArrayOf(0xAA.toByte(),0x55)
            if (sub.size<6||sub[0]!=header[0]||sub[1]!=header[1])continue
            val len = sub[2].getUInt8()
            // A packet spans len+4 bytes; with len 5 it needs 9, the sum covers indices 0..7, and
            // it is compared with index 8.
            if (sub.size<len+4)continue
            var sum = 0.toByte()
            for (v in sub.slice(0..len+2).toByteArray())sum = (sum + v).toByte()
            if (sum!=sub[len+3])continue
            val bytes = sub.slice(0..len+3).toByteArray()
            removeBytes(from+bytes.size)
            return DataPacket2(bytes)
        }
        return null
    }
    fun getDataPacket():DataPacket2?{
        return check()
    }
    fun getAllDataPackets(): List<DataPacket2>{
        val arrayList = ArrayList<DataPacket2>()
        // Repeats until no complete packet is left; partial data stays buffered for a later call.
        while (true){
            val dataPacket2 = check()
            if (dataPacket2!=null) arrayList.add(dataPacket2) else break
        }
        return arrayList
    }
    fun getAllDataPackets(bytes: ByteArray): List<DataPacket2>{
        addBytes(bytes)
        return getAllDataPackets()
    }
}
