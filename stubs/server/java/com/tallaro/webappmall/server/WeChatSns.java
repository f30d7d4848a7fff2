// Stand-in for WeChat's own sign-in service (api.weixin.qq.com/sns): the code WeChat hands the app when its user
// agrees stands for that user, so the identity is made from the code: openid oOpen+CODE, unionid oUnion+CODE.
package com.tallaro.webappmall.server;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class WeChatSns {
    private final Map<String, String> tokens = new HashMap<>();

    // sns/oauth2/access_token: a code for an access token and the user's openid; sns/userinfo: the token's user
    synchronized String answer(String path, Map<String, String> p) {
        Map<String, Object> r = new HashMap<>();
        String code = path.equals("/sns/userinfo") ? tokens.get(p.get("access_token")) : p.get("code");
        if (code == null || code.isEmpty()) {
            r.put("errcode", path.equals("/sns/userinfo") ? 40001 : 40029);
            r.put("errmsg", path.equals("/sns/userinfo") ? "invalid credential" : "invalid code");
            return new Gson().toJson(r);
        }
        r.put("openid", "oOpen" + code);
        r.put("unionid", "oUnion" + code);
        if (path.equals("/sns/userinfo")) {
            r.put("nickname", "微信用户" + code);
            r.put("headimgurl", "http://thirdwx.qlogo.cn/mmopen/vi_32/" + code + "/132");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, code);
            r.put("access_token", token);
        }
        return new Gson().toJson(r);
    }
}
