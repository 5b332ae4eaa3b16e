/*
 * Describes the latest app version: its code, name, update flag, remark, download URL and release
 * notes rendered from HTML.
 */
package cn.fenvatec.kepu.result;

import android.text.Html;

import java.util.List;

public class CheckVersionResult extends YLResult {
	private Data data;

	public int getVersionCode() {
		try {
			// version_code arrives as a string. A missing data block parses "0", and a null or
			// non-numeric code makes valueOf throw, which gives 0.
			return Integer.valueOf(data == null ? "0" : data.version_code);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getVersionName() {
		return data == null ? "" : data.version_name;
	}

	public int getUpdate() {
		return data == null ? 0 : data.update;
	}

	public String getRemark() {
		return data == null ? "" : data.remark;
	}

	public String getUrl() {
		return data == null ? "" : data.androidurl;
	}

	public CharSequence getDescription() {
		CharSequence description = "";
		List<String> des = data == null ? null : data.description;
		if (des != null && des.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < des.size(); i++) {
				if (i != 0) sb.append("<br />");
				// Each line is trimmed, stripped of CR and LF, and joined with <br />, so ["
				// a\r\n", "b"] renders as the two lines "a" and "b". An empty or missing list
				// returns "".
				sb.append(des.get(i).trim().replaceAll("\r", "").replaceAll("\n", ""));
			}
			description = Html.fromHtml(sb.toString());
		}
		return description;
	}

	static class Data {
		private int id;
		private int update;
		private String version_code;
		private String version_name;
		private String remark;
		private List<String> description;
		private String androidurl;

		private Data() {}
	}
}
