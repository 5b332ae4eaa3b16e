/*
 * Drives the voice-recording step of the doctor authentication flow: recording, local playback,
 * upload, and restoring a voice already stored on the server. Clicks go to listener objects built
 * in the constructor and in bindStep, each given this holder. The static accessors let code
 * outside the class read and set the private recording and upload fields, and the upload itself
 * reports to a RecordUploadCallback. The flags recordDone and remoteVoice decide whether
 * recordPath or voiceUrl is the current audio; uploading blocks rebinding, and recordFinished
 * answers allImagesReady. Recorder state is read from the shared AudioRecorderManager singleton
 * before starting, stopping or restoring.
 */
package cn.fenvatec.kepu.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleAudioRecorderFragment;
import cn.fenvatec.kepu.result.DoctorAuthStateResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.BaseSimpleFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

import unnamed.AudioRecorderManager;
import unnamed.AuthAgreementClickListener;
import unnamed.RecordStepRetryClickListener;
import unnamed.RecordStepStartClickListener;
import unnamed.RecordStepSubmitClickListener;
import unnamed.RecordStepToggleClickListener;
import unnamed.RecordUploadCallback;
import unnamed.RequestManager;

public class UCDoctorAuthStepRecordVHolder extends UCDoctorAuthBaseStepVHolder {

    /**
     * Local file of the current recording. It stays empty until startRecording builds a name, and
     * resetRecord clears it.
     */
    private String recordPath = "";
    /**
     * Set once a voice exists, whether recorded locally or restored from the server.
     * isReuploadEnabled and isRecorded read it.
     */
    private boolean recordDone = false;
    /**
     * Set only when a local recording finishes. restoreState does not set it, so a voice restored
     * from the server leaves allImagesReady false.
     */
    private boolean recordFinished;

    /**
     * While true, bindStep returns at once and leaves the views as the upload left them.
     * beginUpload sets it, and an empty voice path in uploadVoice clears it.
     */
    private boolean uploading;
    /**
     * Set from outside through setUploadUrl. It takes precedence over voiceUrl in
     * getUploadedPaths. beginUpload and resetRecord clear both.
     */
    private String uploadUrl;
    private String voiceUrl;
    /**
     * True when the current audio is the server's voiceUrl rather than recordPath. Playback and
     * the duration display choose their source by it.
     */
    private boolean remoteVoice = false;
    /**
     * The server's length string, split on a colon into minutes and seconds. formatDuration uses
     * it only for sources that start with http.
     */
    private String voiceLength = "";

    // Accessors used by the click listeners and the upload callback
    public static String setVoiceUrl(UCDoctorAuthStepRecordVHolder holder, String voiceUrl) {
        // Each setter returns the value it has just stored.
        holder.voiceUrl = voiceUrl;
        return voiceUrl;
    }

    public static boolean isRecorded(UCDoctorAuthStepRecordVHolder holder) {
        return holder.recordDone;
    }

    public static boolean setUploading(UCDoctorAuthStepRecordVHolder holder, boolean uploading) {
        holder.uploading = uploading;
        return uploading;
    }

    public static String getVoiceUrl(UCDoctorAuthStepRecordVHolder holder) {
        return holder.voiceUrl;
    }

    public static String setUploadUrl(UCDoctorAuthStepRecordVHolder holder, String uploadUrl) {
        holder.uploadUrl = uploadUrl;
        return uploadUrl;
    }

    UCDoctorAuthStepRecordVHolder(View itemView) {
        super(itemView);

        View agreement = itemView.findViewById(R.id.step_authorization_goto);
        // The agreement view is used without a null check, so the layout must contain it.
        agreement.setOnClickListener(new AuthAgreementClickListener(this));

        // 视图初始状态：隐藏播放和重录
        itemView.findViewById(R.id.step_action_play).setVisibility(View.GONE);
        itemView.findViewById(R.id.step_action_rerecord).setVisibility(View.GONE);
    }

