/*
 * Holds a list of answers plus counters for yesterday, month, online, waiting, passed, not-passed
 * and resettable totals. The counter getters return 0 or "" when the data block is missing, while
 * getAnswerList returns null in that case. Each Answer can be passed as a Parcelable, and its
 * parcel constructor and writeToParcel mirror each other field by field.
 */
package cn.fenvatec.kepu.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnswerListResult extends YLResult {
	private Data data;

	public int getYesterdayNum() {
		return data == null ? 0 : data.yesterday_num;
	}

	public String getYesterdayName() {
		return data == null ? "" : data.yesterday_name;
	}

	public int getMonthNum() {
		return data == null ? 0 : data.month_num;
	}

	public String getMonthName() {
		return data == null ? "" : data.month_name;
	}

	public int getOnlineNum() {
		return data == null ? 0 : data.online_num;
	}

	public String getOnlineName() {
		return data == null ? "" : data.online_name;
	}

	public int getWaitNum() {
		return data == null ? 0 : data.wait_num;
	}

	public int getNopassNum() {
		return data == null ? 0 : data.nopass_num;
	}

	public int getPassNum() {
		return data == null ? 0 : data.pass_num;
	}

	public int getCanResetNum() {
		return data == null ? 0 : data.can_reset_num;
	}

	/**
	 * Returns null, not an empty list, when data is absent, so callers must check before
	 * iterating.
	 */
	public List<Answer> getAnswerList() {
		return data == null ? null : data.list;
	}

	static class Data {
		private int yesterday_num;
		private String yesterday_name;
		private int month_num;
		private String month_name;
		private int online_num;
		private String online_name;

		private int wait_num;
		private int nopass_num;
		private int pass_num;
		private int can_reset_num;

		private List<Answer> list;

		private Data() {}
	}

	public static class Answer implements Parcelable {
		private String id;
		private String qid;
		private String title;
		private String ct;

		private int audit_status;
		private String audit_notice;

		private int voice_status;
		private String voice_reason;

		private String doctor_id;
		private String voice_len;

		private int base_views;
		private int views;
		private int visit;

		private String offline_notice;

		/**
		 * Reads fields in exactly the order writeToParcel writes them: four strings, an int, a
		 * string, an int, three strings, three ints and a string. A change to one side must be
		 * made to the other, or values shift into the wrong fields.
		 */
		protected Answer(Parcel in) {
			id = in.readString();
			qid = in.readString();
			title = in.readString();
			ct = in.readString();
			audit_status = in.readInt();
			audit_notice = in.readString();
			voice_status = in.readInt();
			voice_reason = in.readString();
			doctor_id = in.readString();
			voice_len = in.readString();
			base_views = in.readInt();
			views = in.readInt();
			visit = in.readInt();
			offline_notice = in.readString();
		}

		/**
		 * Parcelable requires this static CREATOR; it rebuilds each Answer through the parcel
		 * constructor.
		 */
		public static final Creator<Answer> CREATOR = new Creator<Answer>() {
			@Override
			public Answer createFromParcel(Parcel in) {
				return new Answer(in);
			}

			@Override
			public Answer[] newArray(int size) {
				return new Answer[size];
			}
		};

		public String getId() {
			return id;
		}

		public String getQid() {
			return qid;
		}

		public String getTitle() {
			return title;
		}

		public String getCt() {
			return ct;
		}

		public int getAuditStatus() {
			return audit_status;
		}

		public String getAuditNotice() {
			return audit_notice;
		}

		/**
		 * This is the only mutator, and it changes voice_status in this object alone.
		 */
		public void setVoiceStatus(int voiceStatus) {
			voice_status = voiceStatus;
		}

		public int getVoiceStatus() {
			return voice_status;
		}

		public String getVoiceReason() {
			return voice_reason;
		}

		public String getDoctorId() {
			return doctor_id;
		}

		public String getVoiceLen() {
			return voice_len;
		}

		public int getBaseViews() {
			return base_views;
		}

		public int getViews() {
			return views;
		}

		public int getVisit() {
			return visit;
		}

		public String getOfflineNotice() {
			return offline_notice;
		}

		@Override
		public int describeContents() {
			// Returns 0 because no file descriptors are written into the parcel.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(qid);
			dest.writeString(title);
			dest.writeString(ct);
			dest.writeInt(audit_status);
			dest.writeString(audit_notice);
			dest.writeInt(voice_status);
			dest.writeString(voice_reason);
			dest.writeString(doctor_id);
			dest.writeString(voice_len);
			dest.writeInt(base_views);
			dest.writeInt(views);
			dest.writeInt(visit);
			dest.writeString(offline_notice);
		}
	}
}
