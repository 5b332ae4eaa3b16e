/*
 * Holds a total income figure and a per-day breakdown list. Top-level getters guard against a
 * missing data block, returning "" for the total and null for the list. Each Profit entry then
 * exposes one date with its money amounts split by source, all kept as strings.
 */
package cn.fenvatec.kepu.result;

import java.util.List;

public class DayProfitResult extends YLResult {
    private Data data;

    static class Data {
        private String total_money;//总收益
        private List<Profit> day_list;

        private Data() {}
    }

    public String getTotalMoney() {
        return data == null ? "" : data.total_money;
    }

    /**
     * Null means there is no block or no list; callers must check before iterating.
     */
    public List<Profit> getProfits() {
        return data == null ? null : data.day_list;
    }

    /**
     * Amounts stay as strings, so any arithmetic or comparison needs parsing by the caller; the
     * getters return them without change.
     */
    public static class Profit {
        private String p_date;
        private String total_money;
        private String article_money;
        private String video_money;
        private String rm_money;

        private String va_money;
        private String self_ask_money;
        private String pv_money;
        private String word_ask_money;
        private String mz_service_money;


        public String getDate() {
            return p_date;
        }

        public String getTotalMoney() {
            return total_money;
        }

        public String getArticleMoney() {
            return article_money;
        }

        public String getVideoMoney() {
            return video_money;
        }

        public String getRmMoney() {
            return rm_money;
        }

        public String getVaMoney() {
            return va_money;
        }

        public String getSelfAskMoney() {
            return self_ask_money;
        }

        public String getPVMoney() {
            return pv_money;
        }

        public String getWordAskMoney() {
            return word_ask_money;
        }

        public String getMZServiceMoney() {
            return mz_service_money;
        }


    }
}
