/*
 * Gives the network tests their Robolectric application. onCreate runs the base setup and then
 * initializes the RequestManager and OssManager singletons. getExtraParams hands out the live
 * extra map, which tests fill with session values, and onAppEvent records every event it receives.
 * Owner stands in for a screen that is alive: it accepts every response and passes each error code
 * to BaseApplication.dispatchAppEvent.
 */
package com.dalritec.core.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.OssManager;
import unnamed.QuestionerCallback;
import unnamed.RequestManager;

/**
 * The application of the network tests: sets up RequestManager and OssManager as YLApplication does (the
 * kepu.server property points them at the test's server), keeps its extra params in a map and records
 * onAppEvent.
 */
public class NetworkTestApp extends BaseApplication {
    /**
     * Returned by reference from getExtraParams, so entries a test puts here later, such as uid
     * and token, show through every later call.
     */
    public final Map<String, Object> extra = new HashMap<>();
    /**
     * Holds one entry per onAppEvent call, in call order, as the message number and the text
     * joined by one space, for example "401 expired".
     */
    public final List<String> appEvents = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        RequestManager.getInstance().init(this, "https://app.example", "YOUR_REQUEST_SECRET", 2000L, true);
        // Comes after RequestManager.init because TestOssCallback fetches its token through
        // RequestManager.
        OssManager.getInstance().init(this, "https://oss-cn-beijing.aliyuncs.com", "example-bucket", new TestOssCallback());
    }

    @Override
    public Map<String, Object> getExtraParams() {
        return extra;
    }

    @Override
    public void onAppEvent(int message, String extra) {
        appEvents.add(message + " " + extra);
    }

    /**
     * A screen that is alive and, as BaseActivity does, passes the app's error codes on as app events.
     */
    public static class Owner implements QuestionerCallback {
        @Override
        public String giveRequestId() {
            // Unique for each live instance, because the suffix is the identity hash of this
            // object.
            return "owner@" + System.identityHashCode(this);
        }

        @Override
        public boolean questionerResponsable() {
            return true;
        }

        @Override
        public boolean responseCallbackable() {
            return true;
        }

        @Override
        public void onQuestionerResponseSuccess() {
        }

        @Override
        public void onQuestionerError(int status, String message) {
            // Forwards the status and message unchanged.
            BaseApplication.getInstance().dispatchAppEvent(status, message);
        }
    }
}
