package com.jalrilio.library.api.ljfl.util;

import com.jalrilio.library.api.ljfl.constant.Constants;
import com.jalrilio.library.api.ljfl.webservice.LjflService;
import com.jalrilio.library.util.RetrofitUtils;

/**
 * 接口工具类
 */
public class ApiUtils {

    private static LjflService sService;

    private static LjflService createService() {
        return RetrofitUtils.createService(LjflService.class, Constants.URL);
    }

    /**
     * Builds the service on the first call and returns the cached instance on later calls.
     */
    public static LjflService getService() {
        if (sService == null) {
            synchronized (LjflService.class) {
                sService = createService();
            }
        }
        return sService;
    }

}
