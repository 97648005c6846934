/*
 * Robolectric tests of the Callback base class. Each case feeds a reply or a failure into a
 * RecordingCallback and compares the logged sequence of hooks. respond wraps a body with the given
 * code, message and data in a successful HTTP response, so the body's code alone decides which
 * hooks fire.
 */
package com.jalrilio.library.api.ljfl;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.jalrilio.library.api.ljfl.bean.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Proxy;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CallbackTest {

    @SuppressWarnings("unchecked")
    private static Call<BaseResponse<Integer>> call(boolean canceled) {
        // The proxy answers isCanceled with the given flag and returns null for every other
        // method, which lets the callback tell a cancelled call from a failed one.
        return (Call<BaseResponse<Integer>>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class[]{Call.class},
                (proxy, method, args) -> method.getName().equals("isCanceled") ? canceled : null);
    }

    private static String respond(int code, String msg, Integer data) {
        BaseResponse<Integer> body = new BaseResponse<>();
        body.setCode(code);
        body.setMsg(msg);
        body.setData(data);
        RecordingCallback<Integer> callback = new RecordingCallback<>();
        callback.onResponse(call(false), Response.success(body));
        return callback.log.toString();
    }

    @Test
    public void codesPickTheHooks() {
        // Code 1 is success. Code 0 reports the message both as responseError and as error, then
        // noSuccess. Code 10001 is token failure. Any other code, such as 2, fires only return and
        // response.
        assertEquals("return response success", respond(1, "ok", 5));
        assertEquals("return response responseError:密码错误 error:密码错误noSuccess", respond(0, "密码错误", null));
        assertEquals("return response tokenFailure noSuccess", respond(10001, "登录已失效", null));
        assertEquals("return response ", respond(2, "?", null));
    }

    @Test
    public void errorStatusAndFailuresAndCancel() {
        RecordingCallback<Integer> callback = new RecordingCallback<>();
        // An HTTP 500 is not a successful response, so the body's code is never read and only
        // failure fires, with a fixed message and without return.
        callback.onResponse(call(false), Response.error(500, ResponseBody.create("", null)));
        assertEquals("failure:接口返回数据异常 ", callback.log.toString());

        callback = new RecordingCallback<>();
        callback.onFailure(call(false), new IOException("unexpected end of stream"));
        // A network failure logs return, failure and error, each with the exception's message, and
        // also shows that message as a toast.
        assertEquals("return failure:unexpected end of stream error:unexpected end of stream", callback.log.toString());
        // Runs the work queued on the main looper so the toast exists before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unexpected end of stream", ShadowToast.getTextOfLatestToast());

        callback = new RecordingCallback<>();
        // When isCanceled is true, the same kind of exception yields only return and cancel, with
        // no failure or error.
        callback.onFailure(call(true), new IOException("Canceled"));
        assertEquals("return cancel", callback.log.toString());
    }
}
