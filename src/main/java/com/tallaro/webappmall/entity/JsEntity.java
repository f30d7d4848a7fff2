/*
 * Models a nested settings message: a type string plus a ValueBean whose fields are either plain
 * strings or nested beans (login, share, jumpApp, set), with jumpApp going one level deeper into
 * an AppPackageBean. Each class is a mutable holder with the implicit no-argument constructor and
 * one getter/setter pair per field, with no validation, copying or derived values. Every field is
 * a reference type, so a newly built object reports null everywhere until its setters are called.
 */
package com.tallaro.webappmall.entity;

public class JsEntity {

    private String type;
    /**
     * Null until setValue is called, so reading nested data needs a check at each level:
     * getValue().getLogin().getUrl() throws NullPointerException if value or login is unset.
     */
    private ValueBean value;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ValueBean getValue() {
        return value;
    }

    public void setValue(ValueBean value) {
        this.value = value;
    }

    /**
     * Static nested, so a ValueBean needs no enclosing JsEntity and can be built on its own, then
     * attached with setValue.
     */
    public static class ValueBean {

        private String apkUrl;
        private String versionJxt;
        private String downloadPic;
        private String imgIndex;
        /**
         * The field starts with a capital T while its accessors are
         * getToastMessage/setToastMessage. Code that matches by field name sees ToastMessage, code
         * that matches by accessor sees toastMessage, and renaming only one side changes only one
         * of those spellings.
         */
        private String ToastMessage;
        private LoginBean login;
        private ShareBean share;
        private JumpAppBean jumpApp;
        /**
         * scan is a single string, unlike the login, share, jumpApp and set sections, which are
         * separate beans.
         */
        private String scan;
        private SetBean set;

        public String getApkUrl() {
            return apkUrl;
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }

        public String getVersionJxt() {
            return versionJxt;
        }

        public void setVersionJxt(String versionJxt) {
            this.versionJxt = versionJxt;
        }

        public String getImgIndex() {
            return imgIndex;
        }

        public void setImgIndex(String imgIndex) {
            this.imgIndex = imgIndex;
        }

        public String getToastMessage() {
            return ToastMessage;
        }

        public void setToastMessage(String toastMessage) {
            this.ToastMessage = toastMessage;
        }


        public String getDownloadPic() {
            return downloadPic;
        }

        public void setDownloadPic(String downloadPic) {
            this.downloadPic = downloadPic;
        }

        public LoginBean getLogin() {
            return login;
        }

        public void setLogin(LoginBean login) {
            this.login = login;
        }

        public ShareBean getShare() {
            return share;
        }

        public void setShare(ShareBean share) {
            this.share = share;
        }

        public JumpAppBean getJumpApp() {
            return jumpApp;
        }

        public void setJumpApp(JumpAppBean jumpApp) {
            this.jumpApp = jumpApp;
        }

        public String getScan() {
            return scan;
        }

        public void setScan(String scan) {
            this.scan = scan;
        }

        public SetBean getSet() {
            return set;
        }

        public void setSet(SetBean set) {
            this.set = set;
        }

        /**
         * Wraps one operation string, so a null set and a set whose operation is null are two
         * different states for a reader.
         */
        public static class SetBean {
            private String operation;

            public String getOperation() {
                return operation;
            }

            public void setOperation(String operation) {
                this.operation = operation;
            }
        }

        public static class JumpAppBean {

            private AppPackageBean AppPackage;

            public AppPackageBean getAppPackage() {
                return AppPackage;
            }

            public void setAppPackage(AppPackageBean appPackage) {
                // No this. qualifier is needed because the field is AppPackage with a capital A
                // and the parameter is appPackage, so neither hides the other. Renaming the
                // parameter to AppPackage would turn this line into a self-assignment that leaves
                // the field unchanged.
                AppPackage = appPackage;
            }

            /**
             * Its three fields are declared after the accessors that use them, which Java allows
             * because field order does not affect access from methods. The setters use the same
             * unqualified assignment as setAppPackage, relying on the capitalised field names
             * differing from the parameters.
             */
            public static class AppPackageBean {
                public String getAppUrl() {
                    return AppUrl;
                }

                public void setAppUrl(String appUrl) {
                    AppUrl = appUrl;
                }

                private String AppUrl;

                public String getAppName() {
                    return AppName;
                }

                public void setAppName(String appName) {
                    AppName = appName;
                }

                public String getAppActivity() {
                    return AppActivity;
                }

                public void setAppActivity(String appActivity) {
                    AppActivity = appActivity;
                }

                private String AppName;
                private String AppActivity;

            }
        }

        /**
         * The seven share fields are independent strings. Nothing here checks that the fields a
         * given sendMode or contentMode would call for are actually set.
         */
        public static class ShareBean {

            private String sendMode;
            private String contentMode;
            private String text;
            private String imgUrl;
            private String webText;
            private String webTile;
            private String wideoUrl;


            public String getSendMode() {
                return sendMode;
            }

            public void setSendMode(String sendMode) {
                this.sendMode = sendMode;
            }

            public String getContentMode() {
                return contentMode;
            }

            public void setContentMode(String contentMode) {
                this.contentMode = contentMode;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getWebTile() {
                return webTile;
            }

            public void setWebTile(String webTile) {
                this.webTile = webTile;
            }

            public String getWebText() {
                return webText;
            }

            public void setWebText(String webText) {
                this.webText = webText;
            }

            public String getWideoUrl() {
                return wideoUrl;
            }

            public void setWideoUrl(String wideoUrl) {
                this.wideoUrl = wideoUrl;
            }

        }

        /**
         * Holds url, username and password as plain mutable strings with no checks, so a LoginBean
         * with only some of them set is accepted as is.
         */
        public static class LoginBean {
            private String url;
            private String username;
            private String password;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }
        }
    }
}
