package com.jalrilio.library.api.ljfl.bean;

/**
 * 搜索到的用户. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class SearchUserBean {
}
