/*
 * Builds the playback notification for the audio service from a JSON description of the current
 * audio. buildNotification parses the string, returns early for the "Playing" type, URL-decodes
 * the display text and attaches a broadcast click intent to a silent notification. getChannelId
 * and the builder both take their id from getSilentChannelId, so they stay on the same channel.
 */
package cn.fenvatec.kepu.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.fenvatec.kepu.R;

import com.dalritec.core.media.BaseAudioPlayService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioPlayService extends BaseAudioPlayService {
	private NullNotification nullNotification = new NullNotification();

	@Override
	protected String getChannelId() {
		return getSilentChannelId();
	}

	@Override
	protected Notification buildNotification(String audioInfo) {
		JSONObject info;
		try {
			info = new JSONObject(audioInfo);
		} catch (JSONException e) {
			// Malformed JSON falls back to an empty object, so the type check fails and the text
			// falls back to the app name.
			info = new JSONObject();
		}

		// For a "Playing" type the shared nullNotification instance is returned and no
		// notification is built.
		if ("Playing".equals(info.optString("type"))) return nullNotification;

		String display = getString(R.string.app_name);
		// If decoding throws, display keeps the app-name default set just above.
		try {
			display = URLDecoder.decode(info.optString("data", getString(R.string.app_name)), "utf-8");
		} catch (UnsupportedEncodingException e) {
		} catch (IllegalArgumentException e) {
		}

		Intent playClick = new Intent("cn.fenvatec.kepu.Click_Play_Notification");
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across rebuilds and
		// updates it in place.
		PendingIntent pendingClick = PendingIntent.getBroadcast(
				getApplicationContext(), 0, playClick, PendingIntent.FLAG_UPDATE_CURRENT);
		
		NotificationCompat.Builder builder;
		// From API 26 the builder takes a channel id; older builders are created without one.
		if (Build.VERSION.SDK_INT >= 26) {
			builder = new NotificationCompat.Builder(this, getSilentChannelId());
		} else {
			builder = new NotificationCompat.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_small_icon)
				.setSound(null)
				.setVibrate(null)
				.setTicker(getString(R.string.app_name))
				.setContentTitle(getString(R.string.app_name))
				.setContentText(display)
				.setContentIntent(pendingClick);

		return builder.build();
	}

	private String getSilentChannelId() {
		return "FenvaTecKepu.Silent";
	}
}
