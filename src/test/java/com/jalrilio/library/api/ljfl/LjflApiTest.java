/*
 * End-to-end test of LjflService against a local LjflServer. The server's URL reaches ApiUtils
 * through the ljfl.url system property. Each call is enqueued with a RecordingCallback and
 * awaited, and its result is read from the callback's log or data. The one test walks through
 * register, login, user info with a good and a stale token, adding, listing and deleting an
 * address, and paging products.
 */
package com.jalrilio.library.api.ljfl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrilio.library.api.ljfl.bean.AddressListBean;
import com.jalrilio.library.api.ljfl.bean.LoginBean;
import com.jalrilio.library.api.ljfl.bean.ProductListBean;
import com.jalrilio.library.api.ljfl.bean.UserInfoBean;
import com.jalrilio.library.api.ljfl.constant.Constants;
import com.jalrilio.library.api.ljfl.util.ApiUtils;
import com.jalrilio.library.api.ljfl.webservice.LjflService;
import ljfl.LjflServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class LjflApiTest {

    private LjflServer mServer;

    @After
    public void tearDown() {
        // Stops the server and clears the property, so a later test does not pick up this server's
        // address.
        mServer.stop();
        System.clearProperty("ljfl.url");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> RecordingCallback<T> run(Call call) throws InterruptedException {
        RecordingCallback<T> callback = new RecordingCallback<>();
        call.enqueue(callback);
        // done opens only on success or a non-success code. A network failure or a cancel makes
        // the wait time out after 10 seconds, and the assertion then fails.
        assertTrue(callback.done.await(10, TimeUnit.SECONDS));
        return callback;
    }

    @Test
    public void accountAddressesAndProducts() throws Exception {
        // The port passed is 0; the test reads the actual address back with getUrl.
        mServer = new LjflServer(0);
        // Set before ApiUtils.getService is called, so the service is obtained only after the
        // server's address is known.
        System.setProperty("ljfl.url", mServer.getUrl());
        LjflService service = ApiUtils.getService();
        String block = Constants.DEVICE_TYPE_MOBILE;

        assertEquals("return response success", run(service.user_register("13800000000", "pw", "1234")).log.toString());
        // Registering the same phone a second time returns a non-success code that carries the
        // server's message.
        assertEquals("return response responseError:用户已存在 error:用户已存在noSuccess",
                run(service.user_register("13800000000", "pw", "1234")).log.toString());
        String token = ((LoginBean) run(service.user_login("13800000000", "pw", block)).data).getToken();
        assertEquals("13800000000", ((UserInfoBean) run(service.user_userInfo(token, block, "phone")).data).getPhone());
        // An unknown token takes the token-failure path rather than the plain error path.
        assertEquals("return response tokenFailure noSuccess", run(service.user_userInfo("stale", block, "phone")).log.toString());

        run(service.index_addAddress(token, block, "张三", Constants.SEX_MAN, "13800000000", "31.2,121.4", "上海市", "1号"));
        List<AddressListBean> addresses = (List<AddressListBean>) run(service.index_addressList(token, block)).data;
        assertEquals("张三", addresses.get(0).getName());
        run(service.index_delAddress(token, block, addresses.get(0).getId()));
        // After the only address is deleted, the list comes back with zero entries.
        assertEquals(0, ((List<?>) run(service.index_addressList(token, block)).data).size());

        ProductListBean page3 = (ProductListBean) run(service.index_productList(3, 10)).data;
        // 23 products at 10 per page: page 3 holds items 21 to 23, so it has three entries,
        // starting at id 21.
        assertEquals(23, page3.getTotal());
        assertEquals(3, page3.getData().size());
        assertEquals(21, page3.getData().get(0).getId());
    }
}
