/*
 * Collects helpers for the M10 protocol. They split frame data into frames, scale raw readings
 * into degrees, battery and signal values, and convert between follow flags, axes and panel codes.
 * They also derive device names and fetch the firmware checksum and image over HTTP.
 */
package com.jalrilio.library.bluetooth2

import android.bluetooth.BluetoothDevice
import com.jalrilio.library.bluetooth.JalrilioDevice
import com.jalrilio.library.bluetooth.JalrilioDeviceUtils
import com.jalrilio.library.util.getUInt8
import com.jalrilio.library.util.progressPercentToValue
import com.jalrilio.library.util.progressValueToPercent
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import kotlin.math.max
import kotlin.math.min

fun isMorseLegal(morse:String):Boolean{
    // Accepts up to 100 characters, each a letter, digit, space, '?', ',' or '*'.
    return morse.matches("[\\p{Upper}\\p{Lower}\\p{Digit}?,* ]{0,100}".toRegex())
}
fun getLum(cold:Int,warm:Int):Int{
    // Returns the other input when one is zero. Otherwise min/(min/max*100)*100 reduces to the
    // larger value within float rounding, so 30 and 60 give 60, and the result is then narrowed to
    // a signed byte.
    return if (warm==0) cold else if (cold==0) warm else
        (min(cold,warm) / (min(cold,warm).toFloat()/max(cold,warm)*100)*100).toInt().toByte().toInt()
}
fun dataToFrames(bytes:ByteArray):List<Frame>{
    val frames = ArrayList<Frame>()
    var begin = 0
    while (true){
        // Each frame is cmd, len and data, so it ends len+1 bytes after its start. For
        // [1,2,x,y,3,0] the frames are indices 0..3 and 4..5. The input must be a well-formed,
        // non-empty run of frames.
        val end = begin+1+bytes[begin+1].getUInt8()
        val frameBytes = bytes.slice(begin..end)
        frames.add(Frame(frameBytes.toByteArray()))
        begin = end+1
        if (end >= bytes.lastIndex) break
    }
    return frames
}
fun Frame.dataToFrames():List<Frame>{
    // Parses a frame's data as frames, undoing one level of createNestCmd's wrapping.
    return dataToFrames(this.data)
}
fun transformMech(value:Short):Short{
    // Places the raw Short on its full range, then maps that share onto -180..180 through the
    // shared percent helpers.
    val percent = value.progressValueToPercent((-32768..32767))
    return percent.progressPercentToValue(-180..180).toShort()
}
fun transformBatteryVoltageToBattery(value:Short):Int{
    // Places the raw voltage on 660..840, then scales the share by 100 and truncates it to an Int.
    return (value.progressValueToPercent(660..840)*100).toInt()
}
fun transformRssi(rssi:Int):Double{
    // Places signal strength on the -100..-50 range.
    return rssi.progressValueToPercent(-100..-50)
}
fun followEnableToFollowMode(followEnable:M10.AxisBoolean):FollowModeEnum{
    // Each of the eight PIT, YAW and ROL combinations is matched explicitly.
    return if (followEnable.pit&&followEnable.yaw&&followEnable.rol) FollowModeEnum.ALL_FOLLOW
    else if (!followEnable.pit&&!followEnable.yaw&&!followEnable.rol) FollowModeEnum.ALL_LOCK
    else if (!followEnable.pit&&!followEnable.yaw&&followEnable.rol) FollowModeEnum.ROL_FOLLOW
    else if (!followEnable.pit&&followEnable.yaw&&!followEnable.rol) FollowModeEnum.YAW_FOLLOW
    else if (followEnable.pit&&!followEnable.yaw&&!followEnable.rol) FollowModeEnum.PIT_FOLLOW
    else if (followEnable.pit&&!followEnable.yaw&&followEnable.rol) FollowModeEnum.PIT_ROL_FOLLOW
    else if (followEnable.pit&&followEnable.yaw&&!followEnable.rol) FollowModeEnum.PIT_YAW_FOLLOW
    else if (!followEnable.pit&&followEnable.yaw&&followEnable.rol) FollowModeEnum.ROL_YAW_FOLLOW
    else FollowModeEnum.ALL_LOCK
}
fun followModeToFollowEnable(followModeEnum: FollowModeEnum):M10.AxisBoolean{
    return when(followModeEnum){
        // The argument order matches axisEnumToPosition, as the single-axis modes show: ROL first,
        // then PIT, then YAW.
        FollowModeEnum.ALL_FOLLOW -> M10.AxisBoolean(true,true,true)
        FollowModeEnum.ALL_LOCK -> M10.AxisBoolean(false,false,false)
        FollowModeEnum.ROL_FOLLOW -> M10.AxisBoolean(true,false,false)
        FollowModeEnum.YAW_FOLLOW -> M10.AxisBoolean(false,false,true)
        FollowModeEnum.PIT_FOLLOW -> M10.AxisBoolean(false,true,false)
        FollowModeEnum.PIT_ROL_FOLLOW -> M10.AxisBoolean(true,true,false)
        FollowModeEnum.PIT_YAW_FOLLOW -> M10.AxisBoolean(false,true,true)
        FollowModeEnum.ROL_YAW_FOLLOW -> M10.AxisBoolean(true,false,true)
    }
}
fun axisEnumToPosition(axisEnum:M10.AxisEnum):Byte{
    return when(axisEnum){
        // These positions are the inverse of positionToAxisEnum.
        M10.AxisEnum.ROL -> 0
        M10.AxisEnum.PIT -> 1
        M10.AxisEnum.YAW -> 2
    }.toByte()
}
fun positionToAxisEnum(position:Int):M10.AxisEnum{
    // Any position outside 0..2 falls back to ROL instead of failing.
    return when(position){
        0 -> M10.AxisEnum.ROL
        1 -> M10.AxisEnum.PIT
        2 -> M10.AxisEnum.YAW
        else -> M10.AxisEnum.ROL
    }
}
fun panelToEnum(value:Int):M10.PanelEnum{
    // the codes of M10.Panel; a signed byte from the wire is masked first
    return when(value and 0xFF){
        1-> M10.PanelEnum.CLICK_UP_ONE
        2-> M10.PanelEnum.CLICK_UP_TWO
        3-> M10.PanelEnum.CLICK_UP_THREE
        4-> M10.PanelEnum.CLICK_UP_LONG
        5-> M10.PanelEnum.CLICK_DOWN_ONE
        6-> M10.PanelEnum.CLICK_DOWN_TWO
        7-> M10.PanelEnum.CLICK_DOWN_THREE
        8-> M10.PanelEnum.CLICK_DOWN_LONG
        9-> M10.PanelEnum.CLICK_LEFT_ONE
        10-> M10.PanelEnum.CLICK_LEFT_TWO
        11-> M10.PanelEnum.CLICK_LEFT_THREE
        12-> M10.PanelEnum.CLICK_LEFT_LONG
        13-> M10.PanelEnum.CLICK_RIGHT_ONE
        14-> M10.PanelEnum.CLICK_RIGHT_TWO
        15-> M10.PanelEnum.CLICK_RIGHT_THREE
        // After 15 the codes continue at 0xF0; any value not listed throws an Exception.
        0xF0-> M10.PanelEnum.CLICK_RIGHT_LONG
        0xF1-> M10.PanelEnum.CLICK_CENTER_ONE
        0xF2-> M10.PanelEnum.CLICK_CENTER_TWO
        0xF3-> M10.PanelEnum.CLICK_CENTER_THREE
        0xF4-> M10.PanelEnum.CLICK_CENTER_LONG
        0xF5-> M10.PanelEnum.SCROLL_POSITIVE
        0xF6-> M10.PanelEnum.SCROLL_NEGATIVE
        else -> throw Exception("panel值错误")
    }
}
val JalrilioDevice.jalrilioDeviceName:String
    get() = bluetoothDevice.jalrilioDeviceName