    public void bindStep(final Activity activity, DoctorAuthStateResult result) {
        // Rebinding during an upload is ignored entirely, including the label and listener setup.
        if (uploading) return;

        final BaseSimpleFragment fragment = getFragment();
        if (fragment != null) {
            UserInfoResult.UserStatusInfo user = SP.getInstance().getUserStatusInfo();
            String name = user != null ? user.getName() : "";

            TextView stepLabel = (TextView) itemView.findViewById(R.id.step_label);
            String spannedText = fragment.formatResString(R.string.uc_doctor_auth_step4_label
                    , "<font color='#43adc8'>" + name + "</font>");
            stepLabel.setText(Html.fromHtml(spannedText));

            final TextView recordTip = (TextView) itemView.findViewById(R.id.step_action_record_tip);
            // The tip uses one colored resource argument. The record text below is built by
            // concatenating three resource strings with the name and an HTML line break.
            spannedText = fragment.formatResString(R.string.uc_doctor_auth_tip12
                    , "<font color='#d55048'>" + fragment.getResString(R.string.uc_doctor_auth_tip122) + "</font>");
            recordTip.setText(Html.fromHtml(spannedText));

            String t1 = fragment.getResString(R.string.uc_doctor_auth_tip13);
            String t2 = fragment.getResString(R.string.uc_doctor_auth_tip14);
            String t3 = fragment.getResString(R.string.uc_doctor_auth_tip15);
            final TextView recordText = (TextView) itemView.findViewById(R.id.step_record_text);
            spannedText = t1 + name + t2 + "<br />" + t3;
            recordText.setText(Html.fromHtml(spannedText));

            final TextView recordAction = (TextView) itemView.findViewById(R.id.step_action_record);
            // Listeners are recreated on every bind. The record button's listener also receives
            // the activity, which startRecording uses to reach the application object.
            recordAction.setOnClickListener(new RecordStepStartClickListener(this, activity));

            TextView replayAction = (TextView) itemView.findViewById(R.id.step_action_play);
            replayAction.setOnClickListener(new RecordStepToggleClickListener(this));

            final TextView resubmitAction = (TextView) itemView.findViewById(R.id.step_action_rerecord);
            resubmitAction.setOnClickListener(new RecordStepSubmitClickListener(this));

            // State is restored only when the shared recorder is idle, so a rebind during
            // recording keeps the recording views as they are.
            if (!AudioRecorderManager.getInstance().isRecording()) restoreState(result);
        }
    }

    @Override
    protected List<String> getUploadedPaths() {
        List<String> uploadPaths = new ArrayList<String>();
        // uploadUrl wins when non-empty. After beginUpload or resetRecord both are empty, so the
        // list is empty rather than null.
        String path = TextUtils.isEmpty(uploadUrl) ? voiceUrl : uploadUrl;
        if (!TextUtils.isEmpty(path)) uploadPaths.add(path);
        return uploadPaths;
    }

    @Override
    protected boolean isReuploadEnabled() {
        // True when any voice URL exists, or when a local recording is marked done and its file is
        // still on disk.
        return !TextUtils.isEmpty(voiceUrl) ||
                (recordDone && !TextUtils.isEmpty(recordPath) && new File(recordPath).exists());
    }

    @Override
    public boolean allImagesReady() {
        // For this step, readiness means a finished local recording; there are no images to check.
        return recordFinished;
    }

    public void showReuploadButton() {
        TextView reuploadButton = (TextView) itemView.findViewById(R.id.step_image_reupload);
        if (reuploadButton != null) {
            reuploadButton.setVisibility(View.VISIBLE);
            reuploadButton.setOnClickListener(new RecordStepRetryClickListener(this));
        }
    }

    public void onVoiceReady(String voice) {
        // An empty path is ignored here and leaves the uploading flag unchanged. uploadVoice
        // itself clears the flag for an empty path.
        if (!TextUtils.isEmpty(voice)) {
            uploadVoice(voice);
        }
    }

