/*
 * Holds one hot-search keyword in a public field.
 */
package com.valvaria.aldnews.model;

/**
 * 热搜数据数据模型
 */

public class HotSearchModel {

    public String keyWord;
}
