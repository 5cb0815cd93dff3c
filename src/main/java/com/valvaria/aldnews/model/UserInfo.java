/*
 * Read-only holder of id, avatar and nickname. The class has getters only and never writes its own
 * fields.
 */
package com.valvaria.aldnews.model;

/**
 * The user as the login and user-info replies give it.
 */
public class UserInfo {

    private int id;
    private String avatar;
    private String nickname;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
