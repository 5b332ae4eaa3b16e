/*
 * Lists the questions for one disease, fetched page by page from one of two endpoints, chosen by
 * answer method. Setup reads "Dise" and "AnswerMethod" from the arguments, picks the matching
 * guide menu, and shows the disease name in a compact toolbar with a back action. A refresh resets
 * the page to 1 and replaces both the questions and freeCount. A load-more asks for the next page
 * and appends its rows. For users whose status is 6 in TEXT mode, a tip row (view type 1) follows
 * the questions unless there are no questions and freeCount is positive. Each question row tags
 * its view and offers helpers that open the voice or text answer screens or run checkTextQuestion.
 */
package cn.fenvatec.kepu.workstation;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.ResizeActivity;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.result.QuestionListResult;
import cn.fenvatec.kepu.result.SearchDiseResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnswerMethod;
import unnamed.BaseFragmentPresenter;
import unnamed.WebUrls;
import unnamed.RequestManager;
import unnamed.Request;
import unnamed.SearchListBackClickListener;
import unnamed.QuestionClickListener;
import unnamed.CheckTextCallback;

public class WSQuestionSearchListFragment extends BaseSimpleFragment<BaseFragmentPresenter, QuestionListResult, QuestionListResult> {
    /**
     * Stays null when no "Dise" argument is given; in that case neither refresh nor load-more
     * builds a question request.
     */
    private SearchDiseResult.Dise dise;
    /**
     * Pages are 1-based. Refresh resets the page to 1, and load-more bumps it after each successful
     * result.
     */
    private int page = 1;
    /**
     * Set only by a successful refresh; it is read only by getItemCount2 in TEXT mode.
     */
    private int freeCount;
    /**
     * Refresh replaces this list and load-more appends to it; in every mode, question rows index
     * into it by position.
     */
    private List<QuestionListResult.Question> questions = new ArrayList<>();

    private AnswerMethod answerMethod = AnswerMethod.VOICE;

    // 供监听器读取当前疾病
    public static SearchDiseResult.Dise getDise(WSQuestionSearchListFragment fragment) {
        return fragment.dise;
    }

    // 供监听器读取回答方式
    public static AnswerMethod getAnswerMethod(WSQuestionSearchListFragment fragment) {
        return fragment.answerMethod;
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();
        setMenuVisible(true);

        // 获取参数
        Bundle args = getArguments();
        if (args != null) {
            // 获取要搜索的疾病
            dise = args.getParcelable("Dise");
            // 是否是文字问答
            answerMethod = (AnswerMethod) args.getSerializable("AnswerMethod");
            if (answerMethod == null) answerMethod = AnswerMethod.VOICE;
        }

        // menu
        if (answerMethod == AnswerMethod.TEXT) {
            setToolbarMenu(R.menu.menu_text_answer_guide_label);
        } else {
            setToolbarMenu(R.menu.menu_voice_answer_guide_label);
        }

        // toolbar title
        setToolbarCenterView(LayoutInflater.from(getActivity()).inflate(R.layout.view_ws_toolbar_search_simple, getToolbarContainer(), false));

        // This must run after dise is read from the arguments, otherwise the toolbar text would
        // stay without the disease name.
        updateEmptyState();

        setListBackgroundColor(getResources().getColor(R.color.color_content_background));
        enableLoadMore(true);
        enableRefresh(false);

        // The no-data layout is where onEmptyViewShown writes the disease-specific tip.
        setNoDataLayout(R.layout.view_question_search_no_data);
        setRefreshing(false);
    }

    @Override
    protected void onMenuItemClick(int groupId, int itemId) {
        // The two checks are independent; each menu id opens its guide page and logs its own event
        // code.
        if (itemId == R.id.menu_id_voice_guide) {
            SimpleWebFragment.openInFragment(this, WebUrls.VOICE_ANSWER_GUIDE);
            trackEvent("210006");
        }
        if (itemId == R.id.menu_id_text_guide) {
            SimpleWebFragment.openInFragment(this, WebUrls.TEXT_ANSWER_GUIDE);
            trackEvent("280006");
        }
    }

    @Override
    public void onReceiveLocalAction(String requestKey, Bundle result) {
        // Only the "RefreshQuestionList" key is handled; it gets the same setRefreshing(false)
        // call as the end of setup.
        if ("RefreshQuestionList".equals(requestKey)) {
            setRefreshing(false);
        }
    }

