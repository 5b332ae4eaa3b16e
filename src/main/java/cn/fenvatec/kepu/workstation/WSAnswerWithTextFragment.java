/*
 * A fragment screen where the user answers a question in text, by typing or by dictating into one
 * input field, and sends it through the addTextAnswer request. Arguments supply the question and,
 * when editing, an existing answer that seeds the field. The page stays hidden until the
 * checkTextQuestion request started by loadQuestion completes with the action handed to it.
 * Recording drives the shared AudioRecorderManager and a recognizer whose results arrive through
 * the VoiceListener callbacks and are written into the field. The recording flags and the answer
 * text decide which action view, pass button and record controls are shown, and helper listeners,
 * tasks and callbacks reach the private state through the public static accessors.
 */
package cn.fenvatec.kepu.workstation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleAudioRecorderButton;
import cn.fenvatec.kepu.dialog.WSAnswerCommitConfirmDialog;
import cn.fenvatec.kepu.dialog.WSTextCommitConfirmDialog;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseApplication;
import com.dalritec.core.base.NUtils;
import com.dalritec.core.media.BaseAudioRecorderFragment;
import com.dalritec.core.media.voice.Voice;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioPlayController;
import unnamed.AudioRecorderManager;
import unnamed.AnswerActionClickListener;
import unnamed.AnswerDialogClickListener;
import unnamed.AnswerTextWatcher;
import unnamed.AddAnswerCallback;
import unnamed.BaseFragmentPresenter;
import unnamed.CheckTextQuestionCallback;
import unnamed.ClearAndCloseTask;
import unnamed.TextCommitDialogTask;
import unnamed.HideInputMethodTask;
import unnamed.LayoutRefreshTask;
import unnamed.Logger;
import unnamed.WSAnswerTextDiscardDismissListener;
import unnamed.NoOpTask;
import unnamed.OpenGuideClickListener;
import unnamed.PassQuestionCallback;
import unnamed.PunctuationCounter;
import unnamed.QuestionRefreshTask;
import unnamed.RecordButtonClickListener;
import unnamed.SelectViewClickListener;
import unnamed.ShowAnswerViewRunnable;
import unnamed.ShowViewHideVoiceActionTask;
import unnamed.ShowViewTask;
import unnamed.TextActionClickListener;
import unnamed.TextActionRepeatClickListener;
import unnamed.SubmitTextAnswerTask;
import unnamed.TrackEventTask;
import unnamed.TextToggleClickListener;
import unnamed.VoiceEngine;
import unnamed.VoiceInputStateTask;
import unnamed.VoiceListener;

/**
 * 页面文本答复详情界面
 */
public class WSAnswerWithTextFragment extends BaseAudioRecorderFragment<BaseFragmentPresenter> implements VoiceListener {

    private static final String TAG = "WSAnswerWithTextFragment";

    private String questionId;
    private String questionName;
    private String answerId;   // 编辑时有值
    private boolean showPassAction;
    private String keywordId;  // 过关时使用的关键字ID
    /**
     * Starts as the Content argument; isContentChanged compares answerContent against it, so an
     * untouched edit of an existing answer counts as unchanged.
     */
    private String originalContent = "";
    private String seekCount = "";
    /**
     * Set by onFragmentResume and consumed by the next onFragmentShow, which then schedules one
     * layout refresh.
     */
    private boolean resumePending;
    /**
     * What runs once the question check of loadQuestion succeeds, kept for retry.
     */
    private Runnable checkedAction;

    /**
     * recording is true from startRecording until stopRecording or resetRecordState; recordStopped
     * becomes true only in stopRecording, and resetRecordState clears it again.
     */
    private boolean recording = false;
    private boolean recordStopped = false;
    /**
     * The current answer text, seeded from originalContent and written through setAnswerContent;
     * whether it is empty chooses between the commit view and the help view across the keyboard
     * and record handlers.
     */
    private String answerContent = "";
    /**
     * Field text captured when a BAIDU session starts; each BAIDU result is appended to this
     * snapshot rather than to the live text.
     */
    private String partialText = "";
    /**
     * Written and read only through the static setStateFlag and getStateFlag.
     */
    private int stateFlag = 0;

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ws_answer_with_text, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();
        setToolbarTitle(R.string.ws_menu_text_text);
        showToolbarNavigationIcon();

