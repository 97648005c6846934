/*
 * Plain JUnit tests, run without Robolectric, of the garbage-sorting helpers. They cover a
 * seconds-based timestamp formatter, the mapping between category names and classify codes, and
 * Gson reading of a recognition reply into AliRubbishBean.
 */
package com.jalrilio.library.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.jalrilio.library.api.garbage.bean.AliRubbishBean;
import com.jalrilio.library.api.garbage.constants.ClassifyConstant;
import com.jalrilio.library.api.ljfl.util.TimeUtils;

import org.junit.Test;

import java.util.TimeZone;

public class GarbageTest {

    @Test
    public void formatsSecondsTimestamp() {
        TimeZone old = TimeZone.getDefault();
        // The expected text assumes GMT+8, so the default zone is pinned and then restored in
        // finally; 03:14 UTC plus eight hours gives 11:14.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            // 2038-01-19 03:14:07 UTC is the largest int; seconds times 1000 must not overflow.
            assertEquals("2038-01-19 11:14", TimeUtils.yyyyMMddHHmm(Integer.MAX_VALUE));
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void classifyNamesAndCodes() {
        assertEquals(ClassifyConstant.CLASSIFY_RECOVERABLE, ClassifyConstant.classifyNameToClassify("可回收物"));
        // A short category name is mapped to the combined label that carries both names.
        assertEquals("其他垃圾/干垃圾", ClassifyConstant.transitionClassifyName("干垃圾"));
        // An unrecognized name yields -1 instead of throwing, and -1 maps back to no name.
        assertEquals(-1, ClassifyConstant.classifyNameToClassify("电池"));
        assertEquals("", ClassifyConstant.classifyToClassifyName(-1));
    }

    @Test
    public void readsRecognitionResult() {
        String json = "{\"RequestId\":\"r1\",\"Data\":{\"Sensitive\":false,\"Elements\":[{\"Rubbish\":\"电池\","
                + "\"Category\":\"有害垃圾\",\"CategoryScore\":0.9,\"RubbishScore\":0.8}]},\"Code\":\"200\"}";
        // Gson fills the bean by its JSON keys, with Data nesting an Elements array.
        AliRubbishBean bean = new Gson().fromJson(json, AliRubbishBean.class);
        AliRubbishBean.DataBean.ElementsBean element = bean.getData().getElements().get(0);
        assertEquals("r1", bean.getRequestId());
        // The category string read from the reply is passed to classifyNameToClassify, so parsing
        // and classification are checked together.
        assertEquals(ClassifyConstant.CLASSIFY_HARMFUL, ClassifyConstant.classifyNameToClassify(element.getCategory()));
        assertEquals(0.8, element.getRubbishScore(), 1e-9);
    }
}
