/*
 * Fan list response: data carries levelList, whose entries hold only a count string, and list, one
 * ListBean per person with name, creation date, level name, avatar and an isOk string.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class FansEntity {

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

        private List<LevelListBean> levelList;
        private List<ListBean> list;

        public List<LevelListBean> getLevelList() {
            return levelList;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class LevelListBean {

            /**
             * The count is text, so numeric use needs parsing by the reader, and Integer.parseInt
             * throws on a non-numeric value.
             */
            private String count;

            public String getCount() {
                return count;
            }
        }

        public static class ListBean {

            private String name;
            private String createDate;
            private String levelName;
            private String headUrl;
            /**
             * isOk is a String, so its state is read by text comparison, not as a boolean.
             */
            private String isOk;

            public String getName() {
                return name;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getLevelName() {
                return levelName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public String getIsOk() {
                return isOk;
            }
        }
    }
}