        // Each string key falls back to an empty string when absent, and ShowPassAction falls back
        // to true.
        Bundle bundle = getArguments();
        if (bundle != null) {
            questionId = bundle.getString("QuestionId", "");
            questionName = bundle.getString("QuestionName", "");
            answerId = bundle.getString("AnswerId", "");
            showPassAction = bundle.getBoolean("ShowPassAction", true);
            keywordId = bundle.getString("KeywordId", "");
            originalContent = bundle.getString("Content", "");
            seekCount = bundle.getString("SeekCount", "");

            // Seeding answerContent from the existing answer means editing starts with
            // isContentChanged false.
            answerContent = originalContent;
        }

        // The question container stays invisible until the check started by loadQuestion runs
        // ShowAnswerViewRunnable with it.
        final View container = findView(R.id.question_container);
        if (container != null) container.setVisibility(View.INVISIBLE);
        loadQuestion(questionId, new ShowAnswerViewRunnable(this, container));
    }

    @Override
    public void onFragmentShow(Bundle savedInstanceState) {
        super.onFragmentShow(savedInstanceState);
        // Only a show that follows a resume triggers the refresh; the flag is cleared either way,
        // so a later show without a resume does nothing.
        if (resumePending) {
            scheduleLayoutRefresh();
        }
        resumePending = false;
    }

    @Override
    public void onFragmentResume(Bundle bundle) {
        super.onFragmentResume(bundle);
        // Any recording still active on the shared recorder is stopped, and the record UI reset,
        // whenever the fragment resumes.
        resumePending = true;
        stopRecordingIfActive();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The audio player is a process-wide singleton, so it is released together with this view.
        AudioPlayController.getInstance().release();
    }

    /**
     * pageViewLogged keeps the page-view event to one per question, and setQuestion clears it.
     * inputShown changes what onKeyboardClosed restores.
     */
    private boolean pageViewLogged = false;
    private boolean inputShown = false;
    @Override
    protected void onKeyboardOpened() {
        if (!pageViewLogged) {
            pageViewLogged = true;
            trackEvent("280013");
        }

        // With text, the commit view appears and the pass button is hidden; with none, the help
        // view and pass button appear only when showPassAction allows, otherwise the action area
        // is emptied. The same choice recurs in onKeyboardClosed, setupViews and stopRecording.
        if (answerContent.length() > 0) {
            showVoiceCommitView();
            setPassButtonVisible(false);
        } else {
            if (showPassAction) {
                showHelpView();
                setPassButtonVisible(true);
            } else {
                setActionView(null);
                setPassButtonVisible(false);
            }
        }

        // After a 100 ms delay one voice button is revealed: answer_voice_action when there is
        // text, answer_voice_action2 when the field is empty.
        if (answerContent.length() > 0) {
            final View view = findView(R.id.answer_voice_action);
            if (view != null) {
                view.postDelayed(new ShowViewHideVoiceActionTask(this, view), 100);
            }
        } else {
            final View view = findView(R.id.answer_voice_action2);
            if (view != null) {
                view.postDelayed(new ShowViewTask(this, view), 100);
            }
        }

        // The record controls in action_container are hidden while the keyboard is up.
        final View actionContainer = findView(R.id.action_container);
        if (actionContainer != null) actionContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onKeyboardClosed() {
        // Both voice buttons are hidden whenever the keyboard closes; onKeyboardOpened shows one
        // of them again.
        final View view1 = findView(R.id.answer_voice_action);
        if (view1 != null) view1.setVisibility(View.GONE);
        final View view2 = findView(R.id.answer_voice_action2);
        if (view2 != null) view2.setVisibility(View.GONE);

        // When inputShown is set, VoiceInputStateTask runs 100 ms later on action_container and
        // the action-view choice below is skipped.
        if (inputShown) {
            final View actionContainer = findView(R.id.action_container);
            if (actionContainer != null) {
                actionContainer.postDelayed(new VoiceInputStateTask(this, actionContainer), 100);
            }
        } else if (answerContent.length() > 0) {
            showVoiceCommitView();
            setPassButtonVisible(false);
        } else {
            if (showPassAction) {
                showHelpView();
                setPassButtonVisible(true);
            } else {
                setActionView(null);
                setPassButtonVisible(false);
            }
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
    public void onRecorderStateChanged(int requestCode, int resultCode, int intArg1, Object objArg2) {
        super.onRecorderStateChanged(requestCode, resultCode, intArg1, objArg2);
        // Events are handled only while resumed and only when the payload is a JSON string; the
        // type is compared literally, including the spelling Stoped.
        if (isResumed() && objArg2 instanceof String) {
            try {
                JSONObject json = new JSONObject((String) objArg2);
                String type = json.optString("type");
                if ("LossAudioFocus".equals(type)) {
                    onVoiceFocusLost();
                } else if ("Stoped".equals(type)) {
                    handleRecordStopped();
                }
            } catch (JSONException e) {
                // A payload that is not valid JSON is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // The flag is copied first because stopRecordingIfActive clears recording through
        // stopRecording.
        boolean recordTemp = recording;
        if (recording) {
            stopRecordingIfActive();
        }

        // The discard dialog appears only when recording was on or text exists, and the text
        // differs from originalContent; returning true keeps the page open until the user chooses.
        // Reopening an existing answer and pressing back without edits falls through to the
        // default back handling.
        if (recordTemp || answerContent.length() > 0) {
            if (isContentChanged()) {
                showConfirmDialog(getResString(R.string.dialog_text_r),
                        getResString(R.string.dialog_text_r2),
                        getResString(R.string.dialog_text_r1),
                        new NoOpTask(this),
                        new ClearAndCloseTask(this),
                        new WSAnswerTextDiscardDismissListener(this)
                );
                return true;
            }
        }

        return super.onBackPressed();
    }

    @Override
    public void onVoiceRetry(int code) {
        // Restarts the shared Voice instance whatever the code.
        Voice.getInstance().restart();
    }

    @Override
    protected boolean isRecordEnabled(int resultCode) {
        // Recording is allowed for every result code.
        return true;
    }

    @Override
    public void onVoiceStart(VoiceEngine engine) {
        // Only a BAIDU session snapshots the field; when the field is missing, partialText is
        // emptied.
        final EditText editText = (EditText) findView(R.id.answer_input);
        if (editText == null) {
            partialText = "";
            return;
        }
        if (engine == VoiceEngine.BAIDU) {
            partialText = editText.getText().toString();
        }
    }

    @Override
    public void onVoiceSessionEnd(VoiceEngine engine) {
    }

    @Override
    public void onVoiceResult(VoiceEngine engine, final String value) {
        if (TextUtils.isEmpty(value)) return;

        final EditText editText = (EditText) findView(R.id.answer_input);
        if (editText == null) return;

        // KDXF results are appended to whatever the field holds now: field ab, results c then d
        // give abc then abcd.
        if (engine == VoiceEngine.KDXF) {
            Editable editable = editText.getText();
            if (editable == null) return;
            editText.setText(editable.toString() + value);
            editText.setSelection(editText.getText().length()); // 光标移动到最后
        }
        // BAIDU results are appended to the snapshot from onVoiceStart, so each result replaces
        // the previous one of the session: snapshot ab, results c then cd give abc then abcd.
        if (engine == VoiceEngine.BAIDU) {
            editText.setText(partialText + value);
            editText.setSelection(editText.getText().length()); // 光标移动到最后
        }
    }

    @Override
    public void onVoiceError(VoiceEngine engine, int code, String message) {
        Logger.debug(TAG, "Voice error: " + code + ":" + message);
        // An error from either engine ends the recording and returns the record UI to idle.
        if (engine == VoiceEngine.KDXF) {
            stopRecording();
            resetRecordState();
        }
        if (engine == VoiceEngine.BAIDU) {
            stopRecording();
            resetRecordState();
        }
    }

    @Override
    public void onVoiceLastResult(VoiceEngine engine) {
        Logger.debug(TAG, "Voice Recogn Last.");
    }

    private void setupViews() {
        // 问题文本
        final TextView question = (TextView) findView(R.id.question);
        if (question != null) question.setText(questionName);

        showQuestionTip();
        setPassButtonVisible(showPassAction);

        // 回复输入框
        final TextView answerInputCount = (TextView) findView(R.id.answer_input_count);
        final EditText answerInput = (EditText) findView(R.id.answer_input);
        if (answerInput != null && answerInputCount != null) {
            // The field gets a limit of 1000 here, the same upper bound commitAnswer enforces.
            NUtils.setMaxLength(answerInput, 1000, false, false, false);
            answerInput.requestFocus();
            // The watcher is attached before setText, so setting the seeded content already
            // triggers it.
            answerInput.addTextChangedListener(new AnswerTextWatcher(this, answerInputCount));
            answerInput.setText(answerContent);
            answerInput.setSelection(answerContent.length());
            // The character counter shows only when there is text.
            answerInputCount.setVisibility(answerContent.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            final View answerVoiceAction = findView(R.id.answer_voice_action);
            if (answerVoiceAction != null) {
                answerVoiceAction.setVisibility(answerContent.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            final View answerVoiceAction2 = findView(R.id.answer_voice_action2);
            if (answerVoiceAction2 != null) {
                answerVoiceAction2.setVisibility(answerContent.length() > 0 ? View.GONE : View.VISIBLE);
            }
        }
        if (answerContent.length() > 0) {
            showVoiceCommitView();
            setPassButtonVisible(false);
        } else {
            if (showPassAction) {
                showHelpView();
                setPassButtonVisible(true);
            } else {
                setActionView(null);
                setPassButtonVisible(false);
            }
        }

        final View answerInputMask = findView(R.id.answer_input_mask);
        if (answerInputMask != null) answerInputMask.setVisibility(View.GONE);

        // Both voice buttons end up GONE until the keyboard opens; answer_voice_action gets
        // AnswerActionClickListener and answer_voice_action2 gets SelectViewClickListener.
        final View answerVoiceAction = findView(R.id.answer_voice_action);
        if (answerVoiceAction != null) {
            answerVoiceAction.setVisibility(View.GONE);
            answerVoiceAction.setOnClickListener(new AnswerActionClickListener(this));
        }

        final View answerVoiceAction2 = findView(R.id.answer_voice_action2);
        if (answerVoiceAction2 != null) {
            answerVoiceAction2.setVisibility(View.GONE);
            answerVoiceAction2.setOnClickListener(new SelectViewClickListener(this));
        }

        final View actionContainer = findView(R.id.action_container);
        if (actionContainer != null) actionContainer.setVisibility(View.GONE);

        // 录音动作
        setupRecordButtons();

        // 录音确认提交
        final View actionCommit = findView(R.id.action_commit);
        if (actionCommit != null) {
            actionCommit.setOnClickListener(new TextActionClickListener(this));
        }

        hideInputMethod();
    }

    /**
     * The static accessors let the helper listeners, tasks and callbacks reach private fields and
     * methods; each reads, writes or forwards for the given instance, and the setters return the
     * assigned value.
     */
    public static int setStateFlag(WSAnswerWithTextFragment inst, int v) {
        return inst.stateFlag = v;
    }

    public static String setAnswerContent(WSAnswerWithTextFragment inst, String v) {
        return inst.answerContent = v;
    }

    public static void setupViews(WSAnswerWithTextFragment inst) {
        inst.setupViews();
    }

    public static void toggleInputMethod(WSAnswerWithTextFragment inst, View view) {
        inst.toggleInputMethod(view);
    }

    public static void setQuestion(WSAnswerWithTextFragment inst, String questionId, String questionName, String seekCount) {
        inst.setQuestion(questionId, questionName, seekCount);
    }

    public static void setPassButtonVisible(WSAnswerWithTextFragment inst, boolean visible) {
        inst.setPassButtonVisible(visible);
    }

    public static String getAnswerContent(WSAnswerWithTextFragment inst) {
        return inst.answerContent;
    }

    public static boolean setInputShown(WSAnswerWithTextFragment inst, boolean v) {
        return inst.inputShown = v;
    }

    public static boolean isShowPassAction(WSAnswerWithTextFragment inst) {
        return inst.showPassAction;
    }

    private void showHelpView() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The content view is given only as the parent for layout params and the view is not
        // attached; setActionView places it.
        View view1 = inflater.inflate(R.layout.view_answer_text_help, (ViewGroup) getContentView(), false);
        if (view1 != null) {
            view1.setOnClickListener(helpClickListener);
        }

        setActionView(view1);
    }

    public static void showHelpView(WSAnswerWithTextFragment inst) {
        inst.showHelpView();
    }

    /**
     * Unlike stopRecording, this also calls stopAllVoice and clears recordStopped, leaving both
     * flags false.
     */
    private void resetRecordState() {
        stopAllVoice();
        stopAudioRecord(false);
        recording = false;
        recordStopped = false;
        showRecordIdle();
    }

    public static void resetRecordState(WSAnswerWithTextFragment inst) {
        inst.resetRecordState();
    }

    public static boolean isRecording(WSAnswerWithTextFragment inst) {
        return inst.recording;
    }

    private void stopRecordingIfActive() {
        // Goes by the shared recorder's state, not by the recording field.
        AudioRecorderManager arm = AudioRecorderManager.getInstance();
        if (arm.isRecording()) {
            stopRecording();
            resetRecordState();
        }
    }

    public static void stopRecordingIfActive(WSAnswerWithTextFragment inst) {
        inst.stopRecordingIfActive();
    }

    public static int getStateFlag(WSAnswerWithTextFragment inst) {
        return inst.stateFlag;
    }

    private void showVoiceCommitView() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view1 = inflater.inflate(R.layout.view_answer_voice_commit, (ViewGroup) getContentView(), false);
        View commitAction = view1.findViewById(R.id.commit_action);
        if (commitAction != null) {
            // Each commit view gets a fresh TextActionRepeatClickListener before setActionView
            // places it.
            commitAction.setOnClickListener(new TextActionRepeatClickListener(this));
        }

        setActionView(view1);
    }

    public static void showVoiceCommitView(WSAnswerWithTextFragment inst) {
        inst.showVoiceCommitView();
    }

    private void showQuestionTip() {
        TextView tip = (TextView) findView(R.id.question_get_tip);
        if (tip != null) {
            // The tip is ws_str_6 formatted with seekCount, which is an empty string when no
            // SeekCount argument was given.
            tip.setText(formatResString(R.string.ws_str_6, new Object[]{seekCount}));
        }
    }

    /**
     * Created once per fragment; setPassButtonVisible reattaches passClickListener each time the
     * button is shown, and helpClickListener serves every inflated help view.
     */
    private View.OnClickListener passClickListener = new TextToggleClickListener(this);
    private View.OnClickListener helpClickListener = new OpenGuideClickListener(this);

    private void setPassButtonVisible(boolean visible) {
        // A missing question_pass view makes this a no-op in both branches.
        View pass = findView(R.id.question_pass);
        if (visible) {
            if (pass != null) {
                pass.setVisibility(View.VISIBLE);
                pass.setOnClickListener(passClickListener);
            }
        } else {
            if (pass != null) pass.setVisibility(View.GONE);
        }
    }

    private void stopAndPassQuestion() {
        // Any active recording is stopped before the pass request is sent.
        stopRecordingIfActive();
        passQuestion();
    }

    public static void stopAndPassQuestion(WSAnswerWithTextFragment inst) {
        inst.stopAndPassQuestion();
    }

    private void commitAnswer() {
        // Checks run in order: the isNetworkConnected flag, a change from originalContent, then
        // length; each failure shows its own toast and stops.
        if (!SP.getInstance().isNetworkConnected()) {
            toast(getResString(R.string.dialog_text_m2));
            return;
        }

        if (!isContentChanged()) {
            toast(getResString(R.string.ws_record_tip15));
            return;
        }

        // Only 150 to 1000 characters, both inclusive, pass: 149 characters shows the input tip
        // and hides the keyboard through HideInputMethodTask, while 1000 goes on.
        if (!TextUtils.isEmpty(answerContent) && answerContent.length() >= 150 && answerContent.length() <= 1000) {
            PunctuationCounter counter = PunctuationCounter.getInstance();
            // When the counter reports punctuation below the 0.05 ratio,
            // WSAnswerCommitConfirmDialog is shown first and its confirm runs
            // TextCommitDialogTask; otherwise the text commit dialog opens directly.
            if (counter.isPunctuationBelowRatio(answerContent, 0.05f)) {
                WSAnswerCommitConfirmDialog dialog = new WSAnswerCommitConfirmDialog();
                dialog.setConfirmCallback(new TextCommitDialogTask(this));
                dialog.show(getChildFragmentManager(), "WSAnswerCommitConfirmDialog");
            } else {
                showTextCommitDialog();
            }
        } else {
            toast(getResString(R.string.ws_record_input_tip), new HideInputMethodTask(this));
        }
    }

    public static void commitAnswer(WSAnswerWithTextFragment inst) {
        inst.commitAnswer();
    }

    public static boolean isRecordStopped(WSAnswerWithTextFragment inst) {
        return inst.recordStopped;
    }
    public static void startRecording(WSAnswerWithTextFragment inst) {
        inst.startRecording();
    }

    public static String getQuestionName(WSAnswerWithTextFragment inst) {
        return inst.questionName;
    }

    public static void showQuestionTip(WSAnswerWithTextFragment inst) {
        inst.showQuestionTip();
    }

    public static void scheduleLayoutRefresh(WSAnswerWithTextFragment inst) {
        inst.scheduleLayoutRefresh();
    }

    public static void showTextCommitDialog(WSAnswerWithTextFragment inst) {
        inst.showTextCommitDialog();
    }

    public static void hideInputMethod(WSAnswerWithTextFragment inst) {
        inst.hideInputMethod();
    }

    public static void submitTextAnswer(WSAnswerWithTextFragment inst) {
        inst.submitTextAnswer();
    }

    private void setupRecordButtons() {
        // The record button is handled by RecordButtonClickListener and action_delete by
        // AnswerDialogClickListener.
        SimpleAudioRecorderButton action_record = (SimpleAudioRecorderButton) findView(R.id.action_record);
        if (action_record != null) {
            action_record.setOnClickListener(new RecordButtonClickListener(this));
        }

        TextView action_delete = (TextView) findView(R.id.action_delete);
        if (action_delete != null) {
            action_delete.setOnClickListener(new AnswerDialogClickListener(this));
        }
    }

    private void loadQuestion(String id, Runnable r) {
        // The action is stored before the request so retry can reissue the same check; doctor_id
        // is added only when user status info exists.
        checkedAction = r;
        Map<String,String> params = new HashMap<>();
        params.put("question_id", id);
        SP sp = SP.getInstance();
        UserInfoResult.UserStatusInfo info = sp.getUserStatusInfo();
        if (info != null) {
            params.put("doctor_id", info.getDoctorId());
        }
        request(AppCBSApi.class, "checkTextQuestion", params, new CheckTextQuestionCallback(this, r));
    }

    /**
     * The retry action of the question check's error dialog: checks the question again.
     */
    public void retry() {
        loadQuestion(questionId, checkedAction);
    }

    private void setQuestion(String questionId, String questionName, String seekCount) {
        // Both id and name are required; if either is empty the page finishes instead of loading.
        // A valid question hides the container until the new check completes with
        // QuestionRefreshTask.
        if (!TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(questionName)) {
            pageViewLogged = false;

            this.questionId = questionId;
            this.questionName = questionName;
            this.seekCount = seekCount;

            final View container = findView(R.id.question_container);
            if (container != null) container.setVisibility(View.INVISIBLE);
            loadQuestion(this.questionId, new QuestionRefreshTask(this, container));
        } else {
            finish();
        }
    }

    private void passQuestion() {
        UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
        // Nothing is sent, and no event is logged, without user info or a question id; keyword_id
        // is an empty string when the KeywordId argument was absent.
        if (info != null && !TextUtils.isEmpty(questionId)) {
            Map<String, String> params = new HashMap<>();
            params.put("doctor_id", info.getDoctorId());
            params.put("question_id", questionId);
            params.put("keyword_id", keywordId);
            request(AppCBSApi.class, "passTextQuestion", params, new PassQuestionCallback(this));

            trackEvent("280012");
        }
    }

    private boolean isContentChanged() {
        // Plain string equality: a whitespace-only edit counts as a change, and an empty new
        // answer equals an empty original.
        return !originalContent.equals(answerContent);
    }

    private void startRecording() {
        AudioRecorderManager arm = AudioRecorderManager.getInstance();
        // Starting is ignored while the shared recorder is already recording, and also when the
        // activity is gone or its Application is not a BaseApplication.
        if (!arm.isRecording()) {
            Activity activity = getActivity();
            BaseApplication application = null;
            if (activity != null) {
                Application app = activity.getApplication();
                if (app instanceof BaseApplication) {
                    application = (BaseApplication) app;
                }
            }
            if (application == null) return;

            arm.init(application, getRecordAppId(), getRecordAppSecret());
            // The path joins the value of getCacheDir, the current time in milliseconds and
            // randomDigits as answer_record_<millis>_<digits>.mp3.
            String outPath = String.format(Locale.CHINESE, "%s/answer_record_%d_%s.mp3",
                    SP.getInstance().getCacheDir(), System.currentTimeMillis(), SP.getInstance().randomDigits());
            startAudioRecord(outPath, this);
            recording = true;
            recordStopped = false;
            showRecording();
            startRecognize();

            // The input mask is shown while recording and the action view and pass button are
            // removed; stopRecording hides the mask again.
            final View answerInputMask = findView(R.id.answer_input_mask);
            if (answerInputMask != null) answerInputMask.setVisibility(View.VISIBLE);
            setActionView(null);
            setPassButtonVisible(false);

            trackEvent("280015"); // 点击“开始录音”
        }
    }

    private void onVoiceFocusLost() {
        stopRecording();
        resetRecordState();
    }

    private void stopRecording() {
        // Unlike resetRecordState, this leaves recordStopped true and stops recognition.
        stopAudioRecord(false);
        recording = false;
        recordStopped = true;

        showRecordIdle();
        stopRecognize();

        final View answerInputMask = findView(R.id.answer_input_mask);
        if (answerInputMask != null) answerInputMask.setVisibility(View.GONE);

        // With text only the pass button is hidden and the current action view stays; without text
        // the help-or-empty choice is applied.
        if (answerContent.length() > 0) {
            setPassButtonVisible(false);
        } else {
            if (showPassAction) {
                showHelpView();
                setPassButtonVisible(true);
            } else {
                setActionView(null);
                setPassButtonVisible(false);
            }
        }

        trackEvent("280016"); // 点击“录音结束”
    }

    private void showRecordIdle() {
        SimpleAudioRecorderButton action_record = (SimpleAudioRecorderButton) findView(R.id.action_record);
        if (action_record != null) {
            action_record.startDrawing();
        }

        TextView action_record_tip = (TextView) findView(R.id.action_record_tip);
        if (action_record_tip != null) {
            action_record_tip.setText(R.string.ws_record_tip11);
        }

        // Delete and commit are offered only when there is text; INVISIBLE keeps their space in
        // the layout.
        boolean hasContent = answerContent.length() > 0;
        View action_delete = findView(R.id.action_delete);
        if (action_delete != null) action_delete.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
        View action_commit = findView(R.id.action_commit);
        if (action_commit != null) action_commit.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
    }

    private void showRecording() {
        SimpleAudioRecorderButton action_record = (SimpleAudioRecorderButton) findView(R.id.action_record);
        if (action_record != null) {
            action_record.stopDrawing();
        }

        TextView action_record_tip = (TextView) findView(R.id.action_record_tip);
        if (action_record_tip != null) {
            action_record_tip.setText(R.string.ws_record_tip12);
        }

        View action_delete = findView(R.id.action_delete);
        // Both are hidden while recording, whatever the text.
        if (action_delete != null) action_delete.setVisibility(View.INVISIBLE);
        View action_commit = findView(R.id.action_commit);
        if (action_commit != null) action_commit.setVisibility(View.INVISIBLE);
    }

    private void showTextCommitDialog() {
        WSTextCommitConfirmDialog confirmDialog = new WSTextCommitConfirmDialog();
        // SubmitTextAnswerTask is passed as the first action and TrackEventTask as the second; the
        // event below is logged when the dialog opens, before any choice.
        confirmDialog.showWithActions(
                getChildFragmentManager(),
                "WSTextCommitConfirmDialog",
                new SubmitTextAnswerTask(this),
                new TrackEventTask(this)
        );

        trackEvent("280017"); // 点击“确定提交”
    }

    private void submitTextAnswer() {
        UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
        // Requires user info, a question id and non-empty text, otherwise nothing is sent;
        // answerId is included only when non-empty.
        if (info != null && !TextUtils.isEmpty(questionId) && !TextUtils.isEmpty(answerContent)) {
            Map<String, String> params = new HashMap<>();
            params.put("doctor_id", info.getDoctorId());
            params.put("questionId", String.valueOf(questionId));
            params.put("userstatus", String.valueOf(info.getUserStatus()));
            params.put("content", answerContent);
            if (!TextUtils.isEmpty(answerId)) {
                params.put("answerId", answerId);
            }
            request(AppCBSApi.class, "addTextAnswer", params, new AddAnswerCallback(this));
        }
    }

    private void scheduleLayoutRefresh() {
        View view = getView();
        if (view == null) return;
        // LayoutRefreshTask runs 150 ms later; without a view nothing is scheduled.
        view.postDelayed(new LayoutRefreshTask(this), 150);
    }

    private void hideInputMethod() {
        Context context = getActivity();
        if (context == null) return;

        // Needs both the activity and the input field; the field's window token identifies the
        // window for the input method manager.
        final EditText editText = (EditText) findView(R.id.answer_input);
        if (editText == null) return;

        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.toggleSoftInputFromWindow(editText.getWindowToken(), 1, 2);
        }
    }

    private void toggleInputMethod(View view) {
        final EditText editText = (EditText) findView(R.id.answer_input);
        if (editText != null) {
            // The manager comes from the clicked view's context and the toggle runs only when the
            // input field exists; the event is logged either way.
            InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.toggleSoftInput(1, 2);
            }
        }
        // Only the static setter clears this. While it is set, onKeyboardClosed restores the voice input
        // state.
        if (!inputShown) {
            inputShown = true;
        }
        trackEvent("280014"); // 点击“键盘输入”
    }
}
