/*
 * Holds only a string errcode, so compare it as text, not as an int.
 */
package com.selvadex.model;

/**
 * errcode "0" 为发送成功
 */
public class reply {

    private String errcode;

    public String getErrcode() {
        return errcode;
    }
}
