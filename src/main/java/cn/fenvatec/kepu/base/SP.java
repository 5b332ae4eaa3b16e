/*
 * SP is a process-wide singleton that holds the app's private "YLKePuSP" preferences, a few
 * in-memory counters and timestamps, and cache paths under external storage. init must run first,
 * because every preference read or write goes through the prefs field, which is null until then.
 * Login and user data are stored as JSON strings and read back through Gson; a parse error turns
 * into a null result. Network fetches go through RequestManager or through the calling activity or
 * fragment. The callback objects receive this instance and use the public static accessors to
 * reach its private fields and actions. A nested ContentProvider exposes the login flag to other
 * components through getType.
 */
package cn.fenvatec.kepu.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.dialog.WSInputHelpNoteDialog;
import cn.fenvatec.kepu.result.AnswerTipNumsResult;
import cn.fenvatec.kepu.result.BannerResult;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.result.UserStatusResult;
import cn.fenvatec.kepu.workstation.WSHelpContentFragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.base.BaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import unnamed.ApiCallback;
import unnamed.AnswerTipNumsCallback;
import unnamed.AuthResubmitClickListener;
import unnamed.AuthTipClickListener;
import unnamed.BannerCallback;
import unnamed.BannerDelayedRunnable;
import unnamed.BannerEmptyRunnable;
import unnamed.CacheClearCallback;
import unnamed.CheckCacheTask;
import unnamed.ContactCallback;
import unnamed.HelpActionListener;
import unnamed.HelpDialogListener;
import unnamed.Logger;
import unnamed.QuestionerCallback;
import unnamed.RequestManager;
import unnamed.StoragePermission;
import unnamed.UserInfoCallback;
import unnamed.UserStatusCallback;
import unnamed.VersionCheckCallback;

/**
 * Has a private constructor and is reached only through getInstance. All callers share one set of
 * counters and one preferences handle.
 */
public final class SP {
	private static final byte[] EMPTY_BYTES = new byte[]{ 0 };

	/**
	 * Assigned only in init. Any preference method called before init throws a
	 * NullPointerException.
	 */
	private SharedPreferences prefs;
	/**
	 * Shared by randomDigits. It is seeded once when the singleton is built.
	 */
	private Random random = new Random();
	/**
	 * Built once when the singleton is constructed, from the external storage root at that moment.
	 * cacheDir and the audio paths all derive from it.
	 */
	private final String rootDir = Environment.getExternalStorageDirectory().toString() + "/fenvatec/kepu";
	private final String cacheDir = rootDir + "/cache";

	/**
	 * Held only in memory. They change only through the static setters and clearLoginData, and are
	 * not written to prefs.
	 */
	private int recordTimes = 0;
	private int knowledgeTimes = 0;
	private int doctorCount = 0;
	private int answerCount = 0;
	/**
	 * Millisecond-style longs kept in memory. clearLoginData zeroes them together with their
	 * preference keys of the same name.
	 */
	private long lastNoticeTime = 0;
	private long interestNoticeTime = 0;

	private Map<View, Drawable> viewBackgrounds = new HashMap<>();
	private Map<View, Drawable> viewForegrounds = new HashMap<>();
	private Map<View, Drawable> viewIcons = new HashMap<>();
	private Map<View, Runnable> viewRunnables = new HashMap<>();

	// Static accessors for SP's private state and actions
	public static int getRecordTimes(SP sp) {
		return sp.recordTimes;
	}

	/**
	 * Each setter returns the value it just stored, so a callback can assign and use the result in
	 * one expression.
	 */
	public static int setRecordTimes(SP sp, int recordTimes) {
		sp.recordTimes = recordTimes;
		return recordTimes;
	}

	public static long setLastNoticeTime(SP sp, long lastNoticeTime) {
		sp.lastNoticeTime = lastNoticeTime;
		return lastNoticeTime;
	}

	/**
	 * These wrappers give the callback classes access to private actions without making those
	 * actions public on the instance.
	 */
	public static void requestCallBack(SP sp, BaseFragment fragment) {
		sp.callBack(fragment);
	}

