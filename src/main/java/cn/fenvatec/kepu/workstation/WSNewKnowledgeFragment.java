/*
 * A screen where the user types a question title and records a spoken answer, plays it back, and
 * submits both to the server. Setup in onContentViewCreated reads the arguments, wires the views,
 * and starts a timer thread. startRecording writes a new mp3 under the cache directory, and
 * stopRecording switches the screen to playback and marks the clip as recorded. Player and
 * recorder events arrive as JSON strings through the state-change callbacks. commitRecording
 * checks the network, asks for confirmation on mobile data, then uploads the clip if it has no
 * uploaded id yet and submits the title with it. The helper listener classes reach the private
 * state through the static accessors at the end.
 */
package cn.fenvatec.kepu.workstation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.dialog.WSKnowledgeGuideDialog;
import cn.fenvatec.kepu.dialog.WSNetworkMobileConfirmDialog;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.base.NUtils;
import com.dalritec.core.media.BaseAudioRecorderFragment;
import com.dalritec.core.ui.UIAudioOSCView;
import com.dalritec.core.ui.UIAudioPlayOSCView;
import com.dalritec.core.ui.UIRecorderRulerView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseFragmentPresenter;
import unnamed.WebUrls;
import unnamed.RequestManager;
import unnamed.AudioPlayController;
import unnamed.AudioRecorderManager;
import unnamed.PlaybackListener;
import unnamed.KnowledgeTitleCounterWatcher;
import unnamed.KnowledgeSeekBarListener;
import unnamed.KnowledgeRecorderCallback;
import unnamed.KnowledgeRecordClickListener;
import unnamed.KnowledgeActionClickListener;
import unnamed.KnowledgeRecordResetRunnable;
import unnamed.KnowledgeOscListener;
import unnamed.RevealAudioRunnable;
import unnamed.WSNewKnowledgeClickListener;
import unnamed.RewardAmountCallback;
import unnamed.KnowledgeRefreshRunnable;
import unnamed.KnowledgeFocusListener;
import unnamed.KnowledgeUrlCallback;
import unnamed.AnswerCommitCallback;
import unnamed.KnowledgeHelpClickListener;
import unnamed.HideKeyboardClickListener;
import unnamed.KnowledgeCommitClickListener;
import unnamed.EmptyKnowledgeRunnable;
import unnamed.KnowledgeStopRunnable;
import unnamed.EmptyKnowledgeDismissListener;
import unnamed.PlayProgressListener;
import unnamed.StopwatchHandler;

/**
 * 新建科普
 */
public class WSNewKnowledgeFragment extends BaseAudioRecorderFragment<BaseFragmentPresenter> {

    /**
     * Title text, taken first from the "Input" argument. Upload and submit are refused unless its
     * length is between 5 and 50.
     */
    private String questionText = "";

    /**
     * Path of the current recording, with a new name on each startRecording. Playback, duration,
     * file size and upload all read this path, and a player stop event counts only when its
     * decoded file equals it.
     */
    private String audioPath = "";
    /**
     * Id of the uploaded voice. Empty means no upload yet, so validateAndSubmit uploads first.
     * resetRecorder clears it so that a new clip is uploaded again.
     */
    private String localId = "";
    /**
     * isModify comes from the "Modify" argument. When it is true, submitQuestion also sends
     * answerId and questionId.
     */
    private boolean isModify, authing;
    private String answerId;
    private String questionId;

    /**
     * recording is true from startRecording until stopRecording. recorded is true from
     * stopRecording until resetRecorder. If either is set, onBackPressed shows a confirm dialog
     * instead of leaving.
     */
    private boolean recording = false;
    private boolean recorded = false;
    /**
     * Read and written only through isInputTracked and setInputTracked.
     */
    private boolean inputTracked = false;

    /**
     * Reset work held back while a clip is playing or paused. It runs once, and is then cleared,
     * when the player reports "Stoped" for audioPath.
     */
    private Runnable pendingAction;

