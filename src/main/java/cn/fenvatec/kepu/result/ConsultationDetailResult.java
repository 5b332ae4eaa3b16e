/*
 * Exposes one consultation's detail block through read-only getters; getDetail returns data
 * directly rather than a default, so callers must handle null when the block is absent.
 */
package cn.fenvatec.kepu.result;

public class ConsultationDetailResult extends YLResult {
    private Detail data;

    public Detail getDetail() {
        return data;
    }

    /**
     * Nothing in this class assigns these fields; they are only read through the getters below.
     */
    public static class Detail {
        private long remain;
        private int accepts_state; //接诊状态
        private String over_time; //截止时间
        private int order_state; //问诊单状态
        private String tip; //提示语

        public long getRemain() {
            return remain;
        }

        public int getAcceptsState() {
            return accepts_state;
        }

        public String getOverTime() {
            return over_time;
        }

        public int getOrderState() {
            return order_state;
        }

        public String getTip() {
            return tip;
        }
    }
}
