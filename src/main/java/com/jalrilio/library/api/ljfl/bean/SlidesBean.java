package com.jalrilio.library.api.ljfl.bean;

/**
 * 设备屏幕广告. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class SlidesBean {
}
