/*
 * Models user information responses: every outer getter forwards to the nested UserInfo and
 * substitutes 0 or "" when data is null, and getUserInfoJsonString turns the same UserInfo back
 * into JSON text with Gson. UserStatusInfo is the payload type that UserStatusResult reads, and
 * UserAuthInfo pairs a uid with a token; neither is reached through this class's own getters.
 */
package cn.fenvatec.kepu.result;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 用户基本信息、接口
 */
public class UserInfoResult extends YLResult {
	/**
	 * Null when the response carried no data object; each outer getter checks it before
	 * delegating, so callers never need to.
	 */
	private UserInfo data;

	/**
	 * Gson writes field names as keys, so the text uses snake_case keys such as "doctor_id";
	 * renaming a UserInfo field changes the output key. By default Gson also leaves out fields
	 * whose value is null.
	 */
	public String getUserInfoJsonString() {
		if (data != null) {
			Gson gson = new Gson();
			return gson.toJson(data);
		}
		// An empty JSON object rather than null, so callers always receive parseable JSON text
		// even with no data.
		return "{}";
	}

	/**
	 * The int getters return 0 when data is null, which looks the same as a real status or setting
	 * of 0, so a 0 alone does not prove that data arrived.
	 */
	public int getAdeptSet() {
		return data == null ? 0 : data.getAdeptSet();
	}

	public int getAdeptStatus() {
		return data == null ? 0 : data.getAdeptStatus();
	}

	public int getAuthenStatus() {
		return data == null ? 0 : data.getAuthenStatus();
	}

	/**
	 * The String getters return "" only when data itself is null; when data is present but a key
	 * was absent, the nested getter yields null. Example: data {"name":"A"} gives getName() "A"
	 * and getDoctorId() null.
	 */
	public String getDoctorId() {
		return data == null ? "" : data.getDoctorId();
	}

	public int getHeadSet() {
		return data == null ? 0 : data.getHeadSet();
	}

	public int getHeadStatus() {
		return data == null ? 0 : data.getHeadStatus();
	}

	public int getIntroSet() {
		return data == null ? 0 : data.getIntroSet();
	}

	public int getIntroStatus() {
		return data == null ? 0 : data.getIntroStatus();
	}

	public String getAdeptIntroduction() {
		return data == null ? "" : data.getAdeptIntroduction();
	}

	public String getAdeptNotice() {
		return data == null ? "" : data.getAdeptNotice();
	}

	public String getAuthenNotice() {
		return data == null ? "" : data.getAuthenNotice();
	}

	public String getDept2Name() {
		return data == null ? "" : data.getDept2Name();
	}

	public String getHeadImage() {
		return data == null ? "" : data.getHeadImage();
	}

	public String getHeadImageAudit() {
		return data == null ? "" : data.getHeadImageAudit();
	}

	public String getHeadNotice() {
		return data == null ? "" : data.getHeadNotice();
	}

	public String getHospitalName() {
		return data == null ? "" : data.getHospitalName();
	}

	public String getIntroNotice() {
		return data == null ? "" : data.getIntroNotice();
	}

	public String getIntroduction() {
		return data == null ? "" : data.getIntroduction();
	}

	public String getMedicalTitle() {
		return data == null ? "" : data.getMedicalTitle();
	}

	public String getMobile() {
		return data == null ? "" : data.getMobile();
	}

	public String getName() {
		return data == null ? "" : data.getName();
	}

	/**
	 * Plain holder whose getters return the stored values unchanged, with no empty-string
	 * defaults; its int fields stay 0 when never set.
	 */
	public static class UserInfo {
		private String doctor_id;
		private int authen_status;
		private int adept_status;
		private int head_status;
		private int intro_status;
		private String medical_title;
		private String dept2_name;
		private String authen_notice;
		private String adept_notice;
		private String head_notice;
		private String intro_notice;
		private int adept_set;
		private int head_set;
		private int intro_set;
		private String hospital_name;
		private String name;
		private String head_image;
		private String head_image_audit;
		private String introduction;
		private String mobile;
		private String adept_introduction;

		public int getAdeptSet() {
			return adept_set;
		}

		public int getAdeptStatus() {
			return adept_status;
		}

		public int getAuthenStatus() {
			return authen_status;
		}

		public String getDoctorId() {
			return doctor_id;
		}

		public int getHeadSet() {
			return head_set;
		}

		public int getHeadStatus() {
			return head_status;
		}

		public int getIntroSet() {
			return intro_set;
		}

		public int getIntroStatus() {
			return intro_status;
		}

		public String getAdeptIntroduction() {
			return adept_introduction;
		}

		public String getAdeptNotice() {
			return adept_notice;
		}

		public String getAuthenNotice() {
			return authen_notice;
		}

		public String getDept2Name() {
			return dept2_name;
		}

		public String getHeadImage() {
			return head_image;
		}

		public String getHeadImageAudit() {
			return head_image_audit;
		}

		public String getHeadNotice() {
			return head_notice;
		}

		public String getHospitalName() {
			return hospital_name;
		}

		public String getIntroNotice() {
			return intro_notice;
		}

		public String getIntroduction() {
			return introduction;
		}

		public String getMedicalTitle() {
			return medical_title;
		}

