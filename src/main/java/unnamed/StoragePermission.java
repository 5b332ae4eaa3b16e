/*
 * Static helpers for the CAMERA and WRITE_EXTERNAL_STORAGE permissions: the has methods check the
 * grant against the application context, and the request methods pass the permission and a reason
 * text to BaseApplication.requestPermission.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dalritec.core.base.BaseApplication;

/**
 * Checks and requests the camera and external storage permissions through the running activity.
 */
public class StoragePermission {

    public static boolean hasCameraPermission() {
        return isPermissionGranted(Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission() {
        return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestCameraPermission(String why) {
        BaseApplication.requestPermission(Manifest.permission.CAMERA, why);
    }

    public static void requestStoragePermission(String why) {
        BaseApplication.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, why);
    }

    private static boolean isPermissionGranted(String permission) {
        // The check runs against the application instance, so it needs no activity; any result
        // other than PERMISSION_GRANTED, such as PERMISSION_DENIED, counts as not granted.
        return ContextCompat.checkSelfPermission(BaseApplication.getInstance(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
