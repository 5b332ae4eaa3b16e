/*
 * Base for the app's dialogs, built as a DialogFragment whose window covers the screen.
 * onCreateDialog makes a titleless dialog that sends every key to onKey, and onCreateView wraps
 * the view from the onCreateDialogView hook in a FrameLayout root, using
 * createContentLayoutParams. onStart then makes the window full-screen and transparent, so the
 * root fills the screen and the content's gravity alone decides where the card sits.
 * setDialogStyle reads the first root child, so it can only change placement after onCreateView
 * has run. Showing and closing the load spinner is posted to the main looper; requests and
 * broadcasts are passed on to the host activity and the application.
 */
package com.dalritec.core.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseApplication;

import java.util.Map;

import unnamed.ApiCallback;
import unnamed.BaseDialogDismissLoadDialogRunnable;
import unnamed.RequestManager;
import unnamed.BaseDialogShowLoadDialogRunnable;

/**
 * A DialogFragment on a transparent full-screen window: the view of onCreateDialogView sits in a
 * FrameLayout with createContentLayoutParams (centered by default) over a dimmed background.
 */
public class BaseDialog extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * The lock that outside code gets through getLoadDialogLock. It is final, so every caller
     * synchronizes on the same object for the whole life of this dialog.
     */
    private final Object mLoadDialogLock = new Object();
    /**
     * The current spinner, or null when there is none. The field is private, so outside code
     * reaches it only through the static accessors below.
     */
    private SimpleLoadDialog mLoadDialog;
    /**
     * Tied to the main looper, so posts from any thread run on the UI thread in the order they
     * were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Set in onCreateView and null before that; setDialogStyle checks for null.
     */
    private FrameLayout mRootView;

    /**
     * These static accessors let code outside the class reach the private lock and the spinner
     * field. They do no locking themselves.
     */
    public static Object getLoadDialogLock(BaseDialog dialog) {
        return dialog.mLoadDialogLock;
    }

    public static SimpleLoadDialog getLoadDialog(BaseDialog dialog) {
        return dialog.mLoadDialog;
    }

    public static void setLoadDialog(BaseDialog dialog, SimpleLoadDialog loadDialog) {
        dialog.mLoadDialog = loadDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The title feature is requested here, right after the Dialog exists, because a window
        // feature must be requested before any content view is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Every key event on the dialog reaches onKey first.
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built before the hook runs, so subclasses can pass it as the parent when
        // they inflate. If the hook returns null, the root stays empty.
        mRootView = new FrameLayout(inflater.getContext());
        View content = onCreateDialogView(inflater, mRootView);
        if (content != null) {
            mRootView.addView(content, createContentLayoutParams());
        }
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // A transparent background and MATCH_PARENT size hide the window frame and let the
            // root cover the whole screen. This is done in onStart, once the dialog and its window
            // exist.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * By default there is no content, so the dialog shows only the empty root.
     */
    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /**
     * The default is full width, natural height and centered; subclasses override this for other
     * sizes.
     */
    protected FrameLayout.LayoutParams createContentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /**
     * 0: the content at the center, dimmed behind; other values: at the bottom
     */
    public void setDialogStyle(int style) {
        // The gravity only changes once onCreateView has added content; an earlier call skips that
        // part. For example, style 1 gives BOTTOM|CENTER_HORIZONTAL, so full-width content sits at
        // the bottom of the screen.
        if (mRootView != null && mRootView.getChildCount() > 0) {
            View content = mRootView.getChildAt(0);
            // The cast holds because onCreateView added the child with FrameLayout.LayoutParams.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
            lp.gravity = style == 0 ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            content.setLayoutParams(lp);
        }
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Dimming at 0.5 is applied whatever the style value, as long as a window exists.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setDimAmount(0.5f);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key to the dialog's default handling; a subclass can return
        // true to consume a key such as KEYCODE_BACK.
        return false;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Only one listener is kept: a new call replaces the previous one, and null removes it.
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment finishes its own dismiss handling before the external listener runs.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public String getResString(@StringRes int id) {
        // A detached fragment has no context, so this returns an empty string instead of
        // dereferencing null.
        return getContext() == null ? "" : getContext().getString(id);
    }

    public String formatResString(@StringRes int id, Object... args) {
        return getContext() == null ? "" : getContext().getString(id, args);
    }

    public void showSimpleLoadDialog() {
        // The show is posted rather than run inline, so this can be called from any thread; a show
        // and a later close run on the main looper in the order they were called.
        mainHandler.post(new BaseDialogShowLoadDialogRunnable(this));
    }

    public void closeSimpleLoadDialog() {
        mainHandler.post(new BaseDialogDismissLoadDialogRunnable(this));
    }

    /**
     * a request owned by the activity the dialog shows in
     */
    public <T> void request(Class<?> api, String method, Map<String, String> params, ApiCallback<T> callback) {
        // This does nothing when the host is not a BaseActivity or the fragment is detached, so
        // the callback is never called in those cases.
        if (getActivity() instanceof BaseActivity) {
            RequestManager.getInstance().request((BaseActivity) getActivity(), api, method, params, callback);
        }
    }

    public void sendLocalAction(String action, Bundle args) {
        BaseApplication.getInstance().sendLocalBroadcast(action, args);
    }
}
