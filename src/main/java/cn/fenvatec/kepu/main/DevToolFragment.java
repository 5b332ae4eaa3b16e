/*
 * Developer screen that, once its view exists, builds three sections in order: a choice of server
 * address type, a short list of log files and a log action. The address choice and the log action
 * are hidden on release builds, and each of their setup methods stops early when its header view
 * is missing or hidden. The address options show the type stored in SP as checked, and each option
 * gets its own click listener bound to this fragment and its button. The log list is filled by
 * DataLogs through a binder that writes into the log container.
 */
package cn.fenvatec.kepu.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;

import com.dalritec.core.base.BaseFragment;

import unnamed.BaseFragmentPresenter;
import unnamed.DataLogs;
import unnamed.DevEnvDefaultClickListener;
import unnamed.DevEnvPreClickListener;
import unnamed.DevEnvProdClickListener;
import unnamed.DevEnvTestClickListener;
import unnamed.DevLogClickListener;
import unnamed.LogFileListBinder;
import unnamed.Logger;

public class DevToolFragment extends BaseFragment<BaseFragmentPresenter> {
    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dev_tool, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        createToolbar();
        setToolbarTitle("Dev Tool");

        setupUrlTypeOptions();

        // The 5 is handed to the binder as its item limit.
        loadLogFiles(5);

        setupLogAction();
    }

    @SuppressLint("SetTextI18n")
    private void setupUrlTypeOptions() {
        View urlTypeHeader = findView(R.id.app_url_type);
        if (urlTypeHeader != null) {
            // Visibility depends only on the build type; the check just below reads it back, so on
            // release builds the method returns before any option is bound.
            if (Logger.isReleaseBuild()) {
                urlTypeHeader.setVisibility(View.GONE);
            } else {
                urlTypeHeader.setVisibility(View.VISIBLE);
            }
        }
        if (urlTypeHeader == null || urlTypeHeader.getVisibility() != View.VISIBLE)
            return;

        // Options are matched by key string: only the option whose key equals the stored type is
        // checked, and a stored type that matches none leaves all four unchecked.
        final SP sp = SP.getInstance();
        final String appUrlType = sp.getAppUrlType();

        RadioButton developOption = (RadioButton) urlTypeHeader.findViewById(R.id.app_url_type_develop);
        // Each option is optional in the layout; a missing id only skips that option.
        if (developOption != null) {
            developOption.setText("http://203.0.113.10:8092");
            developOption.setChecked("develop".equals(appUrlType));
            developOption.setOnClickListener(new DevEnvTestClickListener(this, developOption));
        }

        RadioButton preOption = (RadioButton) urlTypeHeader.findViewById(R.id.app_url_type_test_a);
        if (preOption != null) {
            preOption.setText("http://test-a.example");
            preOption.setChecked("test-a".equals(appUrlType));
            preOption.setOnClickListener(new DevEnvPreClickListener(this, preOption));
        }

        RadioButton prodOption = (RadioButton) urlTypeHeader.findViewById(R.id.app_url_type_test_b);
        if (prodOption != null) {
            prodOption.setText("http://test-b.example");
            prodOption.setChecked("test-b".equals(appUrlType));
            prodOption.setOnClickListener(new DevEnvProdClickListener(this, prodOption));
        }

        RadioButton defaultOption = (RadioButton) urlTypeHeader.findViewById(R.id.app_url_type_release);
        if (defaultOption != null) {
            defaultOption.setText("https://release.example");
            defaultOption.setChecked("release".equals(appUrlType));
            defaultOption.setOnClickListener(new DevEnvDefaultClickListener(this, defaultOption));
        }
    }

    private void loadLogFiles(int maxItems) {
        LinearLayout logContainer = (LinearLayout) findView(R.id.log_container);
        if (logContainer == null) return;
        // Clearing first keeps repeated calls from stacking old rows under new ones.
        logContainer.removeAllViews();
        DataLogs.getLogFileItems(new LogFileListBinder(this, maxItems, logContainer));
    }

    private void setupLogAction() {
        View logActionHeader = findView(R.id.log_action);
        if (logActionHeader != null) {
            // Same release-build rule as the address options: release builds never get the log
            // action listener.
            if (Logger.isReleaseBuild()) {
                logActionHeader.setVisibility(View.GONE);
            } else {
                logActionHeader.setVisibility(View.VISIBLE);
            }
        }
        if (logActionHeader == null || logActionHeader.getVisibility() != View.VISIBLE)
            return;

        logActionHeader.setOnClickListener(new DevLogClickListener(this));
    }
}
