// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the kit's log, on android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
