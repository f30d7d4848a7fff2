// Stand-in for the Alibaba login SDK's Session: the signed-in Taobao user (empty: the stand-in login never succeeds).
package com.ali.auth.third.core.model;

public class Session {
    public String openId;
    public String nick;
    public String avatarUrl;
}
