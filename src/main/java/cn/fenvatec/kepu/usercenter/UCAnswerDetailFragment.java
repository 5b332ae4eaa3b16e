/*
 * Shows one submitted answer as a three-row list: the question, the answer itself (voice or text),
 * and a review-status card. The answer, the screen that opened this one and the answer method come
 * from the fragment arguments. A refresh builds a detail request from them and the stored user
 * status. A successful response fills the shared fields and raises the row count to three. Row
 * types follow the answer's voice status, and each holder reads the shared fields at bind time,
 * calling back through getFragment to control playback, open edit screens, delete the answer or
 * track events.
 */
package cn.fenvatec.kepu.usercenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.ResizeActivity;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleAudioRecorderFragment;
import cn.fenvatec.kepu.base.SimplePlayerView;
import cn.fenvatec.kepu.result.AnswerDetailResult;
import cn.fenvatec.kepu.result.AnswerListResult;
import cn.fenvatec.kepu.result.UserInfoResult;
import cn.fenvatec.kepu.workstation.WSAnswerWithTextFragment;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceActivity;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceFragment;
import cn.fenvatec.kepu.workstation.WSAnswerWithVoiceReviewFragment;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalritec.core.ui.BaseSimpleFragment;
import com.dalritec.core.ui.UIExpandTextView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnswerClickListener;
import unnamed.AnswerDetailClickListener;
import unnamed.AnswerDetailKnowledgeClickListener;
import unnamed.AnswerMethod;
import unnamed.AppealClickListener;
import unnamed.AudioPlayController;
import unnamed.ClearScreenOnRunner;
import unnamed.DeleteAnswerCallback;
import unnamed.DeleteAnswerClickListener;
import unnamed.KeepScreenOnRunner;
import unnamed.AnswerDetailPlayClickListener;
import unnamed.PlaybackListener;
import unnamed.ProgressSeekListener;
import unnamed.Request;
import unnamed.RequestManager;

public class UCAnswerDetailFragment extends SimpleAudioRecorderFragment<AnswerDetailResult, AnswerDetailResult> {
    /**
     * Row count returned by getItemCount2: 0 until a refresh succeeds, then 3 (question, answer,
     * status).
     */
    private int state = 0;
    /**
     * Selects the request method, toolbar title, answer layout and labels; stays VOICE unless the
     * arguments carry another non-null value.
     */
    private AnswerMethod answerMethod = AnswerMethod.VOICE;
    private AnswerListResult.Answer answer;
    /**
     * Name of the opening screen; only "UCAnswerListFragment" and "UCKnowledgeListFragment" get a
     * toolbar title, right view, edit target and tracking events, and any other value gets none of
     * them.
     */
    private String from;
    /**
     * The fields from detail to appealType are copied from the latest successful response and
     * handed to the holders when they bind; before that they are null, false or 0.
     */
    private AnswerDetailResult.Detail detail;
    private AnswerDetailResult.Doctor doctor;
    private String voiceNotice;
    private String msg;
    private boolean canReset;
    private int canResetDay;
    private int appealType;
    /**
     * Most recently built voice answer holder, so its playback can be stopped on destroy;
     * createViewHolder replaces it whenever it builds another.
     */
    private VoiceAnswerHolder voiceHolder;

    /**
     * Static accessors give other classes the answer method and the private post helpers without
     * exposing the fields.
     */
    public static AnswerMethod getAnswerMethod(UCAnswerDetailFragment f) {
        return f.answerMethod;
    }

    /**
     * Goes through dismissLoadMore, which posts a ClearScreenOnRunner; the voice holder calls this
     * from onStopped.
     */
    public static void refreshStatic(UCAnswerDetailFragment f) {
        f.dismissLoadMore();
    }

    /**
     * Goes through dismissRefresh, which posts a KeepScreenOnRunner.
     */
    public static void scheduleUpdateStatic(UCAnswerDetailFragment f) {
        f.dismissRefresh();
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();

        // Arguments are optional; without them answer stays null, so createRefreshCall falls back
        // to the superclass call and no detail is requested.
        Bundle arguments = getArguments();
        if (arguments != null) {
            answer = arguments.getParcelable("Answer");
            from = arguments.getString("From", "");
            // A missing or null entry falls back to VOICE, so every later branch sees a non-null
            // method.
            answerMethod = (AnswerMethod) arguments.getSerializable("AnswerMethod");
            if (answerMethod == null) {
                answerMethod = AnswerMethod.VOICE;
            }
        }

        // The title depends on the method only for the answer list; a method other than VOICE or
        // TEXT keeps the default title.
        if ("UCAnswerListFragment".equals(from)) {
            if (answerMethod == AnswerMethod.VOICE) {
                setToolbarTitle(R.string.user_answer_detail_title);
            } else if (answerMethod == AnswerMethod.TEXT) {
                setToolbarTitle(R.string.user_answer_detail_title2);
            }
            // For the answer list only the inner answer_action view gets the click listener, while
            // for the knowledge list the listener sits on the whole inflated view.
            View toolbar = LayoutInflater.from(getActivity()).inflate(R.layout.view_uc_toolbar_right_voice, getToolbarContainer(), false);
            View answerAction = toolbar.findViewById(R.id.answer_action);
            answerAction.setOnClickListener(new AnswerDetailClickListener(this));
            setToolbarRightView(toolbar);
        } else if ("UCKnowledgeListFragment".equals(from)) {
            setToolbarTitle(R.string.user_answer_detail_title1);
            View toolbar = LayoutInflater.from(getActivity()).inflate(R.layout.view_uc_toolbar_right_knowledge, getToolbarContainer(), false);
            toolbar.setOnClickListener(new AnswerDetailKnowledgeClickListener(this));
            setToolbarRightView(toolbar);
        }

        setListBackgroundColor(getResources().getColor(R.color.color_content_background));
        // Pull-to-refresh is on and paging is off, because the list always has a fixed three rows.
        enableRefresh(true);
        enableLoadMore(false);

        // Resetting the count means no rows appear until a refresh succeeds and sets it to 3.
        state = 0;
        setRefreshing(false);
    }

