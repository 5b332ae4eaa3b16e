/*
 * Completes a file download for the consultation fragment. A loading dialog shows while the
 * request runs. Any response body triggers a media-scanner broadcast for filePath and a success
 * toast. The loading dialog is closed on response, on no network and on failure alike.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.base.BaseActivity;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * 保存文件结果回调
 */
public class SaveFileCallback implements ApiCallback {

    final ConsultationListFragment fragment;
    final String filePath;

    public SaveFileCallback(ConsultationListFragment fragment, String filePath) {
        this.fragment = fragment;
        this.filePath = filePath;
    }

    @Override
    public void onResponse(Request request, @Nullable Object responseObject) {
        ResponseBody result = (ResponseBody) responseObject;
        saveFile(request, result);
    }

    @Override
    public void onWaiting(Request request) {
        fragment.showSimpleLoadDialog();
    }

    @Override
    public void onRequest(Request request) {
        fragment.showSimpleLoadDialog();
    }

    public void saveFile(Request<ResponseBody> request, @Nullable ResponseBody result) {
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        // Nothing is written here; only the path is announced. A null body or a fragment without
        // an activity skips the broadcast and the toast, but the dialog still closes.
        if (result != null && activity != null) {
            // 通知媒体库扫描文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            // The scan broadcast lets the media library index the file at filePath.
            activity.sendBroadcast(intent);
            fragment.toast(fragment.getResString(R.string.consultation_str5));
        }
        fragment.closeSimpleLoadDialog();
    }

    @Override
    public void onNoNetwork(Request request) {
        fragment.closeSimpleLoadDialog();
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        fragment.closeSimpleLoadDialog();
    }
}
