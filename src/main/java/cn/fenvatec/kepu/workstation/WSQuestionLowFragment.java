/*
 * Builds a static page from its arguments: an answer method and five share strings, each
 * defaulting to empty. The strings go into three HTML-formatted labels and a share action. Two
 * labels also enlarge the amount they contain. The share action carries the URL and act id as view
 * tags for its click listener, and the answer method is exposed to outside code through a static
 * getter.
 */
package cn.fenvatec.kepu.workstation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.BaseFragment;

import unnamed.AnswerMethod;
import unnamed.BaseFragmentPresenter;
import unnamed.LowQuestionClickListener;

public class WSQuestionLowFragment extends BaseFragment<BaseFragmentPresenter> {

    private AnswerMethod answerMethod = AnswerMethod.VOICE;

    public static AnswerMethod getAnswerMethod(WSQuestionLowFragment f) {
        return f.answerMethod;
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ws_question_low, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        createToolbar();
        setToolbarTitle(R.string.ws_str_52);
        showToolbarNavigationIcon();
        // The defaults keep every label and tag filled when there are no arguments; the labels
        // then show empty values.
        String depa = "";
        String money = "";
        String answerMoney = "";
        String thwUrl = "";
        String actId = "";
        Bundle args = getArguments();
        if (args != null) {
            // A missing or null answer method falls back to VOICE, as in the question list.
            answerMethod = (AnswerMethod) args.getSerializable("AnswerMethod");
            if (answerMethod == null) {
                answerMethod = AnswerMethod.VOICE;
            }
            depa = args.getString("NoDataShareDepa", "");
            money = args.getString("NoDataShareMoney", "");
            answerMoney = args.getString("NoDataShareAnswerMoney", "");
            thwUrl = args.getString("NoDataShareUrl", "");
            actId = args.getString("NoDataShareActId", "");
        }
        TextView label1 = (TextView) findView(R.id.no_data_b_label_1);
        if (label1 != null) {
            label1.setText(Html.fromHtml(formatResString(R.string.ws_str_45,
                    new Object[]{"<font color='#ff9440'>" + depa + "</font>"})));
        }
        TextView label2 = (TextView) findView(R.id.no_data_b_label_2);
        if (label2 != null) {
            // The 元 suffix is appended before formatting, so the enlarged span covers it too.
            money = money + "元";
            String text = formatResString(R.string.ws_str_48, new Object[]{"<font color='#e60012'>" + money + "</font>"});
            SpannableString ss = new SpannableString(Html.fromHtml(text));
            // Offsets apply to the displayed text after Html.fromHtml has removed the font tags.
            // The span starts at character 13 and covers the amount: for money "50", "50元" has
            // length 3, giving 13 to 16. A shorter formatted text would make setSpan throw.
            ss.setSpan(new RelativeSizeSpan(1.3f), 13, 13 + money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            label2.setText(ss);
        }
        TextView label3 = (TextView) findView(R.id.no_data_b_label_3);
        if (label3 != null) {
            answerMoney = answerMoney + "元";
            String text = formatResString(R.string.ws_str_49,
                    new Object[]{"<font color='#e60012'>" + answerMoney + "</font>"});
            SpannableString ss = new SpannableString(Html.fromHtml(text));
            // Same enlargement as label 2, but it starts at character 20 and covers answerMoney.
            ss.setSpan(new RelativeSizeSpan(1.3f), 20, 20 + answerMoney.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            label3.setText(ss);
        }
        TextView action = (TextView) findView(R.id.no_data_b_share_action);
        if (action != null) {
            // URL and act id go under separate tag ids, which is how the click listener created
            // below gets them; the listener is also given the fragment.
            action.setTag(R.id.id_url, thwUrl);
            action.setTag(R.id.id_params, actId);
            action.setOnClickListener(new LowQuestionClickListener(this));
        }
    }
}
