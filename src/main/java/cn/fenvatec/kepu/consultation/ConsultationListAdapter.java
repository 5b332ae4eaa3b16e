/*
 * Feeds a RecyclerView of consultations, filling one row layout per item whose contents depend on
 * a list type string of "1", "2" or "3". setConsultations replaces the data and the type together
 * and redraws every row. Each holder keeps a soft reference to the fragment for localized strings,
 * and falls back to raw values once that reference is cleared. Each row's action view gets a
 * ConversationOpenClickListener and is tagged with its consultation and list type.
 */
package cn.fenvatec.kepu.consultation;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.result.ConsultationListResult;

import com.dalritec.core.base.BaseFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ConversationOpenClickListener;
import unnamed.FragmentBindable;

public class ConsultationListAdapter extends RecyclerView.Adapter implements FragmentBindable {
    /**
     * Starts out holding null, so holders created before setFragment get no fragment.
     */
    private SoftReference<BaseFragment> fragmentRef = new SoftReference<>(null);

    /**
     * Owned list of the shown items; setConsultations replaces its contents wholesale.
     */
    private List<ConsultationListResult.Consultation> consultations = new ArrayList<>();
    private String listType;

    @Override
    public void setFragment(BaseFragment fragment) {
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * A null list leaves the adapter empty. Items are copied in, so later changes to the caller's
     * list do not show until the next call.
     */
    public void setConsultations(List<ConsultationListResult.Consultation> items, String type) {
        listType = type;
        consultations.clear();
        if (items != null) consultations.addAll(items);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.view_consultation_recycler_item, parent, false);
        // The fragment is captured when the holder is created. A later setFragment does not
        // reach holders that already exist.
        return new ItemHolder(root, fragmentRef.get());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) viewHolder;
            holder.bind(consultations.get(position), listType);
        }
    }

    @Override
    public int getItemCount() {
        return consultations.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private SoftReference<BaseFragment> fragmentRef;

        /**
         * Static accessor that returns the holder's raw SoftReference.
         */
        public static SoftReference getFragmentRef(ItemHolder holder) {
            return holder.fragmentRef;
        }

        ItemHolder(View itemView, BaseFragment fragment) {
            super(itemView);
            // Wraps the fragment in a new reference, so a null fragment gives a reference whose
            // get() returns null.
            fragmentRef = new SoftReference<>(fragment);
            View action = itemView.findViewById(R.id.item_action);
            if (action != null) {
                action.setOnClickListener(new ConversationOpenClickListener(this));
            }
        }

        @SuppressLint("SetTextI18n")
        void bind(ConsultationListResult.Consultation consultation, String listType) {
            // Tags are set before the null check, so a null item still overwrites the previous
            // item's tags on a recycled row.
            View action = itemView.findViewById(R.id.item_action);
            if (action != null) {
                action.setTag(R.id.id_consultation, consultation);
                action.setTag(R.id.id_consultation_from, listType);
            }

            if (consultation == null) return;

            TextView nameView = (TextView) itemView.findViewById(R.id.item_name);
            if (nameView != null) {
                String name = consultation.getName();
                // Names over four characters are cut to four plus "...", so a five-character name
                // shows its first four characters and the dots.
                if (TextUtils.isEmpty(name)) {
                    nameView.setText("");
                } else if (name.length() <= 4) {
                    nameView.setText(name);
                } else {
                    nameView.setText(String.format(Locale.CHINESE, "%s...", name.substring(0, 4)));
                }
            }

            TextView sexView = (TextView) itemView.findViewById(R.id.item_sex);
            if (sexView != null) {
                // Sex 2 selects both the sex and age views and uses the second label; any other
                // value uses the first.
                if (consultation.getSex() == 2) {
                    sexView.setSelected(true);
                    sexView.setText(R.string.consultation_tip51);
                } else {
                    sexView.setSelected(false);
                    sexView.setText(R.string.consultation_tip50);
                }
            }

            TextView ageView = (TextView) itemView.findViewById(R.id.item_age);
            if (ageView != null) {
                ageView.setText(ageView.getContext().getString(R.string.consultation_tip52, consultation.getAge()));
                if (consultation.getSex() == 2) {
                    ageView.setSelected(true);
                } else {
                    ageView.setSelected(false);
                }
            }

            // The soft reference can be cleared, so every use of the fragment below has a
            // fallback.
            BaseFragment fragment = fragmentRef == null ? null : fragmentRef.get();

            TextView rmbLabel = (TextView) itemView.findViewById(R.id.rmb_label);
            TextView newMessageView = (TextView) itemView.findViewById(R.id.item_new_message);

            // Types 1 and 3 show the amount prefixed with the fragment's rmb string, or ¥ without
            // a fragment, and hide the new-message badge. Other types leave these views as a
            // recycled row last set them.
            if ("1".equals(listType) || "3".equals(listType)) {
                if (rmbLabel != null) {
                    rmbLabel.setVisibility(View.VISIBLE);
                    rmbLabel.setText(new StringBuilder().append(fragment == null ? "¥" : fragment.getResString(R.string.rmb)).append(consultation.getOrderAmount()).toString());
                }
                if (newMessageView != null) {
                    newMessageView.setVisibility(View.GONE);
                }
            }

            // Type 2 hides the amount with INVISIBLE, which keeps its space, and shows the badge
            // only when senderType is 1 and readStatus is 2.
            if ("2".equals(listType)) {
                if (rmbLabel != null) {
                    rmbLabel.setVisibility(View.INVISIBLE);
                }
                if (newMessageView != null) {
                    if (consultation.getSenderType() == 1 && consultation.getReadStatus() == 2) {
                        newMessageView.setVisibility(View.VISIBLE);
                    } else {
                        newMessageView.setVisibility(View.GONE);
                    }
                }
            }

            TextView descView = (TextView) itemView.findViewById(R.id.item_desc);
            if (descView != null) {
                descView.setText(consultation.getIllDesc());
            }

            TextView timeView = (TextView) itemView.findViewById(R.id.item_time);
            if (timeView != null) {
                // Each type formats a different time, and without a fragment the raw value is
                // shown. For type 1 that fallback is the create time, not the pay time.
                if ("1".equals(listType)) {
                    timeView.setText(fragment == null ? consultation.getCreateTime() : fragment.formatResString(R.string.consultation_list_time_a, consultation.getPayTime()));
                }
                if ("2".equals(listType)) {
                    timeView.setText(fragment == null ? consultation.getLastTime() : fragment.formatResString(R.string.consultation_list_time_b, consultation.getLastTime()));
                }
                if ("3".equals(listType)) {
                    timeView.setText(fragment == null ? consultation.getOverTime() : fragment.formatResString(R.string.consultation_list_time_c, consultation.getOverTime()));
                }
            }
        }
    }
}
