/*
 * Wraps one UserInfo value in the field Info.
 */
package com.valvaria.aldnews.model;

public class UserInfoModel extends BaseModel {
	public UserInfo Info;

}
