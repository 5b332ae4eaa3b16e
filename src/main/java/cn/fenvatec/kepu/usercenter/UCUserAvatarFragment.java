/*
 * Lets the user view and replace their avatar. It always shows two rows: the avatar, then a change
 * row while an upload is pending, a reviewing row while under review, or a description otherwise.
 * dismissRefresh reads SP user info into headImageAudit and reviewing and picks the toolbar menu.
 * The static access methods let listener and callback classes reach private state: set the local
 * path, start preparation, save the uploaded image with setUserInfo, and reload user info. The
 * commit menu uploads avatarPath, and back is intercepted while a commit is pending.
 */
package cn.fenvatec.kepu.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.ImageSelector;
import cn.fenvatec.kepu.result.UserAvatarResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalritec.core.ui.BaseSimpleFragment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AvatarUploadCallback;
import unnamed.BackgroundTasks;
import unnamed.BaseFragmentPresenter;
import unnamed.ChangeClickListener;
import unnamed.DialogNegativeListener;
import unnamed.DialogNeutralListener;
import unnamed.DialogPositiveListener;
import unnamed.ImageSelectListener;
import unnamed.PrepareImageTask;
import unnamed.QuestionerCallback;
import unnamed.ReloadUserCallback;
import unnamed.RequestManager;
import unnamed.SaveAvatarCallback;
import unnamed.SubmitAvatarCallback;
import unnamed.UploadCallback;

