/*
 * Shows the doctor authentication form as a list of rows and submits it. A refresh request named
 * getDoctorAuth returns the current state. onRefreshSuccess builds the step holders once per view,
 * sets the row count to 7 when the title step is needed or 6 otherwise, and binds every holder to
 * the result. Each step row is a single pre-built holder that createViewHolder hands back, so the
 * list reuses the same object with whatever the user entered in it. commitAuth checks the form,
 * sends a doctorAuth request and sets the submitting flag to block a second send until
 * onRefreshSuccess or setSubmitting clears it.
 */
package cn.fenvatec.kepu.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleAudioRecorderFragment;
import cn.fenvatec.kepu.dialog.DoctorAuthIncomeTipDialog;
import cn.fenvatec.kepu.result.DoctorAuthStateResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestManager;
import unnamed.Request;
import unnamed.DoctorAuthStepListener;
import unnamed.ShowStepFourRunnable;
import unnamed.ShowZhichengStepRunnable;
import unnamed.ShowZhichengStepAltRunnable;
import unnamed.DoctorAuthCallback;
import unnamed.DoctorAuthRefreshRunnable;
import unnamed.ShowStepOneRunnable;
import unnamed.ShowStepOneAltRunnable;
import unnamed.ShowStepTwoRunnable;
import unnamed.ShowStepTwoAltRunnable;
import unnamed.DoctorAuthShowStep2Runnable;
import unnamed.DoctorAuthShowStep3Runnable;
import unnamed.DoctorAuthShowStep3AltRunnable;
import unnamed.DoctorAuthShowStep4Runnable;

public class UCDoctorAuthFragment extends SimpleAudioRecorderFragment<DoctorAuthStateResult, DoctorAuthStateResult> {
    /**
     * Value of the From argument; handleCommitResult and navigateAfterCommit compare it with
     * Register.Result and SimpleWebFragment to choose where to go after a successful commit.
     */
    private String fromPage;
    /**
     * Set just before the doctorAuth request is sent; while it is true, commitAuth returns at
     * once, so a second tap sends nothing.
     */
    private boolean submitting = false;
    /**
     * Null until a refresh succeeds; getItemViewType2 and updateAuthTip check for null before
     * reading it.
     */
    private DoctorAuthStateResult authResult;