	public static void requestContactWithMessage(SP sp, BaseFragment fragment, String message) {
		sp.contactWithMessage(fragment, message);
	}

	public static int getKnowledgeTimes(SP sp) {
		return sp.knowledgeTimes;
	}

	public static int setKnowledgeTimes(SP sp, int knowledgeTimes) {
		sp.knowledgeTimes = knowledgeTimes;
		return knowledgeTimes;
	}

	public static long setInterestNoticeTime(SP sp, long interestNoticeTime) {
		sp.interestNoticeTime = interestNoticeTime;
		return interestNoticeTime;
	}

	public static void requestInputHelpDialog(SP sp, BaseFragment fragment) {
		sp.showInputHelpDialog(fragment);
	}

	public static int getDoctorCount(SP sp) {
		return sp.doctorCount;
	}

	public static int setDoctorCount(SP sp, int doctorCount) {
		sp.doctorCount = doctorCount;
		return doctorCount;
	}

	public static int getAnswerCount(SP sp) {
		return sp.answerCount;
	}

	public static int setAnswerCount(SP sp, int answerCount) {
		sp.answerCount = answerCount;
		return answerCount;
	}

	public static long getLastNoticeTime(SP sp) {
		return sp.lastNoticeTime;
	}

	public static long getInterestNoticeTime(SP sp) {
		return sp.interestNoticeTime;
	}

	public static SharedPreferences getPrefs(SP sp) {
		return sp.prefs;
	}

	/**
	 * Clears the stored flag, so later bindAuthTip calls hide the status-2 tip instead of showing
	 * it with a close button.
	 */
	public static void requestDisableAuthCloseAction(SP sp) {
		sp.disableAuthCloseAction();
	}

	/**
	 * Answers only getType. Every other operation returns null, zero or true and stores nothing.
	 */
	public static final class SPContentProvider extends ContentProvider {
		@Nullable
		@Override
		public String getType(@NonNull Uri uri) {
			// Only the matching authority with path "/isLogin" answers, with the text "true" or
			// "false". Any other URI gets null. The answer reads prefs, so init must already have
			// run in this process.
			if ("cn.fenvatec.kepu.SharedPreferences".equals(uri.getAuthority())) {
				if ("/isLogin".equals(uri.getPath())) {
					return String.valueOf(SP.getInstance().isLogin());
				}
			}
			return null;
		}

		@Override
		public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
			return 0;
		}

