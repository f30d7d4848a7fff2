/*
 * Status reply holding a code and a message, with getters only.
 */
package com.tallaro.webappmall.entity;

public class WebEntity {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
