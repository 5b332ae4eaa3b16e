/*
 * Carries a plain list of notice entries read through getters; getNotices returns data as is, so
 * it is null when the response has no list.
 */
package cn.fenvatec.kepu.result;

import java.util.List;

public class NoticeResult extends YLResult {
    private List<Notice> data;

    public List<Notice> getNotices() {
        return data;
    }

    public static class Notice {
        private int id;
        private String title;
        private int type;
        /**
         * Times are kept as the raw strings received, with no parsing.
         */
        private String create_time;
        private String update_time;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getCreateTime() {
            return create_time;
        }

        public String getUpdateTime() {
            return update_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
