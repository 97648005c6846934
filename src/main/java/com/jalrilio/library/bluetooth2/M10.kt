/*
 * Groups the byte codes used in this package into constants held in nested companion objects, plus
 * small holders that turn three-axis values into byte arrays. The top-level M10 constants form one
 * code set. Each nested class, such as Connect, Global, SysState, Panel and Boot, holds its own
 * set, so the same number or name recurs across groups with a different meaning. The Axis classes
 * and IMUData only hold values. The enums give symbolic forms for panel events, axes and app/boot
 * state, and their ordinals do not equal the byte codes.
 */
package com.jalrilio.library.bluetooth2

import com.jalrilio.library.bluetooth.Cmd
import com.jalrilio.library.util.bytes

class M10 {
    /**
     * Codes are not contiguous: 12 to 18, 20, 27, 28, 30 and 35 are absent, so these values cannot
     * serve as indexes into a dense array.
     */
    companion object {
        const val connect: Byte = 1
        const val mech: Byte = 2
        const val torque: Byte = 3
        const val mechCali: Byte = 4
        const val elecCali: Byte = 5
        const val power: Byte = 6
        const val followEnable: Byte = 7
        const val followDeadAngle: Byte = 8
        const val followSmooth: Byte = 9
        const val extCtrlSmooth: Byte = 10
        const val ahrsCpk: Byte = 11
        const val trackingPosition: Byte = 19
        const val panel: Byte = 21
        const val global: Byte = 22
        const val imuData: Byte = 23
        const val version: Byte = 24
        const val accCali: Byte = 25
        const val gyroCali: Byte = 26
        const val sysState: Byte = 29
        const val inceptionSpeed: Byte = 31
        const val inceptionSmooth: Byte = 32
        const val manualPosEnable: Byte = 33
        const val manualPosSensitivity: Byte = 34
        const val batteryVoltage: Byte = 36
    }

    /**
     * The codes 1 to 3 here form a separate space from the top-level codes; the nested Terminal,
     * Product and State classes hold the values for the matching names.
     */
    class Connect {
        companion object {
            const val terminal: Byte = 1
            const val product: Byte = 2
            const val state: Byte = 3 //1:boot, 2:app
        }

        class Terminal {
            companion object {
                const val unknown: Byte = 0
                const val app: Byte = 1
                const val factory: Byte = 2
                const val user: Byte = 3
            }
        }

        class Product {
            companion object {
                const val unknown: Byte = 0
                const val m10: Byte = 1
                const val ma2: Byte = 2
            }
        }

        class State {
            companion object {
                const val unknown: Byte = 0
                const val boot: Byte = 1
                const val app: Byte = 2
            }
        }
    }

    /**
     * Codes 1 to 16 are contiguous, but names such as returnForward and shutDown also appear in
     * SysState with other values (7 and 9 there, 1 and 12 here), so the enclosing class must be
     * kept in mind when comparing.
     */
    class Global {
        companion object {
            const val returnForward: Byte = 1
            const val returnBackward: Byte = 2
            const val requestMonitor: Byte = 3
            const val requestParam: Byte = 4
            const val saveParam: Byte = 5
            const val resetParam: Byte = 6
            const val sleepAwake: Byte = 7
            const val wlCHGSW: Byte = 8
            const val inceptionSW: Byte = 9
            const val trackingSW: Byte = 10
            const val quickFollowSW: Byte = 11
            const val shutDown: Byte = 12
            const val panorama180Begin: Byte = 13
            const val panorama180End: Byte = 14
            const val panorama360Begin: Byte = 15
            const val panorama360End: Byte = 16
        }
    }

    class SysState {
        companion object {
            const val normal: Byte = 1
            const val sleep: Byte = 2
            const val inception: Byte = 3
            const val tracking: Byte = 4
            const val quickFollow: Byte = 5
            const val rollFollow: Byte = 6
            const val returnForward: Byte = 7
            const val returnBackward: Byte = 8
            const val shutDown: Byte = 9
            const val panorama: Byte = 10
        }
    }

    class Panel {
        companion object {
            const val CLICK_UP_ONE: Byte = 1
            const val CLICK_UP_TWO: Byte = 2
            const val CLICK_UP_THREE: Byte = 3
            const val CLICK_UP_LONG: Byte = 4
            const val CLICK_DOWN_ONE: Byte = 5
            const val CLICK_DOWN_TWO: Byte = 6
            const val CLICK_DOWN_THREE: Byte = 7
            const val CLICK_DOWN_LONG: Byte = 8
            const val CLICK_LEFT_ONE: Byte = 9
            const val CLICK_LEFT_TWO: Byte = 10
            const val CLICK_LEFT_THREE: Byte = 11
            const val CLICK_LEFT_LONG: Byte = 12
            const val CLICK_RIGHT_ONE: Byte = 13
            const val CLICK_RIGHT_TWO: Byte = 14
            const val CLICK_RIGHT_THREE: Byte = 15
            /**
             * From here on the codes jump from 15 to 0xF0 and are negative as Kotlin's signed
             * Byte, so a received byte must be compared against these constants, not against an
             * Int literal such as 240, which a signed byte never equals.
             */
            const val CLICK_RIGHT_LONG: Byte = 0xF0.toByte()//-16
            const val CLICK_CENTER_ONE: Byte = 0xF1.toByte()//-15
            const val CLICK_CENTER_TWO: Byte = 0xF2.toByte()//-14
            const val CLICK_CENTER_THREE: Byte = 0xF3.toByte()//-13
            const val CLICK_CENTER_LONG: Byte = 0xF4.toByte()//-12
            const val SCROLL_POSITIVE: Byte = 0xF5.toByte()//-11
            const val SCROLL_NEGATIVE: Byte = 0xF6.toByte()//-10
        }
    }