    @Override
    protected Request<QuestionListResult> createRefreshCall() {
        final UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        // Both the stored user info and a disease are required; without either, the base class's
        // refresh call is used.
        if (userStatusInfo != null && dise != null) {
            // The page is reset before the params are built, so a refresh always asks for page 1,
            // even after several load-mores.
            page = 1;
            Map<String, String> params = new HashMap<>();
            params.put("doctor_id", userStatusInfo.getDoctorId());
            params.put("keyword_id", String.valueOf(dise.getId()));
            params.put("page", String.valueOf(page));
            // TEXT uses getSearchTextQuestionList; VOICE or any other value uses
            // getSearchQuestionList.
            String api = answerMethod == AnswerMethod.TEXT ? "getSearchTextQuestionList" : "getSearchQuestionList";

            return RequestManager.getInstance().createRequest(this, AppCBSApi.class, api, params);
        } else {
            return super.createRefreshCall();
        }
    }

    @Override
    protected Request<QuestionListResult> createLoadMoreCall() {
        final UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        if (userStatusInfo != null && dise != null) {
            // The request asks for the page after the current one; the page advances only on a
            // successful result. After a refresh (page 1), the first load-more asks for page 2.
            Map<String, String> params = new HashMap<>();
            params.put("doctor_id", userStatusInfo.getDoctorId());
            params.put("keyword_id", String.valueOf(dise.getId()));
            params.put("page", String.valueOf(page + 1));
            String api = answerMethod == AnswerMethod.TEXT ? "getSearchTextQuestionList" : "getSearchQuestionList";

            return RequestManager.getInstance().createRequest(this, AppCBSApi.class, api, params);
        } else {
            return super.createLoadMoreCall();
        }
    }

    @Override
    public void onRefreshSuccess(Request<QuestionListResult> request, QuestionListResult result) {
        // A failed refresh keeps the old questions and the old freeCount.
        if (result != null && result.isSuccess()) {
            List<QuestionListResult.Question> questionList = result.getQuestionList();
            questions.clear();
            if (questionList != null) questions.addAll(questionList);
            freeCount = result.getFreeCount();
        }
    }

    @Override
    public void onLoadMoreSuccess(Request<QuestionListResult> request, QuestionListResult result) {
        if (result != null && result.isSuccess()) {
            List<QuestionListResult.Question> questionList = result.getQuestionList();
            if (questionList != null) questions.addAll(questionList);
            // The page advances on any successful result, even one with a null list. For example,
            // page 1, then a load-more asks for 2; on success page becomes 2, and the next
            // load-more asks for 3.
            page++;
        }
    }

    @Override
    protected void onEmptyViewShown(View emptyView) {
        // The tip is filled only when there are no rows and a disease is known; it is the
        // tip_text_k string formatted with the disease name.
        if (getItemCount2() <= 0 && dise != null) {
            setViewText(formatResString(R.string.tip_text_k, dise.getName()), R.id.no_data_tip);
        }
    }

