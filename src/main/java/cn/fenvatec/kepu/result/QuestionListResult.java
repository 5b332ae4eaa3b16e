/*
 * Wraps a page of questions with paging and totals, flags for two tips, and the settings of an
 * invitation share. Top-level getters default to null, 0, "" or false when the data block is
 * missing. Question entries can be made empty, copied from an AnswerListResult.Answer with only id
 * and title, or rebuilt from a Parcel.
 */
package cn.fenvatec.kepu.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionListResult extends YLResult {
    private Data data;

    /**
     * Unlike sibling blocks, these fields are package-private and list is public, so code in the
     * same package can read them directly.
     */
    static class Data {
        public List<Question> list;
        int totalPage;
        int free;
        String answer_count; //问题累计
        String answer_profit; //收益
        boolean data_count; //问题较少时，显示提示

        int invit_act_open; //0-关闭，1-开启
        String invit_url;
        String act_id;
        String invit_money;
        String answer_money;
        String question_most_depa;

        private Data() {}
    }

    /**
     * Null when the block or its list is missing; check before use.
     */
    public List<Question> getQuestionList() {
        return data == null ? null : data.list;
    }

    public int getTotalPage() {
        return data == null ? 0 : data.totalPage;
    }

    public int getFreeCount() {
        return data == null ? 0 : data.free;
    }

    public String getAnswerCount() {
        return data == null ? "" : data.answer_count;
    }

    public String getAnswerProfit() {
        return data == null ? "" : data.answer_profit;
    }

    /**
     * The share tip shows only when invit_act_open is exactly 1; 0, any other value or no block
     * hides it.
     */
    public boolean isShowNoDataShareTip() {
        return data != null && data.invit_act_open == 1;
    }

    public String getNoDataShareUrl() {
        return data == null ? "" : data.invit_url;
    }

    public String getNoDataShareActId() {
        return data == null ? "" : data.act_id;
    }

    public String getNoDataShareMoney() {
        return data == null ? "" : data.invit_money;
    }

    public String getNoDataShareAnswerMoney() {
        return data == null ? "" : data.answer_money;
    }

    public String getNoDataShareDepa() {
        return data == null ? "" : data.question_most_depa;
    }

    /**
     * data_count is a boolean, so this returns the flag itself; no block gives false.
     */
    public boolean isShowQuestionLowTip() {
        return data != null && data.data_count;
    }

    public static class Question implements Parcelable {
        private String id;
        private String title;
        private String amount; //收益
        private String seek_count; //监看数量
        private String answer_count; //已被回答次数
        private int answer_status; //当前用户答题情况

        public Question() {
        }

        /**
         * Copies only id and title; a null answer leaves every field null, and amount, the counts
         * and answer_status stay at their defaults.
         */
        public Question(AnswerListResult.Answer answer) {
            if (answer != null) {
                id = answer.getId();
                title = answer.getTitle();
            }
        }

        /**
         * Reads strings in the same order writeToParcel writes them; the two must change together.
         */
        protected Question(Parcel in) {
            id = in.readString();
            title = in.readString();
            amount = in.readString();
            seek_count = in.readString();
            answer_count = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAmount() {
            return amount;
        }

        public String getSeekCount() {
            return seek_count;
        }

        public String getAnswerCount() {
            return answer_count;
        }

        public int getAnswerStatus() {
            return answer_status;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(amount);
            dest.writeString(seek_count);
            dest.writeString(answer_count);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Parcel rebuild Question instances and allocate arrays of them.
         */
        public static final Creator<Question> CREATOR = new Creator<Question>() {
            @Override
            public Question createFromParcel(Parcel in) {
                return new Question(in);
            }

            @Override
            public Question[] newArray(int size) {
                return new Question[size];
            }
        };
    }
}
