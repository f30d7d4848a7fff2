/*
 * Takes JSON commands from page JavaScript through one WebView-exposed method, parses them with
 * Gson into JsEntity, and sends each to a private handler chosen by its type string. Each handler
 * checks the nested fields it needs. It then either calls one JsBrige method to perform the action
 * or reports a message through JsBrige.setResult. Optional fields choose between overloads of the
 * same bridge method, while a missing required field stops the action with an error or a warning.
 * The only state is the bridge given to the constructor; the login path also writes a preference
 * before calling it.
 */
package com.tallaro.webappmall.js;

import android.util.Patterns;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tallaro.webappmall.entity.JsEntity;
import com.tallaro.webappmall.utils.Preference;
import com.vise.log.ViseLog;

import java.util.regex.Matcher;

/**
 * js交互互调接口
 */

public class IJsInterface {
    private static final String TAG = "IJsInterface";
    /**
     * Single receiver of every action and every status message that the handlers below produce.
     */
    private JsBrige jsBrige;

    public IJsInterface(JsBrige jsBrige) {
        this.jsBrige = jsBrige;
    }

    /**
     * Exposed to page scripts once an instance is registered with a WebView, and the only entry
     * point of the protocol; for example, a payload whose type is "10" reaches getVersion without
     * its value being read.
     */
    @JavascriptInterface
    public void setValue(String json) {
        ViseLog.i("setValue:" + json);

        try {
            Gson gson = new Gson();
            JsEntity entity;
            // Gson returns null for a null string and throws on malformed JSON; both failures end
            // in the catch below, the null case through the getType call.
            entity = gson.fromJson(json, JsEntity.class);

            String type = entity.getType();

            // A type other than "1" to "10" matches no case and is ignored with no result sent; a
            // null type makes the String switch throw a NullPointerException, which the catch
            // below handles.
            switch (type) {
                //登录
                case "1":
                    getType1(entity);
                    break;
                //分享
                case "2":
                    ViseLog.i(" 图文");
                    getType2(entity);
                    break;
                //跳转应用组件
                case "3":
                    getType3(entity);
                    break;
                //扫码
                case "4":
                    getType4(entity);
                    break;
                case "5":
                    getType5(entity);
                    break;
                //下载图片
                case "6":
                    getType6(entity);
                    break;
                //提示消息
                case "7":
                    getType7(entity);
                    break;
                //意见反馈图片
                case "8":
                    getType8(entity);
                    break;
                //更新安装包
                case "9":
                    getType9(entity);
                    break;
                //获取版本号
                case "10":
                    getType10();
                    break;
            }
        } catch (Throwable e) {
            // Any Throwable that reaches here gets this same not-JSON message, including a missing
            // type and exceptions from getType8, getType9 and getType10, which have no catch of
            // their own.
            e.printStackTrace();
            ViseLog.e(e);
            jsBrige.setResult("传输的string格式不是json");
        }
    }

    private void getType10() {
        jsBrige.getVersion();
    }

    /**
     * Needs both the APK address and the version string; if either is null or empty, nothing
     * starts and a warning is returned.
     */
    private void getType9(JsEntity entity) {
        if (entity.getValue()==null||entity.getValue().equals("")){
            jsBrige.setResult("警告：9 value为空");
        }else {
            if (entity.getValue().getApkUrl()==null||entity.getValue().getApkUrl().equals("")|| entity.getValue().getVersionJxt()==null||entity.getValue().getVersionJxt().equals("")){
                jsBrige.setResult("警告：9 apkUrl或者版本号为空");
            }else {
                jsBrige.getUpdataApk(entity.getValue().getApkUrl(),entity.getValue().getVersionJxt());
            }
        }
    }

    /**
     * The image index string is passed on as given; only null and empty are rejected, and its
     * format is left to the bridge.
     */
    private void getType8(JsEntity entity) {
        if (entity.getValue()==null||entity.getValue().equals("")){
            jsBrige.setResult("警告：8 value为空");
        }else {
            if (entity.getValue().getImgIndex()==null||entity.getValue().getImgIndex().equals("")){
                jsBrige.setResult("警告：8 imgIndex为空");
            }else {
                jsBrige.getAdviceImg(entity.getValue().getImgIndex());
            }
        }
    }

