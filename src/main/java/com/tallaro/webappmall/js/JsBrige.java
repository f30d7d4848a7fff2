/*
 * Declares every action and reply that IJsInterface can send back to its host, leaving to each
 * implementation how a request is carried out.
 */
package com.tallaro.webappmall.js;

public interface JsBrige {
    //登录
    void getLogin(String username, String pwd);

    void getLogin();

    void setTextViewValue(String value);

    /**
     * Receives all warning and error text; one request can produce more than one call, as in the
     * web-page share path.
     */
    void setResult(String result);

    void getQR(String type);

    void getQR();

    void getJumpAppPackage(String appName, String appUrl, String activity);

    void getJumpAppPackage(String appName, String appUrl);

    void getJumpAppWebUrl(String appUrl, String activity);

    void getJumpAppWebUrl(String appUrl);

    void getSet(String operation);

    //======分享
    void getShareWxImg(String network, String imgUrl, String text);

    /**
     * In each overload pair, the shorter form is the one used when the page leaves the optional
     * text, description or image empty.
     */
    void getShareWxImg(String network, String imgUrl);


    void getShareWxText(String network, String text);

    void getShareWxText(String network);


    void getShareWxWeb(String network, String weburl, String webtitle, String webmsg);

    void getShareWxWeb(String network, String weburl, String webtitle);


    void getShareWxWebU(String network, String weburl, String webtitle, String webmsg, String imgurl);

    void getShareWxWebU(String network, String weburl, String webtitle, String imgurl);

    //下载图片
    void getDownloadPic(String url);

    void getToast(String msg);

    void getAdviceImg(String num);

    void getUpdataApk(String url,String currentVerson);

    void getChangeWebUrl();

    void getVersion();
}
