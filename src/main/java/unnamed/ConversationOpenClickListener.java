/*
 * Opens the IM conversation for a consultation list item when its view is clicked. The
 * consultation and its "from" value come from tags on the clicked view, the fragment from the item
 * holder's soft reference, and the conversation is started through the IM singleton with the
 * order's name, id and number.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.consultation.ConsultationListAdapter;
import cn.fenvatec.kepu.result.ConsultationListResult;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.im.IM;

import java.lang.ref.SoftReference;

public class ConversationOpenClickListener implements View.OnClickListener {

    final ConsultationListAdapter.ItemHolder holder;

    public ConversationOpenClickListener(ConsultationListAdapter.ItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ConsultationListResult.Consultation data = (ConsultationListResult.Consultation) v.getTag(R.id.id_consultation);
        // Views without a consultation tag ignore the click.
        if (data == null)
            return;

        SoftReference<?> reference = ConsultationListAdapter.ItemHolder.getFragmentRef(holder);
        // The fragment is held softly, so a click after it is gone does nothing.
        BaseFragment fragment = reference == null ? null : (BaseFragment) reference.get();
        if (fragment == null)
            return;

        String from = (String) v.getTag(R.id.id_consultation_from);
        // A disconnected IM only triggers a connection check; the conversation is still opened
        // right after.
        if (!IM.isConnected()) {
            fragment.sendLocalAction("CheckIMConnectionStatus", null);
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            Bundle args = new Bundle();
            // A missing from tag is sent as an empty string.
            args.putString("From", from == null ? "" : from);
            args.putString("Name", data.getName());
            args.putString("OrderId", data.getId());
            args.putString("OrderNo", data.getOrderNo());
            IM.getInstance().startIMConversationDetailFragment(activity, data.getIMUserId(), args);
        }
    }
}
