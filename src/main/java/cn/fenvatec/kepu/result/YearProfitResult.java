/*
 * Models a yearly profit response: the top-level totals are strings read from the Data holder, and
 * getProfits returns the per-month Profit list. Every string getter gives "" when data is null,
 * but the list getter gives null, so callers must handle the two cases differently.
 */
package cn.fenvatec.kepu.result;

import java.util.List;

/**
 * {
 * 	"code": 200, "msg": "返回结果", "data": {
 * 		"total_money": "累计总金额",
 *  	"yes_money": "昨日收入",
 *  	"end_date": "2018年04月30日",
 *  	"on_trial_word_ask_money": "问答试用金额",
 *  	"last_month_money": "上月康普点收益",
 * 		"month": [{
 * 			"y_month": "2016年1月",
 *    		"month": "01",
 *    		"money": "0.00",
 *    		"article_money": "0.00",
 *    		"video_money": "0.00",
 *    		"rm_money": "0.00",
 *    		"va_money": "0.00",
 *    		"word_ask_money": "0.00",
 *    		"mz_service_money": "服务康普点收益"
 * 		}, {
 * 			"y_month": "2016年1月",
 *    		"month": "01",
 *    		"money": "0.00",
 *    		"article_money": "0.00",
 *      	"video_money": "0.00",
 *      	"rm_money": "0.00",
 *   		"va_money": "0.00",
 *   		"word_ask_money": "0.00",
 *   		"mz_service_money": "服务康普点收益"
 * 		}]
 * 	}
 * }
 */
public class YearProfitResult extends YLResult {
    /**
     * Null when the response carried no data object; each getter below checks it first.
     */
    private Data data;

    public String getEndDate() {
        return data == null ? "" : data.end_date;
    }

    public String getYesMoney() {
        return data == null ? "" : data.yes_money;
    }

    public String getLastMonthMoney() {
        return data == null ? "" : data.last_month_money;
    }

    public String getTotalMoney() {
        return data == null ? "" : data.total_money;
    }

    public String getTrialWordAskMoney() {
        return data == null ? "" : data.on_trial_word_ask_money;
    }

    /**
     * Returns null rather than an empty list when data is null, and also when data arrived without
     * a month key, so check for null before iterating or calling size().
     */
    public List<Profit> getProfits() {
        return data == null ? null : data.month;
    }

    /**
     * Package-private with a private constructor, so code outside this package reads its values
     * only through the outer getters.
     */
    static class Data {
        private String total_money;
        private String on_trial_word_ask_money;
        private String yes_money;
        private String end_date;
        private String last_month_money;
        private List<Profit> month;

        private Data() {}
    }

    /**
     * Each amount is a string such as "0.00", as in the sample above, and must be parsed before
     * any arithmetic; self_ask_money and pv_money do not appear in the sample, so their getters
     * return null when the response omits them.
     */
    public static class Profit {
        private String y_month;
        private String month;
        private String money;
        private String article_money;
        private String video_money;
        private String rm_money;
        private String word_ask_money;
        private String self_ask_money;
        private String va_money;
        private String mz_service_money;
        private String pv_money;

        /**
         * In the sample, getMonth() yields the two-digit month "01", while getYearMonth() yields
         * the full label "2016年1月"; pick the one that suits the display.
         */
        public String getMonth() {
            return month;
        }

        public String getYearMonth() {
            return y_month;
        }

        public String getMoney() {
            return money;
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