    @Override
    public void onFragmentDestroy(Bundle savedInstanceState) {
        // Only a voice answer creates a voice holder; for text answers this field stays null and
        // nothing is released.
        if (voiceHolder != null) {
            VoiceAnswerHolder.releasePlayer(voiceHolder);
        }
    }

    @Override
    public void onReceiveLocalAction(String event, Bundle data) {
        // An appeal broadcast repeats the setRefreshing(false) call made at view creation; any
        // other event is ignored.
        if ("AppealSuccess".equals(event)) {
            setRefreshing(false);
        }
    }

    @Override
    protected Request<AnswerDetailResult> createRefreshCall() {
        // Both the stored user status and the answer are required; if either is missing the
        // superclass request is returned and this fragment builds none.
        UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        if (userStatusInfo != null && answer != null) {
            String method = "";
            Map<String,String> params = new HashMap<>();
            // Voice and text use different API methods and id keys ("id" versus "aid"); only voice
            // also sends the user, voice and audit status. For example, a voice answer with id 12
            // calls getAnswerDetail with id "12" and is_del "0", while requestDelete sends the
            // same call with "1".
            if (answerMethod == AnswerMethod.VOICE) {
                method = "getAnswerDetail";
                params.put("id", String.valueOf(answer.getId()));
                params.put("doctor_id", userStatusInfo.getDoctorId());
                params.put("userstatus", String.valueOf(userStatusInfo.getUserStatus()));
                params.put("voice_status", String.valueOf(answer.getVoiceStatus()));
                params.put("audit_status", String.valueOf(answer.getAuditStatus()));
                params.put("is_del", "0");
            } else if (answerMethod == AnswerMethod.TEXT) {
                method = "getTextAnswerDetail";
                params.put("aid", String.valueOf(answer.getId()));
                params.put("doctor_id", userStatusInfo.getDoctorId());
                params.put("is_del", "0");
            }
            return RequestManager.getInstance().createRequest(this, AppCBSApi.class, method, params);
        }
        return super.createRefreshCall();
    }

    /**
     * Both refresh start and completion stop the loading indicator. Successful and failed loads
     * call updateEmptyState instead.
     */
    @Override
    public void onRefreshStart(Request<AnswerDetailResult> request) {
        stopRefresh(this);
    }

    @Override
    public void onRefreshCompleted(Request<AnswerDetailResult> request) {
        stopRefresh(this);
    }

