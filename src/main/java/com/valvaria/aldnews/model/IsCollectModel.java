/*
 * Adds a public string field named Msg to the raw BaseModel.
 */
package com.valvaria.aldnews.model;

/**
 * 用户此时是否收藏当前新闻
 */
public class IsCollectModel extends BaseModel {

    public String Msg;
}
