package com.jalrilio.library.api.ljfl.bean;

/**
 * 关注记录. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class MyFollowBean {
}
