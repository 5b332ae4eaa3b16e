/*
 * Adapter for one tab's list of answers. setData replaces the whole list together with the answer
 * method and list type, then redraws every row. Each row holder keeps a soft reference to the
 * fragment and two ready-sized left icons. A holder binds the title, the icon and a description
 * line that depends on the list type, voice status and audit status. The answer and method go into
 * view tags under R.id.id_answer and R.id.id_answer_method, next to the row's click listener.
 */
package cn.fenvatec.kepu.usercenter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.AnswerListResult;

import com.dalritec.core.base.BaseFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerMethod;
import unnamed.CategoryItemClickListener;
import unnamed.FragmentBindable;

/**
 * 列表适配器
 */

public class UCCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FragmentBindable {
    /**
     * A soft reference, so the adapter does not keep the fragment alive. Until setFragment runs,
     * get() returns null.
     */
    private SoftReference<BaseFragment> fragmentRef = new SoftReference<>(null);
    /**
     * The adapter's own list; setData clears it and copies the caller's entries into it.
     */
    private List<AnswerListResult.Answer> answers = new ArrayList<AnswerListResult.Answer>();
    /**
     * 1 selects the review-status description in bind; any other value shows the visit or view
     * count.
     */
    private int listType = 1;
    private AnswerMethod answerMethod  = AnswerMethod.VOICE;

    @Override
    public void setFragment(BaseFragment fragment) {
        this.fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * A null data list leaves the adapter empty.
     */
    public void setData(AnswerMethod method, List<AnswerListResult.Answer> data, int listType) {
        this.answerMethod = method;
        answers.clear();
        if (data != null) answers.addAll(data);
        this.listType = listType;
        notifyDataSetChanged();
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.view_category_recycler_item, parent, false);
        // Each holder captures the fragment when it is created, so holders created before
        // setFragment hold null.
        return new AnswerViewHolder(itemView, fragmentRef.get());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only AnswerViewHolder rows are bound, and onCreateViewHolder creates no other kind.
        if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).bind(answerMethod, answers.get(position), listType);
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Holds its own soft reference to the fragment, taken when it is created, plus the two icons
     * with their bounds set once so bind can reuse them.
     */
    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        private SoftReference<BaseFragment> fragmentRef;
        private Drawable voiceIcon;
        private Drawable textIcon;

        // 供监听器访问
        public static SoftReference getFragmentRef(AnswerViewHolder holder) {
            return holder.fragmentRef;
        }

        AnswerViewHolder(View itemView, BaseFragment fragment) {
            super(itemView);

            this.fragmentRef = new SoftReference<>(fragment);

            // The bounds are set here because setCompoundDrawables draws each drawable at its
            // bounds.
            voiceIcon = itemView.getResources().getDrawable(R.drawable.ws_mic);
            voiceIcon.setBounds(0, 0, voiceIcon.getIntrinsicWidth(), voiceIcon.getIntrinsicHeight());

            textIcon = itemView.getResources().getDrawable(R.drawable.text_list);
            textIcon.setBounds(0, 0, textIcon.getIntrinsicWidth(), textIcon.getIntrinsicHeight());

            // The listener is built with this holder, and bind stores the answer and method in
            // view tags.
            itemView.setOnClickListener(new CategoryItemClickListener(this));
        }

        void bind(AnswerMethod method, AnswerListResult.Answer answer, int listType) {
            // A null answer skips binding, so a recycled row keeps its previous content and tags.
            if (answer != null) {
                itemView.setTag(R.id.id_answer, answer);
                itemView.setTag(R.id.id_answer_method, method);

                TextView text = (TextView) itemView.findViewById(R.id.item_text);
                if (text != null) {
                    // TEXT rows get the text icon; VOICE and any other method get the mic icon.
                    if (method == AnswerMethod.TEXT) {
                        text.setCompoundDrawables(textIcon, null, null, null);
                    } else {
                        text.setCompoundDrawables(voiceIcon, null, null, null);
                    }
                    text.setText(answer.getTitle());
                }

                text = (TextView) itemView.findViewById(R.id.item_desc);
                if (text != null) {
                    // With list type 1, voice status 1 shows ct, and any status other than 1 or 2
                    // shows the voice reason. For voice status 2, audit status 3 shows the notice
                    // in #ff4400, statuses 1, 4 or 5 show it in #43adc8, and any other status
                    // shows ct.
                    if (listType == 1) {
                        if (answer.getVoiceStatus() == 1) {
                            text.setText(answer.getCt());
                        } else if (answer.getVoiceStatus() == 2) {
                            switch (answer.getAuditStatus()) {
                                case 1:
                                case 5:
                                case 4:
                                    // An empty notice gives an empty line instead of an empty font
                                    // tag.
                                    CharSequence cs = TextUtils.isEmpty(answer.getAuditNotice()) ? "" : Html.fromHtml("<font color='#43adc8'>" + answer.getAuditNotice() + "</font>");
                                    text.setText(cs);
                                    break;
                                case 3:
                                    CharSequence cs1 = TextUtils.isEmpty(answer.getAuditNotice()) ? "" : Html.fromHtml("<font color='#ff4400'>" + answer.getAuditNotice() + "</font>");
                                    text.setText(cs1);
                                    break;
                                default:
                                    text.setText(answer.getCt());
                                    break;
                            }
                        } else {
                            text.setText(answer.getVoiceReason());
                        }
                    } else {
                        // Without a fragment the format string cannot be resolved, so ct is shown
                        // instead.
                        BaseFragment bf = fragmentRef.get();
                        if (bf == null) {
                            text.setText(answer.getCt());
                        } else {
                            // Both methods use the same format string, filled with visit for TEXT
                            // and with views otherwise.
                            if (method == AnswerMethod.TEXT) {
                                text.setText(bf.formatResString(R.string.uc_video_list_item_play_count, new Object[]{answer.getVisit()}));
                            } else {
                                text.setText(bf.formatResString(R.string.uc_video_list_item_play_count, new Object[]{answer.getViews()}));
                            }
                        }
                    }
                }
            }
        }
    }
}
