package com.jalrilio.library.api.ljfl.bean;

/**
 * 评论. No code reads its members yet, and Gson skips keys a bean does not declare.
 */
public class CommentsBean {
}
