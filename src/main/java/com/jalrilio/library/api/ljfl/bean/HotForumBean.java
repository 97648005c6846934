package com.jalrilio.library.api.ljfl.bean;

/**
 * 热门帖子. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class HotForumBean {
}
