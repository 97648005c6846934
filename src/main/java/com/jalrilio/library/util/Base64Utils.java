package com.jalrilio.library.util;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;

import java.io.Serializable;

public class Base64Utils {

    /**
     * A Serializable object as the Base64 text of its Java serialization.
     */
    public static String objectToBase64String(Serializable obj) {
        return EncodeUtils.base64Encode2String(ConvertUtils.serializable2Bytes(obj));
    }

    /**
     * Reads back what objectToBase64String wrote. Null or empty text gives null.
     */
    public static Object base64StringToObject(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        return ConvertUtils.bytes2Object(EncodeUtils.base64Decode(base64));
    }
}
