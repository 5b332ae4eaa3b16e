/*
 * A fragment for answering a question by voice: it reads the question from its arguments, records
 * audio to a cache file while speech recognition runs, and builds up the recognized text from
 * engine callbacks. When the user moves on, it checks the recording length and whether recognition
 * has finished, then hands the audio path and text to a review fragment. The flags recording,
 * recordFinished, paused, dialogShowing, recogFinished and navigatingToReview are shared by
 * lifecycle callbacks, the back key, dialogs and recognition callbacks to decide what to show
 * next. initRecordTip must run before startRecord or stopRecord, because both use recordTimer
 * without a null check.
 */
package cn.fenvatec.kepu.workstation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.ResizeActivity;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.dialog.WSAnswerVoiceRecogFailDialog;
import cn.fenvatec.kepu.dialog.WSAnswerVoiceRecogingDialog;
import cn.fenvatec.kepu.dialog.WSRecordGuideDialog;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.media.BaseAudioRecorderFragment;
import com.dalritec.core.media.voice.Voice;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseFragmentPresenter;
import unnamed.Logger;
import unnamed.AudioPlayController;
import unnamed.AudioRecorderManager;
import unnamed.VoiceListener;
import unnamed.VoiceEngine;
import unnamed.VoiceHideKeyboardClickListener;
import unnamed.VoiceActionClickListener;
import unnamed.VoicePlaybackListener;
import unnamed.VoiceAnswerClickListener;
import unnamed.AnswerRequestCallback;
import unnamed.FragmentActionRunnable;
import unnamed.WSAnswerVoiceTooShortDismissListener;
import unnamed.ResetDismissListener;
import unnamed.ResetAnswerRunnable;
import unnamed.ErrorReportRunnable;
import unnamed.CancelReportRunnable;
import unnamed.HelpClickListener;
import unnamed.FragmentReloadRunnable;
import unnamed.FragmentStartRunnable;
import unnamed.FragmentRefreshRunnable;
import unnamed.ResetRecordDismissListener;
import unnamed.MenuItemClickListener;
import unnamed.FragmentRestartRunnable;
import unnamed.FragmentDismissRunnable;
import unnamed.ClearDismissListener;
import unnamed.StopwatchHandler;

/**
 * Implements VoiceListener so that the recognition callbacks below fill recognizedText and set
 * recogFinished.
 */
public class WSAnswerWithVoiceFragment extends BaseAudioRecorderFragment<BaseFragmentPresenter> implements VoiceListener {
    private String questionId;
    private String questionName;
    private String answerId;
    private boolean showPassAction;
    private String keywordId;
    /**
     * Set in onFragmentPause and read in onFragmentResume, so only a return from a real pause can
     * bring up the pending-recording dialog.
     */
    private boolean paused;
    /**
     * Formatted into the question tip by setQuestionTip; stays "" from the constructor when no
     * arguments are given.
     */
    private String seekCount;
    private Toolbar toolbar;

    /* 录音相关 {{ */
    private boolean recording = false;
    /**
     * Set true by stopRecord and false by startRecord and resetAnswer; together with recording it
     * decides whether the back key asks for confirmation.
     */
    private boolean recordFinished = false;
    /**
     * Runs on its own HandlerThread started in initRecordTip; onDestroyView quits that looper.
     */
    private StopwatchHandler recordTimer;
    /**
     * Set to a new file for each recording in startRecord, then read by getAudioDuration and
     * passed on to review; empty before the first recording.
     */
    private String audioFilePath;
    /* }} */

    /* 识别相关 {{ */
    private boolean dialogShowing;
    private String recognizedText;
    private boolean recogFinished;
    /**
     * Snapshot of recognizedText taken when each BAIDU session starts, so each BAIDU result
     * replaces only that session's text instead of being appended again.
     */
    private String baiduPartialText;
    private WSAnswerVoiceRecogingDialog recogDialog;
    /* }} */

    private boolean navigatingToReview;

    /**
     * The strings start as "" rather than null, so the concatenations in onVoiceResult never
     * produce the text "null".
     */
    public WSAnswerWithVoiceFragment() {
        super();
        this.recogFinished = false;
        this.seekCount = "";
        this.audioFilePath = "";
        this.recognizedText = "";
        this.baiduPartialText = "";
    }

    /**
     * Built once and attached again each time updatePassButton shows the pass button.
     */
    private View.OnClickListener passClickListener = new VoiceActionClickListener(this);

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ws_answer_with_voice, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();

        setToolbarType(BaseActivity.ToolbarType.HIDE);

