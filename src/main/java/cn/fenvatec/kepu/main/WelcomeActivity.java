/*
 * Shows a splash screen. It hides the toolbar, shows the welcome layout, and after 1000 ms runs
 * WelcomeRunnable.
 */
package cn.fenvatec.kepu.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.BaseActivity;

import unnamed.BaseFragmentPresenter;
import unnamed.WelcomeRunnable;

public class WelcomeActivity extends BaseActivity<BaseFragmentPresenter> {
    /**
     * The handler is bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    @Override
    protected int giveStatusBarColor() {
        return super.giveStatusBarColor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarType(ToolbarType.HIDE);
        setContentView(R.layout.activity_welcome);

        uiHandler.postDelayed(new WelcomeRunnable(this), 1000);
    }

    @Override
    protected void fullWindow() {
    }

    /**
     * The empty body means back presses are ignored while the splash is showing.
     */
    @Override
    public void onBackPressed() {
    }
}
