/*
 * Response with a status code, a message and a session id, plus a data block holding a message, a
 * relation id and a list of favorites entries.
 */
package com.tallaro.webappmall.entity;

import java.util.List;

public class BaseJxtEntity {

    private String code;
    private String msg;
    private String sessionid;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String message;
        private String relationId;
        /**
         * This list is also named data, so the outer getData returns this DataBean and the getData
         * here returns the list.
         */
        private List<DataBeanX> data;

        public String getMessage() {
            return message;
        }

        public String getRelationId() {
            return relationId;
        }

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX {

            private String favorites_title;
            /**
             * An int, so a missing id reads as 0 rather than null.
             */
            private int favorites_id;

            public String getFavorites_title() {
                return favorites_title;
            }

            public int getFavorites_id() {
                return favorites_id;
            }
        }
    }
}