        // Toolbar
        toolbar = (Toolbar) findView(R.id.answer_toolbar);
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
            toolbar.setNavigationIcon(R.drawable.ic_fanhui);
            toolbar.setNavigationOnClickListener(new VoiceHideKeyboardClickListener(this));
            // Only on devices whose Build.MANUFACTURER matches this literal, ignoring case; the
            // cast requires the toolbar's layout params to be RelativeLayout.LayoutParams.
            if ("oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                if (params != null) {
                    params.topMargin = 0;
                }
            }
        }

        // 初始化问题
        Bundle bundle = getArguments();
        // Without arguments, questionId and the other ids stay null and showPassAction stays
        // false; submitPass then returns early because TextUtils.isEmpty treats null as empty.
        if (bundle != null) {
            questionId = bundle.getString("QuestionId", "");
            questionName = bundle.getString("QuestionName", "");
            answerId = bundle.getString("AnswerId", "");
            showPassAction = bundle.getBoolean("ShowPassAction", true);
            keywordId = bundle.getString("KeywordId", "");
            seekCount = bundle.getString("SeekCount", "");
        }

        // 初始化“跳过”按钮
        updatePassButton();

        // 初始化UI
        TextView question = (TextView) findView(R.id.question);
        if (question != null) {
            question.setText(questionName);
        }
        setQuestionTip();

        // 初始化语音播放（停止）控制器
        AudioPlayController.getInstance().stop();

        // 初始化录音
        initRecordTip();
        // initRecordTip has just created recordTimer, which startRecord needs later.
        initRecordButton();

        // 初始化录音规范
        View recordRule = findView(R.id.record_rule);
        if (recordRule != null) {
            recordRule.setOnClickListener(new HelpClickListener(this));
        }

        // 初始化识别结果
        recognizedText = "";

        // 初始化录音状态视图
        View recording = findView(R.id.recording_mask);
        if (recording != null) {
            recording.setVisibility(View.GONE);
        }

        // 弹出录音规范
        showRecordGuide();
    }

    @Override
    public void onFragmentResume(Bundle savedInstanceState) {
        super.onFragmentResume(savedInstanceState);
        if (paused
                && recordFinished
                && !dialogShowing
                && !navigatingToReview) {
            // 已经完成录音，但尚未作出识别的决定，弹出识别对话框
            dialogShowing = true;
            showConfirmDialog(getResString(R.string.dialog_text_a3),
                    getResString(R.string.dialog_text_b3),
                    getResString(R.string.dialog_text_c3),
                    new FragmentStartRunnable(this),
                    new FragmentRefreshRunnable(this),
                    new ResetRecordDismissListener(this));
        }
        paused = false;
        navigatingToReview = false;
    }

    @Override
    public void onFragmentPause(Bundle savedInstanceState) {
        super.onFragmentPause(savedInstanceState);
        paused = true;
        stopRecordIfActive();
        updatePassButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the shared player and quits the timer thread's looper; without the quit, the
        // HandlerThread would keep running after the view is gone.
        AudioPlayController.getInstance().release();
        if (recordTimer != null) recordTimer.getLooper().quit();
    }

    @Override
    public void setToolbarMenu(int menuId) {
        if (toolbar != null) {
            toolbar.getMenu().clear();
            toolbar.inflateMenu(menuId);
            toolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        }
    }

    @Override
    public void onMenuItemClick(int group, int itemId) {
        switch (itemId) {
            default:
                break;
            case R.id.menu_id_pass:
                passQuestion();
                break;
        }
    }

    @Override
    public void onReceiveLocalAction(String requestName, Bundle result) {
        if ("FinishAnswerWithVoiceFragment".equals(requestName)) {
            finish();
        }
    }

    @Override
    protected String getRecordAppId() {
        return SP.getInstance().getAudioPcmPath();
    }

    @Override
    protected String getRecordAppSecret() {
        return SP.getInstance().getAudioOscPath();
    }

    @Override
    public void onRecorderStateChanged(int code, int subCode, int subSubCode, Object value) {
        super.onRecorderStateChanged(code, subCode, subSubCode, value);
        if (isResumed() && value instanceof String) {
            String json = (String) value;
            try {
                String type = new JSONObject(json).optString("type");
                if ("LossAudioFocus".equals(type)) {
                    onAudioFocusLost();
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
        if (recording || recordFinished) {
            stopRecordIfActive();
            updatePassButton();
            dialogShowing = true;
            showConfirmDialog(getResString(R.string.dialog_text_a),
                    getResString(R.string.dialog_text_c),
                    getResString(R.string.dialog_text_b),
                    new FragmentRestartRunnable(this),
                    new FragmentDismissRunnable(this),
                    new ClearDismissListener(this));
            return true;
        } else {
            // 未开始录音，直接返回
            finish();
            return true;
        }
    }

    @Override
    public void onVoiceRetry(int count) {
        // 重启语音识别
        Voice.getInstance().restart();
    }

    @Override
    public void onVoiceStart(VoiceEngine engine) {
        // Clearing recogFinished at each session start makes checkRecordAndNext wait for this
        // session's last result.
        recogFinished = false;
        if (engine == VoiceEngine.BAIDU) {
            baiduPartialText = recognizedText;
        }
    }

    @Override
    public void onVoiceResult(VoiceEngine engine, String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (engine == VoiceEngine.KDXF) {
            recognizedText = recognizedText + result;
        }
        if (engine == VoiceEngine.BAIDU) {
            recognizedText = baiduPartialText + result;
        }
    }

    @Override
    public void onVoiceError(VoiceEngine engine, int code, String error) {
        Logger.debug("WSAnswerWithVoiceFragment", "Voice error: " + code + ":" + error);
        if (engine == VoiceEngine.KDXF) {
            Voice.getInstance().restart();
        }
        if (engine == VoiceEngine.BAIDU) {
            Voice.getInstance().restart();
        }
    }

    @Override
    public void onVoiceLastResult(VoiceEngine engine) {
        recogFinished = true;
        Logger.debug("WSAnswerWithVoiceFragment", "Voice Recogn Last.");
        if (dialogShowing && recogDialog != null) {
            recogDialog.dismiss();
        }
    }

    @Override
    public void onVoiceSessionEnd(VoiceEngine engine) {
    }

    private void setQuestionTip() {
        TextView questionTip = (TextView) findView(R.id.question_get_tip);
        if (questionTip != null) {
            // seekCount is inserted into the ws_str_6 format string.
            String questionTipText = formatResString(R.string.ws_str_6, new Object[]{seekCount});
            questionTip.setText(questionTipText);
        }
    }

    /**
     * The click listener is attached only when the pass button is shown; hiding the container
     * leaves any earlier listener in place.
     */
    public void updatePassButton() {
        View passContainer = findView(R.id.question_pass_container);
        if (showPassAction) {
            if (passContainer != null) {
                passContainer.setVisibility(View.VISIBLE);
            }
            View passView = findView(R.id.question_pass);
            if (passView != null) {
                passView.setOnClickListener(passClickListener);
            }
        } else {
            if (passContainer != null) {
                passContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Recording stops before the pass request so that no capture keeps running after the question
     * is skipped.
     */
    public void passQuestion() {
        stopRecordIfActive();
        submitPass();
    }

    private void initRecordTip() {
        TextView recordTip = (TextView) findView(R.id.record_tip);
        if (recordTip != null) {
            // 21 sp text in ARGB 0xFFFF9440, with the tip taken from SP as HTML; resetAnswer
            // repeats this same styling.
            recordTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            recordTip.setTextColor(0xFFFF9440);
            String voiceTip = SP.getInstance().getVoiceRecordTip(recordTip.getContext());
            recordTip.setText(Html.fromHtml(voiceTip));
        }

        // Each call starts a new timer thread; the fragment calls this once, from
        // onContentViewCreated.
        HandlerThread recordTimeThread = new HandlerThread("RecordTimeThread");
        recordTimeThread.start();
        recordTimer = new StopwatchHandler(recordTimeThread.getLooper(), recordTip, new VoicePlaybackListener(this, recordTip));
    }

    private void initRecordButton() {
        TextView recordAction = (TextView) findView(R.id.action_record);
        if (recordAction != null) {
            recordAction.setOnClickListener(new VoiceAnswerClickListener(this));
        }
    }

    /**
     * Returns the screen to its state before recording. The tip is styled again because stopRecord
     * overwrote it with the mm:ss duration, and recognizedText is emptied so the next recording
     * starts from no text.
     */
    public void resetAnswer() {
        // 停止所有语音
        stopAllVoice();

        // 关闭识别对话框
        closeRecognizeDialog();

        // 复位状态
        recording = false;
        recordFinished = false;

        // 停止识别
        stopRecognize();

        // 更新录音图标
        showRecordIcon();

        // 更新TIP
        TextView recordTip = (TextView) findView(R.id.record_tip);
        if (recordTip != null) {
            recordTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            recordTip.setTextColor(0xFFFF9440);
            String voiceTip = SP.getInstance().getVoiceRecordTip(recordTip.getContext());
            recordTip.setText(Html.fromHtml(voiceTip));
        }

        // 关闭识别结果
        recognizedText = "";

        // 关闭遮盖
        View recording = findView(R.id.recording_mask);
        if (recording != null) {
            recording.setVisibility(View.GONE);
        }

        // 更新“跳过”按钮
        updatePassButton();
    }

    public void startRecord() {
        // Does nothing if the shared recorder is already recording or the Activity's Application
        // is not a BaseApplication.
        if (!AudioRecorderManager.getInstance().isRecording()) {
            BaseApplication application = null;
            Activity activity = getActivity();
            if (activity != null) {
                Application application1 = activity.getApplication();
                if (application1 instanceof BaseApplication) {
                    application = (BaseApplication) application1;
                }
            }
            if (application == null) {
                return;
            }
            AudioRecorderManager.getInstance().init(application, getRecordAppId(), getRecordAppSecret());

            // Gives a file name such as answer_record_<millis>_<digits>.mp3 under the cache
            // directory; the random digits make two recordings in the same millisecond use
            // different names.
            audioFilePath = String.format(Locale.CHINESE, "%s/answer_record_%d_%s.mp3",
                    SP.getInstance().getCacheDir(), System.currentTimeMillis(), SP.getInstance().randomDigits());

            startAudioRecord(audioFilePath, this);
            // The flags are set only after startAudioRecord is called, then the mask is shown and
            // the timer and recognition start together.
            recording = true;
            recordFinished = false;
            showStopIcon();
            View recording = findView(R.id.recording_mask);
            if (recording != null) {
                recording.setVisibility(View.VISIBLE);
            }
            recordTimer.start();
            startRecognize();
        }
    }

    /**
     * The guard keeps stopRecord's effects, such as recordFinished and the duration tip, from
     * firing when nothing is being recorded.
     */
    public void stopRecordIfActive() {
        if (AudioRecorderManager.getInstance().isRecording()) {
            stopRecord();
        }
    }

    /**
     * Unlike stopRecordIfActive, this stops without checking whether the recorder is running.
     */
    public void onAudioFocusLost() {
        stopRecord();
    }

    /**
     * The recorder is stopped before the file's duration is read. If the duration can't be read,
     * -1 becomes 0 seconds and the tip shows "00:00".
     */
    public void stopRecord() {
        // 停止录音和语音识别
        stopAudioRecord(false);

        // 更新录音图标
        showRecordIcon();
        // 更新TIP
        int duration = getAudioDuration();
        updateRecordTime(duration);
        recordTimer.stop();

        recording = false;
        recordFinished = true;

        // 停止识别
        stopRecognize();
        // 停止遮盖
        View recording = findView(R.id.recording_mask);
        if (recording != null) {
            recording.setVisibility(View.GONE);
        }
    }

    private void showRecordIcon() {
        TextView recordAction = (TextView) findView(R.id.action_record);
        if (recordAction != null) {
            Drawable icon = getResources().getDrawable(R.drawable.btn_ws_record);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to the
            // intrinsic size first, or the icon would not appear.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            recordAction.setCompoundDrawables(null, icon, null, null);
            recordAction.setText(R.string.ws_record_tip2);
        }
    }

    private void showStopIcon() {
        TextView recordAction = (TextView) findView(R.id.action_record);
        if (recordAction != null) {
            Drawable icon = getResources().getDrawable(R.drawable.btn_ws_stop_record);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            recordAction.setCompoundDrawables(null, icon, null, null);
            recordAction.setText(R.string.ws_record_tip5);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateRecordTime(int duration) {
        TextView recordTip = (TextView) findView(R.id.record_tip);
        if (recordTip != null) {
            duration = duration / 1000;
            int m = duration / 60;
            int s = duration % 60;
            String mStr = m < 10 ? "0" + m : m + "";
            String sStr = s < 10 ? "0" + s : s + "";
            recordTip.setText(mStr + ":" + sStr);
        }
    }

    /**
     * Returns the duration in milliseconds from the file's metadata. Any exception, including
     * parseInt on missing metadata, returns -1.
     */
    private int getAudioDuration() {
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(audioFilePath);
            return Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return -1;
        }
    }

    private void showRecordGuide() {
        // takeRecordGuideShown is only called when the network is connected, because of the
        // short-circuit.
        if (SP.getInstance().isNetworkConnected() && SP.getInstance().takeRecordGuideShown()) {
            // The guide dialog goes to the parent fragment manager, tagged with this class's name.
            new WSRecordGuideDialog().show(getFragmentManager(), getClass().getName());
        }
    }

    /**
     * Both id and name must be non-empty to swap in the new question and reset the answer;
     * otherwise the fragment closes. newSeekCount is not checked.
     */
    public void updateQuestion(String questionId, String questionName, String newSeekCount) {
        if (!TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(questionName)) {
            this.questionId = questionId;
            this.questionName = questionName;
            seekCount = newSeekCount;

            TextView question = (TextView) findView(R.id.question);
            if (question != null) {
                question.setText(this.questionName);
            }

            // 更新抢答数据
            setQuestionTip();

            // 重新回答
            resetAnswer();
        } else {
            finish();
        }
    }

    private void submitPass() {
        final UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        // Without user info or a question id, no request is sent; keywordId is sent as is, even if
        // empty.
        if (userStatusInfo == null || TextUtils.isEmpty(questionId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("doctor_id", userStatusInfo.getDoctorId());
        params.put("qid", questionId);
        params.put("keyword_id", keywordId);
        request(AppCBSApi.class, "passQuestion", params, new AnswerRequestCallback(this));
    }

    public void checkRecordAndNext() {
        int duration = getAudioDuration();
        // 60000 ms is one minute. An unreadable duration (-1) also counts as too short; for
        // example, 45000 ms brings up the too-short dialog.
        if (duration < 60000) {
            // 录音时间小于1分钟提示语
            showConfirmDialog(getResString(R.string.dialog_text_a5),
                    getResString(R.string.dialog_text_b5),
                    new FragmentActionRunnable(this),
                    new WSAnswerVoiceTooShortDismissListener(this));
            return;
        }

        // If recognition is still running, a waiting dialog is shown instead. onVoiceLastResult dismisses
        // it once dialogShowing is set. Any earlier instance is dismissed first, so only one is
        // open.
        if (!recogFinished) {
            if (recogDialog != null) {
                recogDialog.dismiss();
            }
            dialogShowing = true;
            recogDialog = new WSAnswerVoiceRecogingDialog();
            recogDialog.setOnDismissListener(new ResetDismissListener(this));
            recogDialog.setTimeoutCallback(new ResetAnswerRunnable(this));
            recogDialog.show(getChildFragmentManager(), "WSAnswerVoiceRecogingDialog");
            return;
        }
        goToReview();
    }

    /**
     * Marks a dialog as showing and opens the failure dialog in the child fragment manager with
     * its two callbacks.
     */
    public void showRecognizeFailDialog() {
        dialogShowing = true;
        WSAnswerVoiceRecogFailDialog dialog = new WSAnswerVoiceRecogFailDialog();
        dialog.setCancelCallback(new ErrorReportRunnable(this));
        dialog.setOkCallback(new CancelReportRunnable(this));
        dialog.show(getChildFragmentManager(), "WSAnswerVoiceRecogFailDialog");
    }

    public void goToReview() {
        // Repeated calls while the flag is set are ignored until onFragmentResume clears it.
        if (navigatingToReview) {
            return;
        }
        navigatingToReview = true;
        Bundle data = new Bundle();
        data.putString("QuestionId", questionId);
        data.putString("QuestionName", questionName);
        data.putString("AnswerId", answerId);
        data.putString("KeywordId", keywordId);
        data.putString("AudioFile", audioFilePath);
        data.putString("Content", recognizedText);
        // The review fragment receives the ids, the audio file path and the recognized text as its
        // arguments.
        startFragment(WSAnswerWithVoiceReviewFragment.class, ResizeActivity.class, data);

        View view = getView();
        if (view != null) {
            // FragmentReloadRunnable runs 1000 ms after navigation starts, as long as this view
            // still exists.
            view.postDelayed(new FragmentReloadRunnable(this), 1000);
        }
    }

    /**
     * Ignores its argument and always asks for the title to be shown.
     */
    protected boolean shouldShowTitle(int baseTitleVisible) {
        return true;
    }

    /**
     * The static accessors below let code outside an instance read or set these private fields.
     */
    public static Toolbar getToolbar(WSAnswerWithVoiceFragment fragment) {
        return fragment.toolbar;
    }

    public static boolean isRecordFinished(WSAnswerWithVoiceFragment fragment) {
        return fragment.recordFinished;
    }

    public static void setDialogShowing(WSAnswerWithVoiceFragment fragment, boolean dialogShowing) {
        fragment.dialogShowing = dialogShowing;
    }

    public static void setRecogDialog(WSAnswerWithVoiceFragment fragment, WSAnswerVoiceRecogingDialog recogDialog) {
        fragment.recogDialog = recogDialog;
    }
}
