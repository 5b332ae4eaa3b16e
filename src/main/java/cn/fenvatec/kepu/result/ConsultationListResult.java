/*
 * Wraps a page of consultations together with per-state counters, a cumulative service count and a
 * QR code link. Every top-level getter first checks the data block, so callers never dereference a
 * missing block themselves. When it is missing, numeric counters fall back to 0, the list to null,
 * and the strings to "0" or "".
 */
package cn.fenvatec.kepu.result;

import android.text.TextUtils;

import java.util.List;

public class ConsultationListResult extends YLResult {
    private Data data;

    /**
     * No code shown here creates this block, so every getter must allow data to be null.
     */
    static class Data {
        private int cur;
        private int wait_num;
        private int talking_num;
        private int over_num;
        private List<Consultation> list;
        private String order_count; //累计服务数量
        private String doctor_qr_code;

        private Data() {}
    }

    public int getCur() {
        return data == null ? 0 : data.cur;
    }

    public int getWaitNum() {
        return data == null ? 0 : data.wait_num;
    }

    public int getTalkingNum() {
        return data == null ? 0 : data.talking_num;
    }

    public int getOverNum() {
        return data == null ? 0 : data.over_num;
    }

    /**
     * Returns null, not an empty list, when the block is missing, and may also return null if the
     * block has no list; check before iterating.
     */
    public List<Consultation> getConsultations() {
        return data == null ? null : data.list;
    }

    /**
     * Normalises the count to "0" in three cases: no block, a null or empty value, and the literal
     * text "null" in any letter case. Example: order_count "NULL" gives "0", while "12" gives
     * "12".
     */
    public String getOrderCount() {
        return data == null ? "0" : (TextUtils.isEmpty(data.order_count)
                || "null".equalsIgnoreCase(data.order_count)) ? "0" : data.order_count;
    }

    /**
     * Falls back to "" only when the block is missing; a block without a QR value still yields
     * null.
     */
    public String getDoctorQRCodeUrl() {
        return data == null ? "" : data.doctor_qr_code;
    }

    public static class Consultation {
        private String id;
        private String cuid;
        private String duid;
        private String to_uid;
        private String order_no;
        private String order_amount;
        private String create_time; //下单时间
        private String pay_time; //付款时间
        private String over_time; //结单时间
        private String last_time; //最后咨询时间
        private String name;
        private int sex;
        private int age;
        private String ill_desc; //病情描述
        private String patient_id;
        private int read_status; //消息已读状态
        private int sender_type; //最后一条消息发送者

        public String getId() {
            return id;
        }

        public String getCuid() {
            return cuid;
        }

        public String getDuid() {
            return duid;
        }

        public String getPatientId() {
            return patient_id;
        }

        /**
         * The IM user id is read from to_uid.
         */
        public String getIMUserId() {
            return to_uid;
        }

        public String getOrderNo() {
            return order_no;
        }

        public String getOrderAmount() {
            return order_amount;
        }

        public String getCreateTime() {
            return create_time;
        }

        public String getPayTime() {
            return pay_time;
        }

        public String getOverTime() {
            return over_time;
        }

        public String getLastTime() {
            return last_time;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getIllDesc() {
            return ill_desc;
        }

        public int getReadStatus() {
            return read_status;
        }

        public int getSenderType() {
            return sender_type;
        }
    }

}