    public void uploadVoice(String voice) {
        if (TextUtils.isEmpty(voice)) {
            uploading = false;
            return;
        }
        // beginUpload clears both URLs first, so getUploadedPaths returns an empty list until a
        // new URL is stored through the accessors.
        beginUpload();

        BaseFragment f = getFragment();
        // Without a fragment, getVersionName receives a null activity. The version name is sent
        // along with the voice path.
        BaseActivity activity = f == null ? null : (BaseActivity) f.getActivity();
        final String appVer = SP.getInstance().getVersionName(activity);
        RequestManager.getInstance().uploadDoctorAuthVoice(appVer, voice, new RecordUploadCallback(this, this, f));
    }

    public void beginUpload() {
        uploading = true;
        showProgress();
        hideReupload();
        voiceUrl = "";
        uploadUrl = "";
    }

    public void startRecording(Activity activity) {
        // Does nothing when a recording is already running or when the activity's Application is
        // not a BaseApplication.
        if (!AudioRecorderManager.getInstance().isRecording()) {
            BaseApplication loadApp = null;
            if (activity != null) {
                Application app = activity.getApplication();
                if (app instanceof BaseApplication) {
                    loadApp = (BaseApplication) app;
                }
            }

            if (loadApp != null) {
                final TextView recordAction = (TextView) itemView.findViewById(R.id.step_action_record);
                if (recordAction != null) recordAction.setText(R.string.uc_doctor_auth_tip21);

                // The shared recorder is initialised again on every start, with two paths taken
                // from SP.
                AudioRecorderManager.getInstance().init(loadApp
                        , SP.getInstance().getAudioPcmPath()
                        , SP.getInstance().getAudioOscPath());

                BaseSimpleFragment f = getFragment();
                if (f instanceof SimpleAudioRecorderFragment) {
                    // Builds a unique cache file name from the current time and SP's random
                    // digits, for example <cacheDir>/doctor_auth_record_<millis>_<digits>.mp3.
                    // recordPath stays unchanged when the fragment is not a
                    // SimpleAudioRecorderFragment.
                    recordPath = String.format(Locale.CHINESE, "%s/doctor_auth_record_%d_%s.mp3"
                            , SP.getInstance().getCacheDir(), System.currentTimeMillis(), SP.getInstance().randomDigits());
                    ((SimpleAudioRecorderFragment) f).playRemoteAudio(recordPath);
                }

                showRecordingIcon();
            }
        }
    }

    public void stopRecording() {
        // Finishes only while the shared recorder reports that it is recording. onRecordComplete
        // finishes without this check.
        if (AudioRecorderManager.getInstance().isRecording()) {
            finishRecording();
        }
    }

    @SuppressLint("SetTextI18n")
    public void playRecording() {
        BaseSimpleFragment f = getFragment();
        if (f instanceof SimpleAudioRecorderFragment) {
            // Hands voiceUrl to the fragment for a server voice and recordPath for a local one.
            if (remoteVoice) {
                ((SimpleAudioRecorderFragment) f).startRecording(voiceUrl);
            } else {
                ((SimpleAudioRecorderFragment) f).startRecording(recordPath);
            }
        }

        TextView play = (TextView) itemView.findViewById(R.id.step_action_play);
        // setCompoundDrawables uses the bounds already set on the drawable, so they are set to its
        // intrinsic size first. The drawable goes in the top slot.
        Drawable drawable = play.getResources().getDrawable(R.drawable.btn_play_stop);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        play.setCompoundDrawables(null, drawable, null, null);
        play.setText(R.string.uc_doctor_auth_tip18);

        TextView recordTime = (TextView) itemView.findViewById(R.id.step_action_record_time);
        // The time text restarts at 00:00, and onRecordProgress overwrites it through
        // updateTimeText.
        recordTime.setText("00:00");
    }

    public void stopPlayback() {
        BaseSimpleFragment f = getFragment();
        if (f instanceof SimpleAudioRecorderFragment) {
            ((SimpleAudioRecorderFragment) f).stopPlayerIfActive();
        }
        // Restores the play icon and label, then shows the duration of the current source.
        showPlayButton();
    }

