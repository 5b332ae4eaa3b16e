/*
 * Adapts a list of questions to rows and, on a row action, opens a voice or text answer screen for
 * that question. setData replaces the list and also stores the answer method and keyword id that
 * every row is bound with. Each holder takes the fragment that setFragment has stored at the
 * moment the holder is created. The holder uses that fragment to format labels and to start
 * screens, so holders created before setFragment carry no fragment.
 */
package cn.fenvatec.kepu.workstation;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.ResizeActivity;
import cn.fenvatec.kepu.result.QuestionListResult;

import com.dalritec.core.base.BaseFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerMethod;
import unnamed.FragmentBindable;
import unnamed.QuestionItemClickListener;

public class WSQuestionListAdapter extends RecyclerView.Adapter implements FragmentBindable {

    /**
     * Starts as an empty soft reference, so get() returns null until setFragment runs or after the
     * fragment has been reclaimed.
     */
    private SoftReference<BaseFragment> fragmentRef = new SoftReference<>(null);
    private List<QuestionListResult.Question> questions = new ArrayList<>();
    private AnswerMethod answerMethod = AnswerMethod.VOICE;
    private String keywordId;

    @Override
    public void setFragment(BaseFragment fragment) {
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * Replaces the list rather than appending to it, copying the items into the adapter's own
     * list; a null list leaves the adapter empty. The full-set notify is issued even when nothing
     * changed.
     */
    public void setData(AnswerMethod am, List<QuestionListResult.Question> qs, String kId) {
        answerMethod = am;
        keywordId = kId;
        questions.clear();
        if (qs != null) {
            questions.addAll(qs);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_ws_question_recycler_item, parent, false);
        // The fragment is read once here; each holder keeps its own soft reference, so a later
        // setFragment does not reach holders that already exist.
        return new QuestionHolder(view, fragmentRef.get());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuestionHolder) {
            QuestionListResult.Question q = questions.get(position);
            QuestionHolder qHolder = (QuestionHolder) holder;
            qHolder.bind(answerMethod, q, keywordId);
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * A single view type, so every row comes from onCreateViewHolder as a QuestionHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public static class QuestionHolder extends RecyclerView.ViewHolder {
        private SoftReference<BaseFragment> fragmentRef;
        private Drawable recommendIcon, hotIcon;

        /**
         * These static entry points give outside callers access to the holder's private
         * screen-opening methods.
         */
        public static void onVoiceClick(QuestionHolder holder, QuestionListResult.Question q, String kId) {
            holder.openVoiceAnswer(q, kId);
        }

        public static void onTextClick(QuestionHolder holder, QuestionListResult.Question q, String kId) {
            holder.openTextAnswer(q, kId);
        }

        QuestionHolder(View itemView, BaseFragment fragment) {
            super(itemView);
            fragmentRef = new SoftReference<>(fragment);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // the intrinsic size here; without this the icons would have empty bounds and would
            // not be drawn.
            recommendIcon = itemView.getResources().getDrawable(R.drawable.question_list_item_recommend);
            recommendIcon.setBounds(0, 0, recommendIcon.getIntrinsicWidth(), recommendIcon.getIntrinsicHeight());
            hotIcon = itemView.getResources().getDrawable(R.drawable.question_list_item_hot);
            hotIcon.setBounds(0, 0, hotIcon.getIntrinsicWidth(), hotIcon.getIntrinsicHeight());
        }

        @SuppressLint("SetTextI18n")
        void bind(AnswerMethod answerMethod, QuestionListResult.Question q, String kId) {
            // A null question hides the row but keeps its space; INVISIBLE is used rather than
            // GONE.
            if (q == null) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                // Question, keyword id and answer method are stored under separate tag ids so that
                // the click listener created just below can find them on the view.
                itemView.setTag(R.id.id_question, q);
                itemView.setTag(R.id.id_question_keyword_id, kId);
                itemView.setTag(R.id.id_answer_method, answerMethod);
                itemView.setOnClickListener(new QuestionItemClickListener(this));
                BaseFragment fragment = fragmentRef.get();
                TextView la = itemView.findViewById(R.id.item_label_a);
                // Both count labels are filled only while the fragment is still reachable, because
                // formatting goes through it; otherwise they keep their previous text.
                if (la != null && fragment != null) {
                    la.setText(fragment.formatResString(R.string.ws_str_6, new Object[]{q.getSeekCount()}));
                }
                TextView t = itemView.findViewById(R.id.item_text);
                if (t != null) {
                    // An answer status of 0 gets the hot icon; any other value gets the recommend
                    // icon.
                    t.setCompoundDrawables(q.getAnswerStatus() == 0 ?
                            hotIcon : recommendIcon, null, null, null);
                    t.setText(q.getTitle());
                }
                TextView lb = itemView.findViewById(R.id.item_label_b);
                if (lb != null && fragment != null) {
                    lb.setText(fragment.formatResString(R.string.ws_str_33, new Object[]{q.getAnswerCount()}));
                }
            }
        }

        /**
         * Does nothing if the fragment is gone. Otherwise it passes the question id, title,
         * keyword id and seek count under the keys the answer screen reads, and then records event
         * 210014.
         */
        private void openVoiceAnswer(QuestionListResult.Question q, String kId) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                Bundle params = new Bundle();
                params.putString("QuestionId", q.getId());
                params.putString("QuestionName", q.getTitle());
                params.putString("KeywordId", kId);
                params.putString("SeekCount", q.getSeekCount());
                fragment.startFragment(WSAnswerWithVoiceFragment.class, WSAnswerWithVoiceActivity.class, params);
                fragment.trackEvent("210014");
            }
        }

        /**
         * Same bundle as openVoiceAnswer, but it opens the text answer fragment inside
         * ResizeActivity and records event 280011.
         */
        private void openTextAnswer(QuestionListResult.Question q, String kId) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                Bundle params = new Bundle();
                params.putString("QuestionId", q.getId());
                params.putString("QuestionName", q.getTitle());
                params.putString("KeywordId", kId);
                params.putString("SeekCount", q.getSeekCount());
                fragment.startFragment(WSAnswerWithTextFragment.class, ResizeActivity.class, params);
                fragment.trackEvent("280011");
            }
        }
    }
}