		@Nullable
		@Override
		public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
			return null;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Nullable
		@Override
		public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
			return null;
		}

		@Override
		public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
			return 0;
		}
	}

    /**
     * Holder idiom. INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation runs the constructor once.
     */
    static class SingletonHolder {
        private static final SP INSTANCE = new SP();
    }

    private SP() {
        super();
    }

    public static SP getInstance() {
        return SingletonHolder.INSTANCE;
    }

	/**
	 * Must run before any preference access. The directory step is skipped silently when storage
	 * permission is missing, so ensureCacheDirs can be called again once permission is granted.
	 */
	public void init(BaseApplication application) {
		prefs = application.getApplicationContext().getSharedPreferences("YLKePuSP", Context.MODE_PRIVATE);
		ensureCacheDirs();
	}

	/**
	 * Creates the root before the cache child, although mkdirs would create both. Failures of
	 * mkdirs are ignored.
	 */
	public void ensureCacheDirs() {
		if (StoragePermission.hasStoragePermission()) {
			File root = new File(rootDir);
			if (!root.exists()) {
				root.mkdirs();
			}
			File cache = new File(cacheDir);
			if (!cache.exists()) {
				cache.mkdirs();
			}
		}
	}

	public String getCacheDir() {
		return cacheDir;
	}

	/**
	 * Both files live directly in cacheDir, so clearing the cache also removes any recording left
	 * there.
	 */
	public String getAudioPcmPath() {
		return getCacheDir() + "/yl_audio_record.pcm";
	}

	public String getAudioOscPath() {
		return getCacheDir() + "/yl_audio_record.osc";
	}

	/**
	 * Always returns exactly seven characters, each an independent digit from 0 to 9. Leading
	 * zeros are kept because the result is a string.
	 */
	public String randomDigits() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 7; ++i) {
			int r = random.nextInt(10);
			builder.append(r);
		}
		return builder.toString();
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean isLogin() {
		// False until saveUserAuthInfo sets it. clearLoginData sets it back to false.
		return prefs.getBoolean("is_login", false);
	}

	public boolean isShowNetworkMobileTip() {
		// Defaults to true, so the mobile-network tip shows until disableNetworkMobileTip runs.
		// clearLoginData turns it back on.
		return prefs.getBoolean("show_network_mobile_tip", true);
	}

	public void disableNetworkMobileTip() {
		prefs.edit().putBoolean("show_network_mobile_tip", false).apply();
	}

	/**
	 * Defaults to true. Read only by bindAuthTip for authen status 2.
	 */
	private boolean isShowAuthCloseAction() {
		return prefs.getBoolean("show_authing_close_action", true);
	}

	private void disableAuthCloseAction() {
		prefs.edit().putBoolean("show_authing_close_action", false).apply();
	}

	public void enableAuthCloseAction() {
		prefs.edit().putBoolean("show_authing_close_action", true).apply();
	}

	public String getAppUrlType() {
		// When the stored value is the "default" marker, the build type picks the result: a
		// release build gives "release", a test build gives "test-a", and anything else gives
		// "develop". Any other stored value, set by one of the setters below, is returned as it
		// is.
		String type = prefs.getString("app_url_type", "default");
		if ("default".endsWith(type)) {
			if (Logger.isReleaseBuild()) {
				return "release";
			} else if (Logger.isTestBuild()) {
				return "test-a";
			} else {
				return "develop";
			}
		} else {
			return type;
		}
	}

	public void setUrlTypeRelease() {
		prefs.edit().putString("app_url_type", "release").apply();
	}

	public void setUrlTypeDevelop() {
		prefs.edit().putString("app_url_type", "develop").apply();
	}

	public void setUrlTypeTestA() {
		prefs.edit().putString("app_url_type", "test-a").apply();
	}

	public void setUrlTypeTestB() {
		prefs.edit().putString("app_url_type", "test-b").apply();
	}

	public void saveUserAuthInfo(UserInfoResult.UserAuthInfo info) {
		Gson gson = new Gson();
		String json;
		// A null info is stored as "{}". The login flag is still set, and getUserAuthInfo will
		// later return an object with default fields rather than null.
		if (info != null) {
			json = gson.toJson(info);
		} else {
			json = "{}";
		}
		// The flag and the JSON go in one editor, so apply writes them together.
		prefs.edit()
				.putBoolean("is_login", true)
				.putString("user_auth_info", json)
				.apply();
	}

	public void clearLoginData() {
		// Resets each login-related key to its first-run value: the guides and tips show again,
		// ids go to 0, and JSON blobs become "{}". app_url_type and the record-tip texts are left
		// untouched.
		prefs.edit()
				.putBoolean("is_login", false)
				.putBoolean("show_record_guide", true)
				.putBoolean("show_knowledge_guide", true)
				.putBoolean("show_network_mobile_tip", true)
				.putInt("doctor_apply_iid", 0)
				.putInt("doctor_apply_fid", 0)
				.putString("user_auth_info", "{}")
				.putString("user_status_info", "{}")
				.putString("user_info", "{}")
				.putBoolean("show_authing_close_action", true)
				.putLong("last_notice_time", 0)
				.putLong("interest_notice_time", 0)
				.putString("app_banners", "{}")//清除数据
				.apply();
		// The in-memory counters are separate from prefs and must be reset here as well, or the
		// next user would inherit them.
		recordTimes = 0;
		knowledgeTimes = 0;
		doctorCount = 0;
		answerCount = 0;
		lastNoticeTime = 0;
		interestNoticeTime = 0;
	}

	public void fetchUserStatus(QuestionerCallback qc, ApiCallback<UserStatusResult> callback) {
		Map<String, String> params = new HashMap<>();
		// The request goes out with no parameters. UserStatusCallback gets this instance so it can
		// store the result.
		RequestManager.getInstance().request(qc, AppCBSApi.class, "getUserStatus", params, new UserStatusCallback(this, callback));
	}

	public void fetchUserInfo(QuestionerCallback qc, ApiCallback<UserInfoResult> callback) {
		Map<String, String> params = new HashMap<>();
		RequestManager.getInstance().request(qc, AppCBSApi.class, "getUserInfo", params, new UserInfoCallback(this, callback));
	}

	public void fetchAnswerTipNums(QuestionerCallback qc, ApiCallback<AnswerTipNumsResult> callback) {
		UserInfoResult.UserStatusInfo statusInfo = getUserStatusInfo();
		// When there is no status or no doctor id, the method returns without sending anything,
		// and the callback is never invoked.
		if (statusInfo == null)
			return;
		String doctorId = statusInfo.getDoctorId();
		if (TextUtils.isEmpty(doctorId))
			return;
		Map<String, String> params = new HashMap<>();
		params.put("doctor_id", doctorId);
		RequestManager.getInstance().request(qc, AppCBSApi.class, "getAnswerTipNums", params, new AnswerTipNumsCallback(this, callback));
	}

	public void fetchBanners(QuestionerCallback qc, ApiCallback<BannerResult> callback) {
		// Offline path. Nothing is requested, and the callback is fed from the cached
		// "app_banners" string instead.
		if (!isNetworkConnected()) {
			// Both runnables go to the main looper. The empty one runs first, and the cached
			// result follows about 500 ms later.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new BannerEmptyRunnable(this, callback));
			// 获取数据
			String banners = prefs.getString("app_banners", "");
			BannerResult result = null;
			// An empty string skips parsing and delivers null. After clearLoginData the stored
			// value is "{}", which is not empty, so BannerResult.jsonTo still receives it.
			if (!TextUtils.isEmpty(banners)){
				result = BannerResult.jsonTo(banners);
			}
			handler.postDelayed(new BannerDelayedRunnable(this, callback, result), 500);
		} else {
			Map<String, String> params = new HashMap<>();
			RequestManager.getInstance().request(qc, AppCBSApi.class, "getBanners", params, new BannerCallback(this, callback));
		}
	}

	/**
	 * Returns the previous flag and clears it at the same time. The first call after install or
	 * logout gives true, and every later call gives false until clearLoginData resets it.
	 */
	public boolean takeRecordGuideShown() {
		boolean show = prefs.getBoolean("show_record_guide", true);
		prefs.edit().putBoolean("show_record_guide", false).apply();
		return show;
	}

	public boolean takeKnowledgeGuideShown() {
		boolean show = prefs.getBoolean("show_knowledge_guide", true);
		prefs.edit().putBoolean("show_knowledge_guide", false).apply();
		return show;
	}

	@Nullable
	public UserInfoResult.UserAuthInfo getUserAuthInfo() {
		// With the "{}" default, Gson builds an instance with default field values. Null comes
		// back only when the stored text is not valid JSON.
		try {
			Gson gson = new Gson();
			String json = prefs.getString("user_auth_info", "{}");
			return gson.fromJson(json, UserInfoResult.UserAuthInfo.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	@Nullable
	public UserInfoResult.UserStatusInfo getUserStatusInfo() {
		try {
			Gson gson = new Gson();
			String json = prefs.getString("user_status_info", "{}");
			return gson.fromJson(json, UserInfoResult.UserStatusInfo.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * Failed or null results are dropped without touching prefs and without a broadcast.
	 */
	public void saveUserStatus(UserStatusResult statusResult) {
		if (statusResult == null || !statusResult.isSuccess()) {
			return;
		}
		prefs.edit().putString("user_status_info", statusResult.getUserStatusJsonString()).apply();
		// Listeners are told only after the new JSON has been handed to apply.
		YLApplication.getInstance().sendLocalBroadcast("UpdateUserStatusInfoSuccess", (Bundle) null);
	}

	public void saveUserInfo(UserInfoResult infoResult) {
		if (infoResult == null || !infoResult.isSuccess()) {
			return;
		}
		prefs.edit().putString("user_info", infoResult.getUserInfoJsonString()).apply();
		YLApplication.getInstance().sendLocalBroadcast("UpdateUserInfoSuccess", (Bundle) null);
	}

	public UserInfoResult.UserInfo getUserInfo() {
		try {
			Gson gson = new Gson();
			String json = prefs.getString("user_info", "{}");
			return gson.fromJson(json, UserInfoResult.UserInfo.class);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	/**
	 * Chooses the tip text, the visibility of the tip and close views, and the root click handling
	 * from the stored user status and authen status. A null status or any null view makes it
	 * return with nothing changed. User status 0 and 6 each branch on authen status 0 to 3; any
	 * other user status hides the root.
	 */
	public void bindAuthTip(QuestionerCallback qc, final View rootView, final TextView tipTextView, final TextView tipGotoView,
			final ImageView tipCloseView, View.OnClickListener clickListener) {
		UserInfoResult.UserStatusInfo statusInfo = SP.getInstance().getUserStatusInfo();
		if (statusInfo == null || rootView == null || tipTextView == null || tipGotoView == null || tipCloseView == null) {
			return;
		}
		int userStatus = statusInfo.getUserStatus();
		if (userStatus == 0) {
			int authenStatus = statusInfo.getAuthenStatus();
			if (authenStatus == 0) {
				String tip = rootView.getResources().getString(R.string.ws_item_top_auth0_tip);
				String gotoAuth = rootView.getResources().getString(R.string.ws_item_top_auth0_goto);
				tipTextView.setText(Html.fromHtml(tip + " &nbsp "));
				tipGotoView.setText(Html.fromHtml("<font color='#43adc8'>" + gotoAuth + "</font>"));
				tipTextView.setVisibility(View.VISIBLE);
				tipGotoView.setVisibility(View.VISIBLE);
				tipCloseView.setVisibility(View.GONE);
				rootView.setVisibility(View.VISIBLE);
				// Tagging the root with "Auth" lets the shared click listener tell this banner
				// apart. The tag also replaces the price that the status-6 branch reads.
				rootView.setTag("Auth");
				rootView.setOnClickListener(clickListener);
			} else if (authenStatus == 1) {
				rootView.setVisibility(View.GONE);
			} else if (authenStatus == 2) {
				String tip = rootView.getResources().getString(R.string.ws_item_top_auth2_tip);
				String gotoAuth = rootView.getResources().getString(R.string.ws_item_top_auth2_goto);
				tipTextView.setText(Html.fromHtml(tip + " &nbsp "));
				tipGotoView.setText(Html.fromHtml("<font color='#43adc8'>" + gotoAuth + "</font>"));
				tipTextView.setVisibility(View.VISIBLE);
				tipGotoView.setVisibility(View.VISIBLE);
				// The close button shows only while the stored flag is on. With the flag off, the
				// whole banner is hidden instead.
				if (SP.getInstance().isShowAuthCloseAction()) {
					rootView.setVisibility(View.VISIBLE);
					// Clearing the root listener leaves the close button as the only active
					// control in this state.
					rootView.setOnClickListener(null);
					tipCloseView.setVisibility(View.VISIBLE);
					tipCloseView.setOnClickListener(new AuthTipClickListener(this, rootView));
				} else {
					rootView.setVisibility(View.GONE);
				}
			} else if (authenStatus == 3) {
				String reason = statusInfo.getAuthenResaon();
				if (TextUtils.isEmpty(reason)) {
					String tip = rootView.getResources().getString(R.string.ws_item_top_auth1_tip);
					String gotoAuth = rootView.getResources().getString(R.string.ws_item_top_auth1_goto);
					tipTextView.setText(Html.fromHtml(tip + " &nbsp "));
					tipGotoView.setText(Html.fromHtml("<font color='#43adc8'>" + gotoAuth + "</font>"));
					tipTextView.setVisibility(View.VISIBLE);
					tipGotoView.setVisibility(View.VISIBLE);
					tipCloseView.setVisibility(View.GONE);
					rootView.setVisibility(View.VISIBLE);
					rootView.setTag("Auth");
					rootView.setOnClickListener(clickListener);
				} else {
					String tip = rootView.getResources().getString(R.string.ws_item_top_auth7_tip, reason);
					String gotoAuth = rootView.getResources().getString(R.string.ws_item_top_auth7_goto);
					tipTextView.setText(Html.fromHtml(tip + " &nbsp "));
					tipGotoView.setText(Html.fromHtml("<font color='#43adc8'>" + gotoAuth + "</font>"));
					tipTextView.setVisibility(View.VISIBLE);
					tipGotoView.setVisibility(View.VISIBLE);
					tipCloseView.setVisibility(View.GONE);
					rootView.setVisibility(View.VISIBLE);
					rootView.setTag("Auth");
					rootView.setOnClickListener(clickListener);
				}
			} else { // 其他未知状态
				rootView.setVisibility(View.GONE);
			}

		} else if (userStatus == 6) {
			// Reads the tag before any branch overwrites it with "Auth". The tag must be null or a
			// string. If a previous bind left "Auth" there, parseFloatOrZero returns 0 and the
			// tips without a price are used. For example, a tag of "30" gives 30.0, and the auth8
			// texts then show "30.0".
			float identity_price = parseFloatOrZero((String) rootView.getTag());
			int authenStatus = statusInfo.getAuthenStatus();
			if (authenStatus == 0) {
				// A positive price selects the priced auth8 text; zero or a negative value falls
				// back to the generic auth text.
				String tip = identity_price > 0 ? rootView.getResources().getString(R.string.ws_item_top_auth8_tip, String.valueOf(identity_price))
						: rootView.getResources().getString(R.string.ws_item_top_auth_tip);
				String gotoAuth = rootView.getResources().getString(R.string.ws_item_top_auth_goto);
				tipTextView.setText(Html.fromHtml(tip + " &nbsp "));
				tipGotoView.setText(Html.fromHtml("<font color='#43adc8'>" + gotoAuth + "</font>"));
				tipTextView.setVisibility(View.VISIBLE);
				tipGotoView.setVisibility(View.VISIBLE);
				tipCloseView.setVisibility(View.GONE);
				rootView.setVisibility(View.VISIBLE);
				rootView.setTag("Auth");
				rootView.setOnClickListener(clickListener);
			} else if (authenStatus == 1) {
				rootView.setVisibility(View.GONE);
			} else if (authenStatus == 2) {
				String tip = identity_price > 0 ? rootView.getResources().getString(R.string.ws_item_top_auth8_tip, String.valueOf(identity_price))
						: rootView.getResources().getString(R.string.ws_item_top_auth6_tip);
				String gotoAuth = identity_price > 0 ? rootView.getResources().getString(R.string.ws_item_top_auth8_goto)
						: rootView.getResources().getString(R.string.ws_item_top_auth6_goto);
				tipTextView.setText(Html.fromHtml(tip + " &nbsp "));
				tipGotoView.setText(Html.fromHtml("<font color='#43adc8'>" + gotoAuth + "</font>"));
				tipTextView.setVisibility(View.VISIBLE);
				tipGotoView.setVisibility(View.VISIBLE);
				if (SP.getInstance().isShowAuthCloseAction()) {
					rootView.setVisibility(View.VISIBLE);
					rootView.setOnClickListener(null);
					tipCloseView.setVisibility(View.VISIBLE);
					// Same close-button rule as user status 0, but with AuthResubmitClickListener.
					// For user status 6, an authen status outside 0 to 3 leaves the views as they
					// were.
					tipCloseView.setOnClickListener(new AuthResubmitClickListener(this, rootView));
				} else {
					rootView.setVisibility(View.GONE);
				}
			} else if (authenStatus == 3) {
				String reason = statusInfo.getAuthenResaon();
				if (TextUtils.isEmpty(reason)) {
					String tip = rootView.getResources().getString(R.string.ws_item_top_auth1_tip);
					String gotoAuth = rootView.getResources().getString(R.string.ws_item_top_auth1_goto);
					tipTextView.setText(Html.fromHtml(tip + " &nbsp "));
					tipGotoView.setText(Html.fromHtml("<font color='#43adc8'>" + gotoAuth + "</font>"));
					tipTextView.setVisibility(View.VISIBLE);
					tipGotoView.setVisibility(View.VISIBLE);
					tipCloseView.setVisibility(View.GONE);
					rootView.setVisibility(View.VISIBLE);
					rootView.setTag("Auth");
					rootView.setOnClickListener(clickListener);
				} else {
					String tip = rootView.getResources().getString(R.string.ws_item_top_auth7_tip, reason);
					String gotoAuth = rootView.getResources().getString(R.string.ws_item_top_auth7_goto);
					tipTextView.setText(Html.fromHtml(tip + " &nbsp "));
					tipGotoView.setText(Html.fromHtml("<font color='#43adc8'>" + gotoAuth + "</font>"));
					tipTextView.setVisibility(View.VISIBLE);
					tipGotoView.setVisibility(View.VISIBLE);
					tipCloseView.setVisibility(View.GONE);
					rootView.setVisibility(View.VISIBLE);
					rootView.setTag("Auth");
					rootView.setOnClickListener(clickListener);
				}
			}
		} else { // 其他不确定状态一律不显示
			// Covers user statuses other than 0 and 6.
			rootView.setVisibility(View.GONE);
		}
	}

	/**
	 * A stored "tip_time_voice_record" value takes precedence. Otherwise the resource text is
	 * used, or a built-in string when no context is given.
	 */
	public String getVoiceRecordTip(Context context) {
		String defTip = context == null ? "请佩戴耳机录制，时长1-3分钟" : context.getString(R.string.ws_record_tip1);
		return prefs.getString("tip_time_voice_record", defTip);
	}

	/**
	 * Same rule as getVoiceRecordTip, under the key "tip_time_knowledge_record".
	 */
	public String getKnowledgeRecordTip(Context context) {
		String defTip = context == null ? "请佩戴耳机录制，时长1-3分钟" : context.getString(R.string.ws_record_tip1);
		return prefs.getString("tip_time_knowledge_record", defTip);
	}

	/**
	 * Static and shared by every caller. While true, clearCache ignores new requests.
	 */
	private static boolean cacheClearing;

	/**
	 * Returns the value just stored. Once clearCache sets the flag, later calls do nothing until
	 * this is called with false.
	 */
	public static boolean setClearingFlag(boolean clearingFlag) {
		cacheClearing = clearingFlag;
		return cacheClearing;
	}

	/**
	 * Without storage permission, neither runnable runs.
	 */
	public void clearCache(final Runnable before, final Runnable after) {
		if (!StoragePermission.hasStoragePermission()) {
			Logger.debug("SP", "ClearCache - No Storage Permission.");
			return;
		}
		if (!cacheClearing) {
			cacheClearing = true;
			if (before != null) {
				// before runs on the caller's thread, before the worker thread starts.
				before.run();
			}
			// The deletion and the after runnable are handed to CacheClearCallback on a new
			// thread, so after does not run on the caller's thread unless that callback posts it
			// back.
			new Thread(new CacheClearCallback(this, after)).start();
		}
	}

	/**
	 * Unlike clearCache, this has no in-progress flag, so every call starts a new thread.
	 */
	public void checkClearCache() {
		if (!StoragePermission.hasStoragePermission()) {
			Logger.debug("SP", "CheckClearCache - No Storage Permission.");
			return;
		}
		new Thread(new CheckCacheTask(this)).start();
	}

	/**
	 * Returns the total size in mebibytes as a float, found by recursion. A missing path or an
	 * unreadable directory (null listFiles) adds 0. Each recursive call checks permission again.
	 */
	public static float getDirFileSize(File dir) {
		if (!StoragePermission.hasStoragePermission()) {
			Logger.debug("SP", "GetDirFileSize - No Storage Permission.");
			return 0f;
		}
		float size = 0;
		if (dir.exists()) {
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null) {
					for (File file : files) {
						size += getDirFileSize(file);
					}
				}
			} else {
				// Bytes are divided by 1024 twice. A file of 3,145,728 bytes adds 3.0, and one of
				// 524,288 bytes adds 0.5.
				size += dir.length() / 1024f / 1024f;
			}
		}
		return size;
	}

	/**
	 * Instance getters that read the same fields as the static accessors, for callers that already
	 * hold the singleton.
	 */
	public int getRecordTimesValue() {
		return recordTimes;
	}

	public int getKnowledgeTimesValue() {
		return knowledgeTimes;
	}

	public int getAnswerCountValue() {
		return answerCount;
	}

	public long getInterestNoticeTimeValue() {
		return interestNoticeTime;
	}

	/**
	 * Treats a missing application instance as connected, and a missing ConnectivityManager as
	 * offline.
	 */
	public boolean isNetworkConnected(){
		BaseApplication context = BaseApplication.getInstance();
		if (context == null) {
			return true;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// Connected only when there is an active network and it reports isConnected.
				return !(networkInfo == null || !networkInfo.isConnected());
			} else {
				return false;
			}
		}
	}

	/**************************** 获取APP版本 *******************************/
	public String getVersionName(BaseActivity activity) {
		// Stays 0 when the activity is null or the package lookup fails. The integer versionCode,
		// not the version name, is used.
		int code = 0;
		if (activity != null) {
			PackageManager pm = activity.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
				code = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				//ignore
			}
		}
		// For example, a versionCode of 42 gives "cnkfile1/M03/42".
		return String.format(Locale.CHINESE, "cnkfile1/M03/%s", String.valueOf(code));
	}

	/**************************** 获取DATE *******************************/
	public String getDateFolderPath(BaseActivity activity) {
		// A null activity gives the folder "cnkfile1/M04/0". Otherwise today's local date in
		// yyyy-MM-dd form is used.
		String date = "0";
		if (activity != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
			date = sdf.format(new Date());
		}
		return String.format(Locale.CHINESE, "cnkfile1/M04/%s", date);
	}

	/**
	 * A null activity sends nothing, and callback is never run.
	 */
	public void checkVersion(BaseActivity activity, final Runnable callback) {
		if (activity != null) {
			Map<String, String> params = new HashMap<>();
			activity.request(AppCBSApi.class, "checkVersion", params, new VersionCheckCallback(this, activity, callback));
		}
	}

	/**
	 * 客服操作处理
	 */
	public void showHelpContent(final BaseFragment fragment) {
		// The help fragment is shown as a dialog by the given fragment. HelpActionListener gets
		// this instance so it can reach the private contact helpers.
		WSHelpContentFragment hcf = new WSHelpContentFragment();
		hcf.setOnActionClickListener(new HelpActionListener(this, fragment));
		fragment.showDialog(hcf);
		fragment.trackEvent("260001");
	}

	private void showInputHelpDialog(final BaseFragment fragment) {
		WSInputHelpNoteDialog d = new WSInputHelpNoteDialog();
		d.setOnActionClickListener(new HelpDialogListener(this, fragment));
		// The dialog lives in the fragment's child fragment manager, so its lifetime follows that
		// fragment.
		d.show(fragment.getChildFragmentManager(), "WSInputHelpNoteDialog");
	}

	/**
	 * 当前（回拨）
	 */
	private void callBack(final BaseFragment f) {
		// Callback and message requests both use contact type 1. Only the content text and the
		// tracked event differ.
		sendContact(f, 1, "请给我回电话");
		f.trackEvent("260003");
	}

	/**
	 * 当前（留言）
	 */
	private void contactWithMessage(final BaseFragment f, String message) {
		sendContact(f, 1, message);
		f.trackEvent("260004");
	}

	/**
	 * 客服接口
	 */
	private void sendContact(final BaseFragment f, int type, String content) {
		Map<String, String> params = new HashMap<>();
		params.put("type", String.valueOf(type));
		params.put("content", content);
		// The request is routed through the fragment, and ContactCallback receives both this
		// instance and the fragment.
		f.request(AppCBSApi.class, "contact", params, new ContactCallback(this, f));
	}

	public static float parseFloatOrZero(String price) {
		// Null or empty input gives 0, and unparsable text such as "Auth" also gives 0. "12.5"
		// gives 12.5f.
		if (TextUtils.isEmpty(price)) {
			return 0f;
		}
		try {
			return Float.parseFloat(price);
		} catch (NumberFormatException e) {
			//ignore
		}
		return 0f;
	}
}
