/*
 * Runnable that fills a tip TextView for the consultation detail screen, rendering the chosen
 * string as HTML with Html.fromHtml. The activity's detail must be non-null when it runs, since
 * every branch reads from it.
 */
package unnamed;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.consultation.ConsultationDetailActivity;

public class ConsultationTipTask implements Runnable {

    final ConsultationDetailActivity activity;
    final int type;
    final TextView textView;

    public ConsultationTipTask(ConsultationDetailActivity activity, int type, TextView textView) {
        this.activity = activity;
        this.type = type;
        this.textView = textView;
    }

    @Override
    public void run() {
        // When the activity's from value is "3" and type is 3, the overtime text wins even over a
        // server tip.
        if ("3".equals(ConsultationDetailActivity.getFrom(activity)) && type == 3) {
            textView.setText(Html.fromHtml(activity.getString(R.string.consultation_detail_c, ConsultationDetailActivity.getDetail(activity).getOverTime())));
        } else {
            String tip = ConsultationDetailActivity.getDetail(activity).getTip();
            if (!TextUtils.isEmpty(tip)) {
                textView.setText(Html.fromHtml(tip));
            } else {
                // Without a server tip, the type picks the string: 1 and 2 format the remaining
                // time, 3 the overtime, 4 a fixed text; any other type yields an empty string and
                // clears the text.
                String tip2 = type == 1 ? activity.getString(R.string.consultation_detail_a, ConsultationDetailActivity.getRemainTimeText(activity)) :
                        type == 2 ? activity.getString(R.string.consultation_detail_b, ConsultationDetailActivity.getRemainTimeText(activity)) :
                                type == 3 ? activity.getString(R.string.consultation_detail_c, ConsultationDetailActivity.getDetail(activity).getOverTime()) :
                                        type == 4 ? activity.getString(R.string.consultation_detail_d) : "";
                textView.setText(Html.fromHtml(tip2));
            }
        }
    }
}