    public void showPlayButton() {
        TextView play = (TextView) itemView.findViewById(R.id.step_action_play);
        Drawable drawable = play.getResources().getDrawable(R.drawable.btn_play);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        play.setCompoundDrawables(null, drawable, null, null);
        play.setText(R.string.uc_doctor_auth_tip16);
        showDuration(remoteVoice ? voiceUrl : recordPath);
    }

    public void onRecordComplete() {
        finishRecording();
    }

    public void onRecordProgress(int audioTime) {
        updateTimeText(audioTime);
    }

    private void finishRecording() {
        BaseSimpleFragment simpleFragment = getFragment();
        if (simpleFragment instanceof SimpleAudioRecorderFragment) {
            ((SimpleAudioRecorderFragment) simpleFragment).startPlayback();
        }

        final TextView recordAction = (TextView) itemView.findViewById(R.id.step_action_record);
        if (recordAction != null) recordAction.setText(R.string.uc_doctor_auth_tip20);

        showIdleIcon();

        itemView.findViewById(R.id.step_action_record_container).setVisibility(View.GONE);
        itemView.findViewById(R.id.step_action_play).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.step_action_rerecord).setVisibility(View.VISIBLE);

        // Marks the current audio as a local recording. recordDone and recordFinished become true
        // and remoteVoice false, so later playback and duration use recordPath.
        recordDone = true;
        remoteVoice = false;

