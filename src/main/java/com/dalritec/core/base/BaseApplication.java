/*
 * Keeps a process-wide registry of the app's BaseActivity instances and passes application events
 * on to them. The constructor records the singleton, the activity list and the optional config.
 * The lifecycle callbacks registered in onCreate then add each created BaseActivity to the list
 * and to the config's observers, and remove it again when it is destroyed. A local-broadcast
 * receiver and a connectivity receiver, both built in onCreate, route their events back here, and
 * each event is passed to every registered activity from newest to oldest. Permission requests and
 * toasts go to the most recently created activity, and overridable methods supply the title,
 * layout, theme and extra parameters.
 */
package com.dalritec.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;

import cn.fenvatec.kepu.R;
import unnamed.ConfigObservable;
import unnamed.Logger;

/**
 * BaseApplication
 */
public abstract class BaseApplication<Config extends ConfigObservable> extends MultiDexApplication implements
        Application.ActivityLifecycleCallbacks {
    /**
     * Set by the constructor, so it holds the last BaseApplication constructed in the process and
     * is null before that.
     */
    private static BaseApplication instance;
    /**
     * BaseActivity instances in creation order, kept up to date by onActivityCreated and
     * onActivityDestroyed; the last entry is treated as the top activity.
     */
    private static ArrayList<BaseActivity> activities;
    /**
     * Created and registered in onCreate and unregistered in onTerminate; it is null until
     * onCreate runs, which is why onTerminate checks it.
     */
    private LocalBroadcastReceiver localReceiver;
    /**
     * Same lifecycle as localReceiver, but registered with the application context for system
     * connectivity broadcasts.
     */
    private NetworkChangeReceiver networkReceiver;
    /**
     * Cached reference to the last entry of activities, refreshed by updateTopActivity before each
     * use; it is held softly, so get() may return null.
     */
    private static SoftReference<BaseActivity> topActivity;

    /**
     * 请求权限
     */
    public static void requestPermission(String permission, String why) {
        // Refreshing first sends the request to the newest registered activity; if there is none,
        // the request is dropped without notice.
        updateTopActivity();
        BaseActivity activity = topActivity == null ? null : topActivity.get();
        if (activity != null) {
            activity.requestPermission(permission, why);
        }
    }

    /**
     * 申请权限结果回调管理
     */
    public void onRequestPermissionResult(String permission, boolean granted) {
        // Called once per permission by dispatchRequestPermissionsResult; by default it only logs,
        // and subclasses override it to react.
        Logger.debug(getClass().getName(), "onRequestPermissionsResult : " + permission + (granted ? "true" : "false"));
    }

    /**
     * 获得Application实例
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public BaseApplication() {
        super();
        instance = this;
        // The list is static but recreated here, so entries left by an earlier instance are
        // dropped.
        activities = new ArrayList<>();
        // createConfig runs inside this constructor, so an override runs before the subclass's own
        // field initializers and constructor body and must not depend on them.
        config = createConfig();
    }

    /**
     * provide you's config
     */
    @Nullable
    protected Config createConfig() {
        // With the default null config, activities are never added as config observers.
        return null;
    }

    /**
     * 获得当前Config
     */
    @Nullable
    protected Config config;

    public Config getConfig() {
        return config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering this object lets the final lifecycle methods below maintain the activity
        // list.
        registerActivityLifecycleCallbacks(this);
        // Each receiver registers itself in its own constructor.
        localReceiver = new LocalBroadcastReceiver(this);
        networkReceiver = new NetworkChangeReceiver(this);
    }

    @Override
    public void onTerminate() {
        if (localReceiver != null) {
            localReceiver.unregister();
        }
        if (networkReceiver != null) {
            networkReceiver.unregister();
        }
        super.onTerminate();
    }

    /**
     * back to root
     */
    public void finishAllActivities() {
        BaseActivity a;
        for (int i = 0, l = activities.size(); i < l; i++) {
            a = activities.get(i);
            if (a != null) {
                a.finish();
                // Passing zero animations makes each activity close without a transition.
                a.overridePendingTransition(0, 0);
            }
        }
        // finish() does not remove entries, so the list is cleared here; later onActivityDestroyed
        // removals then find nothing to remove.
        activities.clear();
    }

    /**
     * start activity drive FragmentActivity
     */
    public void startFragmentActivity(
            Class<? extends BaseFragment> fragmentClass,
            Class<? extends BaseActivity> activityClass,
            Bundle args) {
        // back to root first
        ArrayList<BaseActivity> arrayCopy = new ArrayList<>(activities);
        // Clearing before the finish() calls means the later onActivityDestroyed callbacks have
        // nothing to remove, and the loop runs over the snapshot copied just above.
        activities.clear();
        BaseActivity a1;
        for (int i = 0, l = arrayCopy.size(); i < l; i++) {
            a1 = arrayCopy.get(i);
            if (a1 != null) {
                a1.finish();
                a1.overridePendingTransition(0, 0);
            }
        }
        // A null activityClass falls back to UniversalActivity.
        if (activityClass == null)
            activityClass = UniversalActivity.class;
        Intent intent = new Intent(this, activityClass);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fragment travels by class name under "fragment" and the bundle nests under "args",
        // unlike startActivityClearingTask, which merges the bundle into the intent's extras.
        intent.putExtra("fragment", fragmentClass.getName());
        if (args != null)
            intent.putExtra("args", args);
        startActivity(intent);
    }

    /**
     * start activity by back to root
     */
    public void startActivityClearingTask(Class<? extends BaseActivity> activityClass, Bundle args) {
        // back to root first
        ArrayList<BaseActivity> arrayCopy = new ArrayList<>(activities);
        // Same back-to-root sequence as startFragmentActivity, without the fragment extras.
        activities.clear();
        BaseActivity a1;
        for (int i = 0, l = arrayCopy.size(); i < l; i++) {
            a1 = arrayCopy.get(i);
            if (a1 != null) {
                a1.finish();
                a1.overridePendingTransition(0, 0);
            }
        }
        Intent intent = new Intent(this, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (args != null)
            intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * 事件回调
     */
    public void onAppEvent(int message, String extra) {

    }

    /**
     * for dispatch onAppEvent(*)
     */
    final void dispatchAppEvent(int message, String extra) {
        // Package-private entry point, so other classes in this package can raise an event that
        // subclasses receive through onAppEvent.
        onAppEvent(message, extra);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only BaseActivity instances are tracked; any other activity only reaches the hook.
        if (activity instanceof BaseActivity) {
            activities.add((BaseActivity) activity);
        }
        // add config observer
        if (config != null && (activity instanceof BaseActivity)) {
            config.addObserver((BaseActivity) activity);
        }
        // The callback is final, so subclasses react through this hook, which runs after the
        // activity has been registered and subscribed.
        onActivityCreatedHook(activity, savedInstanceState);
    }

    /**
     * 子类自定义的hook回调
     */
    protected void onActivityCreatedHook(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity instanceof BaseActivity) {
            // If a back-to-root call has already cleared the list, this removal finds nothing.
            activities.remove(activity);
        }
        // delete config observer
        if (config != null && (activity instanceof BaseActivity)) {
            config.deleteObserver((BaseActivity) activity);
        }
        // Runs after the activity has been unregistered and unsubscribed from the config.
        onActivityDestroyedHook(activity);
    }

    /**
     * 子类自定义的hook回调
     */
    protected void onActivityDestroyedHook(Activity activity) {

    }

    /**
     * send a local broadcast
     * <p>(通过本地广播，在整个应用生效的跨Activity的事件处理)</p>
     *
     * @param action the broadcast action
     * @param args   data bundle
     */
    public void sendLocalBroadcast(String action, Bundle args) {
        // A null or empty action sends nothing.
        if (!TextUtils.isEmpty(action)) {
            // Every broadcast uses one fixed intent action and carries the caller's action string
            // as an extra, so a single receiver filter covers all actions.
            Intent intent = new Intent(LocalBroadcastReceiver.BROADCAST_KEY);
            intent.putExtra(LocalBroadcastReceiver.BROADCAST_EXTRA_ACTION, action);
            if (args != null) {
                intent.putExtra(LocalBroadcastReceiver.BROADCAST_EXTRA_ARGS, args);
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    static class LocalBroadcastReceiver extends BroadcastReceiver {
        private static final String BROADCAST_KEY = "LocalBroadcastReceiver";
        private static final String BROADCAST_EXTRA_ACTION = "Action";
        private static final String BROADCAST_EXTRA_ARGS = "Args";
        /**
         * Each use reads the reference again and skips the work when the application is no longer
         * reachable.
         */
        private SoftReference<BaseApplication> appRef;

        LocalBroadcastReceiver(BaseApplication app) {
            appRef = new SoftReference<>(app);
            register();
        }

        private void register() {
            BaseApplication app = appRef.get();
            if (app != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(BROADCAST_KEY);
                // Registered with the in-process LocalBroadcastManager, so it receives only
                // broadcasts sent through that manager, such as those from sendLocalBroadcast.
                LocalBroadcastManager.getInstance(app).registerReceiver(this, filter);
            }
        }

        public void unregister() {
            BaseApplication app = appRef.get();
            if (app != null) {
                LocalBroadcastManager.getInstance(app).unregisterReceiver(this);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROADCAST_KEY.equals(intent.getAction())) {
                String action = intent.getStringExtra(BROADCAST_EXTRA_ACTION);
                // args is null when the sender passed no bundle, and that null is forwarded
                // unchanged.
                Bundle args = intent.getBundleExtra(BROADCAST_EXTRA_ARGS);
                if (appRef.get() != null) {
                    appRef.get().dispatchLocalBroadcast(action, args);
                }
            }
        }
    }

    /**
     * for LocalBroadcastReceiver
     */
    final void dispatchLocalBroadcast(String action, Bundle args) {
        BaseActivity a;
        // Goes from the newest activity to the oldest; each activity receives the action and
        // bundle exactly as they were sent.
        for (int i = activities.size() - 1; i >= 0; i--) {
            a = activities.get(i);
            if (a != null) {
                a.receiveLocalBroadcastReceiver(action, args);
            }
        }
    }

    /**
     * for NetworkChangeReceiver connected
     */
    private void notifyNetworkConnected(int type) {
        BaseActivity a;
        for (int i = activities.size() - 1; i >= 0; i--) {
            a = activities.get(i);
            if (a != null) {
                // type is the NetworkInfo type of the active network, for example
                // ConnectivityManager.TYPE_WIFI.
                a.onNetworkConnectedCore(type);
            }
        }
    }

    /**
     * for NetworkChangeReceiver disconnected
     */
    private void notifyNetworkDisconnected() {
        BaseActivity a;
        for (int i = activities.size() - 1; i >= 0; i--) {
            a = activities.get(i);
            if (a != null) {
                a.onNetworkDisconnectedCore();
            }
        }
    }

    static class NetworkChangeReceiver extends BroadcastReceiver {
        private SoftReference<BaseApplication> appRef;

        public NetworkChangeReceiver(BaseApplication app) {
            appRef = new SoftReference<>(app);
            register();
        }

        private void register() {
            BaseApplication app = appRef.get();
            if (app != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Registered on the application context because connectivity changes are system
                // broadcasts, which LocalBroadcastManager does not deliver.
                app.registerReceiver(this, filter);
            }
        }

        public void unregister() {
            BaseApplication app = appRef.get();
            if (app != null) {
                app.unregisterReceiver(this);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reads the current state instead of the broadcast's extras; a null or unconnected
            // active network is reported as a disconnect.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                BaseApplication app = appRef.get();
                if (app != null) {
                    app.notifyNetworkConnected(networkInfo.getType());
                }
            } else {
                BaseApplication app = appRef.get();
                if (app != null) {
                    app.notifyNetworkDisconnected();
                }
            }
        }
    }

    /**
     * show toast in current top activity
     */
    public void showToast(String msg, Runnable endCallback) {
        updateTopActivity();
        if (topActivity != null && topActivity.get() != null) {
            topActivity.get().toast(msg, endCallback);
        } else {
            // With no activity to show the toast, the callback still runs, immediately, so callers
            // that continue in it are not left waiting.
            if (endCallback != null) {
                endCallback.run();
            }
        }
    }

    private static void updateTopActivity() {
        // If the list is empty, the previously cached reference is kept as it was.
        if (activities.size() > 0) {
            topActivity = new SoftReference<>(activities.get(activities.size() - 1));
        }
    }

    /**
     * for request permission result
     */
    final void dispatchRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Pairs permissions with results by index, up to the shorter array. For example, with two
        // permissions and one result, only the first permission reaches onRequestPermissionResult.
        for (int i = 0, l1 = permissions.length, l2 = grantResults.length; i < l1 && i < l2; i++) {
            String permission = permissions[i];
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            onRequestPermissionResult(permission, granted);
        }
        // Each tracked activity, newest first, then receives the full unpaired arrays; requestCode
        // is not passed on.
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseActivity a = activities.get(i);
            if (a != null) {
                a.requestPermissionsResult(permissions, grantResults);
            }
        }
    }

    /**
     * 通过覆写provideTitle返回自定义主页标题
     */
    public final String getTitle() {
        return provideTitle();
    }

    protected String provideTitle() {
        return "";
    }

    @LayoutRes
    final int getValidContentLayout() {
        // Checks the layout by inflating it once and discarding the view. With the default id of
        // 0, inflation throws and the fallback layout is returned; any other inflation failure
        // falls back in the same way.
        int contentLayoutRes = getContentLayoutId();
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            layoutInflater.inflate(contentLayoutRes, null, false);
            return contentLayoutRes;
        } catch (Exception e) {
            return R.layout.view_application_default_content_mask;
        }
    }

    /**
     * 通过覆写getContentLayoutId返回ContentView布局ID，用于实现您自己的默认页面结构
     *
     * @return ContentView布局ID
     */
    @LayoutRes
    protected int getContentLayoutId() {
        // 0 means no custom layout and makes getValidContentLayout return its fallback.
        return 0;
    }

    /**
     * 通过覆写getContentViewId返回ContentView的ID，用来绑定getContentLayoutId中ContentView的ID
     *
     * @return ContentViewID
     */
    @IdRes
    protected int getContentViewId() {
        return 0;
    }

    /**
     * 定制您自己的主题
     *
     * @return theme res id
     */
    public int getDefaultTheme() {
        return 0;
    }

    /**
     * 覆写getExtraParams返回您自己的额外参数
     *
     * @return new param map
     */
    public Map<String, Object> getExtraParams() {
        // Returns null unless overridden, so callers must handle a missing map.
        return null;
    }
}
