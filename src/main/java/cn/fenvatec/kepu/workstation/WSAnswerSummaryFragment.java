/*
 * Shows a doctor's answer summary for either voice or text answering, with the mode taken from the
 * AnswerMethod argument. Setup fixes the toolbar title, type label and icon for the mode and wires
 * three click targets. It also hides both content containers and sends getAnswerSummary with the
 * doctor id and a type of 1 for text or 2 otherwise. showSummary receives the result: on success
 * it reveals the containers and fills the counts, pass rate, rank and invalid-answer badge, and
 * otherwise it hides them again. refreshLabels formats the mode's explanatory text both at setup
 * and after a successful load.
 */
package cn.fenvatec.kepu.workstation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.AnswerSummaryResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragmentPresenter;
import unnamed.AnswerMethod;
import unnamed.ConfirmAnswerClickListener;
import unnamed.OpenQuestionListClickListener;
import unnamed.OpenAnswerListClickListener;
import unnamed.AnswerSummaryCallback;

/**
 * 回答汇总
 */

public class WSAnswerSummaryFragment extends BaseFragment<BaseFragmentPresenter> {
    /**
     * Stays VOICE when there are no arguments at all.
     */
    private AnswerMethod mode = AnswerMethod.VOICE; // 回答模式


    @Nullable
    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_answer_summary, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        createToolbar();

        showToolbarNavigationIcon();

