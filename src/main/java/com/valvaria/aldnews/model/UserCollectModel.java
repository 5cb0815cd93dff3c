/*
 * Adds a single msg string to whatever BaseModel declares.
 */
package com.valvaria.aldnews.model;

public class UserCollectModel extends BaseModel {

    public String msg;
}
