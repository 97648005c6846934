/*
 * Eight follow modes, one for each combination of following PIT, ROL and YAW axes.
 */
package com.jalrilio.library.bluetooth2

enum class FollowModeEnum{
    ALL_FOLLOW,ALL_LOCK,ROL_FOLLOW,YAW_FOLLOW,PIT_FOLLOW,PIT_ROL_FOLLOW,PIT_YAW_FOLLOW,ROL_YAW_FOLLOW
}
