package cn.fenvatec.kepu.main;

import android.text.TextUtils;

import com.dalritec.core.base.BaseDataLogFileListFragment;

import java.util.Locale;

import unnamed.BaseFragmentPresenter;
import unnamed.DataLogs;

public class DevLogListFragment extends BaseDataLogFileListFragment<BaseFragmentPresenter> {
    @Override
    public void onLogFileClick(DataLogs.DataLogFile logFile) {
        if (logFile == null) return;
        String file = logFile.path;
        if (TextUtils.isEmpty(file)) return;
        DevLogDetailFragment.openLogDetail(this, logFile.name, String.format(Locale.CHINESE, "file://%s", file));
    }
}
