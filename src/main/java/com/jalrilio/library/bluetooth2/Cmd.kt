/*
 * Builds command packets by putting the data in a frame under the last command, with each earlier
 * command wrapping the result in turn.
 */
package com.jalrilio.library.bluetooth2

fun createSingleCmd(cmd:Byte,vararg data:Byte):ByteArray{
    return createNestCmd(byteArrayOf(cmd),data)
}
fun createNestCmd(cmd:ByteArray,data:ByteArray):ByteArray{
    // cmd must not be empty, because last() throws on an empty array.
    var frame = Frame(cmd.last(),*data.copyOf())
    var i = cmd.lastIndex - 1
    while (i >= 0){
        frame = Frame(cmd[i],*frame.bytes.copyOf())
        i--
    }
    return DataPacket2(frame).bytes
}
fun createNestCmds(vararg cmd:Pair<ByteArray,ByteArray>){

}
