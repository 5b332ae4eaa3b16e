/*
 * Static helpers over android.util.Log and the generated BuildConfig; the build-type checks
 * compare BUILD_TYPE strings.
 */
package unnamed;

import android.util.Log;

import cn.fenvatec.kepu.BuildConfig;

/**
 * Log output and the build flags, from BuildConfig.
 */
public class Logger {

    public static boolean isDebuggable() {
        return BuildConfig.DEBUG;
    }

    public static boolean isReleaseBuild() {
        return "release".equals(BuildConfig.BUILD_TYPE);
    }

    public static boolean isTestBuild() {
        // Prefix match: any build type starting with test counts, such as test or testA.
        return BuildConfig.BUILD_TYPE.startsWith("test");
    }

    public static boolean isLocalServer() {
        return "local".equals(BuildConfig.BUILD_TYPE);
    }

    public static String getBuildType() {
        return BuildConfig.BUILD_TYPE;
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text null before logging.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
