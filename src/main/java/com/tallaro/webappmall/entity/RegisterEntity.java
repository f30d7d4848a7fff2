/*
 * Sign-in response shape: code, then data with a session id, a union id and a user holding id,
 * relation id, avatar, wxName, invite code and proportions.
 */
package com.tallaro.webappmall.entity;

public class RegisterEntity {

    /**
     * Unlike the other status shapes there is no msg field, so only the code can be read.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String sessionid;
        private String unionId;
        private UserBean user;

        public String getSessionid() {
            return sessionid;
        }

        public String getUnionId() {
            return unionId;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {

            private String id;
            private String relationId;
            private String headUrl;
            private String wxName;
            private String inviteCode;
            /**
             * A double, 0.0 when the response omits it; nothing here checks its range.
             */
            private double proportions;

            public String getId() {
                return id;
            }

            public String getRelationId() {
                return relationId;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getWxName() {
                return wxName;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public double getProportions() {
                return proportions;
            }
        }
    }
}
