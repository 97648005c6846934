package com.jalrilio.library.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.LayoutInflater

/**
 * Context 相关的扩展函数
 */

/**
 * 布局填充器
 */
val Context.layoutInflate: LayoutInflater
    get() = LayoutInflater.from(this)

/**
 * 发起指定 Activity
 */
fun Context.startActivity(activity: Class<out Activity>) =
    startActivity(Intent(this, activity))

/**
 * 获取默认 SharedPreferences
 */
val Context.defaultSharedPreferences: SharedPreferences
    get() = PreferenceManager.getDefaultSharedPreferences(this)
