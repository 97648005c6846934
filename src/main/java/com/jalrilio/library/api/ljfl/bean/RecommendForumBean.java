package com.jalrilio.library.api.ljfl.bean;

/**
 * 论坛帖子. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class RecommendForumBean {
}
