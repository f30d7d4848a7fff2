/*
 * Profile response for the current user: data holds u, with the user's phone, names, login fields,
 * avatar and invite code, plus a commission amount and the ygsy list of doubles.
 */
package com.tallaro.webappmall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Each nested class also implements Serializable, because Java serialization of a MineEntity fails
 * on any non-serializable object it reaches. No serialVersionUID is declared, so the runtime
 * computes one from the class shape and adding or removing a field changes it.
 */
public class MineEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private UBean u;
        private double commission;
        /**
         * Boxed Doubles: entries can be null, and unboxing a null entry throws.
         */
        private List<Double> ygsy;

        public UBean getU() {
            return u;
        }

        public double getCommission() {
            return commission;
        }

        public List<Double> getYgsy() {
            return ygsy;
        }

        public static class UBean implements Serializable {

            private String phone;
            private String realName;
            private String sfz;
            private String payName;
            private String wxLogin;
            private String wxName;
            private String headUrl;
            private String inviteCode;

            public String getPhone() {
                return phone;
            }

            public String getRealName() {
                return realName;
            }

            public String getSfz() {
                return sfz;
            }

            public String getPayName() {
                return payName;
            }

            public String getWxLogin() {
                return wxLogin;
            }

            public String getWxName() {
                return wxName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getInviteCode() {
                return inviteCode;
            }
        }
    }
}
