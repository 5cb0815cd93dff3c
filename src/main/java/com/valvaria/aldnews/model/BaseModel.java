/*
 * Generic envelope with public code, msg, data and token fields, each with a getter. getData is
 * the step that turns the untyped data into text a caller can parse into its own model.
 */
package com.valvaria.aldnews.model;

import com.google.gson.Gson;

/**
 * The envelope of every server reply. data is kept as parsed, an untyped tree of maps and lists,
 * and getData() gives it back as JSON text for the caller to parse into its own class.
 */
public class BaseModel<T> {

    /**
     * 200 means success.
     */
    public int code;
    public String msg;
    public T data;
    /**
     * Sent only with a login reply.
     */
    public String token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    /**
     * data as JSON text, or null when there is none. Numbers in it come back as doubles, so 35
     * reads as "35.0".
     */
    public String getData() {
        // A new Gson is built on each call, so the tree is serialised with default settings.
        return data == null ? null : new Gson().toJson(data);
    }
}
