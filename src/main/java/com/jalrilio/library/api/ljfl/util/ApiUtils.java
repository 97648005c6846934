package com.jalrilio.library.api.ljfl.util;

import com.jalrilio.library.api.ljfl.constant.Constants;
import com.jalrilio.library.api.ljfl.webservice.LjflService;
import com.jalrilio.library.util.RetrofitUtils;

/**
 * 接口工具类
 */
public class ApiUtils {

    private static volatile LjflService sService;

    /**
     * The system property "ljfl.url" (ending in "/") points the service at another server, such
     * as the stand-in in stubs/ljfl; without it Constants.URL is used.
     */
    private static LjflService createService() {
        return RetrofitUtils.createService(LjflService.class, System.getProperty("ljfl.url", Constants.URL));
    }

    /**
     * Builds the service on the first call and returns the cached instance on later calls.
     */
    public static LjflService getService() {
        if (sService == null) {
            synchronized (LjflService.class) {
                if (sService == null) sService = createService();
            }
        }
        return sService;
    }

}