    /**
     * Runs on its own HandlerThread, created in initRecordTimer. onDestroyView quits that thread's
     * looper.
     */
    private StopwatchHandler recordTimer;
    /**
     * Receives the start, progress, seek and stop events that onPlayerStateChanged parses.
     * seekListener is attached to the progress bar only after a recording stops.
     */
    private PlaybackListener playerListener = new PlayProgressListener(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new KnowledgeSeekBarListener(this);

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ws_new_knowledge, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        createToolbar();
        // 初始化
        setToolbarTitle(R.string.ws_knowledge_title);
        setToolbarMenu(R.menu.menu_sample_label);
        showToolbarNavigationIcon();
        // Arguments
        Bundle args = getArguments();
        // When there are no arguments, the defaults stay: an empty title, not modify mode, and no
        // ids.
        if (args != null) {
            questionText = args.getString("Input", "");
            isModify = args.getBoolean("Modify", false);
            answerId = args.getString("AnswerId", "");
            questionId = args.getString("QuestionId", "");
        }
        TextView input_count = (TextView) findView(R.id.question_input_count);
        EditText question_input = (EditText) findView(R.id.question_input);
        if (question_input != null && input_count != null) {
            // The 50 here matches the upper bound that validateAndSubmit, uploadVoice and
            // submitQuestion check.
            NUtils.setMaxLength(question_input, 50, false, false, true);
            // The watcher is added before setText, so a prefilled title is seen by the watcher and
            // counted right away.
            question_input.addTextChangedListener(new KnowledgeTitleCounterWatcher(this, input_count));
            question_input.setOnFocusChangeListener(new KnowledgeFocusListener(this));
            question_input.setText(questionText);
            // Puts the cursor after the prefilled text.
            question_input.setSelection(questionText.length());
        }
        View question_rule = findView(R.id.question_rule);
        if (question_rule != null) {
            question_rule.setOnClickListener(new KnowledgeHelpClickListener(this));
        }
        View scroll_container = findView(R.id.scroll_container);
        if (scroll_container != null) {
            scroll_container.setOnClickListener(new HideKeyboardClickListener(this));
        }
        View record_osc_container = findView(R.id.record_osc_container);
        if (record_osc_container != null) {
            // Starting state: no waveform, an empty progress bar, and no playback area until
            // recording or playback begins.
            record_osc_container.setVisibility(View.INVISIBLE);
        }
        SeekBar play_progress = (SeekBar) findView(R.id.play_progress);
        View play_progress_container = findView(R.id.play_progress_container);
        if (play_progress != null) {
            play_progress.setMax(0);
            play_progress.setProgress(0);
        }
        if (play_progress_container != null) {
            play_progress_container.setVisibility(View.INVISIBLE);
        }
        TextView record_tip = (TextView) findView(R.id.record_tip);
        if (record_tip != null) {
            record_tip.setText(Html.fromHtml(SP.getInstance().getKnowledgeRecordTip(record_tip.getContext())));
        }
        // Stops any clip still playing on the shared player before this screen uses it.
        AudioPlayController.getInstance().stop();
        // Time Second
        initRecordTimer();
        bindRecordActions();
        // action_commit
        View action_commit = findView(R.id.action_commit);
        if (action_commit != null) {
            action_commit.setOnClickListener(new KnowledgeCommitClickListener(this));
        }
        // Show Guide Dialog
        showGuideDialog();
        // Bind AuthTip
        bindAuthTip();
        // 获取答题奖励
        loadAnswerAmount();
    }

    @Override
    public void onFragmentPause(Bundle savedInstanceState) {
        // On pause, an active recording is stopped first, then the recorded views refresh. That
        // refresh also stops an active player, because it passes okCompleted as false.
        super.onFragmentPause(savedInstanceState);
        stopPlaybackIfRunning();
        refreshRecordedState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared player and ends the timer thread, so the thread does not outlive the
        // view.
        AudioPlayController.getInstance().release();
        if (recordTimer != null) recordTimer.getLooper().quit();
    }

    @Override
    protected void onMenuItemClick(int menuGroupId, int itemId) {
        // Before the sample web page opens, recording and playback are stopped so no audio keeps
        // running behind it.
        if (itemId == R.id.menu_id_sample) {
            // Stop Record
            stopPlaybackIfRunning();
            // Refresh Recorded
            refreshRecordedState();
            // 语音样本
            SimpleWebFragment.openInFragment(this, WebUrls.SAMPLE);
            trackEvent("220002");
        }
    }

