/*
 * Stores Serializable objects in SPUtils as Base64Utils strings and decodes them back, returning
 * defVal when the stored string is null or empty.
 */
package com.jalrilio.library.extension

import com.blankj.utilcode.util.SPUtils
import com.jalrilio.library.util.Base64Utils
import java.io.Serializable

fun SPUtils.getObject(key: String, defVal: Any): Any =
    if (!getString(key).isNullOrEmpty()) {
        Base64Utils.base64StringToObject(getString(key))
    } else {
        defVal
    }

fun SPUtils.putObject(key: String, obj: Serializable) {
    put(key, Base64Utils.objectToBase64String(obj))
}
