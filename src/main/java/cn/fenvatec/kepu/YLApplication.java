/*
 * Application subclass that, in the app's main process only, initialises the SP, CrashReporter,
 * Voice, RequestManager, OssManager and IM singletons at startup and picks the server base URL. It
 * also tears the user session down when the server or the network forces a return to login. Most
 * entry points first compare the current process name, read from /proc, with the package name, so
 * a secondary process such as the ":push" one skips setup and every session action. Teardown
 * releases the request, audio, preference and IM singletons before the login screen is started.
 * Static getters and setters give other classes access to per-instance state such as the base URL
 * and OSS token.
 */
package cn.fenvatec.kepu;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.LoginActivity;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.result.YLResult;
import cn.fenvatec.kepu.wxapi.WXEntryActivity;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.im.IM;
import com.dalritec.core.im.IMReceiveMessageListener;
import com.dalritec.core.media.voice.Voice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AudioPlayController;
import unnamed.BaseFragmentPresenter;
import unnamed.ConfigObservable;
import unnamed.CrashReporter;
import unnamed.ImReceiveListener;
import unnamed.OssListener;
import unnamed.OssManager;
import unnamed.QuestionerCallback;
import unnamed.RequestManager;
import unnamed.RestartRunnable;
import unnamed.StorageHelperProvider;
import unnamed.VoiceEngine;
import unnamed.VoiceParamsListener;
import unnamed.Logger;

public class YLApplication extends BaseApplication {

    /**
     * Assigned only in the main-process branch of onCreate, so it stays null in any other process.
     */
    private String mDataBaseUrl;
    private long mAppStartTime;
    private long mLoginTime;
    private OSSFederationToken mOssToken;
    /**
     * Created when the instance is constructed and registered with IM in onCreate, main process
     * only.
     */
    private IMReceiveMessageListener mIMListener = new ImReceiveListener(this);
    /**
     * Handed to OssManager.init in onCreate.
     */
    private OssManager.OssCallback mOSSListener = new OssListener(this);
    private QuestionerCallback mStorageHelper = new StorageHelperProvider(this);

    @Override
    @Nullable
    protected ConfigObservable createConfig() {
        // Goes through createDelegate, so a subclass that overrides createDelegate also changes
        // the config. Each call returns a new BaseFragmentPresenter.
        return createDelegate();
    }

    /**
     * Static so callers need no context. Outside the main process the info is dropped silently,
     * since SP is only initialised there.
     */
    public static void saveUserAuthInfo(UserInfoResult.UserAuthInfo authInfo) {
        boolean isMainProcess = ((YLApplication) getInstance()).isMainProcess();
        if (isMainProcess) {
            SP.getInstance().saveUserAuthInfo(authInfo);
        }
    }

    public static QuestionerCallback getStorageHelper(YLApplication ylApplication) {
        return ylApplication.mStorageHelper;
    }

    public static String getDataBaseUrl(YLApplication ylApplication) {
        return ylApplication.mDataBaseUrl;
    }

    /**
     * Like the other static setters, this returns the value it stored, so it can be used inline in
     * an expression.
     */
    public static String setDataBaseUrl(YLApplication ylApplication, String dataBaseUrl) {
        ylApplication.mDataBaseUrl = dataBaseUrl;
        return dataBaseUrl;
    }

    public static long getAppStartTime(YLApplication ylApplication) {
        return ylApplication.mAppStartTime;
    }

    public static long setAppStartTime(YLApplication ylApplication, long appStartTime) {
        ylApplication.mAppStartTime = appStartTime;
        return appStartTime;
    }

    public static long getLoginTime(YLApplication ylApplication) {
        return ylApplication.mLoginTime;
    }

    public static long setLoginTime(YLApplication ylApplication, long loginTime) {
        ylApplication.mLoginTime = loginTime;
        return loginTime;
    }

    public static OSSFederationToken getOssToken(YLApplication ylApplication) {
        return ylApplication.mOssToken;
    }

    public static OSSFederationToken setOssToken(YLApplication ylApplication, OSSFederationToken ossToken) {
        ylApplication.mOssToken = ossToken;
        return ossToken;
    }

    /**
     * Same effect as gotoLogin with no extras: the session is cleared and LoginActivity is
     * started.
     */
    public static void updateTopActivity() {
        gotoLogin(null);
    }

    /**
     * The bundle may be null. The session is cleared before LoginActivity is started through the
     * base class's startActivityClearingTask.
     */
    public static void gotoLogin(Bundle bundle) {
        boolean isMainProcess = ((YLApplication) getInstance()).isMainProcess();
        if (isMainProcess) {
            YLApplication.clearUserSession();
            YLApplication.getInstance().startActivityClearingTask(LoginActivity.class, bundle);
        }
    }

