/*
 * Holds one answer's detail together with its doctor and its reset and appeal flags. The outer
 * getters guard against a missing data block and then return "" for strings, 0 for numbers, false
 * for canReset and null for Detail and Doctor, so callers must null-check those two objects.
 */
package cn.fenvatec.kepu.result;

import android.text.TextUtils;

public class AnswerDetailResult extends YLResult {
	private Data data;

	public String getVoiceNotice() {
		return data == null ? "" : data.voice_notice;
	}

	/**
	 * Overrides the inherited message with the one inside data, so a missing data block yields ""
	 * even if the base result carries a message.
	 */
	@Override
	public String getMsg() {
		return data == null ? "" : data.msg;
	}

	/**
	 * True only when can_reset is exactly 1; 0, 2 or any other value counts as not resettable.
	 */
	public boolean canReset() {
		return data != null && data.can_reset == 1;
	}

	public int getCanResetDay() {
		return data == null ? 0 : data.can_reset_day;
	}

	public int getAppealType() {
		return data == null ? 0 : data.appeal_type;
	}

	public Detail getDetail() {
		return data == null ? null : data.detail;
	}

	public Doctor getDoctor() {
		return data == null ? null : data.doctor;
	}

	/**
	 * Package-private with a private constructor, so only the outer getters expose its contents.
	 */
	static class Data {
		private String voice_notice;
		private String msg;
		private Detail detail;
		private Doctor doctor;
		private int can_reset;
		private int can_reset_day;
		private int appeal_type;

		private Data() {}
	}

	/**
	 * Several count-like values, such as voice_time, source_voice_len and seek_count, are kept as
	 * strings, so callers parse them themselves.
	 */
	public static class Detail {
		private String id;
		private String qid;
		private String doctor_id;
		private String ctime;
		private String voice_time;
		private int audit_status;
		private String voice_reason;
		private String source_voice_url;
		private String source_voice_len;
		private int views;
		private int praises;
		private String content;
		private String title;
		private int refuse_type;
		private String appeal_content;
		private String voice_status;
		private String seek_count;

		public String getId() {
			return id;
		}

		public String getQid() {
			return qid;
		}

		public String getDoctorId() {
			return doctor_id;
		}

		public String getCTime() {
			return ctime;
		}

		public String getVoiceTime() {
			return voice_time;
		}

		public int getAuditStatus() {
			return audit_status;
		}

		public String getVoiceReason() {
			return voice_reason;
		}

		public String getSourceVoiceUrl() {
			return source_voice_url;
		}

		public String getSourceVoiceLen() {
			return source_voice_len;
		}

		public int getViews() {
			return views;
		}

		public int getPraises() {
			return praises;
		}

		public String getContent() {
			return content;
		}

		public String getTitle() {
			return title;
		}

		public int getRefuseType() {
			return refuse_type;
		}

		public String getAppealContent() {
			return appeal_content;
		}

		public String getVoiceStatus() {
			return voice_status;
		}

		public String getSeekCount() {
			return seek_count;
		}
	}

	public static class Doctor {
		private String doctor_name;
		private String name;
		private String head_image;
		private int medical_title_id;
		private String medical_title;
		private int hospital_id;
		private String hospital_name;
		private int dept2_id;
		private String dept2_name;
		private String cnk_dept2_name;

		/**
		 * Prefers name and falls back to doctor_name when name is null or empty. If both are
		 * empty, the fallback value is returned as it is.
		 */
		public String getName() {
			return TextUtils.isEmpty(name) ? doctor_name : name;
		}

		public String getHeadImage() {
			return head_image;
		}

		public int getMedicalTitleId() {
			return medical_title_id;
		}

		public String getMedicalTitle() {
			return medical_title;
		}

		public int getHospitalId() {
			return hospital_id;
		}

		public String getHospitalName() {
			return hospital_name;
		}

		public int getDept2Id() {
			return dept2_id;
		}

		/**
		 * Uses the same fallback: an empty dept2_name yields cnk_dept2_name.
		 */
		public String getDept2Name() {
			return TextUtils.isEmpty(dept2_name) ? cnk_dept2_name : dept2_name;
		}
	}
}