    @Override
    public void onReceiveLocalAction(String action, Bundle args) {
        // Both actions re-bind the auth tip, so it follows the latest user status.
        if ("UpdateUserStatusInfoSuccess".equals(action)) {
            // Bind AuthTip
            bindAuthTip();
        } else if ("HideAuthingTip".equals(action)) {
            // Bind AuthTip
            bindAuthTip();
        }
    }

    /**
     * The recorder's id and secret hooks are answered with the two paths stored in SP.
     * startRecording passes them to AudioRecorderManager.init.
     */
    @Override
    protected String getRecordAppId() {
        return SP.getInstance().getAudioPcmPath();
    }

    @Override
    protected String getRecordAppSecret() { return SP.getInstance().getAudioOscPath(); }

    @Override
    public void onPlayerStateChanged(int code, int a1, int a2, Object msg) {
        // The message is parsed twice. The first pass refreshes the views on "Completed" or
        // "Errored" for any file. The second pass sends events to playerListener. Both passes drop
        // events unless the fragment is resumed.
        super.onPlayerStateChanged(code, a1, a2, msg);
        // PlayProgressListener
        if (isResumed() && msg instanceof String) {
            String content = (String) msg;
            try {
                JSONObject json = new JSONObject(content);
                String type = json.optString("type");
                // okCompleted = true, so updateRecordedViews skips stopPlayerIfActive() when playback ended on its
                // own or failed.
                if ("Completed".equals(type) || "Errored".equals(type)) {
                    updateRecordedViews(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // PlayerListener
        if (playerListener != null && isResumed() && msg instanceof String) {
            try {
                String content = (String) msg;
                JSONObject json = new JSONObject(content);
                String type = json.optString("type");
                // "data" is URL-decoded with UTF-8. If decoding fails, file stays empty and the
                // stop branches below do nothing.
                String file = "";
                try {
                    file = URLDecoder.decode(json.optString("data"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // 忽略此处异常
                }
                // Start, progress and seek events go through without a file check. Only the
                // stop-type events below require the file to match audioPath.
                if ("Started".equals(type)) {
                    playerListener.onStarted(json.optInt("duration"));
                } else if ("Playing".equals(type)) {
                    playerListener.onProgress(json.optInt("position"), json.optInt("duration"), false);
                } else if ("SeekCompleted".equals(type)) {
                    playerListener.onProgress(json.optInt("position"), json.optInt("duration"), false);
                    playerListener.onSeekCompleted();
                } else if ("Stoped".equals(type)) {
                    if (file.equals(audioPath)) {
                        playerListener.onProgress(0, 0, true);
                        playerListener.onStopped();
                        // Only "Stoped" runs the deferred reset. "Completed" and "Errored" just
                        // reset the progress to zero.
                        if (pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                    }
                } else if ("Completed".equals(type)) {
                    if (file.equals(audioPath)) {
                        playerListener.onProgress(0, 0, true);
                        playerListener.onStopped();
                    }
                } else if ("Errored".equals(type)) {
                    if (file.equals(audioPath)) {
                        playerListener.onProgress(0, 0, true);
                        playerListener.onStopped();
                    }
                }
            } catch (JSONException e) {
                // 忽略此处异常
            }
        }
    }

    @Override
    public void onRecorderStateChanged(int code, int a1, int a2, Object msg) {
        super.onRecorderStateChanged(code, a1, a2, msg);
        // Only two recorder event types are handled. Losing audio focus ends the recording the
        // same way a manual stop does.
        if (isResumed() && msg instanceof String) {
            String content = (String) msg;
            try {
                JSONObject json = new JSONObject(content);
                String type = json.optString("type");
                if ("LossAudioFocus".equals(type)) {
                    onLossAudioFocus();
                } else if ("Stoped".equals(type)) {
                    handleRecordStopped();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed, and true is returned, whenever a recording is in progress or
        // a finished clip exists. The confirm dialog gets three string resources, two runnables
        // and a dismiss listener.
        if (recording || recorded) {
            // Refresh Recorded
            refreshRecordedState();
            // Stop Record
            stopPlaybackIfRunning();
            showConfirmDialog(getResString(R.string.dialog_text_a), getResString(R.string.dialog_text_c), getResString(R.string.dialog_text_b),
                    new EmptyKnowledgeRunnable(this),
                    new KnowledgeStopRunnable(this),
                    new EmptyKnowledgeDismissListener(this));
            return true;
        }
        // With nothing recorded, normal back handling applies.
        return super.onBackPressed();
    }

    private void initRecordTimer() {
        final TextView record_timeout = (TextView) findView(R.id.record_timeout);
        TextView record_tip = (TextView) findView(R.id.record_tip);
        final UIRecorderRulerView record_ruler = (UIRecorderRulerView) findView(R.id.record_ruler);
        // Record Timer
        HandlerThread recordThread = new HandlerThread("RecordTimeThread");
        recordThread.start();
        Looper recordThreadLooper = recordThread.getLooper();
        // The handler is given the timer thread's looper, the tip label, and a callback that holds
        // the timeout label, the ruler and the tip.
        recordTimer = new StopwatchHandler(recordThreadLooper, record_tip,
                new KnowledgeRecorderCallback(this, record_timeout, record_ruler, record_tip));
    }

    /**
     * The record button toggles between states through its listener. The delete button gets its
     * own listener.
     */
    private void bindRecordActions() {
        // R.id.action_record
        TextView action_record = (TextView) findView(R.id.action_record);
        if (action_record != null) {
            action_record.setOnClickListener(new KnowledgeRecordClickListener(this));
        }
        // R.id.action_delete
        TextView action_delete = (TextView) findView(R.id.action_delete);
        if (action_delete != null) {
            action_delete.setOnClickListener(new KnowledgeActionClickListener(this));
        }
    }

    /**
     * Empties the title, then throws away the recording as well.
     */
    public void clearQuestion() {
        EditText question_input = (EditText) findView(R.id.question_input);
        if (question_input != null) {
            question_input.setText("");
        }
        // The input is cleared first, then resetRecorder runs.
        resetRecorder();
    }

    public void resetRecorder() {
        TextView question_rule = (TextView) findView(R.id.question_rule);
        UIRecorderRulerView record_ruler = (UIRecorderRulerView) findView(R.id.record_ruler);
        View record_osc_container = findView(R.id.record_osc_container);
        final UIAudioOSCView record_osc = (UIAudioOSCView) findView(R.id.record_osc);
        SeekBar play_progress = (SeekBar) findView(R.id.play_progress);
        View play_progress_container = findView(R.id.play_progress_container);
        TextView action_delete = (TextView) findView(R.id.action_delete);
        TextView action_commit = (TextView) findView(R.id.action_commit);
        // The progress bar is zeroed and localId cleared, so a later submit uploads the next clip
        // afresh.
        if (play_progress != null) {
            play_progress.setMax(0);
            play_progress.setProgress(0);
        }
        localId = "";
        // Check Playing
        final boolean playing = AudioPlayController.getInstance().isPlaying() ||
                AudioPlayController.getInstance().isPaused();
        stopAllVoice();
        stopAudioRecord(false);
        // Both flags drop, so onBackPressed no longer asks for confirmation.
        recording = false;
        recorded = false;
        stopRecognize();
        // Reset
        pendingAction = new KnowledgeRecordResetRunnable(this, question_rule, record_osc_container,
                record_osc, action_delete, action_commit, play_progress_container, record_ruler);
        // 播放中无法删除, 只能在触发Stoped之后删除
        if (!playing) {
            // With nothing playing, the reset runs at once. Otherwise onPlayerStateChanged runs it
            // on the "Stoped" event.
            pendingAction.run();
            pendingAction = null;
        }
    }

    public void startRecording() {
        // Record State Check
        if (!AudioRecorderManager.getInstance().isRecording()) {
            BaseApplication application = null;
            Activity activity = getActivity();
            if (activity != null) {
                Application app = activity.getApplication();
                if (app instanceof BaseApplication) {
                    application = (BaseApplication) app;
                }
            }
            // Returns silently when there is no activity or its application is not a
            // BaseApplication, so no recording starts.
            if (application == null) return;
            // The recorder is initialised again on every start.
            AudioRecorderManager.getInstance().init(application, getRecordAppId(), getRecordAppSecret());
            // OSC
            UIAudioOSCView record_osc = (UIAudioOSCView) findView(R.id.record_osc);
            if (record_osc != null) {
                record_osc.setOnOSCDrawHandlerChangeListener(new KnowledgeOscListener(this, record_osc));
                bindOsc(record_osc.getOscData());
            }
            // 隐藏规则, 显示osc
            TextView question_rule = (TextView) findView(R.id.question_rule);
            View record_osc_container = findView(R.id.record_osc_container);
            View play_progress_container = findView(R.id.play_progress_container);
            if (question_rule != null) question_rule.setVisibility(View.INVISIBLE);
            if (record_osc_container != null) {
                // The waveform area is shown 100 ms later, not at once.
                record_osc_container.postDelayed(new RevealAudioRunnable(this,
                        record_osc_container, record_osc, play_progress_container), 100);
            }
            // 准备语音文件
            audioPath = String.format(Locale.CHINESE, "%s/knowledge_record_%d_%s.mp3",
                    SP.getInstance().getCacheDir(),
                    System.currentTimeMillis(), SP.getInstance().randomDigits());
            startAudioRecord(audioPath, null);
            // recorded is cleared so the screen counts as mid-recording until stopRecording.
            recording = true;
            recorded = false;
            showStopRecordButton();
            // Record Timer Start
            recordTimer.start();
            startRecognize();
        }
    }

    public void stopPlaybackIfRunning() {
        // Acts only while AudioRecorderManager reports an active recording, so calling it at other
        // times is a no-op.
        if (AudioRecorderManager.getInstance().isRecording()) {
            stopRecording();
        }
    }

    private void onLossAudioFocus() {
        stopRecording();
    }

    private void stopRecording() {
        TextView action_delete = (TextView) findView(R.id.action_delete);
        TextView action_commit = (TextView) findView(R.id.action_commit);
        UIAudioOSCView record_osc = (UIAudioOSCView) findView(R.id.record_osc);
        View record_osc_container = findView(R.id.record_osc_container);
        UIAudioPlayOSCView play_progress_osc = (UIAudioPlayOSCView) findView(R.id.play_progress_osc);
        View play_progress_container = findView(R.id.play_progress_container);
        SeekBar play_progress = (SeekBar) findView(R.id.play_progress);
        if (play_progress != null) {
            // Seeking is enabled only once a clip exists.
            play_progress.setOnSeekBarChangeListener(seekListener);
        }
        if (play_progress_osc != null && record_osc != null) {
            // The playback view shows the waveform captured during recording.
            play_progress_osc.setWaveform(record_osc.getWaveform());
        }
        updatePlayTime();
        stopAudioRecord(false);
        showPlayButton();
        // getAudioDurationSeconds returns the metadata duration, which is in milliseconds, and
        // showRecordTime divides it by 1000. On failure it returns -1, which becomes 0 seconds,
        // shown as "00:00".
        showRecordTime(getAudioDurationSeconds());
        if (action_delete != null) action_delete.setVisibility(View.VISIBLE);
        if (action_commit != null) action_commit.setVisibility(View.VISIBLE);
        if (record_osc_container != null) record_osc_container.setVisibility(View.INVISIBLE);
        if (play_progress_container != null) play_progress_container.setVisibility(View.VISIBLE);
        recordTimer.stop();
        recording = false;
        // From here, onBackPressed and updateRecordedViews treat the clip as existing.
        recorded = true;
        stopRecognize();
    }

    public void startPlayback() {
        View record_osc_container = findView(R.id.record_osc_container);
        View play_progress_container = findView(R.id.play_progress_container);
        // The waveform view is replaced by the progress view before playback starts.
        if (record_osc_container != null) record_osc_container.setVisibility(View.INVISIBLE);
        if (play_progress_container != null) play_progress_container.setVisibility(View.VISIBLE);
        // A paused clip resumes; otherwise audioPath is played from the start.
        if (AudioPlayController.getInstance().isPaused()) {
            resumePlayback();
        } else {
            playAudio(audioPath);
        }
        // The button shows pause while the clip plays.
        showPausePlayButton();
        startRecognize();
    }

    public void refreshRecordedState() {
        // Passes false, so an active player is stopped as part of the refresh.
        updateRecordedViews(false);
    }

    /**
     * Playback runs: the play progress shows in place of the recording waveform.
     */
    public void showPlayingState() {
        View record_osc_container = findView(R.id.record_osc_container);
        View play_progress_container = findView(R.id.play_progress_container);
        if (record_osc_container != null) record_osc_container.setVisibility(View.INVISIBLE);
        if (play_progress_container != null) play_progress_container.setVisibility(View.VISIBLE);
    }

    private void updateRecordedViews(boolean okCompleted) {
        // Does nothing until a recording has finished.
        if (recorded) {
            View record_osc_container = findView(R.id.record_osc_container);
            View play_progress_container = findView(R.id.play_progress_container);
            if (record_osc_container != null)
                record_osc_container.setVisibility(View.INVISIBLE);
            if (play_progress_container != null)
                play_progress_container.setVisibility(View.VISIBLE);
            // Update Play Time
            updatePlayTime();
            // stopPlayerIfActive() is skipped when the call comes from a Completed or Errored player event.
            if (!okCompleted) stopPlayerIfActive();
            // Show Play Button
            showPlayButton();
            stopRecognize();
        }
    }

    public void showRecordButton() {
        TextView action_record = (TextView) findView(R.id.action_record);
        if (action_record != null) {
            // The drawable is given bounds from its intrinsic size, because setCompoundDrawables
            // draws it only within the bounds it already has. The four button-state methods differ
            // only in the drawable and the label.
            Drawable record = getResources().getDrawable(R.drawable.btn_ws_record);
            record.setBounds(0, 0, record.getIntrinsicWidth(), record.getIntrinsicHeight());
            action_record.setCompoundDrawables(null, record, null, null);
            action_record.setText(R.string.ws_record_tip2);
        }
    }

    private void showStopRecordButton() {
        TextView action_record = (TextView) findView(R.id.action_record);
        if (action_record != null) {
            Drawable record = getResources().getDrawable(R.drawable.btn_ws_stop_record);
            record.setBounds(0, 0, record.getIntrinsicWidth(), record.getIntrinsicHeight());
            action_record.setCompoundDrawables(null, record, null, null);
            action_record.setText(R.string.ws_record_tip5);
        }
    }

    public void showPlayButton() {
        TextView action_record = (TextView) findView(R.id.action_record);
        if (action_record != null) {
            Drawable play = getResources().getDrawable(R.drawable.btn_ws_play_record);
            play.setBounds(0, 0, play.getIntrinsicWidth(), play.getIntrinsicHeight());
            action_record.setCompoundDrawables(null, play, null, null);
            action_record.setText(R.string.ws_record_tip6);
        }
    }

    public void showPausePlayButton() {
        TextView action_record = (TextView) findView(R.id.action_record);
        if (action_record != null) {
            Drawable pause = getResources().getDrawable(R.drawable.btn_ws_pause_play_record);
            pause.setBounds(0, 0, pause.getIntrinsicWidth(), pause.getIntrinsicHeight());
            action_record.setCompoundDrawables(null, pause, null, null);
            action_record.setText(R.string.ws_record_tip7);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showRecordTime(int second) {
        TextView record_tip = (TextView) findView(R.id.record_tip);
        if (record_tip != null) {
            second /= 1000;
            int minute = second / 60;
            second = second % 60;
            String min = minute < 10 ? ("0" + minute) : (minute + "");
            String sec = second < 10 ? ("0" + second) : (second + "");
            record_tip.setText(min + ":" + sec);
        }
    }

    /**
     * 获取音频时长
     * @return mm:ss, 失败时返回空字符串
     */
    private String getAudioDurationText() {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(audioPath);
            long duration = Long.parseLong(mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            duration = duration / 1000;
            int minute = (int) (duration / 60);
            int second = (int) (duration % 60);
            String min = minute < 10 ? ("0" + minute) : (minute + "");
            String sec = second < 10 ? ("0" + second) : (second + "");
            return min + ":" + sec;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The name says seconds, but this is the raw metadata value in milliseconds, or -1 on any
     * exception. updatePlayTime uses it as the seek bar maximum, and stopRecording passes it to
     * showRecordTime.
     */
    public int getAudioDurationSeconds() {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(audioPath);
            return Integer.parseInt(mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return -1;
        }
    }

    private long getAudioFileSize() {
        File file = new File(audioPath);
        // A missing file counts as 0 bytes, which submitQuestion sends as voice_size.
        if (!file.exists()) return 0;
        return file.length();
    }

    private void updatePlayTime() {
        TextView play_progress_time_right = (TextView) findView(R.id.play_progress_time_right);
        String duration = getAudioDurationText();
        // If the duration cannot be read, the label keeps its previous text and the seek bar keeps
        // its previous maximum.
        if (play_progress_time_right != null
                && !TextUtils.isEmpty(duration)) {
            play_progress_time_right.setText(duration);
        }
        SeekBar play_progress = (SeekBar) findView(R.id.play_progress);
        int dur = getAudioDurationSeconds();
        if (play_progress != null && dur >= 0) {
            play_progress.setMax(dur);
        }
    }

    private void showGuideDialog() {
        // Short-circuits, so takeKnowledgeGuideShown is called only when the network is connected.
        if (SP.getInstance().isNetworkConnected() && SP.getInstance().takeKnowledgeGuideShown()) {
            WSKnowledgeGuideDialog dialog = new WSKnowledgeGuideDialog();
            dialog.show(getFragmentManager(), getClass().getName());
        }
    }

    private void bindAuthTip() {
        View auth_container = findView(R.id.auth_container);
        TextView auth_tip = (TextView) findView(R.id.auth_tip);
        TextView auth_goto = (TextView) findView(R.id.auth_goto);
        ImageView auth_close = (ImageView) findView(R.id.auth_close);
        // SP takes all four views plus the click listener and decides the tip's content and
        // visibility.
        SP.getInstance().bindAuthTip(this, auth_container, auth_tip, auth_goto, auth_close, new WSNewKnowledgeClickListener(this));
    }

    @SuppressLint("SetTextI18n")
    private void loadAnswerAmount() {
        TextView amount = (TextView) findView(R.id.rmb_label);
        UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
        // Shows a zero placeholder amount first. The request and its callback then receive the
        // same label. Nothing happens without user status info.
        if (info != null && amount != null) {
            amount.setText("+" + getResString(R.string.rmb) + "0");
            Map<String, String> params = new HashMap<>();
            params.put("doctor_id", info.getDoctorId());
            request(AppCBSApi.class, "getUserAnswerAmount", params,
                    new RewardAmountCallback(this, amount));
        }
    }

    public void commitRecording() {
        // Offline, the user gets a toast and nothing is sent.
        if (!SP.getInstance().isNetworkConnected()) {
            toast(getResString(R.string.dialog_text_m2));
            return;
        }
        // On mobile data with the mobile-data tip setting on, the user confirms the upload
        // size first; otherwise submission goes ahead directly.
        if (isMobileNetwork() && SP.getInstance().isShowNetworkMobileTip()) {
            // The size is shown in kilobytes, or in megabytes above 1024 K, with one decimal
            // place. For example, 51200 bytes shows as "50.0K", and 1572864 bytes is 1536.0 K,
            // which shows as "1.5M". A missing file keeps "0.0K".
            String fn = "0.0K";
            File file = new File(audioPath);
            if (file.exists() && file.isFile()) {
                float fnF = (float) file.length() / (float) 1024;
                if (fnF > 1024) {
                    fnF = fnF / (float) 1024;
                    fn = String.format(Locale.CHINESE, "%.1fM", fnF);
                } else {
                    fn = String.format(Locale.CHINESE, "%.1fK", fnF);
                }
            }
            Bundle args = new Bundle();
            args.putString("Size", fn);
            WSNetworkMobileConfirmDialog dialog = new WSNetworkMobileConfirmDialog();
            dialog.setArguments(args);
            // Confirming the dialog runs KnowledgeRefreshRunnable.
            dialog.setConfirmAction(new KnowledgeRefreshRunnable(this));
            dialog.show(getChildFragmentManager(), "WSNetworkMobileConfirmDialog");
        } else {
            validateAndSubmit();
        }
    }

    public void validateAndSubmit() {
        // A title that is empty, shorter than 5 or longer than 50 characters only raises a toast.
        // With no uploaded id, the clip is uploaded. Otherwise the existing id is reused, so a
        // retry does not upload again.
        if (TextUtils.isEmpty(questionText) || questionText.length() < 5 || questionText.length() > 50) {
            toast(getResString(R.string.tip_text_h));
        } else if (TextUtils.isEmpty(localId)){
            uploadVoice();
        } else {
            submitQuestion(localId);
        }
    }

    private void uploadVoice() {
        if (TextUtils.isEmpty(questionText) || questionText.length() < 5 || questionText.length() > 50) {
            toast(getResString(R.string.tip_text_h));
        } else {
            BaseActivity activity = (BaseActivity) getActivity();
            // The upload is labelled with the record tip text from SP, not with the question
            // title. KnowledgeUrlCallback receives the result.
            String title = SP.getInstance().getKnowledgeRecordTip(activity);
            RequestManager.getInstance().upload(title, audioPath, new KnowledgeUrlCallback(this));
        }
    }

    public void submitQuestion(String voiceUrl) {
        // The length check runs again, because this method is public and is reached through
        // callbacks too.
        if (TextUtils.isEmpty(questionText) || questionText.length() < 5 || questionText.length() > 50) {
            toast(getResString(R.string.tip_text_h));
        } else {
            UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
            // With no user status info or an empty voice id, nothing is sent and there is no
            // message.
            if (info != null && !TextUtils.isEmpty(voiceUrl)) {
                Map<String, String> params = new HashMap<>();
                params.put("doctor_id", info.getDoctorId());
                params.put("title", questionText);
                params.put("localId", voiceUrl);
                // source_voice_len is the mm:ss text, or "" if the duration cannot be read.
                // voice_size is the file length in bytes.
                params.put("source_voice_len", getAudioDurationText());
                params.put("voice_size", String.valueOf(getAudioFileSize()));
                // In modify mode, id and questionId point the request at the existing answer.
                if (isModify) {
                    params.put("id", answerId);
                    params.put("questionId", questionId);
                }
                request(AppCBSApi.class, "addOutpatient", params, new AnswerCommitCallback(this));
            }
        }
    }

    /**
     * These static accessors let the helper listener, runnable and callback classes read and write
     * the private fields. setUploadUrl writes the id that validateAndSubmit checks.
     */
    public static boolean isModifyMode(WSNewKnowledgeFragment fragment) {
        return fragment.isModify;
    }

    public static boolean isInputTracked(WSNewKnowledgeFragment fragment) {
        return fragment.inputTracked;
    }

    public static void setInputTracked(WSNewKnowledgeFragment fragment, boolean inputTracked) {
        fragment.inputTracked = inputTracked;
    }

    public static boolean isRecorded(WSNewKnowledgeFragment fragment) {
        return fragment.recorded;
    }

    public static String getAudioPath(WSNewKnowledgeFragment fragment) {
        return fragment.audioPath;
    }

    public static String getQuestionText(WSNewKnowledgeFragment fragment) {
        return fragment.questionText;
    }

    public static void setQuestionText(WSNewKnowledgeFragment fragment, String questionText) {
        fragment.questionText = questionText;
    }

    public static String getUploadUrl(WSNewKnowledgeFragment fragment) {
        return fragment.localId;
    }

    public static void setUploadUrl(WSNewKnowledgeFragment fragment, String localId) {
        fragment.localId = localId;
    }
}
