/*
 * Describes a doctor's verification state: rejection reason, certificate images, voice recording,
 * which step to return to, and which materials must be resubmitted. Getters guard a possibly
 * missing State block with "", 0, false or null defaults, and the step checks look for fixed keys
 * in the authen list. Both the result and its State can be written to and rebuilt from an Android
 * Parcel.
 */
package cn.fenvatec.kepu.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DoctorAuthStateResult extends YLResult implements Parcelable {
    private State data;

    /**
     * State writes every field in one fixed order; the Parcel constructor must read them in
     * exactly that order and with matching types, or values land in the wrong fields.
     */
    static class State implements Parcelable {
        private String authen_resaon; //不通过原因
        private String authen_head_image; //不通过处显示的头像
        private String identity_image_1; //身份证正面照
        private String identity_image_2; //身份证反面照
        private List<String> doctor_prove_image; //执业证书
        private List<String> zhicheng; //职称证书
        private String source_voice_url; //医生录音
        private String voice_len; //录音时长秒
        private int titleOn; //1为显示职称，0不显示
        private String name;
        private int windows_type; //需返回的步骤
        private int authen_extra_status; //认证补充资料状态
        private String authen_extra_reason; //认证补充资料不通过原因
        private List<String> authen; //认证需要补充提交的步骤，"authen_head_image"-头像，"identity_image"-身份证，"doctor_prove_image"-执业证 "zhicheng"-职称证，"source_voice_url"-医生录音

        public State() {
        }

        public State(Parcel in) {
            authen_resaon = in.readString();
            authen_head_image = in.readString();
            identity_image_1 = in.readString();
            identity_image_2 = in.readString();
            // createStringArrayList gives a new list, or null if a null list was written.
            doctor_prove_image = in.createStringArrayList();
            zhicheng = in.createStringArrayList();
            source_voice_url = in.readString();
            voice_len = in.readString();
            titleOn = in.readInt();
            name = in.readString();
            windows_type = in.readInt();
            authen_extra_status = in.readInt();
            authen_extra_reason = in.readString();
            // authen is filled into a fresh empty list, so after unparcelling it is never null
            // even if null was written, unlike the two image lists above.
            authen = new ArrayList<>();
            in.readStringList(authen);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(authen_resaon);
            dest.writeString(authen_head_image);
            dest.writeString(identity_image_1);
            dest.writeString(identity_image_2);
            dest.writeStringList(doctor_prove_image);
            dest.writeStringList(zhicheng);
            dest.writeString(source_voice_url);
            dest.writeString(voice_len);
            dest.writeInt(titleOn);
            dest.writeString(name);
            dest.writeInt(windows_type);
            dest.writeInt(authen_extra_status);
            dest.writeString(authen_extra_reason);
            dest.writeStringList(authen);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel uses this Creator to rebuild a nested State when the outer constructor calls
         * readParcelable.
         */
        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }

    public DoctorAuthStateResult() {

    }

    /**
     * Reads code, msg and then the State in the same order writeToParcel writes them; data comes
     * back null if null was written.
     */
    public DoctorAuthStateResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        // The State class loader is passed so the nested Parcelable's Creator can be found.
        data = in.readParcelable(State.class.getClassLoader());
    }

    /**
     * Adds one more condition to the inherited check: without a State block the result never
     * counts as successful, whatever the inherited check says.
     */
    @Override
    public boolean isSuccess() {
        return data != null && super.isSuccess();
    }

    public String getAuthenResaon() {
        return data == null ? "" : data.authen_resaon;
    }

    public String getAuthenHeadImage() {
        return data == null ? "" : data.authen_head_image;
    }

    public String getIdentityImage1() {
        return data == null ? "" : data.identity_image_1;
    }

    public String getIdentityImage2() {
        return data == null ? "" : data.identity_image_2;
    }

    public List<String> getDoctorProveImages() {
        return data == null ? null : data.doctor_prove_image;
    }

    public List<String> getZhichengImages() {
        return data == null ? null : data.zhicheng;
    }

    public String getSourceVoiceUrl() {
        return data == null ? "" : data.source_voice_url;
    }

    public String getSourceVoiceLen() {
        return data == null ? "" : data.voice_len;
    }

    /**
     * True only when titleOn is exactly 1; 0, any other value, or no block gives false.
     */
    public boolean needZhicheng() {
        return data != null && data.titleOn == 1;
    }

    public String getName() {
        return data == null ? "" : data.name;
    }

    /**
     * Returns 0 when the block is missing, so that case cannot be told apart from a step value of
     * 0 sent in data.
     */
    public int getNeedStepType() {
        return data == null ? 0 : data.windows_type;
    }

    public int getAuthenExtraStatus() {
        return data == null ? 0 : data.authen_extra_status;
    }

    public String getAuthenExtraReason() {
        return data == null ? "" : data.authen_extra_reason;
    }

    /**
     * True when the authen list has at least one entry; a null or empty list means no resubmission
     * is asked for.
     */
    public boolean hasNeedSupplement() {
        return data != null && data.authen != null && data.authen.size() > 0;
    }

    /**
     * Each isNeedStep check matches one exact, case-sensitive key in authen and ignores unknown
     * keys. Example: authen ["zhicheng"] makes only isNeedStepTitle true.
     */
    public boolean isNeedStepAvatar() {
        return data != null && data.authen != null && data.authen.contains("authen_head_image");
    }

    public boolean isNeedStepIdentification() {
        return data != null && data.authen != null && data.authen.contains("identity_image");
    }

    public boolean isNeedStepPractice() {
        return data != null && data.authen != null && data.authen.contains("doctor_prove_image");
    }

    public boolean isNeedStepTitle() {
        return data != null && data.authen != null && data.authen.contains("zhicheng");
    }

    public boolean isNeedStepRecord() {
        return data != null && data.authen != null && data.authen.contains("source_voice_url");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Pairs with the Parcel constructor above; both must stay in step with writeToParcel.
     */
    public static final Creator<DoctorAuthStateResult> CREATOR = new Creator<DoctorAuthStateResult>() {
        @Override
        public DoctorAuthStateResult createFromParcel(Parcel in) {
            return new DoctorAuthStateResult(in);
        }

        @Override
        public DoctorAuthStateResult[] newArray(int size) {
            return new DoctorAuthStateResult[size];
        }
    };
}
