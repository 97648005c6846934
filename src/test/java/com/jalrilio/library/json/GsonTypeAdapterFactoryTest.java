/*
 * Checks that a Gson built with GsonTypeAdapterFactory tolerates a field whose JSON shape doesn't
 * match its declared type. Such a field becomes null while the fields before and after it still
 * parse.
 */
package com.jalrilio.library.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalrilio.library.api.ljfl.bean.BaseResponse;

import org.junit.Test;

public class GsonTypeAdapterFactoryTest {

    private final Gson mGson = new GsonBuilder().registerTypeAdapterFactory(new GsonTypeAdapterFactory()).create();

    /**
     * The anonymous TypeToken keeps the Integer type argument, so data parses as Integer rather
     * than Gson's default Double.
     */
    private BaseResponse<Integer> parse(String json) {
        return mGson.fromJson(json, new TypeToken<BaseResponse<Integer>>() {
        }.getType());
    }

    @Test
    public void badFieldBecomesNullAndRestIsKept() {
        // msg arrives as an array; code before it and data after it must still be read.
        BaseResponse<Integer> response = parse("{\"code\":1,\"msg\":[7,8],\"data\":5}");
        assertNull(response.getMsg());
        assertEquals(1, response.getCode());
        assertEquals(Integer.valueOf(5), response.getData());
    }

    @Test
    public void badObjectFieldWithSeveralMembersIsSkipped() {
        // The bad value nests an object inside an array and has a second member. The whole value
        // must be consumed for data to still read as 5.
        BaseResponse<Integer> response = parse("{\"code\":1,\"msg\":{\"a\":[1,{\"b\":2}],\"c\":3},\"data\":5}");
        assertNull(response.getMsg());
        assertEquals(Integer.valueOf(5), response.getData());
    }
}
