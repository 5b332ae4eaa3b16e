/*
 * Shows a recorded voice answer next to its editable text, so the user can review it, play it back
 * and submit it. The argument bundle fills the question, answer, audio and text fields. In
 * modify-text mode the audio is first downloaded from audioUrl into the cache; otherwise the local
 * audioFile is played directly. Player events arrive as JSON strings in onPlayerStateChanged,
 * which resets the play controls and forwards progress to playerListener. Submitting checks the
 * network and the punctuation ratio, then either uploads the local file when no audioUrl is known
 * or posts the answer through addAnswer.
 */
package cn.fenvatec.kepu.workstation;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.dialog.WSAnswerCommitConfirmDialog;
import cn.fenvatec.kepu.dialog.WSVoiceCommitConfirmDialog;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.NUtils;
import com.dalritec.core.media.BaseAudioPlayerFragment;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseFragmentPresenter;
import unnamed.RequestManager;
import unnamed.AudioPlayController;
import unnamed.PlaybackListener;
import unnamed.PunctuationCounter;
import unnamed.ReviewHelpClickListener;
import unnamed.ReviewInputWatcher;
import unnamed.ReviewSubmitClickListener;
import unnamed.ReviewPlayClickListener;
import unnamed.RecordDownloadCallback;
import unnamed.RecordPlayerListener;
import unnamed.ProgressSeekBarListener;
import unnamed.ReviewRunnable;
import unnamed.NetworkCheckRunnable;
import unnamed.NoopReviewRunnable;
import unnamed.BcsDownloadListener;
import unnamed.ReviewLoginClickListener;
import unnamed.VoiceReviewAnswerCallback;
import unnamed.ReviewPlaceholderRunnable;
import unnamed.ReviewRefreshRunnable;
import unnamed.ReviewNoopDismissListener;
import unnamed.ReviewIdleRunnable;
import unnamed.ReviewDelayedRefreshRunnable;
import unnamed.ReviewIdleDismissListener;
import unnamed.ReviewAnswerClickListener;

public class WSAnswerWithVoiceReviewFragment extends BaseAudioPlayerFragment<BaseFragmentPresenter> {

    /**
     * True when editing the text of an existing answer. It picks the title, hides the local play
     * controls, starts the audio download and adds answerType=1 on submit.
     */
    private boolean modifyText;
    private String questionId;
    private String questionName;
    private String answerId;
    /**
     * Local path used for playback, duration, size and upload. downloadAudio replaces it with a
     * fresh cache path, and end-of-playback events are matched against it.
     */
    private String audioFile = "";
    /**
     * Remote reference of the audio. Empty means the file is not uploaded yet, so submitVoice
     * uploads before posting; when set, it is sent as localId.
     */
    private String audioUrl = "";
    /**
     * Text as received, never changed afterwards; hasTextChanged compares content against it to
     * decide whether going back needs a prompt.
     */
    private String originalContent = "";
    private String content = "";
    private String seekCount = "";
    private int seekPosition = 0;
    private boolean pendingPlay = false;

    /**
     * Receives the start, progress, seek and stop callbacks that onPlayerStateChanged translates
     * from the player's JSON events.
     */
    private PlaybackListener playerListener = new RecordPlayerListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekBarListener(this);

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ws_answer_with_voice_review, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();
        showToolbarNavigationIcon();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Passing the root with attachToRoot false lets the inflater resolve layout params without
        // adding the view to the content layout.
        View toolbarCenterView = inflater.inflate(R.layout.view_answer_voice_review_toolbar_center, (ViewGroup) view, false);
        setToolbarCenterView(toolbarCenterView);

        // Without arguments, questionId, questionName and answerId stay null and modifyText stays
        // false. With arguments, each missing key falls back to false or an empty string.
        Bundle args = getArguments();
        if (args != null) {
            modifyText = args.getBoolean("ModifyText", false);
            questionId = args.getString("QuestionId", "");
            questionName = args.getString("QuestionName", "");
            answerId = args.getString("AnswerId", "");
            audioFile = args.getString("AudioFile", "");
            audioUrl = args.getString("AudioUrl", "");
            originalContent = args.getString("Content", "");
            // content starts equal to originalContent, so hasTextChanged is false until content is
            // replaced through setContent.
            content = originalContent;
            seekCount = args.getString("SeekCount", "");
        }

