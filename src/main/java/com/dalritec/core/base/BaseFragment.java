package com.dalritec.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.Observable;

import unnamed.ApiCallback;
import unnamed.ConfigObservable;
import unnamed.QuestionerCallback;
import unnamed.RequestManager;

/**
 * Base of every screen fragment: content view hooks, an own toolbar (made on the first toolbar call),
 * the activity's dialogs, toasts, broadcasts and requests, and results between fragments (a fragment
 * started for a result runs in its own activity; finishWithResult hands the bundle back to
 * onActivityResult of the starter).
 */
public class BaseFragment<C extends ConfigObservable> extends Fragment implements QuestionerCallback {

    private View mContentView;
    private RelativeLayout mRootView;
    private LinearLayout mHeader;
    private BaseActivity.ToolbarType mToolbarType = BaseActivity.ToolbarType.TOP;
    private boolean mMenuVisible = true;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private View mToolbarRightView;
    private ProgressBar mToolbarProgress;
    private View mActionView;
    private boolean mFragmentShown;
    private String mRequestId;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // the header (toolbar and setToolbarLayout views) above or, with FLOAT, over the content
        mRootView = new RelativeLayout(inflater.getContext());
        mHeader = new LinearLayout(inflater.getContext());
        mHeader.setId(View.generateViewId());
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mContentView = onCreateContentView(inflater, mRootView, savedInstanceState);
        if (mContentView != null) {
            mRootView.addView(mContentView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mRootView.addView(mHeader, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setToolbarType(mToolbarType);
        return mRootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentViewCreated(mContentView == null ? view : mContentView, savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity
                && getTag() != null && getTag().equals(BaseActivity.ROOT_FRAGMENT_TAG) && getParentFragment() == null) {
            ((BaseActivity) activity).rootFragmentViewCreated(this, view, savedInstanceState);
        }
    }

    /**
     * the fragment's content; null for none
     */
    @Nullable
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * puts the view at the bottom, the content above it, in place of the one there before; null removes it
     */
    public void setActionView(View view) {
        if (mRootView == null) {
            return;
        }
        if (mActionView != null) {
            mRootView.removeView(mActionView);
        }
        mActionView = view;
        if (view != null) {
            if (view.getId() == View.NO_ID) {
                view.setId(View.generateViewId());
            }
            // the size the view was inflated with, full width when it has none
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getLayoutParams() != null ? view.getLayoutParams()
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mRootView.addView(view, lp);
        }
        if (mContentView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            if (view != null) {
                lp.addRule(RelativeLayout.ABOVE, view.getId());
            } else {
                lp.removeRule(RelativeLayout.ABOVE);
            }
            mContentView.setLayoutParams(lp);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(@IdRes int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    // ------------------------------------------------------------------ lifecycle

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume(getArguments());
        updateFragmentShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateFragmentShown();
        onFragmentPause(getArguments());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateFragmentShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateFragmentShown();
    }

    /**
     * onFragmentShow/onFragmentHide follow whether the fragment is resumed and shown to the user
     * (not hidden, and the current page of a pager)
     */
    private void updateFragmentShown() {
        boolean shown = isResumed() && !isHidden() && getUserVisibleHint();
        if (shown != mFragmentShown) {
            mFragmentShown = shown;
            if (shown) {
                onFragmentShow(getArguments());
            } else {
                onFragmentHide(getArguments());
            }
        }
    }

    public void onFragmentResume(Bundle args) {
    }

    public void onFragmentPause(Bundle args) {
    }

    public void onFragmentShow(Bundle args) {
    }

    public void onFragmentHide(Bundle args) {
    }

    public void onFragmentDestroy(Bundle args) {
    }

    /**
     * for BaseActivity.keyboardOpened/keyboardClosed: the soft keyboard opened or closed
     */
    protected void onKeyboardOpened() {
    }

    protected void onKeyboardClosed() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveFragmentState(outState);
    }

    public void onSaveFragmentState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        RequestManager.getInstance().cancel(this);
        onFragmentDestroy(getArguments());
        super.onDestroy();
    }

    /**
     * @return true when the back press is handled here
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * a pushed fragment leaves its PushFragmentContainer, any other closes its activity
     */
    public void finish() {
        if (getParentFragment() instanceof PushFragmentContainer) {
            ((PushFragmentContainer) getParentFragment()).pop();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * hands result to onActivityResult of the fragment that started this one for a result, and closes
     */
    public void finishWithResult(Bundle result) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            if (result != null) {
                data.putExtras(result);
            }
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Nullable
    public BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    // ------------------------------------------------------------------ toolbar

    /**
     * puts a toolbar above the content
     */
    public Toolbar createToolbar() {
        if (mToolbar == null && mRootView != null) {
            mToolbar = new Toolbar(mRootView.getContext());
            mToolbar.setBackgroundColor(Color.WHITE);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    BaseFragment.this.onMenuItemClick(item.getGroupId(), item.getItemId());
                    return true;
                }
            });
            mToolbarTitle = new TextView(mRootView.getContext());
            mToolbarTitle.setTextColor(Color.BLACK);
            mToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mToolbarTitle.setSingleLine(true);
            mToolbar.addView(mToolbarTitle, new Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    mRootView.getResources().getDisplayMetrics());
            mHeader.addView(mToolbar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            setToolbarType(mToolbarType);
        }
        return mToolbar;
    }

    /**
     * HIDE hides the toolbar; TOP puts the content below the header, FLOAT under it
     */
    public void setToolbarType(BaseActivity.ToolbarType type) {
        mToolbarType = type;
        if (mToolbar != null) {
            mToolbar.setVisibility(type == BaseActivity.ToolbarType.HIDE ? View.GONE : View.VISIBLE);
        }
        if (mContentView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            if (type == BaseActivity.ToolbarType.FLOAT) {
                lp.removeRule(RelativeLayout.BELOW);
            } else {
                lp.addRule(RelativeLayout.BELOW, mHeader.getId());
            }
            mContentView.setLayoutParams(lp);
        }
    }

    /**
     * adds the layout to the header, below the toolbar
     */
    public View setToolbarLayout(@LayoutRes int layout) {
        View view = LayoutInflater.from(mHeader.getContext()).inflate(layout, mHeader, false);
        mHeader.addView(view);
        return view;
    }

    /**
     * puts the view in the middle of the toolbar in place of the title
     */
    public void setToolbarCenterView(View view) {
        if (createToolbar() != null) {
            mToolbarTitle.setVisibility(View.GONE);
            mToolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /**
     * the title in the middle (true) or at the start of the toolbar
     */
    public void setToolbarTitleCenter(boolean center) {
        if (createToolbar() != null) {
            ((Toolbar.LayoutParams) mToolbarTitle.getLayoutParams()).gravity =
                    center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
            mToolbarTitle.requestLayout();
        }
    }

    public void setMenuVisible(boolean visible) {
        mMenuVisible = visible;
        if (mToolbar != null) {
            for (int i = 0; i < mToolbar.getMenu().size(); i++) {
                mToolbar.getMenu().getItem(i).setVisible(visible);
            }
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbarTitle(@StringRes int title) {
        setToolbarTitle(getResString(title));
    }

    public void setToolbarTitle(CharSequence title) {
        if (createToolbar() != null) {
            mToolbarTitle.setText(title);
        }
    }

    public void showToolbarNavigationIcon() {
        if (createToolbar() != null) {
            mToolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity activity = getBaseActivity();
                    if (activity != null) {
                        activity.hideSoftInput();
                    }
                    if (!onToolbarNavigationClick(v.getId()) && !onBackPressed()) {
                        finish();
                    }
                }
            });
        }
    }

    public void hideToolbarNavigationIcon() {
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(null);
        }
    }

    /**
     * replaces the toolbar's menu; clicks go to onMenuItemClick(groupId, itemId)
     */
    public void setToolbarMenu(@MenuRes int menuRes) {
        if (createToolbar() != null) {
            mToolbar.getMenu().clear();
            if (menuRes != 0) {
                mToolbar.inflateMenu(menuRes);
            }
            setMenuVisible(mMenuVisible);
        }
    }

    /**
     * the toolbar, as parent for inflating a view for setToolbarRightView
     */
    public ViewGroup getToolbarContainer() {
        return createToolbar();
    }

    /**
     * puts the view at the right end of the toolbar, in place of the one there before
     */
    public void setToolbarRightView(View view) {
        if (createToolbar() != null) {
            if (mToolbarRightView != null) {
                mToolbar.removeView(mToolbarRightView);
            }
            mToolbarRightView = view;
            mToolbar.addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * shows the toolbar when it has a title, navigation icon, menu, right view or refresh progress,
     * hides it otherwise
     */
    public void updateToolbar() {
        if (mToolbar != null) {
            boolean used = mToolbarTitle.length() > 0 || mToolbar.getNavigationIcon() != null
                    || mToolbar.getMenu().size() > 0 || mToolbarRightView != null
                    || (mToolbarProgress != null && mToolbarProgress.getVisibility() == View.VISIBLE);
            mToolbar.setVisibility(used ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * takes the menu and the right view off the toolbar
     */
    public void resetToolbar() {
        if (mToolbar != null) {
            mToolbar.getMenu().clear();
            if (mToolbarRightView != null) {
                mToolbar.removeView(mToolbarRightView);
                mToolbarRightView = null;
            }
            updateToolbar();
        }
    }

    /**
     * a progress at the right end of the toolbar while something loads
     */
    public void setRefreshing(boolean refreshing) {
        if (createToolbar() != null) {
            if (mToolbarProgress == null) {
                mToolbarProgress = new ProgressBar(mToolbar.getContext());
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        mToolbar.getResources().getDisplayMetrics());
                mToolbar.addView(mToolbarProgress, new Toolbar.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
            }
            mToolbarProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarBottomLineVisibility(boolean visible) {
        if (createToolbar() != null) {
            mToolbar.setElevation(visible ? mToolbar.getResources().getDisplayMetrics().density : 0);
        }
    }

    /**
     * @return true when the navigation click is handled here
     */
    protected boolean onToolbarNavigationClick(int itemId) {
        return false;
    }

    protected void onMenuItemClick(int groupId, int itemId) {
        onToolbarActionClick(itemId);
    }

    public void onToolbarActionClick(int itemId) {
    }

    public void onSwipeRefresh() {
    }

    /**
     * the network came back after the no-network mask showed
     */
    public void onReloadData() {
    }

    // ------------------------------------------------------------------ resources

    public String getResString(@StringRes int id) {
        return getContext() == null ? "" : getContext().getString(id);
    }

    public String formatResString(@StringRes int id, Object... args) {
        return getContext() == null ? "" : getContext().getString(id, args);
    }

    // ------------------------------------------------------------------ starting fragments

    public void startFragment(Class<? extends BaseFragment> fragmentClass) {
        startFragment(fragmentClass, null, null);
    }

    public void startFragment(Class<? extends BaseFragment> fragmentClass, Bundle args) {
        startFragment(fragmentClass, null, args);
    }

    public void startFragment(Class<? extends BaseFragment> fragmentClass, Class<? extends BaseActivity> activityClass) {
        startFragment(fragmentClass, activityClass, null);
    }

    public void startFragment(Class<? extends BaseFragment> fragmentClass, Class<? extends BaseActivity> activityClass, Bundle args) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            startActivity(activity.createFragmentIntent(fragmentClass, activityClass, args));
        }
    }

    public void startFragmentForResult(Class<? extends BaseFragment> fragmentClass, int requestCode) {
        startFragmentForResult(fragmentClass, null, requestCode);
    }

    public void startFragmentForResult(Class<? extends BaseFragment> fragmentClass, Bundle args, int requestCode) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            startActivityForResult(activity.createFragmentIntent(fragmentClass, null, args), requestCode);
        }
    }

    // ------------------------------------------------------------------ dialogs and toasts

    public void showDialog(BaseFragment fragment) {
        showDialog(fragment, null);
    }

    /**
     * pushes the fragment into the activity's PushFragmentContainer
     */
    public void showDialog(BaseFragment fragment, DialogInterface.OnDismissListener dismissListener) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showDialog(fragment, dismissListener);
        }
    }

    /**
     * the message with one button (buttonText, or OK when empty) that runs confirm
     */
    public void showConfirmDialog(CharSequence message, CharSequence buttonText, Runnable confirm,
                                  DialogInterface.OnDismissListener dismissListener) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showConfirmDialog(message, buttonText, confirm, dismissListener);
        }
    }

    public void showConfirmDialog(CharSequence message, CharSequence positiveText, CharSequence negativeText, Runnable positive,
                                  Runnable negative, DialogInterface.OnDismissListener dismissListener) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showConfirmDialog(message, positiveText, negativeText, positive, negative, dismissListener);
        }
    }

    public void showSimpleLoadDialog() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showSimpleLoadDialog();
        }
    }

    public void closeSimpleLoadDialog() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.closeSimpleLoadDialog();
        }
    }

    public void toast(String message) {
        toast(message, null);
    }

    public void toast(String message, Runnable endCallback) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.toast(message, endCallback);
        } else if (endCallback != null) {
            endCallback.run();
        }
    }

    // ------------------------------------------------------------------ events, broadcasts, config

    public boolean hasConnectedNetwork() {
        BaseActivity activity = getBaseActivity();
        return activity != null && activity.hasConnectedNetwork();
    }

    /**
     * whether the connected network is mobile data
     */
    public boolean isMobileNetwork() {
        Context context = getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public void trackEvent(String eventId) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.analysisEvent(eventId);
        }
    }

    public void trackEvent(String eventId, Map<String, String> data) {
        trackEvent(eventId + " " + data);
    }

    public void sendLocalAction(String action, Bundle args) {
        BaseApplication.getInstance().sendLocalBroadcast(action, args);
    }

    /**
     * for BaseActivity.receiveLocalBroadcastReceiver: the fragment and its child fragments
     */
    final void receiveLocalAction(String action, Bundle args) {
        onReceiveLocalAction(action, args);
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseFragment) {
                    ((BaseFragment) child).receiveLocalAction(action, args);
                }
            }
        }
    }

    public void onReceiveLocalAction(String action, Bundle args) {
    }

    /**
     * for BaseActivity.requestPermissionsResult: a permission asked through
     * BaseApplication.requestPermission was granted or refused
     */
    final void requestPermissionResult(String permission, boolean granted) {
        onRequestPermissionResult(permission, granted);
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof BaseFragment) {
                    ((BaseFragment) child).requestPermissionResult(permission, granted);
                }
            }
        }
    }

    public void onRequestPermissionResult(String permission, boolean granted) {
    }

    /**
     * for BaseActivity.update: the application config changed
     */
    protected void onConfigChanged(Observable config, Object data) {
    }

    @SuppressWarnings("unchecked")
    public C getConfig() {
        BaseApplication app = BaseApplication.getInstance();
        return app == null ? null : (C) app.getConfig();
    }

    // ------------------------------------------------------------------ requests

    public <T> void request(Class<?> api, String method, Map<String, String> params, ApiCallback<T> callback) {
        RequestManager.getInstance().request(this, api, method, params, callback);
    }

    @Override
    public String giveRequestId() {
        if (mRequestId == null) {
            mRequestId = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
        }
        return mRequestId;
    }

    @Override
    public boolean questionerResponsable() {
        return isAdded();
    }

    @Override
    public boolean responseCallbackable() {
        return isAdded() && !isRemoving() && getView() != null;
    }

    @Override
    public void onQuestionerResponseSuccess() {
    }

    @Override
    public void onQuestionerError(int status, String message) {
        BaseApplication.getInstance().dispatchAppEvent(status, message);
    }
}
