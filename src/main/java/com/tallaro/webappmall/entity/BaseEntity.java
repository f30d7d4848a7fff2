/*
 * Bare response status: a code and a message string, readable only through getters.
 */
package com.tallaro.webappmall.entity;

public class BaseEntity {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
