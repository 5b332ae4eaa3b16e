/*
 * Shows a help panel with call, callback, message and cancel entries, each wired to its own click
 * listener built with this fragment. The call entry's text is formatted with KEFU_PHONE. The host
 * supplies an ActionListener through setOnActionClickListener, and the static getActionListener
 * exposes it to code outside the instance.
 */
package cn.fenvatec.kepu.workstation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;

import com.dalritec.core.base.BaseFragment;

import unnamed.BaseFragmentPresenter;
import unnamed.HelpContentConfirmListener;
import unnamed.HelpContentCancelListener;
import unnamed.HelpContentNextListener;
import unnamed.HelpContentCloseListener;

public class WSHelpContentFragment extends BaseFragment<BaseFragmentPresenter> {
    /**
     * Callbacks for the three contact entries; getActionListener returns null until one is set.
     */
    public interface ActionListener {
        void onCallClick();
        void onCallbackClick();
        void onMessageClick();
    }

    private ActionListener actionListener;

    public static final String KEFU_PHONE = "4001234567";

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ws_help_content, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        TextView tvCall = (TextView) findView(R.id.call);
        if (tvCall != null) {
            // This number is formatted into the ws_help_call text shown on the call entry.
            tvCall.setText(formatResString(R.string.ws_help_call, KEFU_PHONE));
            tvCall.setOnClickListener(new HelpContentConfirmListener(this));
        }
        View callback = findView(R.id.callback);
        if (callback != null) {
            callback.setOnClickListener(new HelpContentCancelListener(this));
        }
        View message = findView(R.id.message);
        if (message != null) {
            message.setOnClickListener(new HelpContentNextListener(this));
        }
        View cancel = findView(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new HelpContentCloseListener(this));
        }
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setOnActionClickListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public static ActionListener getActionListener(WSHelpContentFragment fragment) {
        return fragment.actionListener;
    }
}
