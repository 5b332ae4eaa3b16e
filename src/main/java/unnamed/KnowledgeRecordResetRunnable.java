/*
 * Restores the knowledge fragment's pre-recording screen. It shows the tip view; hides the record,
 * oscilloscope, title, subtitle and placeholder views; sets the ruler back to zero; shows the
 * record button; and restyles the record tip text. The views are captured at construction and each
 * may be null, in which case that step is skipped. The fragment itself is used without a null
 * check.
 */
package unnamed;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.workstation.WSNewKnowledgeFragment;

import com.dalritec.core.ui.UIAudioOSCView;
import com.dalritec.core.ui.UIRecorderRulerView;

public class KnowledgeRecordResetRunnable implements Runnable {
    final WSNewKnowledgeFragment fragment;
    final TextView tipView;
    final View recordView;
    final UIAudioOSCView oscView;
    final TextView titleView;
    final TextView subtitleView;
    final View placeholderView;
    final UIRecorderRulerView rulerView;

    public KnowledgeRecordResetRunnable(WSNewKnowledgeFragment fragment, TextView tipView, View recordView, UIAudioOSCView oscView, TextView titleView, TextView subtitleView, View placeholderView, UIRecorderRulerView rulerView) {
        this.fragment = fragment;
        this.tipView = tipView;
        this.recordView = recordView;
        this.oscView = oscView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.placeholderView = placeholderView;
        this.rulerView = rulerView;
    }

    @Override public void run() {
        // 恢复录音前的界面
        if (tipView != null)
            tipView.setVisibility(View.VISIBLE);
        if (recordView != null)
            recordView.setVisibility(View.INVISIBLE);
        if (oscView != null)
            oscView.setVisibility(View.INVISIBLE);
        if (titleView != null)
            titleView.setVisibility(View.INVISIBLE);
        if (subtitleView != null)
            subtitleView.setVisibility(View.INVISIBLE);
        if (placeholderView != null)
            placeholderView.setVisibility(View.INVISIBLE);
        // Elapsed time 0 sets the ruler back to its start.
        if (rulerView != null)
            rulerView.setElapsedMillis(0);
        fragment.showRecordButton();
        // 更新UI
        TextView recordTip = (TextView) fragment.findView(R.id.record_tip);
        if (recordTip != null) {
            // The tip text is set to 21sp in a fully opaque ARGB colour, with the HTML tip string
            // from SP rendered through Html.fromHtml.
            recordTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            recordTip.setTextColor(0xFFFF9440);
            recordTip.setText(Html.fromHtml(SP.getInstance()
                    .getKnowledgeRecordTip(recordTip.getContext())));
        }
    }
}
