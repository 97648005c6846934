package com.jalrilio.library.api.ljfl.bean;

/**
 * 附近列表. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class GetNearbyListBean {
}