    /**
     * Plain holder with no conversion: three Short gyro values, three Short acc values and one
     * Byte temp, with no unit or scaling applied here.
     */
    class IMUData(
            val gyroRoll: Short, val gyroPitch: Short, val gyroYaw: Short,
            val accRoll: Short, val accPitch: Short, val accYaw: Short, val temp: Byte
    )

    class Boot {
        companion object {
            /**
             * 0xFF.toByte() is -1 as a signed Byte; the Boot codes are listed out of numeric
             * order, so the order of declaration carries no meaning.
             */
            const val end: Byte = 0xFF.toByte()
            const val info: Byte = 4
            const val start: Byte = 3
            const val ask: Byte = 15
            const val fw_handle: Byte = 5
            const val fw_pit: Byte = 6
        }

        class Info {
            companion object {
                const val product: Byte = 1
                const val version: Byte = 2
            }
        }
    }


    /**
     * the class mean three axis by Int type
     * */
    class AxisInt(val rol: Int = 0, val pit: Int = 0, val yaw: Int = 0) {
        /**
         * combine the three axis to the array of byte
         * */
        fun getIntBytes(): ByteArray = byteArrayOf(*rol.bytes, *pit.bytes, *yaw.bytes)

        override fun toString(): String {
            return "[AxisInt: rol=$rol, pit=$pit, yaw=$yaw]"
        }
    }

    /**
     * the class mean three axis by Short type
     * */
    class AxisShort(var rol: Short = 0, var pit: Short = 0, var yaw: Short = 0) {

        /**
         * Writes rol, pit and yaw in that order through the bytes extension, the same layout
         * AxisInt uses for Int. Because these fields are var, the array reflects the values at
         * call time.
         */
        fun getShortBytes(): ByteArray {
            return byteArrayOf(*rol.bytes, *pit.bytes, *yaw.bytes)
        }

        override fun toString(): String {
            return "[AxisShort: rol=$rol, pit=$pit, yaw=$yaw]"
        }
    }

    /**
     * the class mean three axis by Byte type
     * */
    class AxisByte(var rol: Byte = 0, var pit: Byte = 0, var yaw: Byte = 0) {
        /**
         * Returns the raw bytes in rol, pit, yaw order; the result is always three bytes long.
         */
        fun getBytes(): ByteArray = byteArrayOf(rol, pit, yaw)
        override fun toString(): String = "[AxisByte: rol=$rol, pit=$pit, yaw=$yaw]"
    }

    /**
     * the class mean three axis by Boolean type
     * */
    class AxisBoolean(var rol: Boolean = false, var pit: Boolean = false, var yaw: Boolean = false) {
        /**
         * Converts each Byte with Cmd.byteToBoolean, while getBytes goes back through
         * Cmd.booleanToByte, so a round trip yields whatever that pair maps to rather than
         * necessarily the original bytes.
         */
        constructor(rol: Byte = 0, pit: Byte = 0, yaw: Byte = 0) : this(Cmd.byteToBoolean(rol), Cmd.byteToBoolean(pit), Cmd.byteToBoolean(yaw))
        fun getBytes(): ByteArray = byteArrayOf(Cmd.booleanToByte(rol), Cmd.booleanToByte(pit), Cmd.booleanToByte(yaw))
        override fun toString(): String = "[AxisBoolean: rol=$rol, pit=$pit, yaw=$yaw]"
    }

    enum class AxisEnum {
        ROL,
        PIT,
        YAW
    }

    /**
     * Declares the same 22 names as Panel, in the same order, but ordinal + 1 equals the Panel
     * code only up to CLICK_RIGHT_THREE (ordinal 14, code 15). CLICK_RIGHT_LONG has ordinal 15 yet
     * code 0xF0.
     */
    enum class PanelEnum {
        CLICK_UP_ONE,
        CLICK_UP_TWO,
        CLICK_UP_THREE,
        CLICK_UP_LONG,

        CLICK_DOWN_ONE,
        CLICK_DOWN_TWO,
        CLICK_DOWN_THREE,
        CLICK_DOWN_LONG,

        CLICK_LEFT_ONE,
        CLICK_LEFT_TWO,
        CLICK_LEFT_THREE,
        CLICK_LEFT_LONG,

        CLICK_RIGHT_ONE,
        CLICK_RIGHT_TWO,
        CLICK_RIGHT_THREE,
        CLICK_RIGHT_LONG,

        CLICK_CENTER_ONE,
        CLICK_CENTER_TWO,
        CLICK_CENTER_THREE,
        CLICK_CENTER_LONG,

        SCROLL_POSITIVE,
        SCROLL_NEGATIVE
    }

    /**
     * APP is declared first, so the ordinals are APP=0 and BOOT=1, while Connect.State uses boot=1
     * and app=2; convert by name, not by ordinal.
     */
    enum class StateEnum {
        APP,
        BOOT
    }
}
