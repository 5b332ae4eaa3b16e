/*
 * An activity that adjusts its status bar by device maker, choosing between the base status bar
 * color and 0 and, on every maker except oppo, switching the window to a light, non-translucent
 * status bar.
 */
package cn.fenvatec.kepu.workstation;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalritec.core.base.BaseActivity;

import unnamed.BaseFragmentPresenter;

/**
 * 页面语音答复详情界面
 */
public final class WSAnswerWithVoiceActivity extends BaseActivity<BaseFragmentPresenter> {
    /**
     * The base color is kept for meizu, oppo, vivo and xiaomi below API 24; xiaomi on API 23 keeps
     * it, while xiaomi on API 24 or any other maker gets 0.
     */
    @Override
    protected int giveStatusBarColor() {
        String brand = Build.MANUFACTURER;
        int SDK_INT = Build.VERSION.SDK_INT;
        if (("xiaomi".equalsIgnoreCase(brand) && SDK_INT < 24) ||
                "meizu".equalsIgnoreCase(brand) ||
                "oppo".equalsIgnoreCase(brand) ||
                "vivo".equalsIgnoreCase(brand)) {
            return super.giveStatusBarColor();
        } else {
            return 0;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String brand = Build.MANUFACTURER;
        // Except on oppo, the translucent status and navigation flags are cleared, and from API 23
        // the status bar is made light with content laid out behind it.
        if (!"oppo".equalsIgnoreCase(brand)) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }
}
