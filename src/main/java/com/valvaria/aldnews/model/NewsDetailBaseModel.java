/*
 * Four public int fields inherited by the normal, topic-info and voiced detail models.
 */
package com.valvaria.aldnews.model;

/**
 * 用于三种数据类型model封装
 */

public class NewsDetailBaseModel {
    public int commentSize;
    public int likeSize;
    public int isFav;
    public int isLike;
}
