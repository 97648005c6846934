package com.jalrilio.library.api.ljfl.bean;

/**
 * 好友申请. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class ApplyListBean {
}