    /**
     * Unlike gotoLogin, this finishes all activities and posts a RestartRunnable to the main
     * looper 500 ms later, rather than starting login directly.
     */
    public static void notifyNetworkDisconnected() {
        boolean isMainProcess = ((YLApplication) YLApplication.getInstance()).isMainProcess();
        if (isMainProcess) {
            YLApplication.clearUserSession();
            YLApplication.getInstance().finishAllActivities();
            new Handler(Looper.getMainLooper()).postDelayed(new RestartRunnable(), 500L);
        }
    }

    /**
     * Steps run in a fixed order: requests, then audio, then stored login data, then IM logout.
     * The main-process check repeats the one in each caller, so it still holds for a new caller.
     */
    private static void clearUserSession() {
        boolean isMainProcess = ((YLApplication) getInstance()).isMainProcess();
        if (isMainProcess) {
            RequestManager.getInstance().release();
            AudioPlayController.getInstance().release();
            SP.getInstance().clearLoginData();
            IM.getInstance().logout();
        }
    }

    @Nullable
    protected BaseFragmentPresenter createDelegate() {
        return new BaseFragmentPresenter();
    }

    @Override
    public int getDefaultTheme() {
        // Picks the theme by API level: one value below Android M (23), the other from M on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0xFF666666 : 0xFFFFFFFF;
    }

    @Override
    protected String provideTitle() {
        return SP.getInstance().getCacheDir();
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // A key is added only when its value is non-empty. With no stored auth info, or outside
        // the main process, the map comes back empty. For example, uid "42" with an empty token
        // gives {uid=42}.
        HashMap<String, Object> stringStringHashMap = new HashMap<>();
        boolean isMainProcess = isMainProcess();
        if (isMainProcess) {
            UserInfoResult.UserAuthInfo authInfo = SP.getInstance().getUserAuthInfo();
            String uid = authInfo == null ? "" : authInfo.getUid();
            boolean empty = TextUtils.isEmpty(uid);
            if (!empty) {
                stringStringHashMap.put("uid", uid);
            }

            String token = authInfo == null ? "" : authInfo.getToken();
            boolean empty1 = TextUtils.isEmpty(token);
            if (!empty1) {
                stringStringHashMap.put("token", token);
            }
        }
        return stringStringHashMap;
    }

    @Override
    public void onAppEvent(int eventId, String msg) {
        boolean isMainProcess = isMainProcess();
        if (isMainProcess) {
            // The session is cleared for any event id. "From" is set only for shot-off, banned or
            // reject ids, checked in that order. "Msg" is always put, even when null.
            Bundle bundle = new Bundle();
            clearUserSession();
            if (YLResult.isShotOff(eventId)) {
                bundle.putString("From", "YLApplication.ShotOff");
            } else if (YLResult.isBanned(eventId)) {
                bundle.putString("From", "YLApplication.Banned");
            } else if (YLResult.isReject(eventId)) {
                bundle.putString("From", "YLApplication.Reject");
            }
            bundle.putString("Msg", msg);
            getInstance().startActivityClearingTask(LoginActivity.class, bundle);
        }
    }

    private boolean isMainProcess() {
        // The main process is named after the package. Each call re-reads /proc and logs three
        // debug lines.
        String packageName = this.getApplicationContext().getPackageName();
        return this.isProcess(packageName);
    }

    private boolean isPushProcess() {
        String packageName = this.getApplicationContext().getPackageName();
        // The push process name is the package name followed by ":push".
        return this.isProcess(packageName + ":push");
    }

    private boolean isProcess(String aim) {
        boolean empty = TextUtils.isEmpty(aim);
        if (!empty) {
            String packageName = this.getApplicationContext().getPackageName();
            String processName = getProcessName(android.os.Process.myPid());
            Logger.debug("YLApplication", "package: " + packageName);
            Logger.debug("YLApplication", "process: " + processName);
            Logger.debug("YLApplication", "build type: " + Logger.getBuildType());
            boolean isProcess;
            // When the target is the package name, a null process name (an unreadable /proc entry)
            // counts as main, so a failed read does not turn off main-process setup. Any other
            // target needs an exact match.
            if (aim.equals(packageName)) {
                isProcess = processName == null || processName.equals(packageName);
            } else {
                isProcess = aim.equals(processName);
            }
            return isProcess;
        } else {
            return false;
        }
    }

    @SuppressWarnings("all")
    private static String getProcessName(int pid) {
        BufferedReader br = null;
        String proNameTemp;
        String result = null;
        try {
            br = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            proNameTemp = br.readLine();
            if (!TextUtils.isEmpty(proNameTemp))
                proNameTemp = proNameTemp.trim();
            result = proNameTemp;
        } catch (Throwable ignore) {
        } finally {
            try {
                // Close errors are swallowed, so a name already read is still returned.
                if (br != null) br.close();
            } catch (IOException ignored) {
            }
        }
        return result;
    }

