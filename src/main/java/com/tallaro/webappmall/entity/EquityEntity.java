/*
 * Account level response: data holds the user (u), the level (name and listUpgrade) and three
 * counters. A reader must null-check u and level, which stay null when the source omits them,
 * while the int counters fall back to 0.
 */
package com.tallaro.webappmall.entity;

public class EquityEntity {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UBean u;
        private LevelBean level;
        /**
         * Three separate counts with no link between them in this class; any total across them is
         * left to the caller.
         */
        private int lowSum;
        private int lowlowSum;
        private int upgradelowSum;

        public UBean getU() {
            return u;
        }

        public LevelBean getLevel() {
            return level;
        }

        public int getLowSum() {
            return lowSum;
        }

        public int getLowlowSum() {
            return lowlowSum;
        }

        public int getUpgradelowSum() {
            return upgradelowSum;
        }

        public static class LevelBean {

            private String name;
            private String listUpgrade;

            public String getName() {
                return name;
            }

            public String getListUpgrade() {
                return listUpgrade;
            }
        }

        public static class UBean {

            private String inviteCode;
            private String headUrl;
            private String wxName;
            private String levelName;
            /**
             * level is kept as a String here, beside levelName; LevelBean is a separate object
             * with its own name.
             */
            private String level;
            /**
             * A String, not a boolean, so readers compare its text.
             */
            private String isJdMentor;

            public String getInviteCode() {
                return inviteCode;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getWxName() {
                return wxName;
            }

            public String getLevelName() {
                return levelName;
            }

            public String getLevel() {
                return level;
            }

            public String getIsJdMentor() {
                return isJdMentor;
            }
        }
    }
}
