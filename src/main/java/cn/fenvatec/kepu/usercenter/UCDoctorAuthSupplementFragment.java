/*
 * Hosts the supplementary doctor authentication screen as a list whose rows are prebuilt step view
 * holders plus a commit row. On first show it starts a background request for the auth state;
 * static bridge methods expose the private steps that create the holders once, lay out rows from
 * the result's needed steps, show the status banner and show the tip dialog. Holder state changes
 * reach the fragment through holderListener, and refreshCommitMenu toggles the commit menu and
 * button. commitAuth builds and validates a SupplementForm from the holders, then posts only the
 * needed step fields, with the submitting flag blocking repeat posts.
 */
package cn.fenvatec.kepu.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleAudioRecorderFragment;
import cn.fenvatec.kepu.dialog.UCDoctorAuthSupplementTipDialog;
import cn.fenvatec.kepu.result.DoctorAuthStateResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundTasks;
import unnamed.SupplementPostRunnable;
import unnamed.SupplementStepCompleteListener;
import unnamed.SupplementResponseCallback;
import unnamed.SupplementRefreshRunnable;

/**
 * 身份认证补充认证页面。
 */
public class UCDoctorAuthSupplementFragment
        extends SimpleAudioRecorderFragment<DoctorAuthStateResult, DoctorAuthStateResult> {

    // 认证数据
    private DoctorAuthStateResult authResult = null;

    // View是否已经创建
    private boolean viewsCreated = false;

    // 主要步骤
    private int stepCount = 0;
    /**
     * Maps list position to view type: 0 avatar, 1 identity, 2 practice, 3 title, 4 record, 5
     * commit. Six slots fit the most rows bindSteps can produce, five optional steps plus the
     * commit row.
     */
    private int[] stepTypes = new int[]{-1, -1, -1, -1, -1, -1}; // 0-5

    // 主要步骤VHolder们
    private UCDoctorAuthStepAvatarVHolder avatarHolder;
    /**
     * Each holder is created once in dismissLoadMore and handed back by createViewHolder, so each
     * step has a single row view; all stay null until that first run.
     */
    private UCDoctorAuthStepIdentificationVHolder identityHolder;
    private UCDoctorAuthStepPracticeVHolder practiceHolder;
    private UCDoctorAuthStepTitleVHolder titleHolder;
    private UCDoctorAuthStepRecordVHolder recordHolder;
    private UCDoctorAuthCommitVHolder commitHolder;

    // Vholder状态改变监听器
    private UCDoctorAuthBaseStepVHolder.StateChangeListener holderListener =
            new SupplementStepCompleteListener(this);

    // UI线程Handler
    private Handler uiHandler;

    // 正在提交信息
    private boolean submitting = false;

    /**
     * Static bridges like this one let code outside the class, such as the runnables and callbacks
     * constructed with this fragment, reach private methods and fields.
     */
    public static void callDismissLoadMore(UCDoctorAuthSupplementFragment fragment) {
        fragment.dismissLoadMore();
    }

    public static void callShowSupplementTip(UCDoctorAuthSupplementFragment fragment, boolean useAI) {
        fragment.showSupplementTip(useAI);
    }

    public static void callBindSteps(UCDoctorAuthSupplementFragment fragment) {
        fragment.bindSteps();
    }

    /**
     * Returns the value it stored so a caller can use it inline.
     */
    public static boolean setSubmitting(UCDoctorAuthSupplementFragment fragment, boolean submitting) {
        fragment.submitting = submitting;
        return submitting;
    }

    public static void callShowAuthStatus(UCDoctorAuthSupplementFragment fragment) {
        fragment.showAuthStatus();
    }

    /**
     * Null until onContentViewCreated has run.
     */
    public static Handler getUiHandler(UCDoctorAuthSupplementFragment fragment) {
        return fragment.uiHandler;
    }

    public static void callRefreshCommitMenu(UCDoctorAuthSupplementFragment fragment) {
        fragment.refreshCommitMenu();
    }

    public static void callOnSubmitSuccess(UCDoctorAuthSupplementFragment fragment) {
        fragment.onSubmitSuccess();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        setToolbarTitle(R.string.uc_doctor_auth_title1);
        setToolbarMenu(R.menu.menu_empty);
        createToolbar();
        showToolbarNavigationIcon();

        // Bound to the main looper, so anything posted through it runs on the UI thread even when
        // posted from a background task.
        uiHandler = new Handler(Looper.getMainLooper());
        Bundle args = getArguments();
        if (args != null) {
            // The initial state comes from the arguments; without them it stays null and bindSteps
            // lays out no rows.
            authResult = args.getParcelable("DoctorAuthSupplementStateResult");
        }

        submitting = false;

        enableRefresh(false);
        enableLoadMore(false);
    }

    @Override
    public void onFragmentShow(Bundle savedInstanceState) {
        super.onFragmentShow(savedInstanceState);

        // The state is requested only while the holders don't exist yet; once dismissLoadMore has
        // built them, showing the fragment again does not reload.
        if (!viewsCreated) {
            requestAuthState();
        }
    }

    @Override
    public void onFragmentHide(Bundle savedInstanceState) {
        super.onFragmentHide(savedInstanceState);

        // Stops any recording and playback when the fragment is hidden, so audio does not continue
        // off-screen.
        if (recordHolder != null) {
            recordHolder.stopRecording();
            recordHolder.stopPlayback();
        }
    }

    @Override
    protected void onMenuItemClick(int groupId, int menuId) {
        switch (menuId) {
            // The commit menu item submits the form through commitAuth.
            case R.id.menu_id_commit:
                commitAuth();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10101 is handled, and it just makes the avatar holder refresh its
        // images; resultCode and data are not checked.
        if (requestCode == 10101) {
            if (avatarHolder != null) {
                avatarHolder.refreshImages();
            }
        }
    }

    @Override
    public int getItemCount2() {
        // The row count set by bindSteps, zero before the first bind.
        return stepCount;
    }

    @Override
    public int getItemViewType2(int position) {
        int ret;
        // Positions outside the six slots fall back to the base view type.
        if (position >= 0 && position < stepTypes.length) {
            ret = stepTypes[position];
        } else {
            ret = super.getItemViewType2(position);
        }
        return ret;
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        // Returns the prebuilt holders instead of inflating new ones, so the parent is unused for
        // types 0–5, and a type whose holder is still null yields null.
        if (viewType == 0) {
            return avatarHolder;
        }
        if (viewType == 1) {
            return identityHolder;
        }
        if (viewType == 2) {
            return practiceHolder;
        }
        if (viewType == 3) {
            return titleHolder;
        }
        if (viewType == 4) {
            return recordHolder;
        }
        if (viewType == 5) {
            return commitHolder;
        }
        return super.createViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(SimpleVHolder vholder, int position) {
        // Binds by holder class rather than by position; the commit row is only reset.
        if (vholder instanceof UCDoctorAuthStepAvatarVHolder) {
            ((UCDoctorAuthStepAvatarVHolder) vholder).bindResult(authResult);
        } else if (vholder instanceof UCDoctorAuthStepIdentificationVHolder) {
            ((UCDoctorAuthStepIdentificationVHolder) vholder).bindResult(authResult);
        } else if (vholder instanceof UCDoctorAuthStepPracticeVHolder) {
            ((UCDoctorAuthStepPracticeVHolder) vholder).bindResult(authResult);
        } else if (vholder instanceof UCDoctorAuthStepTitleVHolder) {
            ((UCDoctorAuthStepTitleVHolder) vholder).bindResult(authResult);
        } else if (vholder instanceof UCDoctorAuthStepRecordVHolder) {
            ((UCDoctorAuthStepRecordVHolder) vholder).bindStep(getActivity(), authResult);
        } else if (vholder instanceof UCDoctorAuthCommitVHolder) {
            ((UCDoctorAuthCommitVHolder) vholder).reset();
        } else {
            super.bindViewHolder(vholder, position);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Clears the submit flag and the loading dialog, and always returns true to report the
        // press as handled.
        resetSubmitState();
        return true;
    }

    @Override
    public void onRecorderStateChanged(final int handle, int arg, int data0, Object data1) {
        super.onRecorderStateChanged(handle, arg, data0, data1);
        // Events are ignored while the fragment is not resumed; the payload is a JSON string whose
        // "type" picks the reaction, and malformed JSON is printed and dropped.
        if (!isResumed()) return;
        if (data1 instanceof String) {
            String m = (String) data1;
            try {
                JSONObject jo = new JSONObject(m);
                String type = jo.optString("type");
                // Losing audio focus is handled the same way as finishing the recording.
                if ("LossAudioFocus".equals(type)) {
                    if (recordHolder != null) {
                        recordHolder.onRecordComplete();
                    }
                } else if ("Stoped".equals(type)) {
                    updateEmptyState();
                } else if ("ProcessCompleted".equals(type)) {
                    if (recordHolder != null) {
                        recordHolder.refreshRecord();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(final int handle, int arg, int data0, Object data1) {
        super.onPlayerStateChanged(handle, arg, data0, data1);
        if (!isResumed()) return;
        if (data1 instanceof String) {
            String m = (String) data1;
            try {
                JSONObject jo = new JSONObject(m);
                String type = jo.optString("type");
                // Any terminal player state restores the play button; "Playing" events forward the
                // "position" value, which optInt turns into 0 when it is absent.
                if ("Stoped".equals(type) || "Completed".equals(type) || "Errored".equals(type)) {
                    if (recordHolder != null) {
                        recordHolder.showPlayButton();
                    }
                } else if ("Playing".equals(type)) {
                    if (recordHolder != null) {
                        int position = jo.optInt("position");
                        recordHolder.onRecordProgress(position);
                    }
                }
            } catch (JSONException e) {
                // ignored
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void dismissLoadMore() {
        // Builds the step holders at most once. If getView is null it returns before setting
        // viewsCreated, so a later call can try again. Each layout is inflated against the root
        // without attaching, and every step holder except the commit one gets holderListener.
        if (viewsCreated) return;

        View view = getView();
        if (view == null) return;

        viewsCreated = true;

        ViewGroup root = (ViewGroup) view;

        // 头像步骤VHolder
        View view0 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_avatar, root, false);
        avatarHolder = new UCDoctorAuthStepAvatarVHolder(view0);
        avatarHolder.setOnVHolderStateChangeListener(holderListener);

        // 认证身份步骤VHolder
        View view1 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_identification, root, false);
        identityHolder = new UCDoctorAuthStepIdentificationVHolder(view1);
        identityHolder.setOnVHolderStateChangeListener(holderListener);

        // 上传执业证书步骤VHolder
        View view2 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_practice, root, false);
        practiceHolder = new UCDoctorAuthStepPracticeVHolder(view2);
        practiceHolder.setOnVHolderStateChangeListener(holderListener);

        // 上传职称证书步骤VHolder
        View view3 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_title, root, false);
        titleHolder = new UCDoctorAuthStepTitleVHolder(view3);
        titleHolder.setOnVHolderStateChangeListener(holderListener);

        // 录制您的真实姓名
        View view4 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_record, root, false);
        recordHolder = new UCDoctorAuthStepRecordVHolder(view4);
        recordHolder.setOnVHolderStateChangeListener(holderListener);

        // 提交按钮VHolder
        View view5 = inflater.inflate(R.layout.view_uc_doctor_auth_supplement_item_commit, root, false);
        commitHolder = new UCDoctorAuthCommitVHolder(view5);
    }

    /**
     * Captures viewsCreated before showing the loading dialog and passes it, with this fragment,
     * to a background runnable.
     */
    public void requestAuthState() {
        final boolean vCreated = viewsCreated;
        showSimpleLoadDialog();
        BackgroundTasks.execute(new SupplementPostRunnable(this, vCreated));
    }

    private void bindSteps() {
        // Rebuilds the rows from authResult: each needed step takes the next slot in fixed order
        // and the commit row always comes last. Example: avatar and record needed gives stepTypes
        // [0, 4, 5, …] and stepCount 3; a null result gives 0 rows.
        stepCount = 0;
        if (authResult != null) {
            int index = 0;
            // 头像步骤
            if (authResult.isNeedStepAvatar()) {
                stepCount++;
                stepTypes[index] = 0;
                index++;
            }
            // 认证身份步骤
            if (authResult.isNeedStepIdentification()) {
                stepCount++;
                stepTypes[index] = 1;
                index++;
            }
            // 上传执业证书步骤
            if (authResult.isNeedStepPractice()) {
                stepCount++;
                stepTypes[index] = 2;
                index++;
            }
            // 上传职称证书步骤
            if (authResult.isNeedStepTitle()) {
                stepCount++;
                stepTypes[index] = 3;
                index++;
            }
            // 录制您的真实姓名
            if (authResult.isNeedStepRecord()) {
                stepCount++;
                stepTypes[index] = 4;
                index++;
            }
            // 提交按钮
            stepCount++;
            stepTypes[index] = 5;
        }
        notifyDataChanged();

        // Holders are also rebound directly, so rows already on screen pick up the new result
        // without waiting for bindViewHolder.
        if (avatarHolder != null) {
            avatarHolder.setFragment2(this);
            avatarHolder.bindResult(authResult);
        }

        if (identityHolder != null) {
            identityHolder.setFragment2(this);
            identityHolder.bindResult(authResult);
        }

        if (practiceHolder != null) {
            practiceHolder.setFragment2(this);
            practiceHolder.bindResult(authResult);
        }

        if (titleHolder != null) {
            titleHolder.setFragment2(this);
            titleHolder.bindResult(authResult);
        }

        if (recordHolder != null) {
            recordHolder.setFragment2(this);
            recordHolder.bindStep(getActivity(), authResult);
        }

        if (commitHolder != null) {
            commitHolder.setFragment2(this);
            commitHolder.reset();
        }
    }

    /**
     * The commit action is offered as soon as any single holder reports all images ready,
     * including steps the result does not list as needed; buildForm does the full check when
     * committing.
     */
    private void refreshCommitMenu() {
        boolean avatarOK = avatarHolder != null && avatarHolder.allImagesReady();
        boolean identityOK = identityHolder != null && identityHolder.allImagesReady();
        boolean practiceOK = practiceHolder != null && practiceHolder.allImagesReady();
        boolean titleOK = titleHolder != null && titleHolder.allImagesReady();
        boolean recordOK = recordHolder != null && recordHolder.allImagesReady();
        boolean valid = avatarOK || identityOK || practiceOK || titleOK || recordOK;
        setToolbarMenu(valid ? R.menu.menu_commit_label : R.menu.menu_empty);

        if (commitHolder != null) {
            commitHolder.setCommitEnabled(valid);
        }
    }

    private void resetSubmitState() {
        submitting = false;
        closeSimpleLoadDialog();
    }

    private void showAuthStatus() {
        // Picks the banner from getAuthenExtraStatus: 0 with a supplement needed lists the missing
        // steps, 1 and 3 hide it, and 2 shows the failure reason. Any other case, including a
        // failed or null result or 0 with nothing to supplement, falls through and hides it.
        if (authResult != null && authResult.isSuccess()) {
            int status = authResult.getAuthenExtraStatus();

            // 认证信息不完整
            if (status == 0 && authResult.hasNeedSupplement()) {
                setTopLayout(R.layout.view_uc_doctor_auth_supplement_item_auth);
                TextView authTip = (TextView) findView(R.id.auth_tip);
                if (authTip != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getResString(R.string.tip_text_q));
                    // Items are numbered in display order; for example, identification and title
                    // needed produce items 1 and 2.
                    int index = 1;
                    if (authResult.isNeedStepAvatar()) {
                        sb.append('\n');
                        sb.append(formatResString(R.string.tip_text_115, new Object[]{index}));
                        index++;
                    }
                    if (authResult.isNeedStepIdentification()) {
                        sb.append('\n');
                        sb.append(formatResString(R.string.tip_text_116, new Object[]{index}));
                        index++;
                    }
                    if (authResult.isNeedStepPractice()) {
                        sb.append('\n');
                        sb.append(formatResString(R.string.tip_text_117, new Object[]{index}));
                        index++;
                    }
                    if (authResult.isNeedStepTitle()) {
                        sb.append('\n');
                        sb.append(formatResString(R.string.tip_text_118, new Object[]{index}));
                        index++;
                    }
                    if (authResult.isNeedStepRecord()) {
                        sb.append('\n');
                        sb.append(formatResString(R.string.tip_text_119, new Object[]{index}));
                    }
                    authTip.setText(sb.toString());
                }
                return;
            }
            // 认证中
            if (status == 1) {
                setTopLayout(0);
                return;
            }
            // 认证失败
            if (status == 2) {
                setTopLayout(R.layout.view_uc_doctor_auth_supplement_item_auth);
                TextView authTip = (TextView) findView(R.id.auth_tip);
                if (authTip != null) {
                    String authRes = authResult.getAuthenExtraReason();
                    // An empty reason hides the banner that was just set, instead of showing a tip
                    // with no reason in it.
                    if (TextUtils.isEmpty(authRes)) {
                        setTopLayout(0);
                    } else {
                        authTip.setText(formatResString(R.string.tip_text_100, new Object[]{authRes}));
                    }
                }
                return;
            }
            if (status == 3) {
                setTopLayout(0);
                return;
            }
        }

        // 出错了
        setTopLayout(0);
    }

    /**
     * The dialog opens only when useAI is true and the need-step type is exactly 1; a null result
     * counts as 0.
     */
    private void showSupplementTip(boolean useAI) {
        int needStepType = 0;
        if (authResult != null) {
            needStepType = authResult.getNeedStepType();
        }
        if (useAI && needStepType == 1) {
            UCDoctorAuthSupplementTipDialog dialog = new UCDoctorAuthSupplementTipDialog();
            dialog.show(getChildFragmentManager(), "UCDoctorAuthSupplementTipDialog");
        }
    }

    /**
     * Values collected for one commit attempt: strings default to "" and lists to null, and
     * buildForm sets valid. Each checked flag mirrors its holder's reupload state, except title,
     * which uses hasAnyImage.
     */
    static class SupplementForm {
        private boolean valid = false;
        private String avatarImage = "";
        private String identityFrontImage = "";
        private String identityBackImage = "";
        private List<String> practiceImages = null;
        private List<String> titleImages = null;
        private String voiceUrl = "";
        private String voiceLength = "";

        private boolean avatarChecked = false;
        private boolean identityChecked = false;
        private boolean practiceChecked = false;
        private boolean titleChecked = false;
        private boolean recordChecked = false;

        private SupplementForm() {}
    }

    /**
     * Reads every existing holder, then validates only the steps authResult marks as needed while
     * building a bit mask (avatar 1, identity 2, practice 4, title 8, record 16); identity and
     * practice needed gives 6.
     */
    private SupplementForm buildForm() {
        SupplementForm form = new SupplementForm();
        List<String> avatarImages, identityImages, practiceImages, titleImages, recordImages;

        // 头像
        if (avatarHolder == null) {
            avatarImages = null;
            form.avatarImage = "";
            form.avatarChecked = false;
        } else {
            // Only the first avatar path is kept, and identity takes its first two paths as front
            // and back.
            avatarImages = avatarHolder.getUploadedPaths();
            if (avatarImages != null && avatarImages.size() > 0) {
                form.avatarImage = avatarImages.get(0);
            }
            form.avatarChecked = avatarHolder.isReuploadEnabled();
        }
        // 身份证
        if (identityHolder == null) {
            identityImages = null;
            form.identityFrontImage = "";
            form.identityBackImage = "";
            form.identityChecked = false;
        } else {
            identityImages = identityHolder.getUploadedPaths();
            if (identityImages != null && identityImages.size() > 0) {
                form.identityFrontImage = identityImages.get(0);
            }
            if (identityImages != null && identityImages.size() > 1) {
                form.identityBackImage = identityImages.get(1);
            }
            form.identityChecked = identityHolder.isReuploadEnabled();
        }
        // 执业证书
        if (practiceHolder == null) {
            practiceImages = null;
            form.practiceImages = null;
            form.practiceChecked = false;
        } else {
            practiceImages = practiceHolder.getUploadedPaths();
            form.practiceImages = practiceImages;
            form.practiceChecked = practiceHolder.isReuploadEnabled();
        }
        // 医师职称证书
        if (titleHolder == null) {
            titleImages = null;
            form.titleImages = null;
            form.titleChecked = false;
        } else {
            titleImages = titleHolder.getUploadedPaths();
            form.titleImages = titleImages;
            // hasAnyImage ignores whether title images are required, so this flag only says
            // whether a first image exists.
            form.titleChecked = titleHolder.hasAnyImage();
        }
        // 语音签名
        if (recordHolder == null) {
            recordImages = null;
            form.voiceUrl = "";
            form.recordChecked = false;
        } else {
            recordImages = recordHolder.getUploadedPaths();
            if (recordImages != null && recordImages.size() > 0) {
                form.voiceUrl = recordImages.get(0);
            }
            form.recordChecked = recordHolder.isReuploadEnabled();
        }

        // 待补充认证步骤
        boolean needStepAvatar = false;
        boolean needStepIdentification = false;
        boolean needStepPractice = false;
        boolean needStepTitle = false;
        boolean needStepRecord = false;
        if (authResult != null) {
            needStepAvatar = authResult.isNeedStepAvatar();
            needStepIdentification = authResult.isNeedStepIdentification();
            needStepPractice = authResult.isNeedStepPractice();
            needStepTitle = authResult.isNeedStepTitle();
            needStepRecord = authResult.isNeedStepRecord();
        }

        // 语音时长
        form.voiceLength = recordHolder == null ? "" : recordHolder.getCurrentDuration();

        // 验证
        form.valid = true;
        int needStepType = 0;
        if (needStepAvatar) {
            if (TextUtils.isEmpty(form.avatarImage)) form.valid = false;
            needStepType |= 1;
        }
        if (needStepIdentification) {
            if (TextUtils.isEmpty(form.identityFrontImage) || TextUtils.isEmpty(form.identityBackImage)) {
                form.valid = false;
            }
            needStepType |= 2;
        }
        if (needStepPractice) {
            if (practiceImages == null || practiceImages.size() < 2 ||
                    TextUtils.isEmpty(practiceImages.get(0)) || TextUtils.isEmpty(practiceImages.get(1))) {
                form.valid = false;
            }
            needStepType |= 4;
        }
        if (needStepTitle) {
            if (titleImages == null || titleImages.size() < 1 || TextUtils.isEmpty(titleImages.get(0))) {
                form.valid = false;
            }
            needStepType |= 8;
        }
        if (needStepRecord) {
            if (TextUtils.isEmpty(form.voiceUrl)) form.valid = false;
            needStepType |= 16;
        }

        // On failure only the first problem in step order is toasted, with the checked flag tested
        // before the content, and the form goes back with valid false so commitAuth sends nothing.
        if (form.valid) return form;

        if ((needStepType & 1) != 0) {
            if (!form.avatarChecked) {
                toast(getResString(R.string.tip_text_q11));
                return form;
            }
            if (TextUtils.isEmpty(form.avatarImage)) {
                toast(getResString(R.string.tip_text_q1));
                return form;
            }
        }

        if ((needStepType & 2) != 0) {
            if (!form.identityChecked) {
                toast(getResString(R.string.tip_text_q31));
                return form;
            }
            if (TextUtils.isEmpty(form.identityFrontImage)) {
                toast(getResString(R.string.tip_text_q2));
                return form;
            }
            if (TextUtils.isEmpty(form.identityBackImage)) {
                toast(getResString(R.string.tip_text_q3));
                return form;
            }
        }

        if ((needStepType & 4) != 0) {
            if (!form.practiceChecked) {
                toast(getResString(R.string.tip_text_q41));
                return form;
            }
            if (practiceImages == null || practiceImages.size() < 2 ||
                    TextUtils.isEmpty(practiceImages.get(0)) || TextUtils.isEmpty(practiceImages.get(1))) {
                toast(getResString(R.string.tip_text_q4));
                return form;
            }
        }

        if ((needStepType & 8) != 0) {
            if (!form.titleChecked) {
                toast(getResString(R.string.tip_text_q51));
                return form;
            }
            if (titleImages == null || titleImages.size() < 1 || TextUtils.isEmpty(titleImages.get(0))) {
                toast(getResString(R.string.tip_text_q5));
                return form;
            }
        }

        if ((needStepType & 16) != 0) {
            if (!form.recordChecked) {
                toast(getResString(R.string.tip_text_q61));
                return form;
            }
            if (TextUtils.isEmpty(form.voiceUrl)) {
                toast(getResString(R.string.tip_text_q6));
                return form;
            }
        }

        return form;
    }

    public void commitAuth() {
        // Ignores taps while a submission is already in progress.
        if (submitting) return;

        // 根据用户提交的信息生成表单数据
        SupplementForm form = buildForm();
        if (form.valid) {
            // 根据待补充认证步骤
            boolean needStepAvatar = false;
            boolean needStepIdentification = false;
            boolean needStepPractice = false;
            boolean needStepTitle = false;
            boolean needStepRecord = false;
            if (authResult != null) {
                needStepAvatar = authResult.isNeedStepAvatar();
                needStepIdentification = authResult.isNeedStepIdentification();
                needStepPractice = authResult.isNeedStepPractice();
                needStepTitle = authResult.isNeedStepTitle();
                needStepRecord = authResult.isNeedStepRecord();
            }

            // 用户信息
            UserInfoResult.UserStatusInfo userInfo = SP.getInstance().getUserStatusInfo();
            // Without stored user info the method returns silently and submitting stays false.
            if (userInfo == null) return;

            // 待提交数据
            Map<String, String> params = new HashMap<>();
            params.put("name", userInfo.getName());
            params.put("doctor_id", userInfo.getDoctorId());

            // 头像
            if (needStepAvatar) params.put("authen_head_image", form.avatarImage);
            // 身份证
            if (needStepIdentification) {
                params.put("identity_image_1", form.identityFrontImage);
                params.put("identity_image_2", form.identityBackImage);
            }
            // 执业证书
            if (needStepPractice) {
                JSONArray ja = new JSONArray();
                if (form.practiceImages != null) {
                    for (String pi : form.practiceImages) ja.put(pi);
                }
                params.put("doctor_prove_image", ja.toString());
            }
            // 医生职称证书
            if (needStepTitle) {
                JSONArray ja = new JSONArray();
                if (form.titleImages != null) {
                    for (String ti : form.titleImages) ja.put(ti);
                }
                params.put("zhicheng", ja.toString());
            }
            // 语音签名
            if (needStepRecord) {
                params.put("source_voice_url", form.voiceUrl);
                params.put("voice_len", form.voiceLength);
            }

            // Set before the request so another tap cannot resend; onBackPressed and the static
            // setSubmitting bridge are the places here that clear it.
            submitting = true;

            // 提交补充认证信息
            request(AppCBSApi.class, "doctorAuthSupplement", params, new SupplementResponseCallback(this));
        }
    }

    /**
     * Broadcasts a local success action, then shows a confirm dialog that is given a refresh
     * runnable built with this fragment.
     */
    private void onSubmitSuccess() {
        // 补充认证成功
        sendLocalAction("DoctorAuthSupplementSuccess", null);
        String tip = getResString(R.string.dialog_text_g);
        showConfirmDialog(tip, null, new SupplementRefreshRunnable(this), null);
    }
}