		public String getMobile() {
			return mobile;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Holds a uid and token pair with read-only getters; nothing in this class sets or returns an
	 * instance of it.
	 */
	public static class UserAuthInfo {
		private String uid;
		private String token;

		public String getUid() {
			return uid;
		}

		public String getToken() {
			return token;
		}
	}

	/**
	 * userstatus": 1, "authen_status": 0, "type": 1, "consult_num": 0, "voice_answer_num": 0,
	 * "text_answer_num": 0, "total_money": "0.0", "fail_reason": "", "authen_resaon": "",
	 * "voice_answer_tips": "剩0次语音问答将于24小时后过期；请在产品设置页面介绍后咨询。", "text_answer_tips":
	 * "剩0次文字问答将于24小时后过期；请在产品设置页面介绍后咨询。", "consult_tips": "您的会诊仅对白名单用户开放；请及时联系客服咨询。", "coupe_num": 0,
	 * "help_num": 0, "like_num": 0, "total_play": 0, "main_page": "", "yest_money": 0,
	 * "yest_coupe_num": 0, "answerauth": "1", "yest_help_num": 0, "yest_like_num": 0,
	 * "message_num": 1, "bind_wechat": 1, "invit_name": "【中山医院】ABCD","invit_amount": "88"
	 */
	public static class UserStatusInfo {
		/**
		 * Field names match the snake_case keys in the sample above, including authen_resaon; the
		 * trailing comments give the meaning of each numeric code.
		 */
		private String doctor_id;
		private String name;                    // 医生姓名
		private String medical_title;           // 医生职称
		private int userstatus;                 // 用户状态 0:未注册, 1:注册成功 2:审核未通过 3已反馈
		private int authen_status;              // 认证状态 0:未认证, 1:认证中, 2:认证失败, 3:认证通过
		private String authen_resaon;
		private String fail_reason;
		private int type;                       // 1-医生 0-其他非康普医生
		/**
		 * Kept as a String even though its states are digits, so callers compare against "0", "1"
		 * or "2" rather than ints.
		 */
		private String answerauth;              // 0:未开通问答 1:开通问答未设置 2:开通问答已设置
		private int bind_wechat;
		private String main_page;               // 主页面
		private int message_num;                // 订阅未读消息数 0:若无返回
		private String head_image;              // 医生头像
		private String hospital_name;           // 医院名称
		private String dept2_name;              // 科室名称
		private String mobile;                  // 手机号码
		private int voice_answer_num;           // 语音问答次数
		private int text_answer_num;            // 文字问答次数
		private int consult_num;                // 视频会诊次数
		private String voice_answer_tips;       // 语音问答Tips
		private String text_answer_tips;        // 文字问答Tips
		private String consult_tips;            // 视频会诊Tips
		private float total_money;              // 累计金额
		private float yest_money;               // 昨日收益
		private int coupe_num;                  // 本月赞赏次数
		private int help_num;                   // 本月帮助人次数
		private int like_num;                   // 本月点赞次数
		private int total_play;                 // 累计播放次数
		private int yest_coupe_num;             // 昨日赞赏次数
		private int yest_help_num;              // 昨日帮助人次数
		private int yest_like_num;              // 昨日点赞次数
		private String invit_name;              //邀请好友用户
		private String invit_amount;            //邀请好友课酬金增加金额

		public String getDoctorId() {
			return doctor_id;
		}

		/**
		 * Name, title, hospital and department getters turn null or "" into "", while the doctor
		 * id, head image, mobile, tips, reasons and invitation getters can return null.
		 */
		public String getName() {
			return TextUtils.isEmpty(name) ? "" : name;
		}

		public String getMedicalTitle() {
			return TextUtils.isEmpty(medical_title) ? "" : medical_title;
		}

		public int getUserStatus() {
			return userstatus;
		}

		public String getUserFailReason() {
			return fail_reason;
		}

		public int getAuthenStatus() {
			return authen_status;
		}

		public String getAuthenResaon() {
			return authen_resaon;
		}

		public String getAnswerAuth() {
			return answerauth;
		}

		/**
		 * True only for the value 1; 0, an absent key (which leaves 0) or any other number such as
		 * 2 gives false.
		 */
		public boolean isBindWeChat() {
			return bind_wechat == 1;
		}

		public String getMainPage() {
			return main_page;
		}

		public String getHeadImage() {
			return head_image;
		}

		public String getHospitalName() {
			return TextUtils.isEmpty(hospital_name) ? "" : hospital_name;
		}

		public String getDept2Name() {
			return TextUtils.isEmpty(dept2_name) ? "" : dept2_name;
		}

		public String getMobile() {
			return mobile;
		}

		public int getType() {
			return type;
		}

		public int getMessageNum() {
			return message_num;
		}

		public String getInvitName() {
			return invit_name;
		}

		public String getInvitAmount() {
			return invit_amount;
		}

		public String getVoiceAnswerTips() {
			return voice_answer_tips;
		}

		public String getTextAnswerTips() {
			return text_answer_tips;
		}

		public String getConsultTips() {
			return consult_tips;
		}

		public int getVoiceAnswerNum() {
			return voice_answer_num;
		}

		public int getTextAnswerNum() {
			return text_answer_num;
		}

		public int getConsultNum() {
			return consult_num;
		}

		public int getCoupeNum() {
			return coupe_num;
		}

		public int getHelpNum() {
			return help_num;
		}

		public int getLikeNum() {
			return like_num;
		}

		/**
		 * Money values are floats here, while YearProfitResult keeps its money amounts as strings.
		 */
		public float getTotalMoney() {
			return total_money;
		}

		public int getTotalPlay() {
			return total_play;
		}

		public int getYestCoupeNum() {
			return yest_coupe_num;
		}

		public int getYestHelpNum() {
			return yest_help_num;
		}

		public int getYestLikeNum() {
			return yest_like_num;
		}

		public float getYestMoney() {
			return yest_money;
		}
	}
}