val BluetoothDevice.jalrilioDeviceName:String
    get() = JalrilioDeviceUtils.generateJalrilioDeviceName(this.name)
fun BluetoothDevice.isJalrilioDevice():Boolean{
    return JalrilioDeviceUtils.isJalrilioDevice(this)
}
// the server is a setting (system property jalrilio.firmware.server.m10), by default the fixed one
val URL_MD5 get() = System.getProperty("jalrilio.firmware.server.m10", "http://203.0.113.10:8001/") + "get_md5?ht=MOZA_M10"
/**
 * Read on each access, so a changed property applies to the next request.
 */
val URL_FIRMWARE get() = System.getProperty("jalrilio.firmware.server.m10", "http://203.0.113.10:8001/") + "download_firmware?ht=MOZA_M10"

/**
 * execute() blocks the calling thread, so this must run off the Android main thread. A new client
 * is built for each call, and network failures propagate as IOException.
 */
@Throws(IOException::class)
fun getMd5():String?{
    //获取请求对象
    val request = Request.Builder()
        .url(URL_MD5)
        .build()

    //获取响应体
    val response = OkHttpClient().newCall(request).execute()
    val responseBody = response.body

    // A status that is not successful, or a missing body, yields null.
    if (response.isSuccessful && null != responseBody) {
        // string() reads the whole body as text.
        return responseBody.string()
    }
    return null
}
/**
 * Follows the same request flow as getMd5 against URL_FIRMWARE but returns the body as bytes, so
 * the whole image is held in memory.
 */
@Throws(IOException::class)
fun getFirmware():ByteArray?{
    //获取请求对象
    val request = Request.Builder()
        .url(URL_FIRMWARE)
        .build()

    //获取响应体
    val response = OkHttpClient().newCall(request).execute()
    val responseBody = response.body

    // A status that is not successful, or a missing body, yields null rather than an exception.
    if (response.isSuccessful && null != responseBody) {
        return responseBody.bytes()
    }
    return null
}
