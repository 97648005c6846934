package com.jalrilio.library.api.ljfl.bean;

/**
 * 我的等级. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class MyLevelBean {
}