    @Override
    public void onRefreshSuccess(Request<AnswerDetailResult> request, AnswerDetailResult result) {
        // Runs before the result is checked, so it happens on success, on a server-reported
        // failure and on a null result alike.
        updateEmptyState(this);
        if (result != null) {
            if (result.isSuccess()) {
                detail = result.getDetail();
                doctor = result.getDoctor();
                voiceNotice = result.getVoiceNotice();
                msg = result.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    msg = msg.replaceAll("\\n","\n");
                    // Each ASCII and full-width semicolon gets a line break after it, so "a;b；c"
                    // becomes "a;\nb；\nc" and each clause sits on its own line in the status
                    // cards.
                    msg = msg.replaceAll(";",";\n");
                    msg = msg.replaceAll("；","；\n");
                }
                canReset = result.canReset();
                canResetDay = result.getCanResetDay();
                appealType = result.getAppealType();
                // Only here does the count become 3; a null or unsuccessful result leaves it
                // unchanged, so a failed first load shows a toast and no rows.
                state = 3;
            } else {
                // The server's own message is shown as the error text, and the fields keep their
                // previous values.
                toast(result.getMsg());
            }
        } else {
            toast(getResString(R.string.error_network_error_tip));
        }
    }

    @Override
    public void onRefreshFailed(Request<AnswerDetailResult> request, Throwable t) {
        updateEmptyState(this);
        // A thrown failure shows the same network error text as a null result.
        toast(getResString(R.string.error_network_error_tip));
    }

    @Override
    public int getItemCount2() {
        return state;
    }

    @Override
    public int getItemViewType2(int position) {
        // Row 0 is always the question (type 1) and row 1 the answer (type 2); only row 2 depends
        // on voice status: 2 gives success (5), 3 or 5 gives failure (4), and 1, any other value
        // or a null answer give reviewing (3). For example voice status 5 yields types 1, 2, 4.
        if (answer != null) {
            if (answer.getVoiceStatus() == 1) {
                if(position == 0) {
                    // 问题详情
                    return 1;
                } else if (position == 1) {
                    // 已回答
                    return 2;
                } else if (position == 2) {
                    // 审核中
                    return 3;
                }
            } else if (answer.getVoiceStatus() == 2) {
                if(position == 0) {
                    // 问题详情
                    return 1;
                } else if (position == 1) {
                    // 已回答
                    return 2;
                } else if (position == 2) {
                    // 审核成功
                    return 5;
                }
            } else if (answer.getVoiceStatus() == 3 || answer.getVoiceStatus() == 5) {
                if(position == 0) {
                    // 问题详情
                    return 1;
                } else if (position == 1) {
                    // 已回答
                    return 2;
                } else if (position == 2) {
                    // 审核失败
                    return 4;
                }
            } else {
                if(position == 0) {
                    // 问题详情
                    return 1;
                } else if (position == 1) {
                    // 已回答
                    return 2;
                } else if (position == 2) {
                    // 审核中
                    return 3;
                }
            }
        } else {
            if(position == 0) {
                // 问题详情
                return 1;
            } else if (position == 1) {
                // 已回答
                return 2;
            } else if (position == 2) {
                // 审核中
                return 3;
            }
        }
        // Positions past 2 go to the superclass type.
        return super.getItemViewType2(position);
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        // Each type maps to one holder class, and bindViewHolder later recognises the row by that
        // class with instanceof.
        if (viewType == 1) {
            // 问题详情
            View view = inflater.inflate(R.layout.view_answer_detail_question, parent, false);
            return new QuestionHolder(view);
        } else if (viewType == 2) {
            // 已回答
            if (answerMethod == AnswerMethod.VOICE) {
                View view = inflater.inflate(R.layout.view_answer_detail_answer_voice, parent, false);
                // Stored so onFragmentDestroy can stop this holder's playback.
                voiceHolder = new VoiceAnswerHolder(view);
                return voiceHolder;
            } else if (answerMethod == AnswerMethod.TEXT) {
                View view = inflater.inflate(R.layout.view_answer_detail_answer_text, parent, false);
                return new TextAnswerHolder(view);
            } else {
                // A method other than VOICE or TEXT also gets the voice layout and holder.
                View view = inflater.inflate(R.layout.view_answer_detail_answer_voice, parent, false);
                voiceHolder = new VoiceAnswerHolder(view);
                return voiceHolder;
            }
        } else if (viewType == 3) {
            // 审核中
            View view = inflater.inflate(R.layout.view_answer_detail_state_reviewing, parent, false);
            return new ReviewingHolder(view);
        } else if (viewType == 4) {
            // 审核失败
            View view = inflater.inflate(R.layout.view_answer_detail_state_fail, parent, false);
            return new FailHolder(view);
        } else if (viewType == 5) {
            // 审核成功
            View view = inflater.inflate(R.layout.view_answer_detail_state_success, parent, false);
            return new SuccessHolder(view);
        }
        return super.createViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        // Every holder gets the same shared fields; FailHolder also needs the origin and the reset
        // and appeal values to set up its buttons.
        if (holder instanceof QuestionHolder) {
            ((QuestionHolder)holder).bindQuestion(answerMethod, answer, detail, doctor);
        } else if (holder instanceof VoiceAnswerHolder) {
            ((VoiceAnswerHolder) holder).bindVoiceAnswer(answer, detail, doctor);
        } else if (holder instanceof TextAnswerHolder) {
            ((TextAnswerHolder) holder).bindTextAnswer(answer, detail, doctor);
        } else if (holder instanceof ReviewingHolder) {
            ((ReviewingHolder) holder).bindReviewing(answer, detail, doctor, voiceNotice, msg);
        } else if (holder instanceof FailHolder) {
            ((FailHolder) holder).bindFail(answerMethod, answer, detail, doctor, from, voiceNotice, msg, canReset, canResetDay, appealType);
        } else if (holder instanceof SuccessHolder) {
            ((SuccessHolder) holder).bindSuccess(answerMethod, answer, detail, doctor, voiceNotice, msg);
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    private void dismissRefresh() {
        // getView is null before the view exists or after it is gone, and then nothing is posted;
        // otherwise the runner runs later from the view's message queue.
        View view = getView();
        if (view != null) {
            view.post(new KeepScreenOnRunner(this));
        }
    }

    private void dismissLoadMore() {
        View view = getView();
        if (view != null) {
            view.post(new ClearScreenOnRunner(this));
        }
    }

    /**
     * Question row: title and creation time, plus praise and listen counts for approved voice
     * answers.
     */
    static class QuestionHolder extends SimpleVHolder {
        QuestionHolder(View itemView) {
            super(itemView);
        }

        public void bindQuestion(AnswerMethod answerMethod, AnswerListResult.Answer answer, AnswerDetailResult.Detail detail, AnswerDetailResult.Doctor doctor) {
            BaseSimpleFragment fragment = getFragment();
            // Binding needs the loaded detail, so before a successful refresh the row keeps its
            // inflated content.
            if (fragment != null && answer != null && detail != null) {
                // Question
                TextView question = (TextView) itemView.findViewById(R.id.question);
                if (question != null) {
                    question.setText(detail.getTitle());
                }

                // Time
                TextView time = (TextView) itemView.findViewById(R.id.time);
                if (time != null) {
                    time.setText(detail.getCTime());
                }

                // Text answers never show the counts; for voice answers only status 2 with a
                // doctor shows them, and statuses other than 1, 2, 3 and 5 leave the counts row as
                // inflated.
                if (answerMethod == AnswerMethod.TEXT) {
                    // Actions
                    View actions = itemView.findViewById(R.id.actions);
                    if (actions != null) {
                        actions.setVisibility(View.GONE);
                    }
                } else {
                    int voiceStatus = answer.getVoiceStatus();
                    if (voiceStatus == 1) {
                        // 未通过
                        // Actions
                        View actions = itemView.findViewById(R.id.actions);
                        if (actions != null) {
                            actions.setVisibility(View.GONE);
                        }
                    } else if (voiceStatus == 2) {
                        // 已通过
                        // Actions
                        View actions = itemView.findViewById(R.id.actions);
                        if (actions != null) {
                            actions.setVisibility(doctor != null ? View.VISIBLE : View.GONE);
                            TextView thumbAction = (TextView) actions.findViewById(R.id.thumb_action);
                            if (thumbAction != null) {
                                // Counts are shown as plain numbers, for example 12 praises and
                                // 340 views appear as "12" and "340".
                                thumbAction.setText(String.valueOf(detail.getPraises()));
                            }
                            TextView listenAction = (TextView) actions.findViewById(R.id.listen_action);
                            if (listenAction != null) {
                                listenAction.setText(String.valueOf(detail.getViews()));
                            }
                        }
                    } else if (voiceStatus == 3 || voiceStatus == 5) {
                        // 回答失败
                        // Actions
                        View actions = itemView.findViewById(R.id.actions);
                        if (actions != null) {
                            actions.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Answer row for voice answers: wraps the player view and, as the fragment's PlaybackListener,
     * turns playback callbacks into player view updates.
     */
    public static class VoiceAnswerHolder extends SimpleVHolder implements PlaybackListener {
        /**
         * Last source voice URL bound; it lets a rebind of the same recording keep its playback
         * state while a new URL stops it.
         */
        private String playedUrl;
        private SimplePlayerView player;

        public static void releasePlayer(VoiceAnswerHolder holder) {
            holder.stopPlayback();
        }

        public static SimplePlayerView getPlayerView(VoiceAnswerHolder holder) {
            return holder.player;
        }

        public static String getPlayedUrl(VoiceAnswerHolder holder) {
            return holder.playedUrl;
        }

        VoiceAnswerHolder(View itemView) {
            super(itemView);
            // The layout must contain simple_player, since both listeners are attached here
            // without a null check.
            player = (SimplePlayerView) itemView.findViewById(R.id.simple_player);
            player.setOnPlayClickListener(new AnswerDetailPlayClickListener(this));
            player.setOnPlayProgressSeekChangeListener(new ProgressSeekListener(this));
        }

        @Override
        public void onStarted(int max) {
            // The reported max becomes the player's duration, and onProgress then moves its
            // position against it.
            player.setDuration(max);
        }

        @Override
        public void onProgress(int progress, int max, boolean isPlaying) {
            player.setProgress(progress);
        }

        @Override
        public void onSeekCompleted() {
            BaseSimpleFragment fragment = getFragment();
            if (fragment != null) {
                ((UCAnswerDetailFragment)fragment).pauseRecording();
                player.setPlaying(true);
            }
        }

        @Override
        public void onStopped() {
            // The player view is reset first, then the fragment posts its ClearScreenOnRunner
            // through refreshStatic.
            player.reset();
            BaseSimpleFragment fragment = getFragment();
            if (fragment != null) {
                UCAnswerDetailFragment.refreshStatic((UCAnswerDetailFragment) fragment);
            }
        }

        @SuppressLint("SetTextI18n")
        public void bindVoiceAnswer(AnswerListResult.Answer answer, AnswerDetailResult.Detail detail, AnswerDetailResult.Doctor doctor) {
            // The shared controller is stopped at the start of every bind, before the listener is
            // reassigned below.
            AudioPlayController.getInstance().stop();

            BaseSimpleFragment fragment = getFragment();
            if (fragment != null && answer != null && detail != null) {
                UCAnswerDetailFragment f = (UCAnswerDetailFragment) fragment;
                // Makes this holder the fragment's playback listener so onStarted, onProgress and
                // the other callbacks update this row's player.
                f.setPlaybackListener(this);
                player.setDurationText(detail.getSourceVoiceLen());
                String sourceVoiceUrl = detail.getSourceVoiceUrl();
                // An empty URL or the same URL as before skips this block; a new URL is stored,
                // and if the controller is playing or paused the fragment stops it and the button
                // is reset.
                if (!TextUtils.isEmpty(sourceVoiceUrl) && !sourceVoiceUrl.equals(playedUrl)) {
                    // 如果播放链接不同，则停止之前的播放
                    playedUrl = sourceVoiceUrl;
                    if (AudioPlayController.getInstance().isPlaying() || AudioPlayController.getInstance().isPaused()) {
                        f.stopPlayerIfActive();
                        player.setPlaying(false);
                    }
                }

                // Container
                View container = itemView.findViewById(R.id.content_container);
                if (container != null) {
                    // The content container is always shown for voice answers; the status branches
                    // below choose which text view inside it is visible.
                    container.setVisibility(View.VISIBLE);
                }

                // Text Success
                TextView textSuccess = (TextView) itemView.findViewById(R.id.text_success);
                if (textSuccess != null) {
                    // Both text views get the content first; the branches below mostly only choose
                    // visibility, and only replace the text with the tip when the content is
                    // empty.
                    textSuccess.setText(detail.getContent());
                }

                // Text
                UIExpandTextView text = (UIExpandTextView) itemView.findViewById(R.id.text);
                if (text != null) {
                    text.setText(detail.getContent());
                }

                // Statuses 1, 3 and 5 hide the avatar and counts and show both labels; status 2
                // shows the doctor card and counts. Any other status keeps those views as inflated
                // and only sets the content.
                int voiceStatus = answer.getVoiceStatus();
                if (voiceStatus == 1) {
                    // 未通过
                    // Avatar
                    View avatar = itemView.findViewById(R.id.avatar_container);
                    if (avatar != null) {
                        avatar.setVisibility(View.GONE);
                    }

                    // Answer View Mark
                    TextView answerLabel = (TextView) itemView.findViewById(R.id.answer_label);
                    if (answerLabel != null) {
                        answerLabel.setVisibility(View.VISIBLE);
                    }

                    // Actions
                    View actions = itemView.findViewById(R.id.actions);
                    if (actions != null) {
                        actions.setVisibility(View.GONE);
                    }

                    // Text Mark
                    View textLabel = itemView.findViewById(R.id.text_label);
                    if (textLabel != null) {
                        textLabel.setVisibility(View.VISIBLE);
                    }

                    // With no content, the plain view shows the fallback tip; with content, the
                    // expandable view shows it and the plain view is hidden.
                    if (TextUtils.isEmpty(detail.getContent())) {
                        // Text Success
                        if (textSuccess != null) {
                            textSuccess.setText(fragment.getResString(R.string.tip_text_v));
                            textSuccess.setVisibility(View.VISIBLE);
                        }
                        // Text
                        if (text != null) {
                            text.setVisibility(View.GONE);
                        }
                    } else {
                        // Text Success
                        if (textSuccess != null) {
                            textSuccess.setVisibility(View.GONE);
                        }
                        // Text
                        if (text != null) {
                            text.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (voiceStatus == 2) {
                    // 已通过
                    // Avatar
                    View avatar = itemView.findViewById(R.id.avatar_container);
                    if (avatar != null) {
                        // The doctor card only appears when the response carried a doctor; without
                        // one the counts row below is hidden too.
                        avatar.setVisibility(doctor != null ? View.VISIBLE : View.GONE);
                        if (doctor != null) {
                            SimpleDraweeView avatarImage = (SimpleDraweeView) avatar.findViewById(R.id.avatar_image);
                            RequestManager.getInstance().loadImage(avatarImage, doctor.getHeadImage());
                            TextView avatarName = (TextView) avatar.findViewById(R.id.avatar_name);
                            if (avatarName != null) {
                                avatarName.setText(doctor.getName());
                            }
                            TextView avatarTitle = (TextView) avatar.findViewById(R.id.avatar_title);
                            if (avatarTitle != null) {
                                avatarTitle.setText(doctor.getMedicalTitle());
                            }
                            TextView avatarWhere = (TextView) avatar.findViewById(R.id.avatar_where);
                            if (avatarWhere != null) {
                                // Hospital and second department are joined with two spaces, so
                                // "H" and "D" show as "H  D".
                                avatarWhere.setText(doctor.getHospitalName() + "  " + doctor.getDept2Name());
                            }
                        }
                    }

                    // Answer View Mark
                    TextView answerLabel = (TextView) itemView.findViewById(R.id.answer_label);
                    if (answerLabel != null) {
                        answerLabel.setVisibility(View.GONE);
                    }

                    // Actions
                    View actions = itemView.findViewById(R.id.actions);
                    if (actions != null) {
                        actions.setVisibility(doctor != null ? View.VISIBLE : View.GONE);
                        TextView thumbAction = (TextView) actions.findViewById(R.id.thumb_action);
                        if (thumbAction != null) {
                            thumbAction.setText(String.valueOf(detail.getPraises()));
                        }
                        TextView listenAction = (TextView) actions.findViewById(R.id.listen_action);
                        if (listenAction != null) {
                            listenAction.setText(String.valueOf(detail.getViews()));
                        }
                    }

                    // Text Mark
                    View textLabel = itemView.findViewById(R.id.text_label);
                    if (textLabel != null) {
                        textLabel.setVisibility(View.GONE);
                    }

                    // For approved answers the plain view is always visible and the expandable one
                    // hidden: it shows the tip when content is empty and the content set above
                    // otherwise.
                    if (TextUtils.isEmpty(detail.getContent())) {
                        // Text Success
                        if (textSuccess != null) {
                            textSuccess.setText(fragment.getResString(R.string.tip_text_v));
                            textSuccess.setVisibility(View.VISIBLE);
                        }
                        // Text
                        if (text != null) {
                            text.setVisibility(View.GONE);
                        }
                    } else {
                        // Text Success
                        if (textSuccess != null) {
                            textSuccess.setVisibility(View.VISIBLE);
                        }
                        // Text
                        if (text != null) {
                            text.setVisibility(View.GONE);
                        }
                    }
                } else if (voiceStatus == 3 || voiceStatus == 5) {
                    // 回答失败
                    // Avatar
                    View avatar = itemView.findViewById(R.id.avatar_container);
                    if (avatar != null) {
                        avatar.setVisibility(View.GONE);
                    }

                    // Answer View Mark
                    TextView answerLabel = (TextView) itemView.findViewById(R.id.answer_label);
                    if (answerLabel != null) {
                        answerLabel.setVisibility(View.VISIBLE);
                    }

                    // Actions
                    View actions = itemView.findViewById(R.id.actions);
                    if (actions != null) {
                        actions.setVisibility(View.GONE);
                    }

                    // Text Mark
                    View textLabel = itemView.findViewById(R.id.text_label);
                    if (textLabel != null) {
                        textLabel.setVisibility(View.VISIBLE);
                    }

                    // Same text rule as status 1: the tip goes in the plain view when empty,
                    // otherwise the expandable view shows the content.
                    if (TextUtils.isEmpty(detail.getContent())) {
                        // Text Success
                        if (textSuccess != null) {
                            textSuccess.setText(fragment.getResString(R.string.tip_text_v));
                            textSuccess.setVisibility(View.VISIBLE);
                        }
                        // Text
                        if (text != null) {
                            text.setVisibility(View.GONE);
                        }
                    } else {
                        // Text Success
                        if (textSuccess != null) {
                            textSuccess.setVisibility(View.GONE);
                        }
                        // Text
                        if (text != null) {
                            text.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        /**
         * Called on fragment destroy: calls the fragment's resumeRecording and shows the button as
         * stopped; once the holder has no fragment nothing is done.
         */
        private void stopPlayback() {
            BaseSimpleFragment fragment = getFragment();
            if (fragment != null) {
                UCAnswerDetailFragment f = (UCAnswerDetailFragment)fragment;
                f.resumeRecording();
                player.setPlaying(false);
            } else {
                return;
            }
        }
    }

    /**
     * Answer row for text answers; the status chooses between plain text and a boxed view of the
     * content.
     */
    static class TextAnswerHolder extends SimpleVHolder {
        TextAnswerHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindTextAnswer(AnswerListResult.Answer answer, AnswerDetailResult.Detail detail, AnswerDetailResult.Doctor doctor) {
            BaseSimpleFragment fragment = getFragment();
            if (fragment != null && answer != null && detail != null) {
                int voiceStatus = answer.getVoiceStatus();
                // The label and counts follow the same status rules as the voice row, including a
                // doctor being required to show the counts.
                if (voiceStatus == 1) {
                    // 未通过
                    // Answer View Mark
                    TextView answerLabel = (TextView) itemView.findViewById(R.id.answer_label);
                    if (answerLabel != null) {
                        answerLabel.setVisibility(View.VISIBLE);
                    }

                    // Actions
                    View actions = itemView.findViewById(R.id.actions);
                    if (actions != null) {
                        actions.setVisibility(View.GONE);
                    }
                } else if (voiceStatus == 2) {
                    // 已通过
                    // Answer View Mark
                    TextView answerLabel = (TextView) itemView.findViewById(R.id.answer_label);
                    if (answerLabel != null) {
                        answerLabel.setVisibility(View.GONE);
                    }

                    // Actions
                    View actions = itemView.findViewById(R.id.actions);
                    if (actions != null) {
                        actions.setVisibility(doctor != null ? View.VISIBLE : View.GONE);
                        TextView thumbAction = (TextView) actions.findViewById(R.id.thumb_action);
                        if (thumbAction != null) {
                            thumbAction.setText(String.valueOf(detail.getPraises()));
                        }
                        TextView listenAction = (TextView) actions.findViewById(R.id.listen_action);
                        if (listenAction != null) {
                            listenAction.setText(String.valueOf(detail.getViews()));
                        }
                    }
                } else if (voiceStatus == 3 || voiceStatus == 5) {
                    // 回答失败
                    // Answer View Mark
                    TextView answerLabel = (TextView) itemView.findViewById(R.id.answer_label);
                    if (answerLabel != null) {
                        answerLabel.setVisibility(View.VISIBLE);
                    }

                    // Actions
                    View actions = itemView.findViewById(R.id.actions);
                    if (actions != null) {
                        actions.setVisibility(View.GONE);
                    }
                }

                // Statuses 1 and 2 show the content as plain text with no padding and a
                // transparent background; every other status, including 3, 5 and unknown values,
                // shows it in the expandable view inside a padded, coloured box.
                if (voiceStatus == 1 || voiceStatus == 2) {
                    // Container
                    LinearLayout container = (LinearLayout) itemView.findViewById(R.id.content_container);
                    if (container != null) {
                        // Padding and background are set explicitly in both branches because a
                        // recycled row may have been styled by the other branch.
                        container.setPadding(0, 0, 0, 0);
                        container.setBackgroundColor(Color.TRANSPARENT);
                    }

                    // Text
                    TextView text = (TextView) itemView.findViewById(R.id.text);
                    // Text Fail
                    UIExpandTextView textFail = (UIExpandTextView) itemView.findViewById(R.id.text_fail);

                    // 文字
                    if (text != null) {
                        text.setText(detail.getContent());
                        text.setVisibility(View.VISIBLE);
                    }

                    // 审核失败的文字
                    if (textFail != null) {
                        textFail.setVisibility(View.GONE);
                    }
                } else {
                    // 失败，显示容器、显示文字
                    // Container
                    LinearLayout container = (LinearLayout) itemView.findViewById(R.id.content_container);
                    if (container != null) {
                        // 15 dp on each side, converted to pixels by dpToPx so the box looks the
                        // same across screen densities.
                        container.setPadding(dpToPx(15.0F), dpToPx(15.0F), dpToPx(15.0F), dpToPx(15.0F));
                        container.setBackgroundResource(R.color.color_base);
                    }

                    // Text
                    TextView text = (TextView) itemView.findViewById(R.id.text);
                    if (text != null) {
                        text.setVisibility(View.GONE);
                    }

                    // 审核失败的文字
                    UIExpandTextView textFail = (UIExpandTextView) itemView.findViewById(R.id.text_fail);
                    if (textFail != null) {
                        textFail.setText(detail.getContent());
                        textFail.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Status row while the answer is being reviewed: shows the notice and the reformatted message.
     */
    static class ReviewingHolder extends SimpleVHolder {
        ReviewingHolder(View itemView) {
            super(itemView);
        }

        public void bindReviewing(AnswerListResult.Answer answer, AnswerDetailResult.Detail detail, AnswerDetailResult.Doctor doctor, String voiceNotice, String msg) {
            BaseSimpleFragment fragment = getFragment();
            // Unlike the other rows this one binds without the detail, so notice and message may
            // still be null here.
            if (fragment != null && answer != null) {
                TextView voiceNoticeView = (TextView) itemView.findViewById(R.id.voice_notice);
                if (voiceNoticeView != null) {
                    voiceNoticeView.setText(voiceNotice);
                }

                TextView voiceMsgView = (TextView) itemView.findViewById(R.id.voice_msg);
                if (voiceMsgView != null) {
                    voiceMsgView.setText(msg);
                }
            }
        }
    }

    /**
     * Status row for a failed review, with edit, delete and appeal actions built from the response
     * values.
     */
    public static class FailHolder extends SimpleVHolder {
        FailHolder(View itemView) {
            super(itemView);
        }

        /**
         * Static entry points that forward to the private openModifyPage and requestDelete; the
         * click listeners built in bindFail are given this holder.
         */
        public static void modifyAnswer(FailHolder holder, AnswerMethod answerMethod, AnswerListResult.Answer answer, AnswerDetailResult.Detail detail, String from) {
            holder.openModifyPage(answerMethod, answer, detail, from);
        }

        public static void deleteAnswer(FailHolder holder, AnswerMethod answerMethod, AnswerListResult.Answer answer, String from) {
            holder.requestDelete(answerMethod, answer, from);
        }

        public void bindFail(AnswerMethod answerMethod, AnswerListResult.Answer answer, AnswerDetailResult.Detail detail, AnswerDetailResult.Doctor doctor, String from, String voiceNotice, String msg, boolean canReset, int canResetDay, int appealType) {
            BaseSimpleFragment fragment = getFragment();
            if (fragment != null && answer != null && detail != null) {
                View modifyContainer = itemView.findViewById(R.id.modify_container);
                if (modifyContainer != null) {
                    View modifyTip = modifyContainer.findViewById(R.id.modify_tip);
                    // canReset decides both the tip and the edit button together.
                    modifyTip.setVisibility(canReset ? View.VISIBLE : View.GONE);

                    View actionModify = modifyContainer.findViewById(R.id.action_modify);
                    actionModify.setVisibility(canReset ? View.VISIBLE : View.GONE);
                }

                TextView voiceNoticeView = (TextView) itemView.findViewById(R.id.voice_notice);
                if (voiceNoticeView != null) {
                    voiceNoticeView.setText(voiceNotice);
                }

                TextView voiceMsgView = (TextView) itemView.findViewById(R.id.voice_msg);
                if (voiceMsgView != null) {
                    voiceMsgView.setText(msg);
                }

                TextView modifyTipLabel = (TextView) itemView.findViewById(R.id.modify_tip_label);
                // The label text depends on the method; any other method keeps the inflated label.
                if (modifyTipLabel != null) {
                    if (answerMethod == AnswerMethod.VOICE) {
                        modifyTipLabel.setText(fragment.getResString(R.string.user_answer_detail_state_fail_tip_label));
                    }
                    if (answerMethod == AnswerMethod.TEXT) {
                        modifyTipLabel.setText(fragment.getResString(R.string.user_answer_detail_state_fail_tip_label1));
                    }
                }

                TextView modifyDay = (TextView) itemView.findViewById(R.id.modify_day);
                if (modifyDay != null) {
                    // canResetDay fills the format argument, so a value of 3 puts 3 in the
                    // resource string.
                    modifyDay.setText(fragment.formatResString(R.string.user_answer_detail_state_fail_tip, new Object[]{canResetDay}));
                }

                TextView actionModify = (TextView) itemView.findViewById(R.id.action_modify);
                if (actionModify != null) {
                    // For answer-list voice answers, refuse type 1 picks the voice-edit art and 2
                    // the text-edit art, and other types keep the layout default; text answers and
                    // knowledge entries use the generic edit art.
                    if ("UCAnswerListFragment".equals(from)) {
                        if (answerMethod == AnswerMethod.VOICE) {
                            int refuseType = detail.getRefuseType();
                            if (refuseType == 1) {
                                actionModify.setBackgroundResource(R.drawable.btn_voice_detail_state_action_modify_voice);
                            } else if (refuseType == 2) {
                                actionModify.setBackgroundResource(R.drawable.btn_voice_detail_state_action_modify_text);
                            }
                        } else if (answerMethod == AnswerMethod.TEXT) {
                            actionModify.setBackgroundResource(R.drawable.btn_voice_detail_state_action_modify);
                        }
                    } else if ("UCKnowledgeListFragment".equals(from)) {
                        actionModify.setBackgroundResource(R.drawable.btn_voice_detail_state_action_modify);
                    }
                    // The listener keeps the values from this bind, so a later refresh must rebind
                    // the row to update them.
                    actionModify.setOnClickListener(new AnswerClickListener(this, answerMethod, answer, detail, from));
                }

                TextView actionDelete = (TextView) itemView.findViewById(R.id.action_delete);
                if (actionDelete != null) {
                    actionDelete.setOnClickListener(new DeleteAnswerClickListener(this, answerMethod, answer, from));
                }

                TextView appealAction = (TextView) itemView.findViewById(R.id.appeal_action);
                if (appealAction != null) {
                    // Appeal types 1 and 2 choose different labels and any other value hides the
                    // button; the listener is attached in every case.
                    if (appealType == 1) {
                        appealAction.setText(R.string.user_answer_detail_appeal_action);
                        appealAction.setVisibility(View.VISIBLE);
                    } else if (appealType == 2) {
                        appealAction.setText(R.string.user_answer_detail_appeal_action1);
                        appealAction.setVisibility(View.VISIBLE);
                    } else {
                        appealAction.setVisibility(View.GONE);
                    }
                    appealAction.setOnClickListener(new AppealClickListener(this, detail, answerMethod, answer));
                }
            }
        }

        private void openModifyPage(AnswerMethod answerMethod, AnswerListResult.Answer answer, AnswerDetailResult.Detail detail, String from) {
            BaseSimpleFragment f = getFragment();
            // An empty origin, or a missing answer or detail, does nothing at all.
            if (f != null && answer != null && detail != null && !TextUtils.isEmpty(from)) {
                // The detail's voice status is compared with the string "5"; on a match only a
                // toast shows and no screen opens.
                if ("5".equals(detail.getVoiceStatus())) {
                    f.toast(f.getResString(R.string.uc_str_7));
                    return;
                }

                // For the answer list the bundle carries the question, answer id, content and seek
                // count; the target screen depends on the method and, for voice, on the refuse
                // type.
                if ("UCAnswerListFragment".equals(from)) {
                    Bundle data = new Bundle();
                    data.putString("QuestionId", answer.getQid());
                    data.putString("QuestionName", answer.getTitle());
                    data.putBoolean("ShowPassAction", false);
                    data.putString("AnswerId", answer.getId());
                    data.putString("Content", detail.getContent());
                    data.putString("SeekCount", detail.getSeekCount());
                    if (answerMethod == AnswerMethod.VOICE) {
                        int refuseType = detail.getRefuseType();
                        if (refuseType == 1) {
                            f.startFragment(WSAnswerWithVoiceFragment.class, WSAnswerWithVoiceActivity.class, data);
                        } else if (refuseType == 2) {
                            // Refuse type 2 keeps the existing recording: its URL goes into both
                            // AudioFile and AudioUrl together with its length, and ModifyText is
                            // set.
                            data.putBoolean("ModifyText", true);
                            data.putString("AudioFile", detail.getSourceVoiceUrl());
                            data.putString("AudioUrl", detail.getSourceVoiceUrl());
                            data.putString("AudioLength", detail.getSourceVoiceLen());
                            f.startFragment(WSAnswerWithVoiceReviewFragment.class, ResizeActivity.class, data);
                        }
                    } else if (answerMethod == AnswerMethod.TEXT) {
                        f.startFragment(WSAnswerWithTextFragment.class, ResizeActivity.class, data);
                    }

                    // This screen closes after starting the edit screen, and the event is tracked
                    // afterwards.
                    f.finish();

                    // stat
                    if (answerMethod == AnswerMethod.VOICE) {
                        f.trackEvent("430006");
                    } else if (answerMethod == AnswerMethod.TEXT) {
                        f.trackEvent("470006");
                    }
                } else if ("UCKnowledgeListFragment".equals(from)) {
                    // Knowledge entries open the knowledge editor in modify mode, with the answer
                    // title as input and the question id taken from the detail.
                    Bundle data = new Bundle();
                    data.putString("Input", answer.getTitle());
                    data.putBoolean("Modify", true);
                    data.putString("AnswerId", answer.getId());
                    data.putString("QuestionId", detail.getQid());
                    f.startFragment(WSNewKnowledgeFragment.class, data);
                    f.finish();

                    // stat
                    f.trackEvent("440006");
                }
            }
        }

        /**
         * Sends the same request as createRefreshCall but with is_del "1", and
         * DeleteAnswerCallback handles the reply; the tracking event is logged right after
         * sending, before any reply arrives.
         */
        private void requestDelete(AnswerMethod answerMethod, AnswerListResult.Answer answer, String from) {
            UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
            // Without the stored user status or the answer nothing is sent or tracked.
            if (userStatusInfo != null && answer != null) {
                Map<String,String> params = new HashMap<>();
                String method = "";
                if (answerMethod == AnswerMethod.VOICE) {
                    method = "getAnswerDetail";
                    params.put("id", String.valueOf(answer.getId()));
                    params.put("doctor_id", userStatusInfo.getDoctorId());
                    params.put("userstatus", String.valueOf(userStatusInfo.getUserStatus()));
                    params.put("voice_status", String.valueOf(answer.getVoiceStatus()));
                    params.put("audit_status", String.valueOf(answer.getAuditStatus()));
                    params.put("is_del", "1");
                } else if (answerMethod == AnswerMethod.TEXT) {
                    method = "getTextAnswerDetail";
                    params.put("aid", String.valueOf(answer.getId()));
                    params.put("doctor_id", userStatusInfo.getDoctorId());
                    params.put("is_del", "1");
                }

                BaseSimpleFragment f = getFragment();
                if (f != null) {
                    // The request goes through the fragment, so nothing is sent once the holder is
                    // no longer attached to one.
                    f.request(AppCBSApi.class, method, params, new DeleteAnswerCallback(this));

                    if ("UCAnswerListFragment".equals(from)) {
                        // stat
                        if (answerMethod == AnswerMethod.VOICE) {
                            f.trackEvent("430005");
                        } else if (answerMethod == AnswerMethod.TEXT) {
                            f.trackEvent("470005");
                        }
                    } else if ("UCKnowledgeListFragment".equals(from)) {
                        // stat
                        f.trackEvent("440005");
                    }
                }
            }
        }
    }

    /**
     * Status row for an approved answer; what shows depends on whether a doctor came back.
     */
    static class SuccessHolder extends SimpleVHolder {
        SuccessHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("SetTextI18n")
        public void bindSuccess(AnswerMethod answerMethod, AnswerListResult.Answer answer, AnswerDetailResult.Detail detail, AnswerDetailResult.Doctor doctor, String voiceNotice, String msg) {
            BaseSimpleFragment fragment = getFragment();
            if (fragment != null && answer != null && detail != null) {
                View container = itemView.findViewById(R.id.container);
                View tipContainer = itemView.findViewById(R.id.tip_container);
                if (container != null && tipContainer != null) {
                    // Without a doctor both containers show, with the notice and message; with a
                    // doctor, voice answers hide the tip and show the content box only if there is
                    // content, and text answers hide the box and leave the tip as inflated.
                    if (doctor == null) {
                        container.setVisibility(View.VISIBLE);
                        tipContainer.setVisibility(View.VISIBLE);

                        TextView voiceNoticeView = (TextView) itemView.findViewById(R.id.voice_notice);
                        if (voiceNoticeView != null) {
                            voiceNoticeView.setText(voiceNotice);
                        }

                        TextView voiceMsgView = (TextView) itemView.findViewById(R.id.voice_msg);
                        if (voiceMsgView != null) {
                            voiceMsgView.setText(msg);
                        }
                    } else {
                        if (answerMethod == AnswerMethod.VOICE) {
                            container.setVisibility(TextUtils.isEmpty(detail.getContent()) ? View.GONE : View.VISIBLE);
                            tipContainer.setVisibility(View.GONE);
                        } else if (answerMethod == AnswerMethod.TEXT) {
                            container.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
