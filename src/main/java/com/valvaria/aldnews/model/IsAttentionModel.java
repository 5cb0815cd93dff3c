/*
 * Adds a public msg string to the raw BaseModel.
 */
package com.valvaria.aldnews.model;

/**
 * 用户此时是否关注栏目
 */

public class IsAttentionModel extends BaseModel{

 public String msg;
}
