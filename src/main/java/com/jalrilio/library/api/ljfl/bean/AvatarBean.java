package com.jalrilio.library.api.ljfl.bean;

/**
 * 个人资料. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class AvatarBean {
}
