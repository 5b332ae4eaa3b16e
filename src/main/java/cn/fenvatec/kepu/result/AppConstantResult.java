/*
 * Exposes app-wide tip texts and workstation icon sets from a two-level data block. Each getter
 * checks both data and the nested block before reading, and returns "" for tips and null for icons
 * when either level is absent.
 */
package cn.fenvatec.kepu.result;

public class AppConstantResult extends YLResult {
	private AppConstant data;

	public String getVoiceRecordTimeTip() {
		return data == null || data.mark_words == null ? "" : data.mark_words.voice_k;
	}

	/**
	 * Reads menzhen_k, the counterpart of voice_k used just above.
	 */
	public String getKnowledgeRecordTimeTip() {
		return data == null || data.mark_words == null ? "" : data.mark_words.menzhen_k;
	}

	public WSIcon getWSHomeActionIconVoice() {
		return data == null || data.app_workst_pic == null ? null : data.app_workst_pic.voice;
	}

	public WSIcon getWSHomeActionIconText() {
		return data == null || data.app_workst_pic == null ? null : data.app_workst_pic.text;
	}

	/**
	 * Getter names differ from field names here and below: Knowledge reads menzhen, Share reads
	 * recommend, Help reads relation and Consultation reads mzfw.
	 */
	public WSIcon getWSHomeActionIconKnowledge() {
		return data == null || data.app_workst_pic == null ? null : data.app_workst_pic.menzhen;
	}

	public WSIcon getWSHomeActionIconVideo() {
		return data == null || data.app_workst_pic == null ? null : data.app_workst_pic.video;
	}

	public WSIcon getWSHomeActionIconArticle() {
		return data == null || data.app_workst_pic == null ? null : data.app_workst_pic.article;
	}

	public WSIcon getWSHomeActionIconShare() {
		return data == null || data.app_workst_pic == null ? null : data.app_workst_pic.recommend;
	}

	public WSIcon getWSHomeActionIconHelp() {
		return data == null || data.app_workst_pic == null ? null : data.app_workst_pic.relation;
	}

	public WSIcon getWSHomeActionIconConsultation() {
		return data == null || data.app_workst_pic == null ? null : data.app_workst_pic.mzfw;
	}

	static class AppConstant {
		private Tips mark_words;
		private WSIcons app_workst_pic;

		private AppConstant() {}
	}

	static class Tips {
		private String voice_k;
		private String menzhen_k;

		private Tips() {}
	}

	static class WSIcons {
		private WSIcon article;
		private WSIcon video;
		private WSIcon relation;
		private WSIcon voice;
		private WSIcon text;
		private WSIcon menzhen;
		private WSIcon recommend;
		private WSIcon mzfw;

		private WSIcons() {}
	}

	/**
	 * Each icon state has its own URL: forbidden backs the disabled URL, normal the normal one,
	 * and press the pressed one.
	 */
	public static class WSIcon {
		private String forbidden;
		private String normal;
		private String press;
		private int module_type;

		public String getDisableUrl() {
			return forbidden;
		}

		public String getNormalUrl() {
			return normal;
		}

		public String getPressedUrl() {
			return press;
		}
	}
}
