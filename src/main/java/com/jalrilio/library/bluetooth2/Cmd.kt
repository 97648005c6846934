package com.jalrilio.library.bluetooth2

fun createSingleCmd(cmd:Byte,vararg data:Byte):ByteArray{
    return createNestCmd(byteArrayOf(cmd),data)
}
fun createNestCmd(cmd:ByteArray,data:ByteArray):ByteArray{
    var frame = Frame(cmd.last(),*data.copyOf())
    var i = cmd.lastIndex - 1
    while (i >= 0){
        frame = Frame(cmd[i],*frame.bytes.copyOf())
        i--
    }
    val dataPacket2 = DataPacket2(frame)
    return dataPacket2.bytes
}
fun createNestCmds(vararg cmd:Pair<ByteArray,ByteArray>){

}