    /**
     * Channels exist only from API 26 (O). On older devices, or when no NotificationManager is
     * returned, nothing is created. Creating a channel whose id already exists does not add a
     * second one.
     */
    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
        boolean isNoTi = notificationManager == null;
        boolean isLow = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        if (!isNoTi && !isLow) {
            final String id = "FenvaTecKepu";
            String name = getString(R.string.notification_channel_name);
            String desc = getString(R.string.notification_channel_desc);
            NotificationChannel chan = new NotificationChannel(id, name, 4);
            chan.setDescription(desc);
            chan.enableLights(true);
            chan.setLightColor(-65536);
            chan.enableVibration(false);
            chan.setVibrationPattern(null);
            notificationManager.createNotificationChannel(chan);
        }

    }

    /**
     * Same settings as the default channel, except the sound is set to null, under its own id so
     * notifications can be posted without sound.
     */
    private void createSilentNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService("notification");
        boolean isNoTi = notificationManager == null;
        boolean isLow = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        if (!isNoTi && !isLow) {
            final String id = "FenvaTecKepu.Silent";
            String name = getString(R.string.notification_channel_name);
            String desc = getString(R.string.notification_channel_desc);
            NotificationChannel chan = new NotificationChannel(id, name, 4);
            chan.setDescription(desc);
            chan.setSound(null, null);
            chan.enableLights(true);
            chan.setLightColor(-65536);
            chan.enableVibration(false);
            chan.setVibrationPattern(null);
            notificationManager.createNotificationChannel(chan);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final boolean debuggable = Logger.isDebuggable();
        Log.d("YLApplication", "Debuggable: " + debuggable);
        // Both channels are created in every process, before the main-process check.
        this.createNotificationChannel();
        this.createSilentNotificationChannel();
        if (this.isMainProcess()) {
            // SP is initialised first because the URL type read below comes from it.
            SP.getInstance().init(this);
            CrashReporter.getInstance().init(this, "YOUR_CRASH_REPORT_APP_ID", debuggable);
            Voice.getInstance().init(this, VoiceEngine.KDXF, "YOUR_VOICE_APP_ID", debuggable);
            Voice.getInstance().setOnSetVoiceParamsListener(new VoiceParamsListener(this));
            String buildType = SP.getInstance().getAppUrlType();
            String baseUrl;
            // Precedence for the base URL: the local-server flag, then the URL type stored in SP,
            // then whether this is a release build. Anything else falls to the last branch.
            if (Logger.isLocalServer()) {
                baseUrl = "https://app.example";
            } else if ("release".equals(buildType)) {
                baseUrl = "https://app.example";
            } else if ("develop".equals(buildType)) {
                baseUrl = "http://203.0.113.10:8092";
            } else if ("test-a".equals(buildType)) {
                baseUrl = "http://app.test.example";
            } else if ("test-b".equals(buildType)) {
                baseUrl = "http://dk.dev.example";
            } else if (Logger.isReleaseBuild()) {
                baseUrl = "https://app.example";
            } else {
                baseUrl = "http://203.0.113.10:8092";
            }

            // Kept for getDataBaseUrl. IM.init below receives the stored URL type, not this
            // resolved URL.
            this.mDataBaseUrl = baseUrl;
            Logger.debug("YLApplication", "data base url: " + baseUrl);
            RequestManager.getInstance().init(this, baseUrl, "YOUR_REQUEST_SECRET", 2000L, debuggable);
            OssManager.getInstance().init(this, "https://oss-cn-beijing.aliyuncs.com", "example-bucket", this.mOSSListener);
            WXEntryActivity.register(this);
            // The receive listener is added before IM.init is called.
            IM.getInstance().addReceiveMessageListener(this.mIMListener);
            IM.getInstance().init(this, buildType);
        }
        if (this.isPushProcess()) {
            Logger.debug("YLApplication", ":push process start ...");
        }
    }

    @Override
    public void onActivityCreatedHook(Activity activity, Bundle savedInstanceState) {
        boolean isMainProcess = isMainProcess();
        if (isMainProcess) {
            // Runs on every activity creation. The hook below also runs it on every permission
            // result, granted or not.
            SP.getInstance().ensureCacheDirs();
        }
    }

    @Override
    public void onRequestPermissionResult(String permission, boolean isGrant) {
        boolean isMainProcess = isMainProcess();
        if (isMainProcess) {
            SP.getInstance().ensureCacheDirs();
        }
    }

    @Override
    protected int getContentLayoutId() {
        // Layout and view id handed to the base class. The second names a view inside this layout.
        return R.layout.view_no_network;
    }

    @Override
    protected int getContentViewId() {
        return R.id.network_error_action_reload;
    }
}
