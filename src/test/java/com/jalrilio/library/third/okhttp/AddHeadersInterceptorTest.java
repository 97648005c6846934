/*
 * Runs AddHeadersInterceptor in a real OkHttpClient chain that ends in a stub interceptor. The
 * stub captures the outgoing request and returns a canned 200, so nothing is sent over the
 * network. The checks are that a missing header is added, a header the request already set keeps
 * its value without a duplicate, and an empty-valued header is left out.
 */
package com.jalrilio.library.third.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class AddHeadersInterceptorTest {

    @Test
    public void addsMissingNonEmptyHeadersAndKeepsTheRequestOnes() throws Exception {
        // The LinkedHashMap keeps insertion order. XX-Token has an empty value and must not appear
        // on the request.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("XX-Api-Version", "1.0.0");
        headers.put("XX-Device-Type", "mobile");
        headers.put("XX-Token", "");
        // A one-element array lets the lambda store the request it sees.
        Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddHeadersInterceptor(headers))
                .addInterceptor(chain -> {
                    sent[0] = chain.request();
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").body(ResponseBody.create("", null)).build();
                })
                .build();
        // The request already sets XX-Device-Type itself. close() releases the response body.
        client.newCall(new Request.Builder().url("http://127.0.0.1/x").header("XX-Device-Type", "dustbin").build())
                .execute().close();
        assertEquals("1.0.0", sent[0].header("XX-Api-Version"));
        assertEquals("dustbin", sent[0].header("XX-Device-Type"));
        // One value only: the existing header is neither replaced nor appended to.
        assertEquals(1, sent[0].headers("XX-Device-Type").size());
        assertNull(sent[0].header("XX-Token"));
    }
}