public class UCUserAvatarFragment extends BaseSimpleFragment<BaseFragmentPresenter,
        UserAvatarResult, UserAvatarResult> {
    /**
     * Static description row (view type 2) with nothing to bind.
     */
    static class DescViewHolder extends SimpleVHolder {
        DescViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static class AvatarViewHolder extends SimpleVHolder {
        AvatarViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void showAvatar(String headImageUrl) {
            BaseSimpleFragment fragment = getFragment();
            if (fragment instanceof UCUserAvatarFragment) {
                String avatarPath = getAvatarPath((UCUserAvatarFragment) fragment);
                SimpleDraweeView avatarImage = itemView.findViewById(R.id.avatar_image);
                if (TextUtils.isEmpty(avatarPath)) {
                    RequestManager.getInstance().loadImage(avatarImage, headImageUrl);
                } else {
                    RequestManager.getInstance().loadImage(avatarImage, "file://" + avatarPath);
                }
            }
        }
    }

    public static class ChangeViewHolder extends SimpleVHolder {
        ChangeViewHolder(@NonNull View itemView) {
            super(itemView);
            View actionView = itemView.findViewById(R.id.change_action);
            // The change layout must contain change_action, since the view is used without a null
            // check.
            actionView.setOnClickListener(new ChangeClickListener(this));
        }
    }

    /**
     * Static reviewing row (view type 4) with nothing to bind.
     */
    static class ReviewingViewHolder extends SimpleVHolder {
        ReviewingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * True once a picked image is being prepared. It makes row 1 the change row, selects the
     * commit menu, and makes back ask for confirmation.
     */
    private boolean pendingCommit;

    /**
     * Set when the stored head status is 0. It picks the reviewing row when no commit is pending.
     */
    private boolean reviewing;

    /**
     * Server-side avatar URL from the stored user info, shown when no local file is picked.
     */
    private String headImageAudit;

    /**
     * Local file path of the picked image. prepareImage and submitAvatar both depend on it.
     */
    private String avatarPath;

    public static String getAvatarPath(UCUserAvatarFragment fragment) {
        return fragment.avatarPath;
    }

    /**
     * Returns the value passed in so a caller can use it inline.
     */
    public static String setAvatarPath(UCUserAvatarFragment fragment, String avatarPath) {
        fragment.avatarPath = avatarPath;
        return avatarPath;
    }

    public static boolean setPendingCommit(UCUserAvatarFragment fragment, boolean pendingCommit) {
        fragment.pendingCommit = pendingCommit;
        return pendingCommit;
    }

    /**
     * Marks the commit as pending and prepares avatarPath. avatarPath must be set first, because
     * prepareImage builds a File from it.
     */
    public static void startUpload(UCUserAvatarFragment fragment) {
        fragment.updateEmptyState();
    }

    /**
     * Sends the given image value to setUserInfo as the new head image.
     */
    public static void accessSaveHeadImage(UCUserAvatarFragment fragment, String headImage) {
        fragment.saveHeadImage(headImage);
    }

    /**
     * Rereads SP user info and rebuilds the state, menu and rows.
     */
    public static void accessDismissRefresh(UCUserAvatarFragment fragment) {
        fragment.dismissRefresh();
    }

    /**
     * Asks SP to fetch fresh user info, with ReloadUserCallback bound to this fragment.
     */
    public static void accessDismissLoadMore(UCUserAvatarFragment fragment) {
        fragment.dismissLoadMore();
    }

    @Override
    protected void onContentViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(rootView, savedInstanceState);

        createToolbar();
        setToolbarTitle(R.string.user_avatar_title);
        setToolbarBottomLineVisibility(true);

        // Both gestures are disabled, so the list only changes through the explicit calls below.
        setListBackgroundColor(getResources().getColor(R.color.color_content_background));

        enableRefresh(false);
        enableLoadMore(false);

        // Sets headImageAudit, reviewing and the toolbar menu from stored data before the first
        // bind.
        dismissRefresh();
    }

    @Override
    protected void onMenuItemClick(int eid, int mid) {
        if (mid == R.id.menu_id_change) {
            chooseImage();
        } else if (mid == R.id.menu_id_commit) {
            // The fragment itself is passed as the QuestionerCallback for the upload.
            submitAvatar(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While a picked avatar is not committed, back shows a three-button confirm dialog and
        // returns true, so the screen stays open.
        if (pendingCommit) {
            showConfirmDialog(getResString(R.string.dialog_text_a1), getResString(R.string.dialog_text_c1),
                    getResString(R.string.dialog_text_b1),
                    new DialogPositiveListener(this),
                    new DialogNegativeListener(this),
                    new DialogNeutralListener(this));
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public int getItemViewType2(int position) {
        // A pending commit takes precedence over review: with both true, row 1 is the change row
        // (type 3).
        if (pendingCommit) {
            if (position == 0) return 1;
            if (position == 1) return 3;
            return super.getItemViewType2(position);
        }
        if (reviewing) {
            if (position == 0) return 1;
            if (position == 1) return 4;
            return super.getItemViewType2(position);
        }
        if (position == 0) return 1;
        if (position == 1) return 2;
        return super.getItemViewType2(position);
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.view_user_avatar_item_avatar, parent, false);
            return new AvatarViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.view_user_avatar_item_desc, parent, false);
            return new DescViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = inflater.inflate(R.layout.view_user_avatar_item_change, parent, false);
            return new ChangeViewHolder(itemView);
        } else if (viewType == 4) {
            View itemView = inflater.inflate(R.layout.view_user_avatar_item_reviewing, parent, false);
            return new ReviewingViewHolder(itemView);
        }
        return super.createViewHolder(parent, viewType);
    }

    /**
     * Only the avatar row needs data. The other rows are static, so other holders are not passed
     * to super.
     */
    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        if (holder instanceof AvatarViewHolder) {
            ((AvatarViewHolder) holder).showAvatar(headImageAudit);
        }
    }

    @Override
    public int getItemCount2() {
        // Always two rows; only the type of row 1 varies.
        return 2;
    }

    public void chooseImage() {
        Bundle args = new Bundle();
        // Asks the selector for a single pick, which ImageSelectListener then receives.
        args.putBoolean("SelectOnce", true);
        ImageSelector selector = new ImageSelector();
        selector.setArguments(args);
        selector.setOnImageSelectListener(new ImageSelectListener(this));
        showDialog(selector);
    }

    private void updateEmptyState() {
        // The flag is set before preparation starts, so a back press during the work already asks
        // for confirmation.
        pendingCommit = true;
        prepareImage(avatarPath, new AvatarUploadCallback(this));
    }

    /**
     * Status 0 means reviewing, with the reviewing menu. Otherwise headSet 1 gives the commit menu
     * if a commit is pending and the change menu if not, and any other headSet gives the empty
     * menu. For example, status 2, headSet 1 and no pending commit gives the change menu. Without
     * stored user info nothing changes and no rebind happens.
     */
    private void dismissRefresh() {
        UserInfoResult.UserInfo userInfo = SP.getInstance().getUserInfo();
        if (null != userInfo) {
            headImageAudit = userInfo.getHeadImageAudit();
            int status = userInfo.getHeadStatus();
            int resubmit = userInfo.getHeadSet();
            if (status == 0) {
                reviewing = true;
                setToolbarMenu(R.menu.menu_reviewing_label);
            } else {
                if (resubmit == 0) {
                    setToolbarMenu(R.menu.menu_empty);
                } else if (resubmit == 1) {
                    if (pendingCommit) {
                        setToolbarMenu(R.menu.menu_commit_label);
                    } else {
                        setToolbarMenu(R.menu.menu_change_label);
                    }
                } else {
                    setToolbarMenu(R.menu.menu_empty);
                }
            }
            notifyDataChanged();
        }
    }

    /**
     * Does nothing when no image has been picked.
     */
    private void submitAvatar(QuestionerCallback callback) {
        if (!TextUtils.isEmpty(avatarPath)) {
            uploadFile(callback, avatarPath);
        }
    }

    private void uploadFile(QuestionerCallback callback, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The image is uploaded through RequestManager, and SubmitAvatarCallback handles the
        // outcome for this fragment.
        RequestManager.getInstance().uploadImage(callback, path, new SubmitAvatarCallback(this));
    }

    /**
     * path must be non-null, since new File(null) throws. A missing file, no view or no context
     * reports onComplete and stops. Otherwise onStart fires before the task is queued. A null
     * callback is allowed.
     */
    void prepareImage(final String path, final UploadCallback callback) {
        // getView() is null when the fragment has no view, which leads to the onComplete path
        // below.
        View bodyView = getView();
        File cacheFile = new File(path);
        if (!cacheFile.exists() || bodyView == null) {
            if (callback != null) callback.onComplete(path);
            return;
        }

        final Context context = bodyView.getContext();
        if (context == null) {
            if (callback != null) callback.onComplete(path);
            return;
        }

        if (callback != null) callback.onStart(path);
        // The task gets the path, context, view and callback and runs off the calling thread
        // through BackgroundTasks.
        BackgroundTasks.execute(new PrepareImageTask(this, path, context, bodyView, callback));
    }

    /**
     * Needs stored user status info for name and doctor_id; without it no request is sent. The
     * image goes in "context", with type "head".
     */
    private void saveHeadImage(String headImage) {
        UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        if (userStatusInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("name", userStatusInfo.getName());
            params.put("doctor_id", userStatusInfo.getDoctorId());
            params.put("type", "head");
            params.put("context", headImage);
            request(AppCBSApi.class, "setUserInfo", params, new SaveAvatarCallback(this));
        }
    }

    private void dismissLoadMore() {
        SP.getInstance().fetchUserInfo(this, new ReloadUserCallback(this));
    }
}
