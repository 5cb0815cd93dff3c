/*
 * Extends the raw BaseModel and adds one public long comment count.
 */
package com.valvaria.aldnews.model;

/**
 * 评论数量model
 */
public class CommentCountModel extends BaseModel{

    public long commentCount;
}