    private void getType7(JsEntity entity) {

        try {
            if (entity.getValue()==null||entity.getValue().equals("")){
                jsBrige.setResult("警告：7 value为空");
            }else {
                if (entity.getValue().getToastMessage()==null||entity.getValue().getToastMessage().equals("")){
                    jsBrige.setResult("警告：消息字段为空");
                }else {
                    jsBrige.getToast(entity.getValue().getToastMessage());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ViseLog.e(e);
            jsBrige.setResult("错误：展示消息失败");
        }
    }

    /**
     * The picture address goes to the bridge unchanged; unlike the share path, it is not matched
     * against the URL pattern here.
     */
    private void getType6(JsEntity entity) {
        try {
            if (entity.getValue()==null||entity.getValue().equals("")){
                jsBrige.setResult("警告：value为空");
            }else {
                if (entity.getValue().getDownloadPic()==null||entity.getValue().getDownloadPic().equals("")){
                    jsBrige.setResult("警告：图片地址为空");
                }else {
                    jsBrige.getDownloadPic(entity.getValue().getDownloadPic());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ViseLog.e(e);
            jsBrige.setResult("错误：下載圖片失败");
        }
    }

    /**
     * Picks the share form from contentMode: 1 text, 2 image, 3 web page, 4 image with text. Both
     * contentMode and sendMode are required, and sendMode becomes the first argument of every
     * share call. A missing required field ends with an error result. A missing optional field
     * adds a warning result and still shares through the shorter overload.
     */
    private void getType2(JsEntity entity) {
        try {
            if (entity.getValue() == null || entity.getValue().equals("")) {
                jsBrige.setResult("错误：value为空");
            } else {
                if (entity.getValue().getShare() == null || entity.getValue().getShare().equals("")) {
                    jsBrige.setResult("错误：share为空");
                } else {
                    JsEntity.ValueBean.ShareBean share = entity.getValue().getShare();
                    if (share.getContentMode() == null || share.getContentMode().equals("") || share.getSendMode() == null || share.getSendMode().equals("")) {
                        jsBrige.setResult("错误：微信分享模式为空");
                    } else {
                        switch (share.getContentMode()) {
                            case "1":
                                if (share.getText() == null || share.getText().equals("")) {
                                    jsBrige.setResult("警告：微信分享文本为空");
                                    // Empty text is only a warning, so the text share still goes
                                    // out through the one-argument overload.
                                    jsBrige.getShareWxText(share.getSendMode());
                                } else {
                                    jsBrige.getShareWxText(share.getSendMode(), share.getText());
                                }
                                break;
                            case "2":
                                if (share.getImgUrl() == null || share.getImgUrl().equals("")) {
                                    jsBrige.setResult("错误：微信分享图片为空");
                                } else {
                                    // matches() requires the whole string to fit the web URL
                                    // pattern, so an address with extra leading or trailing text
                                    // fails.
                                    Matcher cmpUrlMatcher = Patterns.WEB_URL.matcher(share.getImgUrl());
                                    if (!cmpUrlMatcher.matches()) {
                                        jsBrige.setResult("错误：微信分享图片地址不正确");
                                    } else {
                                        jsBrige.getShareWxImg(share.getSendMode(), share.getImgUrl());
                                    }
                                }
                                break;
                            case "3":
                                // The link to share is read from wideoUrl; the link and the title
                                // are required, while the description and the image are optional
                                // and choose among four overloads.
                                if (share.getWideoUrl() == null || share.getWideoUrl().equals("")) {
                                    jsBrige.setResult("错误：微信分享网页为空");
                                } else {
                                    Matcher cmpUrlMatcher = Patterns.WEB_URL.matcher(share.getWideoUrl());
                                    if (!cmpUrlMatcher.matches()) {
                                        jsBrige.setResult("错误：微信分享网页地址不正确");
                                    } else {
                                        if (share.getWebTile() == null || share.getWebTile().equals("")) {
                                            jsBrige.setResult("警告：微信分享网页标题为空");
                                        } else {
                                            if (share.getWebText() == null || share.getWebText().equals("")) {
                                                jsBrige.setResult("警告：微信分享网页描述为空");
                                                // Two warnings can be sent in a row here. For
                                                // example, with a valid link, title "T", no text and
                                                // an image address, only the description warning is
                                                // sent, and getShareWxWebU receives sendMode, the
                                                // link, "T" and the image address.
                                                if (share.getImgUrl() == null || share.getImgUrl().equals("")) {
                                                    jsBrige.setResult("警告：微信分享网页显示图片为空");
                                                    jsBrige.getShareWxWeb(share.getSendMode(), share.getWideoUrl(), share.getWebTile());
                                                } else {
                                                    jsBrige.getShareWxWebU(share.getSendMode(), share.getWideoUrl(), share.getWebTile(),share.getImgUrl());
                                                }
                                            } else {
                                                if (share.getImgUrl() == null || share.getImgUrl().equals("")) {
                                                    jsBrige.setResult("警告：微信分享网页显示图片为空");
                                                    jsBrige.getShareWxWeb(share.getSendMode(), share.getWideoUrl(), share.getWebTile(), share.getWebText());
                                                } else {
                                                    jsBrige.getShareWxWebU(share.getSendMode(), share.getWideoUrl(), share.getWebTile(), share.getWebText(), share.getImgUrl());
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            case "4":
                                ViseLog.i(" 图文");
                                // The image is required and checked as in case 2, while missing
                                // text falls back to the plain image share after a warning.
                                if (share.getImgUrl() == null || share.getImgUrl().equals("")) {
                                    jsBrige.setResult("错误：微信分享图片为空");
                                } else {
                                    Matcher cmpUrlMatcher = Patterns.WEB_URL.matcher(share.getImgUrl());
                                    if (!cmpUrlMatcher.matches()) {
                                        jsBrige.setResult("错误：微信分享图片地址不正确");
                                    } else {
                                        if (share.getText() == null || share.getText().equals("")) {
                                            jsBrige.setResult("警告：图文分享文字为空");
                                            jsBrige.getShareWxImg(share.getSendMode(), share.getImgUrl());
                                        } else {
                                            jsBrige.getShareWxImg(share.getSendMode(), share.getImgUrl(), share.getText());
                                        }
                                    }
                                }
                                break;
                            case "5":
                                break;
                            case "6":
                                break;
                        }
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ViseLog.e(e);
            jsBrige.setResult("错误：分享失败");
        }

    }

    /**
     * Each missing level of value, set and operation gives the same warning; the operation string
     * itself is passed on unchecked.
     */
    private void getType5(JsEntity entity) {
        try {
            if (entity.getValue() == null || entity.getValue().equals("")) {
                jsBrige.setResult("警告：没有操作");
            } else {
                if (entity.getValue().getSet() == null || entity.getValue().getSet().equals("")) {
                    jsBrige.setResult("警告：没有操作");
                } else {
                    if (entity.getValue().getSet().getOperation() == null || entity.getValue().getSet().getOperation().equals("")) {
                        jsBrige.setResult("警告：没有操作");
                    } else {
                        jsBrige.getSet(entity.getValue().getSet().getOperation());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ViseLog.e(e);
            jsBrige.setResult("错误：操作失败");
        }
    }

    /**
     * Whether appName is filled decides between opening by package and opening by web address.
     * Without a name, appUrl is required and goes to getJumpAppWebUrl. With a name, appUrl must
     * also be present. In both cases a non-empty appActivity selects the overload that takes one
     * more argument.
     */
    private void getType3(JsEntity entity) {
        try {
            if (entity.getValue() == null || entity.getValue().equals("")) {
                jsBrige.setResult("错误：value为空");
            } else {
                if (entity.getValue().getJumpApp() == null || entity.getValue().getJumpApp().equals("")) {
                    jsBrige.setResult("错误：跳转应用目标为空");
                } else {
                    if (entity.getValue().getJumpApp().getAppPackage() == null || entity.getValue().getJumpApp().getAppPackage().equals("")) {
                        jsBrige.setResult("错误：跳转应用为空");
                    } else {
                        JsEntity.ValueBean.JumpAppBean.AppPackageBean appPackage = entity.getValue().getJumpApp().getAppPackage();
                        if (appPackage.getAppName() == null || appPackage.getAppName().equals("")) {
                            if (appPackage.getAppUrl() == null || appPackage.getAppUrl().equals("")) {
                                jsBrige.setResult("错误：跳转应用为空");
                            } else {
                                if (appPackage.getAppActivity() == null || appPackage.getAppActivity().equals("")) {
                                    jsBrige.getJumpAppWebUrl(appPackage.getAppUrl());
                                } else {
                                    jsBrige.getJumpAppWebUrl(appPackage.getAppUrl(), appPackage.getAppActivity());
                                }
                            }
                        } else {
                            // With a name but no appUrl, no bridge method is called and no result
                            // is sent.
                            if (appPackage.getAppUrl() != null && !appPackage.getAppUrl().equals("")) {
                                if (appPackage.getAppActivity() == null || appPackage.getAppActivity().equals("")) {
                                    jsBrige.getJumpAppPackage(appPackage.getAppName(), appPackage.getAppUrl());
                                } else {
                                    jsBrige.getJumpAppPackage(appPackage.getAppName(), appPackage.getAppUrl(), appPackage.getAppActivity());
                                }
                            }
                        }

                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ViseLog.e(e);
            jsBrige.setResult("错误：跳转失败");
        }
    }

    /**
     * Scanning has no failing check: without a scan value the no-argument getQR is used, otherwise
     * the scan string is passed on.
     */
    private void getType4(JsEntity entity) {
        try {
            if (entity.getValue() == null || entity.getValue().equals("")) {
                jsBrige.getQR();
            } else {
                if (entity.getValue().getScan() == null || entity.getValue().getScan().equals("")) {
                    jsBrige.getQR();
                } else {
                    jsBrige.getQR(entity.getValue().getScan());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ViseLog.e(e);
            jsBrige.setResult("错误：扫描失败");
        }
    }

    /**
     * Handles login in two modes. If the preference read below is a non-empty string and the
     * payload carries a login url, the url is stored and only getChangeWebUrl is called. Otherwise
     * a login url is stored before plain getLogin(). With no url, getLogin(username, password) is
     * used when both are non-null, and plain getLogin() covers every other missing part.
     */
    private void getType1(JsEntity entity) {
        try {
            // This test null-checks value and login before reading through them, so a payload
            // without them drops to the else branch instead of throwing.
            if (Preference.getStringValue("") != null && !Preference.getStringValue("").equals("")
                    && entity.getValue() != null && entity.getValue().getLogin() != null
                    && entity.getValue().getLogin().getUrl() != null && !entity.getValue().getLogin().getUrl().equals("")) {
                Preference.setStringValue("a/front/info/self", entity.getValue().getLogin().getUrl());
                jsBrige.getChangeWebUrl();
            } else {
                if (entity.getValue() == null || entity.getValue().equals("")) {
                    jsBrige.getLogin();
                } else {
                    if (entity.getValue().getLogin() == null || entity.getValue().getLogin().equals("")) {
                        jsBrige.getLogin();
                    } else {
                        if (entity.getValue().getLogin().getUrl() == null || entity.getValue().getLogin().getUrl().equals("")) {
                            // Only null is checked, so empty strings still reach
                            // getLogin(username, password); for example, username "a" with
                            // password "" is sent as is.
                            if (entity.getValue().getLogin().getUsername() == null || entity.getValue().getLogin().getPassword() == null) {
                                jsBrige.getLogin();
                            } else {
                                String username = entity.getValue().getLogin().getUsername();
                                String password = entity.getValue().getLogin().getPassword();
                                jsBrige.getLogin(username, password);
                            }
                        } else {
                            // The url is saved under the same key as in the shortcut above, but
                            // here login is still requested.
                            Preference.setStringValue("a/front/info/self", entity.getValue().getLogin().getUrl());
                            jsBrige.getLogin();
                        }
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            ViseLog.e(e);
            jsBrige.setResult("错误：登录失败");
        }
    }

}
