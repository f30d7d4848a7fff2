// Stand-in for Alibaba's trade SDK AlibcLoginCallback.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int result, String message, String openId);

    void onFailure(int code, String msg);
}