        recordFinished = true;
    }

    public void uploadRecordedFile() {
        BaseSimpleFragment f = getFragment();
        // Needs a fragment. onVoiceReady then skips an empty recordPath.
        if (f != null) onVoiceReady(recordPath);
    }

    public String getCurrentDuration() {
        return formatDuration(remoteVoice ? voiceUrl : recordPath);
    }

    /**
     * Returns mm:ss. A local path is measured with MediaMetadataRetriever; a source starting with
     * http is computed from voiceLength. Any exception, including a null input or a missing
     * duration that fails Long.parseLong, returns an empty string.
     */
    public String formatDuration(String duretion) {
        String durationStr = "0";
        try {
            if (!duretion.startsWith("http")) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(duretion);
                durationStr = mmr.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);
            } else {
                String[] remoteAudioTimes = voiceLength.split(":");
                // voiceLength must split into exactly two parts; otherwise durationStr stays "0"
                // and the result is 00:00. For example, "2:05" gives (2*60+5)*1000 = 125000 ms.
                if (remoteAudioTimes.length == 2) {
                    int m = 0;
                    int s;
                    try {
                        m = Integer.parseInt(remoteAudioTimes[0]);
                        s = Integer.parseInt(remoteAudioTimes[1]);
                    } catch (NumberFormatException nfe) {
                        s = 0;
                    }

                    // 毫秒(ms) = 分(min)*60*1000 + 秒(s)*1000
                    durationStr = String.valueOf((m * 60 + s) * 1000);
                }
            }

            long duration = Long.parseLong(durationStr);// 毫秒(ms)

            // 计算分和秒
            int totalSeconds = (int) (duration / 1000);// 秒
            // For example, 125000 ms gives 125 s, which shows as 02:05. Minutes are not capped, so
            // 6000 s shows as 100:00.
            int second = totalSeconds % 60;
            int minute = (totalSeconds / 60);

            String mm = "" + minute;
            String ms = "" + second;

            if (minute < 10) {
                mm = "0" + mm;
            }
            if (second < 10) {
                ms = "0" + ms;
            }
            return mm + ":" + ms;//分、秒
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateTimeText(int time_ms) {
        TextView recordTime = (TextView) itemView.findViewById(R.id.step_action_record_time);
        if (recordTime != null) {
            // Applies the same mm:ss formatting to a millisecond count, and the remainder below
            // one second is dropped. For example, 61500 gives 61 s, which shows as 01:01.
            int tmpTime = time_ms / 1000;
            int tmpMinute = tmpTime / 60;
            int tmpSecond = tmpTime % 60;
            String tmpMinuteStr = (tmpMinute < 10 ? ("0" + tmpMinute) : ("" + tmpMinute));
            String tmpSecondStr = (tmpSecond < 10 ? ("0" + tmpSecond) : ("" + tmpSecond));
            recordTime.setText(tmpMinuteStr + ":" + tmpSecondStr);
        }
    }

    public void showDuration(String record) {
        TextView recordTime = (TextView) itemView.findViewById(R.id.step_action_record_time);
        recordTime.setText(formatDuration(record));
        // Also makes the time view visible. resetRecord leaves the view shown but with empty text.
        recordTime.setVisibility(View.VISIBLE);
    }

    /**
     * 重新上传此次录制
     */
    public void refreshRecord() {
        // Shows the local file's duration, then uploads recordPath only when a fragment is
        // attached.
        showDuration(recordPath);
        BaseSimpleFragment f = getFragment();
        if (f != null) onVoiceReady(recordPath);
    }

    /**
     * 清除录音，重新录制
     */
    public void resetRecord() {
        BaseSimpleFragment simpleFragment = getFragment();

        // The flags are cleared even without a fragment. Progress, the reupload button and pending
        // requests are handled only when a fragment exists.
        recordDone = false;
        remoteVoice = false;
        recordFinished = false;

        if (simpleFragment != null) {
            hideProgress();
            hideReupload();

            // Cancels the pending requests registered under this fragment.
            RequestManager.getInstance().cancel(simpleFragment);
        }

        // 停止播放，如果正在播放
        if (simpleFragment instanceof SimpleAudioRecorderFragment) {
            ((SimpleAudioRecorderFragment) simpleFragment).stopPlayerIfActive();
        }

        showIdleIcon();

        itemView.findViewById(R.id.step_action_record_container).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.step_action_play).setVisibility(View.GONE);
        itemView.findViewById(R.id.step_action_rerecord).setVisibility(View.GONE);

        TextView recordTime = (TextView) itemView.findViewById(R.id.step_action_record_time);
        recordTime.setText("");

        // With recordPath and both URLs cleared, getUploadedPaths is empty and isReuploadEnabled
        // is false until a new recording or upload.
        recordPath = "";

        voiceUrl = "";
        uploadUrl = "";

        // The inherited listener is notified after a reset here and after a restore in
        // restoreState.
        if (listener != null) listener.onStateChanged(this);
    }

    private void showRecordingIcon() {
        GifImageView recordGif = (GifImageView) itemView.findViewById(R.id.step_action_record_icon);
        recordGif.setImageResource(R.drawable.uc_recording);
    }

    private void showIdleIcon() {
        GifImageView recordGif = (GifImageView) itemView.findViewById(R.id.step_action_record_icon);
        recordGif.setImageResource(R.drawable.btn_record);
    }

    private void restoreState(DoctorAuthStateResult result) {
        // Only reads the server result when voiceUrl is empty, so a URL stored by an upload is not
        // overwritten. A null or unsuccessful result sets voiceUrl to empty and remoteVoice to
        // false, and keeps the old voiceLength.
        if (TextUtils.isEmpty(voiceUrl)) {
            String url = "";
            if (result != null && result.isSuccess()) {
                url = result.getSourceVoiceUrl();
                voiceLength = result.getSourceVoiceLen();
            }
            voiceUrl = url;
            remoteVoice = !TextUtils.isEmpty(url);
        }

        if (!TextUtils.isEmpty(voiceUrl)) {
            itemView.findViewById(R.id.step_action_record_container).setVisibility(View.GONE);

            if (remoteVoice) {
                // A remote duration is shown only for http URLs. When voiceUrl came from an
                // upload, remoteVoice is still false, so the local file's duration is shown
                // instead.
                if (voiceUrl.startsWith("http")) {
                    showDuration(voiceUrl);
                }
            } else {
                showDuration(recordPath);
            }

            itemView.findViewById(R.id.step_action_play).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.step_action_rerecord).setVisibility(View.VISIBLE);

            // recordDone is set here, but recordFinished is not.
            recordDone = true;
            if (listener != null) listener.onStateChanged(this);
        }
    }
}
