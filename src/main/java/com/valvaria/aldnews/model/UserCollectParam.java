/*
 * Bundles user, source and type ints; the constructor takes userID first, unlike the field order.
 */
package com.valvaria.aldnews.model;

public class UserCollectParam {
    public int type;
    public int sourceID;
    public int userID;

    public UserCollectParam(int userID, int sourceID, int type) {

        this.userID = userID;
        this.sourceID = sourceID;
        this.type = type;
    }
}
