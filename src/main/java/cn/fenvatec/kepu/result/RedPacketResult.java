/*
 * Exposes a prize result, with its amount, a target link, answer counts, a month and a tip text,
 * both as a whole RedPacketInfo and through mirror getters on the result. The mirrors return ""
 * when the data block is missing, whereas getRedPacketInfo returns null then. RedPacketInfo,
 * unlike the result itself, is Parcelable.
 */
package cn.fenvatec.kepu.result;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketResult extends YLResult {
    private RedPacketInfo data;

    /**
     * All counts and amounts are strings, returned unparsed.
     */
    public static class RedPacketInfo implements Parcelable {
        private String win_type;
        private String prize_amount; //奖品金额
        private String target_url; //跳转地址
        private String answer_num;
        private String reached_doctors;
        private String diff_answer_num;
        private String reached_answer_num;
        private String month;
        private String progress_text; //弹窗提示

        public String getType() {
            return win_type;
        }

        public String getPrizeAmount() {
            return prize_amount;
        }

        public String getTargetUrl() {
            return target_url;
        }

        public String getAnswerNum() {
            return answer_num;
        }

        public String getReachedDoctors() {
            return reached_doctors;
        }

        public String getDiffAnswerNum() {
            return diff_answer_num;
        }

        public String getReachedAnswerNum() {
            return reached_answer_num;
        }

        public String getMonth() {
            return month;
        }

        public String getRedPacketTip() {
            return progress_text;
        }

        public RedPacketInfo() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them; adding a field means changing
         * both in step, or later fields shift.
         */
        public RedPacketInfo(Parcel in) {
            win_type = in.readString();
            prize_amount = in.readString();
            target_url = in.readString();
            answer_num = in.readString();
            reached_doctors = in.readString();
            diff_answer_num = in.readString();
            reached_answer_num = in.readString();
            month = in.readString();
        }

        /**
         * Write order is the contract with the Parcel constructor: win_type first, month last.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(win_type);
            dest.writeString(prize_amount);
            dest.writeString(target_url);
            dest.writeString(answer_num);
            dest.writeString(reached_doctors);
            dest.writeString(diff_answer_num);
            dest.writeString(reached_answer_num);
            dest.writeString(month);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Creator required by Parcelable so Parcel can rebuild instances and arrays.
         */
        public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
            @Override
            public RedPacketInfo createFromParcel(Parcel in) {
                return new RedPacketInfo(in);
            }

            @Override
            public RedPacketInfo[] newArray(int size) {
                return new RedPacketInfo[size];
            }
        };
    }

    /**
     * Returns the block itself, or null when absent; callers who need "" defaults should use the
     * getters below.
     */
    public RedPacketInfo getRedPacketInfo() {
        return data;
    }

    /**
     * Mirrors RedPacketInfo.getType, but yields "" instead of failing when there is no block.
     */
    public String getType() {
        return data == null ? "" : data.win_type;
    }

    public String getPrizeAmount() {
        return data == null ? "" : data.prize_amount;
    }

    public String getTargetUrl() {
        return data == null ? "" : data.target_url;
    }

    public String getAnswerNum() {
        return data == null ? "" : data.answer_num;
    }

    public String getReachedDoctors() {
        return data == null ? "" : data.reached_doctors;
    }

    public String getDiffAnswerNum() {
        return data == null ? "" : data.diff_answer_num;
    }

    public String getReachedAnswerNum() {
        return data == null ? "" : data.reached_answer_num;
    }

    public String getMonth() {
        return data == null ? "" : data.month;
    }

    /**
     * Same value as RedPacketInfo.getRedPacketTip, with "" when there is no block.
     */
    public String getRedPacketTip() {
        return data == null ? "" : data.progress_text;
    }
}