        TextView titleView = (TextView) findView(R.id.title);
        if (isModifyText()) {
            if (titleView != null) {
                titleView.setText(R.string.ws_record_title_3);
            }
        } else {
            if (titleView != null) {
                titleView.setText(R.string.ws_record_title_2a);
            }
        }
        TextView questionView = (TextView) findView(R.id.question);
        if (questionView != null) {
            questionView.setText(questionName);
        }

        View ruleView = findView(R.id.record_rule);
        if (ruleView != null) {
            ruleView.setOnClickListener(new ReviewHelpClickListener(this));
        }

        SeekBar seekBarProgress = (SeekBar) findView(R.id.play_progress);
        if (seekBarProgress != null) {
            seekBarProgress.setOnSeekBarChangeListener(seekBarListener);
            // The max stays 0 until updateSeekMax sets it to the file's duration in milliseconds.
            seekBarProgress.setMax(0);
            seekBarProgress.setProgress(0);
        }
        TextView playView = (TextView) findView(R.id.action_record_play);
        if (playView != null) {
            playView.setOnClickListener(new ReviewLoginClickListener(this));
        }

        setupAnswerInput();
        setupRerecordAction();
        updatePlayControls();

        // Stops anything still playing on the shared player singleton before this screen uses it.
        AudioPlayController.getInstance().stop();
    }

    @Override
    public void onFragmentPause(Bundle savedInstanceState) {
        super.onFragmentPause(savedInstanceState);

        // Leaving the screen stops playback and restores the play icon and timer.
        resetUi();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the shared singleton player once this view is destroyed.
        AudioPlayController.getInstance().release();
    }

    /**
     * Always consumes back and stops playback first. In modify mode, unchanged text exits at once
     * and changed text opens a prompt; in record mode a prompt is always shown.
     */
    @Override
    public boolean onBackPressed() {
        resetUi();

        if (isModifyText()) {
            if (hasTextChanged()) {
                showConfirmDialog(getResString(R.string.dialog_text_a4), getResString(R.string.dialog_text_c4),
                        getResString(R.string.dialog_text_b4),
                        new ReviewPlaceholderRunnable(this),
                        new ReviewRefreshRunnable(this),
                        new ReviewNoopDismissListener(this));
            } else {
                finish();
            }
        } else {
            showConfirmDialog(getResString(R.string.dialog_text_a), getResString(R.string.dialog_text_c),
                    getResString(R.string.dialog_text_b),
                    new ReviewIdleRunnable(this),
                    new ReviewDelayedRefreshRunnable(this),
                    new ReviewIdleDismissListener(this));
        }
        return true;
    }

    @Override
    public void onPlayerStateChanged(int what, int arg1, int arg2, Object obj) {
        super.onPlayerStateChanged(what, arg1, arg2, obj);

        // Completed or Errored resets the icon and timer with keepPlayer true, so stopPlay is
        // skipped for a player that has already ended; this happens whatever file the event names.
        if (isResumed() && obj instanceof String) {
            String oi = (String) obj;
            try {
                JSONObject joi = new JSONObject(oi);
                String type = joi.optString("type");
                if ("Completed".equals(type) || "Errored".equals(type)) {
                    resetPlayback(true);
                }
            } catch (JSONException ignore) {}
        }

        // Events look like {"type":"Playing","position":1500,"duration":30000}; optInt gives 0 for
        // a missing position or duration.
        if (playerListener != null && isResumed() && obj instanceof String) {
            try {
                String oi = (String) obj;
                JSONObject joi = new JSONObject(oi);
                String type = joi.optString("type");
                String data = "";
                try {
                    // data arrives URL-encoded. UTF-8 is always supported, so data stays empty
                    // only when the key is absent or empty.
                    data = URLDecoder.decode(joi.optString("data"), "UTF-8");
                } catch (UnsupportedEncodingException ignore) {
                }
                // Started reports only the duration, while Playing and SeekCompleted report
                // progress with the final flag false.
                if ("Started".equals(type)) {
                    int duration = joi.optInt("duration");
                    playerListener.onStarted(duration);
                } else if ("Playing".equals(type)) {
                    int position = joi.optInt("position");
                    int duration = joi.optInt("duration");
                    playerListener.onProgress(position, duration, false);
                } else if ("SeekCompleted".equals(type)) {
                    int position = joi.optInt("position");
                    int duration = joi.optInt("duration");
                    playerListener.onProgress(position, duration, false);
                    playerListener.onSeekCompleted();
                } else if ("Stoped".equals(type)) {
                    // End events count only when the decoded data equals audioFile. Each one
                    // reports progress 0 of 0 with the final flag true, then onStopped.
                    if (data.equals(audioFile)) {
                        playerListener.onProgress(0, 0, true);
                        playerListener.onStopped();
                    }
                } else if ("Completed".equals(type)) {
                    if (data.equals(audioFile)) {
                        playerListener.onProgress(0, 0, true);
                        playerListener.onStopped();
                    }
                } else if ("Errored".equals(type)) {
                    if (data.equals(audioFile)) {
                        playerListener.onProgress(0, 0, true);
                        playerListener.onStopped();
                    }
                }
            } catch (JSONException ignore) {}
        }
    }

    /**
     * With show true and an attached activity, it inflates the commit bar and installs it as the
     * action view. Otherwise it clears the action view, which also covers a detached fragment.
     */
    public void showCommitView(boolean show) {
        FragmentActivity activity = getActivity();
        if (activity != null && show) {
            View commitView = LayoutInflater
                    .from(activity)
                    .inflate(R.layout.view_answer_voice_commit,
                            (ViewGroup) getContentView(), false);
            View actionView = commitView.findViewById(R.id.commit_action);
            if (actionView != null) {
                actionView.setOnClickListener(new ReviewAnswerClickListener(this));
            }
            setActionView(commitView);
        } else {
            setActionView(null);
        }
    }

    private void setupAnswerInput() {
        EditText answerInput = (EditText) findView(R.id.answer_input);
        if (answerInput != null) {
            // Caps the answer at 1000 characters through NUtils.
            NUtils.setMaxLength(answerInput, 1000, false, false, false);

            answerInput.requestFocus();
            // The watcher is added before setText, so the prefilled text also passes through it.
            answerInput.addTextChangedListener(new ReviewInputWatcher(this));
            answerInput.setText(content);
            // Puts the cursor after the prefilled text; content is never null here because every
            // assignment above supplies a non-null default.
            answerInput.setSelection(content.length());
        }
    }

    private void setupRerecordAction() {
        View rerecordAction = findView(R.id.record_rerecord_action);
        if (rerecordAction != null) {
            rerecordAction.setOnClickListener(new ReviewSubmitClickListener(this));
        }
    }

    /**
     * Modify mode hides the tip and play button, shows the loading view, wires the hidden
     * redownload view and starts the download. Record mode shows the play controls and sets the
     * seek max from the local file.
     */
    private void updatePlayControls() {
        if (isModifyText()) {
            View tipView = findView(R.id.record_play_text);
            if (tipView != null) {
                tipView.setVisibility(View.GONE);
            }
            View playView = findView(R.id.action_record_play);
            if (playView != null) {
                playView.setVisibility(View.GONE);
            }
            View loadingView = findView(R.id.record_loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            View downView = findView(R.id.record_redownload);
            if (downView != null) {
                downView.setVisibility(View.GONE);
                downView.setOnClickListener(new ReviewPlayClickListener(this));
            }
            downloadAudio();
        } else {
            View tipView = findView(R.id.record_play_text);
            if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
            }
            View playView = findView(R.id.action_record_play);
            if (playView != null) {
                playView.setVisibility(View.VISIBLE);
            }
            View loadingView = findView(R.id.record_loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            View downView = findView(R.id.record_redownload);
            if (downView != null) {
                downView.setVisibility(View.GONE);
            }

            updateSeekMax();
        }
    }

    public boolean isModifyText() {
        return modifyText;
    }

    /**
     * Exact string comparison, so a whitespace-only edit also counts as a change.
     */
    public boolean hasTextChanged() {
        return !originalContent.equals(content);
    }

    public void downloadAudio() {
        // Without a remote URL there is nothing to fetch, and audioFile keeps its argument value.
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }

        // The path includes the current millis and the user id, so each download gets its own
        // file: "<cacheDir>/review_answer_record_<millis>_<userId>.mp3". A fixed locale keeps the
        // digits independent of device settings.
        audioFile = String.format(Locale.CHINESE,
                "%s/review_answer_record_%d_%s.mp3",
                SP.getInstance().getCacheDir(), System.currentTimeMillis(),
                SP.getInstance().getUserAuthInfo().getUid());
        // audioFile points at the target path as soon as the request starts, before the file has
        // been written.
        RequestManager.getInstance().download(this, audioUrl, audioFile, new RecordDownloadCallback(this));
    }

    /**
     * Decides from the shared controller's state. Pausing stops the progress timer; otherwise
     * audioFile is played and the timer restarts.
     */
    public void togglePlayback() {
        if (AudioPlayController.getInstance().isPlaying()) {
            pause();
            showPlayIcon();
            stopProgressTimer();
        } else {
            play(audioFile);
            showPauseIcon();
            startProgressTimer();
        }
    }

    public void resetUi() {
        resetPlayback(false);
    }

    /**
     * keepPlayer true skips stopPlay for a player that has already finished; either way the play
     * icon and timer are reset.
     */
    private void resetPlayback(boolean keepPlayer) {
        if (!keepPlayer) {
            stopPlay();
        }
        showPlayIcon();
        stopProgressTimer();
    }

    public void showPlayIcon() {
        TextView playView = (TextView) findView(R.id.action_record_play);
        if (playView != null) {
            playView.setBackgroundResource(R.drawable.btn_ws_play_record_small);
        }
        TextView tipView = (TextView) findView(R.id.record_play_text);
        if (tipView != null) {
            tipView.setText(R.string.ws_record_tip21);
        }
    }

    public void showPauseIcon() {
        TextView playView = (TextView) findView(R.id.action_record_play);
        if (playView != null) {
            playView.setBackgroundResource(R.drawable.btn_ws_pause_play_record_small);
        }
        TextView tipView = (TextView) findView(R.id.record_play_text);
        if (tipView != null) {
            tipView.setText(R.string.ws_record_tip22);
        }
    }

    /**
     * Formats the duration as mm:ss. For example, 75500 ms gives 75 s and "01:15"; minutes are not
     * capped, so 3725000 ms gives "62:05". Any exception, such as a missing file or missing
     * metadata, gives an empty string.
     */
    private String getDurationText() {
        String text;
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(audioFile);
            // 毫秒单位
            long duration = Long.parseLong(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // 秒单位
            int dur = (int) (duration / 1000);
            int min = dur / 60;
            int sec = dur % 60;
            String minute = "" + (min < 10 ? ("0" + min) : min);
            String second = "" + (sec < 10 ? ("0" + sec) : sec);
            text = "" + minute + ":" + second;
        } catch (Exception ignore) {
            text = "";
        }
        return text;
    }

    /**
     * Size in bytes for voice_size, or 0 when the file does not exist.
     */
    private long getFileSize() {
        File file = new File(audioFile);
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    /**
     * Duration in milliseconds, or -1 when the file cannot be read or has no duration metadata.
     */
    private int getDurationMillis() {
        int duration;
        try {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            retr.setDataSource(audioFile);
            duration = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            duration = -1;
        }
        return duration;
    }

    public void updateSeekMax() {
        SeekBar seekBarProgress = (SeekBar) findView(R.id.play_progress);
        int duration = getDurationMillis();
        // A -1 duration leaves the max unchanged, which is 0 from setup.
        if (seekBarProgress != null && duration >= 0) {
            seekBarProgress.setMax(duration);
        }
    }

    /**
     * When offline it only shows a toast. Otherwise, text with a punctuation share below 0.05 gets
     * a confirm dialog first; other text goes straight to the voice commit dialog.
     */
    public void commitAnswer() {
        if (!SP.getInstance().isNetworkConnected()) {
            toast(getResString(R.string.dialog_text_m2));
        } else {
            // Too little punctuation in the text: ask for confirmation first
            boolean isBelow5p = PunctuationCounter.getInstance()
                    .isPunctuationBelowRatio(content, 0.05f);
            if (isBelow5p) {
                WSAnswerCommitConfirmDialog dialog = new WSAnswerCommitConfirmDialog();
                dialog.setConfirmCallback(new ReviewRunnable(this));
                dialog.show(getChildFragmentManager(), "WSAnswerCommitConfirmDialog");
            } else {
                showVoiceCommitDialog();
            }
        }
    }

    public void showVoiceCommitDialog() {
        WSVoiceCommitConfirmDialog voiceDialog = new WSVoiceCommitConfirmDialog();
        voiceDialog.showWithActions(getChildFragmentManager(), "WSVoiceTextCommitConfirmDialog", new NetworkCheckRunnable(this), new NoopReviewRunnable(this));
    }

    /**
     * An empty audioUrl means the recording exists only locally, so it is uploaded; otherwise the
     * answer is posted with the existing audioUrl.
     */
    public void submitVoice() {
        if (TextUtils.isEmpty(audioUrl)) {
            uploadVoice();
        } else {
            submitAnswer();
        }
    }

    private void uploadVoice() {
        BaseActivity ba = (BaseActivity) getActivity();
        // The cast requires the host activity to be a BaseActivity; the upload folder comes from
        // getDateFolderPath.
        String type = SP.getInstance().getDateFolderPath(ba);
        RequestManager.getInstance().upload(type, audioFile, new BcsDownloadListener(this));
    }

    public void submitAnswer() {
        UserInfoResult.UserStatusInfo usi = SP.getInstance().getUserStatusInfo();
        // Nothing is sent, silently, when user status info, questionId or audioUrl is missing.
        if (usi != null) {
            if (!TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(audioUrl)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("doctor_id", usi.getDoctorId());
                params.put("questionId", String.valueOf(questionId));
                // answerId is added only for an existing answer, and answerType=1 only in modify
                // mode.
                if (!TextUtils.isEmpty(answerId)) {
                    params.put("answerId", String.valueOf(answerId));
                }
                if (isModifyText()) {
                    params.put("answerType", "1");
                }
                params.put("localId", audioUrl);
                // Duration (as mm:ss) and size are measured from audioFile at submit time; a
                // failed read gives "" and 0.
                params.put("source_voice_len", getDurationText());
                params.put("voice_size", String.valueOf(getFileSize()));

                params.put("content", content);
                params.put("version_code", "2");

                request(AppCBSApi.class, "addAnswer", params, new VoiceReviewAnswerCallback(this));
            }
        }
    }

    /**
     * These static accessors read and write the private fields for code that holds a fragment
     * reference.
     */
    public static String getQuestionId(WSAnswerWithVoiceReviewFragment fragment) {
        return fragment.questionId;
    }

    public static String getQuestionName(WSAnswerWithVoiceReviewFragment fragment) {
        return fragment.questionName;
    }

    public static String getAnswerId(WSAnswerWithVoiceReviewFragment fragment) {
        return fragment.answerId;
    }

    public static String getAudioFile(WSAnswerWithVoiceReviewFragment fragment) {
        return fragment.audioFile;
    }

    public static void setAudioUrl(WSAnswerWithVoiceReviewFragment fragment, String audioUrl) {
        fragment.audioUrl = audioUrl;
    }

    public static String getOriginalContent(WSAnswerWithVoiceReviewFragment fragment) {
        return fragment.originalContent;
    }

    public static String getContent(WSAnswerWithVoiceReviewFragment fragment) {
        return fragment.content;
    }

    public static void setContent(WSAnswerWithVoiceReviewFragment fragment, String content) {
        fragment.content = content;
    }

    public static String getSeekCount(WSAnswerWithVoiceReviewFragment fragment) {
        return fragment.seekCount;
    }

    public static int getSeekPosition(WSAnswerWithVoiceReviewFragment fragment) {
        return fragment.seekPosition;
    }

    public static void setSeekPosition(WSAnswerWithVoiceReviewFragment fragment, int seekPosition) {
        fragment.seekPosition = seekPosition;
    }

    public static boolean isPendingPlay(WSAnswerWithVoiceReviewFragment fragment) {
        return fragment.pendingPlay;
    }

    public static void setPendingPlay(WSAnswerWithVoiceReviewFragment fragment, boolean pendingPlay) {
        fragment.pendingPlay = pendingPlay;
    }
}