    @Override
    public int getItemViewType2(int position) {
        final UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        // Type 1, the tip row, occurs only for status 6 in TEXT mode, at positions past the last
        // question. With 3 questions and a count of 4, positions 0–2 are type 0 and position 3 is
        // type 1.
        if (userStatusInfo != null && userStatusInfo.getUserStatus() == 6) {
            if (answerMethod == AnswerMethod.VOICE) {
                return 0;
            } else if (answerMethod == AnswerMethod.TEXT) {
                return position < questions.size() ? 0 : 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount2() {
        final UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        if (userStatusInfo != null && userStatusInfo.getUserStatus() == 6) {
            if (answerMethod == AnswerMethod.VOICE) {
                return questions.size();
            }
            if (answerMethod == AnswerMethod.TEXT) {
                // Examples: freeCount 2 with 0 questions gives 0 rows, so the empty view can show;
                // freeCount 0 with 0 questions gives 1 row, the tip alone; 5 questions give 6
                // rows, 5 questions plus the tip.
                return freeCount > 0 && questions.size() == 0 ?
                        questions.size() :
                        questions.size() + 1;
            }
        }

        // Without stored user info or status 6, the count is just the number of questions and no
        // tip row appears.
        return questions.size();
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the tip layout; every other type gets a question row.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.view_ws_question_tip_recycler_item, parent, false);
            return new TipViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.view_ws_question_search_recycler_item, parent, false);
            return new QuestionViewHolder(view);
        }
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        // Only type-0 positions get a QuestionViewHolder, and those are below questions.size(), so
        // get(position) stays in range. The keyword id is the disease id as text, or "" when there
        // is no disease.
        if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).bindQuestion(answerMethod, questions.get(position), dise == null ? "" : String.valueOf(dise.getId()));
        } else if (holder instanceof TipViewHolder) {
            ((TipViewHolder) holder).bind();
        }
    }

    // 初始化工具栏搜索视图
    private void updateEmptyState() {
        // Text
        TextView text = (TextView) findView(R.id.search_text);
        if (text != null && dise != null) {
            text.setText(dise.getName());
        }
        View backAction = findView(R.id.search_action);
        if (backAction != null) {
            backAction.setOnClickListener(new SearchListBackClickListener(this));
        }
    }

    /**
     * The tip row has no data of its own; what it shows comes from its layout, so bind does
     * nothing.
     */
    static class TipViewHolder extends SimpleVHolder {
        TipViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
        }
    }

    /**
     * Renders one question and holds the helpers a click listener can reach through the static
     * wrappers at the bottom of this type.
     */
    public static class QuestionViewHolder extends SimpleVHolder {
        private Drawable voiceIcon;
        private Drawable textIcon;

        QuestionViewHolder(View itemView) {
            super(itemView);
            // Both icons are loaded once per holder and given their intrinsic size as bounds,
            // because setCompoundDrawables draws only drawables that already have bounds.
            voiceIcon = itemView.getResources().getDrawable(R.drawable.ws_mic);
            voiceIcon.setBounds(0, 0, voiceIcon.getIntrinsicWidth(), voiceIcon.getIntrinsicHeight());
            textIcon = itemView.getResources().getDrawable(R.drawable.text_list);
            textIcon.setBounds(0, 0, textIcon.getIntrinsicWidth(), textIcon.getIntrinsicHeight());
        }

        @SuppressLint("SetTextI18n")
        void bindQuestion(AnswerMethod answerMethod, QuestionListResult.Question question, String keywordId) {
            if (question != null) {
                // The question, the keyword id and the answer method are stored on the item view,
                // the same view that gets the click listener below.
                itemView.setTag(R.id.id_question, question);
                itemView.setTag(R.id.id_question_keyword_id, keywordId);
                itemView.setTag(R.id.id_answer_method, answerMethod);

                // A new listener is attached on every bind, replacing the one from the row's
                // previous position.
                itemView.setOnClickListener(new QuestionClickListener(this));

                TextView text = (TextView) itemView.findViewById(R.id.item_text);
                if (text != null) {
                    if (answerMethod == AnswerMethod.TEXT) {
                        text.setCompoundDrawables(textIcon, null, null, null);
                    } else {
                        text.setCompoundDrawables(voiceIcon, null, null, null);
                    }
                    text.setText(question.getTitle());
                }

                TextView desc = (TextView) itemView.findViewById(R.id.item_desc);
                if (desc != null) {
                    // The description is always hidden in this list.
                    desc.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Does nothing when the holder has no fragment. Otherwise it passes the question id,
         * title, keyword id and seek count to the voice answer screen and logs event 210005.
         */
        private void startVoiceAnswer(QuestionListResult.Question question, String keywordId) {
            BaseFragment fragment = getFragment();
            if (fragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("QuestionId", question.getId());
                bundle.putString("QuestionName", question.getTitle());
                bundle.putString("KeywordId", keywordId);
                bundle.putString("SeekCount", question.getSeekCount());
                fragment.startFragment(WSAnswerWithVoiceFragment.class, WSAnswerWithVoiceActivity.class, bundle);
                fragment.trackEvent("210005");
            }
        }

        /**
         * Same bundle as the voice path, but it opens the text answer fragment in ResizeActivity
         * and logs event 280005.
         */
        private void startTextAnswer(QuestionListResult.Question question, String keywordId) {
            BaseFragment fragment = getFragment();
            if (fragment != null) {
                Bundle bundle = new Bundle();
                bundle.putString("QuestionId", question.getId());
                bundle.putString("QuestionName", question.getTitle());
                bundle.putString("KeywordId", keywordId);
                bundle.putString("SeekCount", question.getSeekCount());
                fragment.startFragment(WSAnswerWithTextFragment.class, ResizeActivity.class, bundle);
                fragment.trackEvent("280005");
            }
        }

        /**
         * Skipped when there is no fragment or no question. doctor_id is sent only when user info
         * is stored, and the reply goes to a CheckTextCallback built with this holder and
         * onSuccess.
         */
        private void checkQuestionText(QuestionListResult.Question question, Runnable onSuccess) {
            BaseFragment fragment = getFragment();
            if (fragment != null && question != null) {
                Map<String, String> params = new HashMap<>();
                params.put("question_id", String.valueOf(question.getId()));
                final UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
                if (userStatusInfo != null) {
                    params.put("doctor_id", userStatusInfo.getDoctorId());
                }
                fragment.request(AppCBSApi.class, "checkTextQuestion", params, new CheckTextCallback(this, onSuccess));
            }
        }

        /**
         * These static wrappers give classes outside this type access to the private helpers
         * without making those helpers public.
         */
        public static void checkQuestionAndRun(QuestionViewHolder holder, QuestionListResult.Question question, Runnable onSuccess) {
            holder.checkQuestionText(question, onSuccess);
        }

        public static void openVoiceAnswer(QuestionViewHolder holder, QuestionListResult.Question question, String keywordId) {
            holder.startVoiceAnswer(question, keywordId);
        }

        public static void openTextAnswer(QuestionViewHolder holder, QuestionListResult.Question question, String keywordId) {
            holder.startTextAnswer(question, keywordId);
        }
    }
}