    /**
     * Row count reported by getItemCount2: 0 until a refresh succeeds, then 7 with the title step
     * or 6 without it.
     */
    private int stepState = 0;
    /**
     * Guards the creation of the step holders in dismissLoadMore, once per fragment view.
     */
    private boolean viewsInitialized = false;
    /**
     * Step holders are created in dismissLoadMore and each is the only holder for its view type;
     * they stay null until a refresh succeeds while the view exists.
     */
    private UCDoctorAuthStepAvatarVHolder avatarStep;
    private UCDoctorAuthStepIdentificationVHolder identificationStep;
    private UCDoctorAuthStepPracticeVHolder practiceStep;
    private UCDoctorAuthStepTitleVHolder titleStep;
    private UCDoctorAuthStepRecordVHolder recordStep;
    private UCDoctorAuthCommitVHolder commitStep;
    /**
     * Shared by the avatar, identification, practice, title and record holders; the commit holder
     * is not given this listener.
     */
    private UCDoctorAuthBaseStepVHolder.StateChangeListener stepListener
            = new DoctorAuthStepListener(this);

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.uc_doctor_auth_title);
        // Starts with the empty menu; updateCommitMenu swaps in the commit menu once a step
        // reports ready.
        setToolbarMenu(R.menu.menu_empty);
        showToolbarNavigationIcon();
        createToolbar();

        Bundle args = getArguments();
        if (args != null) {
            fromPage = args.getString("From");
        }

        // Resets the per-view state, so a recreated view rebuilds its holders in dismissLoadMore
        // and shows no rows until the next refresh succeeds.
        submitting = false;
        enableRefresh(true);
        enableLoadMore(false);
        stepState = 0;
        viewsInitialized = false;
        setRefreshing(false);
    }

    @Override
    public void onSaveFragmentState(Bundle outState) {
        super.onSaveFragmentState(outState);
        // Stops any recording and playback when state is saved, so audio does not keep running
        // while the fragment is away.
        if (recordStep != null) {
            recordStep.stopRecording();
            recordStep.stopPlayback();
        }
    }

    @Override
    protected void onMenuItemClick(int groupId, int itemId) {
        if (itemId == R.id.menu_id_commit) {
            commitAuth();
            trackEvent("210012");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 10101, whatever resultCode says, makes the avatar step
        // reload its images.
        if (requestCode == 10101 && avatarStep != null) {
            avatarStep.refreshImages();
        }
    }

    @Override
    public void onReceiveLocalAction(String type, Bundle data) {
        // Redraws the list when the user's status info is updated elsewhere, so each holder
        // rebinds to authResult.
        if ("UpdateUserStatusInfoSuccess".equals(type)) {
            notifyDataChanged();
        }
    }

    @Override
    protected Request<DoctorAuthStateResult> createRefreshCall() {
        // The auth state request is sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        return RequestManager.getInstance().createRequest(this, AppCBSApi.class, "getDoctorAuth", params);
    }

    @Override
    public void onRefreshCompleted(Request<DoctorAuthStateResult> key) {
    }

    @Override
    public void onRefreshSuccess(Request<DoctorAuthStateResult> key, DoctorAuthStateResult value) {
        authResult = value;
        // Must be read before dismissLoadMore, which creates the holders the first time.
        // Otherwise the income tip dialog would never see a first refresh.
        final boolean first = avatarStep == null;
        // Clearing submitting here lets a new commit go through after any successful refresh.
        submitting = false;
        dismissLoadMore();
        // Chosen after the holders exist: needZhicheng true gives 7 rows (tip, five steps,
        // commit), and false gives 6, with the title row left out.
        stepState = authResult != null && authResult.needZhicheng() ? 7 : 6;
        // A holder is null only if the view was missing when dismissLoadMore ran; each existing
        // one is pointed back at this fragment and rebound to the new result.
        if (avatarStep != null) {
            avatarStep.setFragment2(UCDoctorAuthFragment.this);
            avatarStep.bindResult(authResult);
        }
        if (identificationStep != null) {
            identificationStep.setFragment2(UCDoctorAuthFragment.this);
            identificationStep.bindResult(authResult);
        }
        if (practiceStep != null) {
            practiceStep.setFragment2(UCDoctorAuthFragment.this);
            practiceStep.bindResult(authResult);
        }
        if (titleStep != null) {
            titleStep.setFragment2(UCDoctorAuthFragment.this);
            titleStep.bindResult(authResult);
        }
        if (recordStep != null) {
            recordStep.setFragment2(UCDoctorAuthFragment.this);
            recordStep.bindStep(getActivity(), authResult);
        }
        if (commitStep != null) {
            commitStep.setFragment2(UCDoctorAuthFragment.this);
            commitStep.reset();
        }
        updateAuthTip();
        showIncomeTipDialog(first);
    }

    @Override
    public void onRefreshFailed(Request<DoctorAuthStateResult> key, Throwable e) {
    }

    @Override
    public int getItemCount2() {
        return stepState;
    }

    @Override
    public int getItemViewType2(int position) {
        // With needZhicheng, positions 0 to 6 map straight to types 0 to 6. Without it, the title
        // type 4 is skipped, so position 4 gives the record type 5 and position 5 the commit type
        // 6.
        if (authResult != null && authResult.needZhicheng()) {
            if (position == 0) return 0;
            else if (position == 1) return 1;
            else if (position == 2) return 2;
            else if (position == 3) return 3;
            else if (position == 4) return 4;
            else if (position == 5) return 5;
            else if (position == 6) return 6;
        } else {
            if (position == 0) return 0;
            else if (position == 1) return 1;
            else if (position == 2) return 2;
            else if (position == 3) return 3;
            else if (position == 4) return 5;
            else if (position == 5) return 6;
        }
        // Positions past the 6 or 7 rows fall back to the base class type.
        return super.getItemViewType2(position);
    }

    @Override
    public BaseSimpleFragment.SimpleVHolder createViewHolder(ViewGroup context, int type) {
        // Only type 0 inflates a fresh row; types 1 to 6 return the holders made in
        // dismissLoadMore.
        if (type == 0) {
            View v = inflater.inflate(R.layout.view_uc_doctor_auth_item_tip, context, false);
            return new UCDoctorAuthTipVHolder(v);
        } else if (type == 1) {
            return avatarStep;
        } else if (type == 2) {
            return identificationStep;
        } else if (type == 3) {
            return practiceStep;
        } else if (type == 4) {
            return titleStep;
        } else if (type == 5) {
            return recordStep;
        } else if (type == 6) {
            return commitStep;
        }
        return super.createViewHolder(context, type);
    }

    @Override
    public void bindViewHolder(BaseSimpleFragment.SimpleVHolder v, int position) {
        // Rebinding on every bind keeps each reused holder in step with the latest authResult; the
        // commit row is only reset.
        if (v instanceof UCDoctorAuthStepAvatarVHolder) {
            ((UCDoctorAuthStepAvatarVHolder) v).bindResult(authResult);
        } else if (v instanceof UCDoctorAuthStepIdentificationVHolder) {
            ((UCDoctorAuthStepIdentificationVHolder) v).bindResult(authResult);
        } else if (v instanceof UCDoctorAuthStepPracticeVHolder) {
            ((UCDoctorAuthStepPracticeVHolder) v).bindResult(authResult);
        } else if (v instanceof UCDoctorAuthStepTitleVHolder) {
            ((UCDoctorAuthStepTitleVHolder) v).bindResult(authResult);
        } else if (v instanceof UCDoctorAuthStepRecordVHolder) {
            ((UCDoctorAuthStepRecordVHolder) v).bindStep(getActivity(), authResult);
        } else if (v instanceof UCDoctorAuthCommitVHolder) {
            ((UCDoctorAuthCommitVHolder) v).reset();
        } else {
            super.bindViewHolder(v, position);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always finishes the fragment and reports the press as handled.
        resetSubmitAndBack();
        return true;
    }

    @Override
    public void onRecorderStateChanged(int type, int code, int reason, Object data) {
        super.onRecorderStateChanged(type, code, reason, data);
        // Recorder events arrive as JSON strings with a type field and are ignored unless the
        // fragment is resumed.
        if (isResumed() && data instanceof String) {
            final String d = (String) data;
            try {
                JSONObject json = new JSONObject(d);
                final String t = json.optString("type");
                // LossAudioFocus ends the recording through the record step, Stoped updates the
                // empty state, and ProcessCompleted makes the record step reload its record.
                if ("LossAudioFocus".equals(t)) {
                    if (recordStep != null) {
                        recordStep.onRecordComplete();
                    }
                } else if ("Stoped".equals(t)) {
                    updateEmptyState();
                } else if ("ProcessCompleted".equals(t)) {
                    if (recordStep != null) {
                        recordStep.refreshRecord();
                    }
                }
            } catch (JSONException e) {
                // A malformed event string is logged and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int type, int code, int reason, Object data) {
        super.onPlayerStateChanged(type, code, reason, data);
        // Player events are handled only while resumed and only when they carry a JSON string.
        if (isResumed() && data instanceof String) {
            final String d = (String) data;
            try {
                JSONObject json = new JSONObject(d);
                final String t = json.optString("type");
                // Any end of playback shows the play button again; Playing events pass their
                // position field to the record step as progress.
                if ("Stoped".equals(t) || "Completed".equals(t) || "Errored".equals(t)) {
                    if (recordStep != null) {
                        recordStep.showPlayButton();
                    }
                } else if ("Playing".equals(t)) {
                    if (recordStep != null) {
                        recordStep.onRecordProgress(json.optInt("position"));
                    }
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Runs its body once for each fragment view, the first time it exists. It inflates the six step
     * layouts against the root without attaching them, so the list attaches them when each type is
     * requested.
     */
    private void dismissLoadMore() {
        if (viewsInitialized) return;

        final View v = getView();
        // With no view yet, the flag stays false, so the next call tries again.
        if (v == null) return;
        viewsInitialized = true;

        View v1 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_avatar, (ViewGroup) v, false);
        avatarStep = new UCDoctorAuthStepAvatarVHolder(v1);
        avatarStep.setOnVHolderStateChangeListener(stepListener);

        View v2 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_identification, (ViewGroup) v, false);
        identificationStep = new UCDoctorAuthStepIdentificationVHolder(v2);
        identificationStep.setOnVHolderStateChangeListener(stepListener);

        View v3 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_practice, (ViewGroup) v, false);
        practiceStep = new UCDoctorAuthStepPracticeVHolder(v3);
        practiceStep.setOnVHolderStateChangeListener(stepListener);

        View v4 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_title, (ViewGroup) v, false);
        titleStep = new UCDoctorAuthStepTitleVHolder(v4);
        titleStep.setOnVHolderStateChangeListener(stepListener);

        View v5 = inflater.inflate(R.layout.view_uc_doctor_auth_item_step_record, (ViewGroup) v, false);
        recordStep = new UCDoctorAuthStepRecordVHolder(v5);
        recordStep.setOnVHolderStateChangeListener(stepListener);

        // Unlike the five steps above, the commit holder gets no state listener.
        View v6 = inflater.inflate(R.layout.view_uc_doctor_auth_item_commit, (ViewGroup) v, false);
        commitStep = new UCDoctorAuthCommitVHolder(v6);
    }

    private void updateCommitMenu() {
        // Each flag is true only if that holder exists and reports all its images ready.
        boolean e1 = avatarStep != null && avatarStep.allImagesReady();
        boolean e2 = identificationStep != null && identificationStep.allImagesReady();
        boolean e3 = practiceStep != null && practiceStep.allImagesReady();
        boolean e4 = titleStep != null && titleStep.allImagesReady();
        boolean e5 = recordStep != null && recordStep.allImagesReady();
        // The commit menu and the commit row's button are enabled when at least one step is ready;
        // for example, with only the avatar ready the commit label still shows.
        final boolean e6 = e1 || e2 || e3 || e4 || e5;
        setToolbarMenu(e6 ? R.menu.menu_commit_label : R.menu.menu_empty);
        if (commitStep != null) {
            commitStep.setCommitEnabled(e6);
        }
    }

    private void resetSubmitAndBack() {
        // Clears the submitting flag before leaving.
        submitting = false;
        finish();
    }

    private void updateAuthTip() {
        // The reason banner shows only for a successful result with a non-empty reason; in every
        // other case setTopLayout gets 0.
        if (authResult == null || !authResult.isSuccess()) {
            setTopLayout(0);
            return;
        }
        String authTip = authResult.getAuthenResaon();
        if (TextUtils.isEmpty(authTip)) {
            setTopLayout(0);
        } else {
            setTopLayout(R.layout.view_uc_doctor_auth_item_auth);
            // Looked up after setTopLayout, so it comes from the layout just set; a missing view
            // is skipped.
            TextView tv = (TextView) findView(R.id.auth_tip);
            if (tv != null) {
                tv.setText(formatResString(R.string.tip_text_m, new Object[]{authTip}));
            }
        }
    }

    private void showIncomeTipDialog(boolean first) {
        // True only when avatarStep was still null as onRefreshSuccess began.
        if (first) {
            new DoctorAuthIncomeTipDialog().show(getChildFragmentManager(), "DoctorAuthIncomeTipDialog");
        }
    }

    /**
     * These static helpers let the listener, callback and runnable classes reach this fragment's
     * private members.
     */
    public static void refreshCommitMenu(UCDoctorAuthFragment f) {
        f.updateCommitMenu();
    }

    /**
     * Returns the value just stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setSubmitting(UCDoctorAuthFragment f, boolean submitting) {
        f.submitting = submitting;
        return f.submitting;
    }

    public static DoctorAuthStateResult getAuthResult(UCDoctorAuthFragment f) {
        return f.authResult;
    }

    /**
     * Snapshot gathered by validateAndCollect: each step's uploaded paths and reupload flag, plus
     * valid when every required item is present. Empty strings and null lists mean nothing was
     * uploaded.
     */
    public static class FormData {
        private boolean valid = false;
        private String authenAvatar = "";
        private String identityImage1 = "";
        private String identityImage2 = "";
        private List<String> proveImages = null;
        private List<String> zhichengImages = null;

        private String voiceUrl = "";
        private String voiceLength = "";
        private boolean avatarChecked = false;
        private boolean identificationChecked = false;
        private boolean practiceChecked = false;
        private boolean titleChecked = false;
        private boolean recordChecked = false;

        private FormData() {
        }
    }

    private FormData validateAndCollect() {
        FormData data = new FormData();

        if (avatarStep == null) {
            data.authenAvatar = "";
            data.avatarChecked = false;
        } else {
            // Only the first uploaded path is used for the avatar.
            List<String> l1 = avatarStep.getUploadedPaths();
            if (l1 != null && l1.size() > 0) {
                data.authenAvatar = l1.get(0);
            }
            data.avatarChecked = avatarStep.isReuploadEnabled();
        }

        if (identificationStep == null) {
            data.identityImage1 = "";
            data.identityImage2 = "";
            data.identificationChecked = false;
        } else {
            // Index 0 and index 1 fill the two identity images; a shorter list leaves the missing
            // ones empty.
            List<String> l2 = identificationStep.getUploadedPaths();
            if (l2 != null && l2.size() > 0) {
                data.identityImage1 = l2.get(0);
            }
            if (l2 != null && l2.size() > 1) {
                data.identityImage2 = l2.get(1);
            }
            data.identificationChecked = identificationStep.isReuploadEnabled();
        }

        if (practiceStep == null) {
            data.proveImages = null;
            data.practiceChecked = false;
        } else {
            // The practice and title lists are kept whole and later sent as JSON arrays.
            data.proveImages = practiceStep.getUploadedPaths();
            data.practiceChecked = practiceStep.isReuploadEnabled();
        }

        if (titleStep == null) {
            data.zhichengImages = null;
            data.titleChecked = false;
        } else {
            data.zhichengImages = titleStep.getUploadedPaths();
            data.titleChecked = titleStep.isReuploadEnabled();
        }

        if (recordStep == null) {
            data.voiceUrl = "";
            data.recordChecked = false;
        } else {
            List<String> l3 = recordStep.getUploadedPaths();
            if (l3 != null && l3.size() > 0) {
                data.voiceUrl = l3.get(0);
            }
            data.recordChecked = recordStep.isReuploadEnabled();
        }

        // The voice length comes from the record step's current duration, separately from the
        // upload path.
        data.voiceLength = (recordStep == null) ? "" : recordStep.getCurrentDuration();

        // Requires the avatar, both identity images, at least two non-empty practice images and a
        // voice path; for example, a single practice image makes the form invalid.
        data.valid = !TextUtils.isEmpty(data.authenAvatar) &&
                !TextUtils.isEmpty(data.identityImage1) && !TextUtils.isEmpty(data.identityImage2) &&
                data.proveImages != null && data.proveImages.size() > 1 &&
                !TextUtils.isEmpty(data.proveImages.get(0)) &&
                !TextUtils.isEmpty(data.proveImages.get(1)) && !TextUtils.isEmpty(data.voiceUrl);

        // A title image is required only when the title step says so; then the first title image
        // must be non-empty.
        final boolean hasTitleStep = titleStep != null && titleStep.isZhichengRequired();
        if (hasTitleStep) {
            data.valid = data.valid && data.zhichengImages != null && data.zhichengImages.size() > 0 &&
                    !TextUtils.isEmpty(data.zhichengImages.get(0));
        }

        // At most one prompt shows. The steps are checked in the order avatar, identification,
        // practice, title, record, and the first whose reupload flag is off or whose item is
        // missing picks the message and the runnable run on confirm.
        if (!data.valid) {
            if (data.avatarChecked) {
                if (TextUtils.isEmpty(data.authenAvatar)) {
                    showConfirmDialog(getResString(R.string.tip_text_q1), null, new ShowStepOneRunnable(this), null);
                } else {
                    if (data.identificationChecked) {
                        if (TextUtils.isEmpty(data.identityImage1)) {
                            showConfirmDialog(getResString(R.string.tip_text_q2), null, new ShowStepTwoRunnable(this), null);
                        } else if (TextUtils.isEmpty(data.identityImage2)) {
                            showConfirmDialog(getResString(R.string.tip_text_q3), null, new ShowStepTwoAltRunnable(this), null);
                        } else {
                            if (data.practiceChecked) {
                                if (data.proveImages == null || data.proveImages.size() < 2 ||
                                        TextUtils.isEmpty(data.proveImages.get(0)) ||
                                        TextUtils.isEmpty(data.proveImages.get(1))) {
                                    showConfirmDialog(getResString(R.string.tip_text_q4), null, new DoctorAuthShowStep3Runnable(this), null);
                                } else {
                                    if (data.titleChecked) {
                                        if (data.zhichengImages == null || data.zhichengImages.size() < 1
                                                || TextUtils.isEmpty(data.zhichengImages.get(0))) {
                                            showConfirmDialog(getResString(R.string.tip_text_q5), null, new DoctorAuthShowStep4Runnable(this), null);
                                        } else {
                                            if (data.recordChecked) {
                                                if (TextUtils.isEmpty(data.voiceUrl)) {
                                                    showConfirmDialog(getResString(R.string.tip_text_q6), null, new ShowZhichengStepRunnable(this), null);
                                                }
                                            } else {
                                                showConfirmDialog(getResString(R.string.tip_text_q61), null, new ShowZhichengStepAltRunnable(this), null);
                                            }
                                        }
                                    } else {
                                        showConfirmDialog(getResString(R.string.tip_text_q51), null, new ShowStepFourRunnable(this), null);
                                    }
                                }
                            } else {
                                showConfirmDialog(getResString(R.string.tip_text_q41), null, new DoctorAuthShowStep3AltRunnable(this), null);
                            }
                        }
                    } else {
                        showConfirmDialog(getResString(R.string.tip_text_q31), null, new DoctorAuthShowStep2Runnable(this), null);
                    }
                }
            } else {
                showConfirmDialog(getResString(R.string.tip_text_q11), null, new ShowStepOneAltRunnable(this), null);
            }
        }

        // The form is returned even when invalid; commitAuth checks valid before sending.
        return data;
    }

    public void commitAuth() {
        if (submitting) return;

        FormData data = validateAndCollect();

        if (data.valid) {
            // Name and doctor_id come from the saved user status; with no saved status, nothing is
            // sent and no message shows.
            UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
            if (info != null) {
                Map<String, String> params = new HashMap<>();
                params.put("name", info.getName());
                params.put("doctor_id", info.getDoctorId());
                params.put("authen_head_image", data.authenAvatar);
                params.put("identity_image_1", data.identityImage1);
                params.put("identity_image_2", data.identityImage2);

                // List fields are sent as JSON array strings; a null list becomes an empty array.
                JSONArray ja1 = new JSONArray();
                if (data.proveImages != null) {
                    for (String url : data.proveImages) {
                        ja1.put(url);
                    }
                }
                params.put("doctor_prove_image", ja1.toString());

                JSONArray ja2 = new JSONArray();
                if (data.zhichengImages != null) {
                    for (String url : data.zhichengImages) {
                        ja2.put(url);
                    }
                }
                params.put("zhicheng", ja2.toString());

                params.put("source_voice_url", data.voiceUrl);
                params.put("voice_len", data.voiceLength);

                // Set just before the request, so a repeated commit during the call returns early;
                // DoctorAuthCallback handles the reply.
                submitting = true;
                request(AppCBSApi.class, "doctorAuth", params, new DoctorAuthCallback(this));
            }
        }
    }

    private void handleCommitResult() {
        // After a successful commit, the auth close action is enabled and DoctorAuthSuccess is
        // broadcast before any navigation.
        SP.getInstance().enableAuthCloseAction();
        sendLocalAction("DoctorAuthSuccess", null);
        // Coming from Register.Result opens the success screen and then finishes this one with the
        // From value; other sources get a confirm dialog, and its runnable handles what follows.
        if ("Register.Result".equals(fromPage)) {
            startFragment(UCDoctorAuthCommitSuccessFragment.class);
            navigateAfterCommit();
        } else {
            showConfirmDialog(getResString(R.string.dialog_text_g), null, new DoctorAuthRefreshRunnable(this), null);
        }
    }

    private void navigateAfterCommit() {
        // For Register.Result or SimpleWebFragment, the From value is handed back as the result;
        // any other source just finishes.
        if ("Register.Result".equals(fromPage) || "SimpleWebFragment".equals(fromPage)) {
            Bundle args = new Bundle();
            args.putString("From", fromPage);
            finishWithResult(args);
        } else {
            finish();
        }
    }

    /**
     * Scrolls the list to the row at position: the step the commit check found incomplete.
     */
    public void showStep(int position) {
        // The first holder whose view is attached to a RecyclerView is used to reach the list and
        // scroll it; if none is attached, nothing happens.
        BaseSimpleFragment.SimpleVHolder[] steps = {avatarStep, identificationStep, practiceStep, titleStep, recordStep, commitStep};
        for (BaseSimpleFragment.SimpleVHolder step : steps) {
            if (step != null && step.itemView.getParent() instanceof RecyclerView) {
                ((RecyclerView) step.itemView.getParent()).smoothScrollToPosition(position);
                return;
            }
        }
    }

    /**
     * Entry points for the request callback and dialog runnables, which cannot reach the private
     * methods directly.
     */
    public static void onCommitSuccess(UCDoctorAuthFragment f) {
        f.handleCommitResult();
    }

    public static void exitAfterCommit(UCDoctorAuthFragment f) {
        f.navigateAfterCommit();
    }
}
