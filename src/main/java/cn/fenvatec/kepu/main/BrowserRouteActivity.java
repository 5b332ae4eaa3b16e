/*
 * Routes an incoming URI to an app screen and then always finishes itself, showing nothing in
 * between. The URI comes from the launch intent or from onNewIntent, and handleIntent closes at
 * once when the intent, its data, scheme or host is missing. It then matches scheme "yl", host
 * "app" and the path against four routes. The welcome and default push paths open WelcomeActivity;
 * the IM and system push paths open MainActivity when SP reports a login, or LoginActivity
 * otherwise, pass push extras and record an analytics event.
 */
package cn.fenvatec.kepu.main;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.fenvatec.kepu.base.SP;

import com.dalritec.core.base.BaseActivity;

import unnamed.BaseFragmentPresenter;
import unnamed.Logger;

/*
  此页面只是用来路由一个 URL 到指定页面上，跳转完成之后立即关闭此页
  */
public final class BrowserRouteActivity extends BaseActivity<BaseFragmentPresenter> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A transparent status bar and hidden root container keep this pass-through screen from
        // showing anything before it closes.
        setStatusBarColor(Color.TRANSPARENT);
        View rootContainer = getRootContainer();
        if (rootContainer != null) {
            rootContainer.setVisibility(View.GONE);
        }

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent replaces the stored intent, so later getIntent calls see this URI rather than
        // the one that first launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void closeActivity() {
        finish();
        // Passing 0 for both animations removes the transition, so the screen disappears without a
        // visible exit.
        overridePendingTransition(0, 0);
    }

    private void trackPushEvent() {
        analysisEvent("610002");
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            closeActivity();
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            closeActivity();
            return;
        }

        String scheme = data.getScheme();
        // TextUtils.isEmpty also treats a null scheme or host as empty, so relative or host-less
        // URIs end here.
        if (TextUtils.isEmpty(scheme)) {
            closeActivity();
            return;
        }

        String host = data.getHost();
        if (TextUtils.isEmpty(host)) {
            closeActivity();
            return;
        }

        // The path may be null; the equals calls below are made on literals, so a null path
        // matches no route and falls through to closeActivity.
        String path = data.getPath();

        // These are separate ifs, but a path can equal only one literal, so at most one route
        // fires.
        if ("yl".equals(scheme) && "app".equals(host) && "/welcome".equals(path)) {
            Intent i = new Intent(this, WelcomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        if ("yl".equals(scheme) && "app".equals(host) && "/push/default".equals(path)) {
            Intent i = new Intent(this, WelcomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        if ("yl".equals(scheme) && "app".equals(host) && "/push/im".equals(path)) {
            String targetId = data.getQueryParameter("targetId");
            if (TextUtils.isEmpty(targetId)) {
                Intent i = new Intent(this, WelcomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                if (SP.getInstance().isLogin()) {
                    Intent i = new Intent(this, MainActivity.class);
                    i.putExtra("PushType", "IM");
                    i.putExtra("PushTargetId", targetId);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("PushType", "IM");
                    i.putExtra("PushTargetId", targetId);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
            // The event is recorded and the target logged even when targetId was empty and the
            // welcome screen was opened instead.
            trackPushEvent();
            Logger.debug("BrowserRouteActivity", "Push TargetId: " + targetId);
        }

        if ("yl".equals(scheme) && "app".equals(host) && "/push/sys".equals(path)) {
            String targetId = data.getQueryParameter("targetId");
            String pushData = data.getQueryParameter("pushData");
            if (TextUtils.isEmpty(targetId)) {
                Intent i = new Intent(this, WelcomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            } else {
                if (SP.getInstance().isLogin()) {
                    Intent i = new Intent(this, MainActivity.class);
                    i.putExtra("PushType", "SYS");
                    i.putExtra("PushTargetId", targetId);
                    // PushData is added only when non-empty, so the started screen gets no
                    // PushData extra at all for a missing or empty value.
                    if (!TextUtils.isEmpty(pushData)) {
                        i.putExtra("PushData", pushData);
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("PushType", "SYS");
                    i.putExtra("PushTargetId", targetId);
                    if (!TextUtils.isEmpty(pushData)) {
                        i.putExtra("PushData", pushData);
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
            trackPushEvent();
            Logger.debug("BrowserRouteActivity", "Push TargetId: " + targetId);
        }

        // Every route, matched or not, ends here, so this activity never stays open.
        closeActivity();
    }
}