        // mode
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getSerializable returns null when the key is absent, and the check below turns that
            // back into VOICE.
            mode = (AnswerMethod) bundle.getSerializable("AnswerMethod");
            if (mode == null) {
                mode = AnswerMethod.VOICE;
            }
        }

        // 问答类型TextView
        TextView answerLabels = (TextView) findView(R.id.answer_label_ys);

        // 图标
        View icVoice = findView(R.id.answer_ic_voice);
        View icText = findView(R.id.answer_ic_text);

        // Only TEXT takes this branch; any other mode, VOICE included, gets the voice title, label
        // and icon.
        if (mode == AnswerMethod.TEXT) {
            setToolbarTitle(R.string.ws_menu_text_text);
            // 问答类型TextView
            if (answerLabels != null) {
                answerLabels.setText(R.string.ws_str_17);
            }
            // 图标显示
            if (icVoice != null) {
                icVoice.setVisibility(View.GONE);
            }
            if (icText != null) {
                icText.setVisibility(View.VISIBLE);
            }
        } else {
            setToolbarTitle(R.string.ws_menu_text_voice);
            // 问答类型TextView
            if (answerLabels != null) {
                answerLabels.setText(R.string.ws_str_16);
            }
            // 图标显示
            if (icVoice != null) {
                icVoice.setVisibility(View.VISIBLE);
            }
            if (icText != null) {
                icText.setVisibility(View.GONE);
            }
        }


        // 通过率
        View answerTGL = findView(R.id.answer_tgl_what);
        if (answerTGL != null) {
            answerTGL.setOnClickListener(new ConfirmAnswerClickListener(this));
        }

        View answerAction = findView(R.id.answer_action);
        if (answerAction != null) {
            answerAction.setOnClickListener(new OpenQuestionListClickListener(this));
        }

        // 查看被淘汰问题
        View mineAction = findView(R.id.answer_mine_action);
        if (mineAction != null) {
            mineAction.setOnClickListener(new OpenAnswerListClickListener(this));
        }

        // 隐藏内容区域
        View answerContainerA = findView(R.id.answer_container_a);
        // The containers stay hidden until showSummary gets a successful response.
        if (answerContainerA != null) {
            answerContainerA.setVisibility(View.GONE);
        }
        View answerContainerB = findView(R.id.answer_container_b);
        if (answerContainerB != null) {
            answerContainerB.setVisibility(View.GONE);
        }

        // Labels are formatted now and again after a successful load.
        refreshLabels();

        loadSummary();
    }

    // 加载汇总数据
    private void loadSummary() {
        UserInfoResult.UserStatusInfo userStatusInfo
                = SP.getInstance().getUserStatusInfo();
        if (userStatusInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("doctor_id", userStatusInfo.getDoctorId());
            // TEXT maps to type 1; every other mode maps to 2.
            params.put("type", mode == AnswerMethod.TEXT ? "1" : "2");
            request(AppCBSApi.class, "getAnswerSummary", params,
                    new AnswerSummaryCallback(this));
        }
    }

    // 回调方法
    public void showSummary(AnswerSummaryResult data) {
        View answerContainerA = findView(R.id.answer_container_a);
        View answerContainerB = findView(R.id.answer_container_b);

        // Null or failed data takes the else branch, which hides both containers again.
        if (data != null && data.isSuccess()) {
            // 显示内容区域
            if (answerContainerA != null) {
                answerContainerA.setVisibility(View.VISIBLE);
            }
            if (answerContainerB != null) {
                answerContainerB.setVisibility(View.VISIBLE);
            }

            refreshLabels();

            // Only voice mode rewrites this text; in text mode it keeps whatever the layout holds.
            if (mode == AnswerMethod.VOICE) {
                TextView answer_ys = (TextView) findView(R.id.answer_ys_aa);
                if (answer_ys != null) {
                    answer_ys.setText(getResString(R.string.ws_str_24));
                }
            }

            // 已回答数
            TextView answerSY = (TextView) findView(R.id.answer_sy);
            if (answerSY != null) {
                String num = data.getCurrentDoctorAnsweredNum();
                // The answered count is inserted into the resource string and the result is parsed
                // as HTML, so markup in the resource is rendered.
                answerSY.setText(Html.fromHtml(formatResString(R.string.ws_str_25, num)));
            }

            // 通过率
            TextView answerTGL = (TextView) findView(R.id.answer_tgl);
            if (answerTGL != null) {
                String tgl = data.getAnswerPassrate();
                if (!TextUtils.isEmpty(tgl)) {
                    answerTGL.setText(tgl);
                    // Values containing the literal 暂无 are shown at 13sp and anything else at
                    // 21sp; an empty value leaves the view unchanged.
                    answerTGL.setTextSize(TypedValue.COMPLEX_UNIT_SP, tgl.contains("暂无") ? 13 : 21);
                }
            }

            // 超越
            TextView answerCYTH = (TextView) findView(R.id.answer_cyth);
            if (answerCYTH != null) {
                String cyth = data.getOverRank();
                if (!TextUtils.isEmpty(cyth)) {
                    answerCYTH.setText(cyth);
                    answerCYTH.setTextSize(TypedValue.COMPLEX_UNIT_SP, cyth.contains("暂无") ? 13 : 21);
                }
            }

            // The same view that opens the question list also gets its label text here.
            TextView answerBH = (TextView) findView(R.id.answer_action);
            if (answerBH != null) {
                answerBH.setText(getResString(R.string.ws_str_12));
            }

            // 正在作答的医生数
            TextView answerZZDT = (TextView) findView(R.id.answer_zzdt);
            if (answerZZDT != null) {
                // The count followed by ws_str_29 is coloured #ff9440, and ws_str_30 follows in
                // the view's default colour. For example, a count of 5 shows 5 and the ws_str_29
                // text in orange.
                answerZZDT.setText(
                        Html.fromHtml(
                                "<font color='#ff9440'>" +
                                        data.getAnsweringDoctorNum() +
                                        getResString(R.string.ws_str_29) +
                                        "</font>" +
                                        getResString(R.string.ws_str_30)
                        )
                );
            }

            // 被淘汰题目数
            TextView answerMineSum = (TextView) findView(R.id.answer_mine_count);
            if (answerMineSum != null) {
                String sum = data.getAnswerInvalidCount();
                // The badge hides for an empty value or exactly "0"; any other string, such as
                // "00", is shown as it is.
                if (TextUtils.isEmpty(sum) || "0".equals(sum)) {
                    answerMineSum.setVisibility(View.GONE);
                } else {
                    answerMineSum.setText(sum);
                    answerMineSum.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // 隐藏内容区域
            if (answerContainerA != null) {
                answerContainerA.setVisibility(View.GONE);
            }
            if (answerContainerB != null) {
                answerContainerB.setVisibility(View.GONE);
            }
        }
    }

    // 按回答模式格式化说明文字
    private void refreshLabels() {
        // 问答
        TextView answerLabel0 = (TextView) findView(R.id.answer_label0);
        if (answerLabel0 != null) {
            // Both labels receive this same spacer string as their first format argument.
            answerLabel0.setText(Html.fromHtml(formatResString(R.string.ws_str_13, " &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp ")));
        }

        // 问答汇总
        TextView answerLabel = (TextView) findView(R.id.answer_label);
        if (answerLabel != null) {
            // Voice mode uses ws_str_14 and any other mode uses ws_str_15. Each gets three fixed
            // literal figures of its own, not values from the server response.
            answerLabel.setText(
                    Html.fromHtml(formatResString(mode == AnswerMethod.VOICE ? R.string.ws_str_14 : R.string.ws_str_15,
                            " &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp ",
                            mode == AnswerMethod.VOICE ? "2,699" : "3,089",
                            mode == AnswerMethod.VOICE ? "206,572" : "397,092",
                            mode == AnswerMethod.VOICE ? "1.8亿" : "1.2亿"
                    ))
            );
        }
    }

    /**
     * Static getter that lets other classes read the current mode.
     */
    public static AnswerMethod getMode(WSAnswerSummaryFragment fragment) {
        return fragment.mode;
    }
}
