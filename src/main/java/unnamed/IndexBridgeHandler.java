/*
 * Handles the "index" bridge event from the web page, choosing a destination from the JSON type.
 * "home" starts MainActivity with TabIndex 0, "help" shows help content through SP, and "fw_list"
 * opens the consultation list; the latter two also record tracking events after acting.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.consultation.ConsultationListFragment;
import cn.fenvatec.kepu.main.MainActivity;
import cn.fenvatec.kepu.result.YLResult;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * H5页面，JS调用
 * 处理 "index" 事件，数据为
 *
 *        {"type":"home"}
 *        {"type":"help"}
 *        {"type":"fw_list"}
 */
public class IndexBridgeHandler implements JsCallback {
    final SimpleWebFragment fragment;

    public IndexBridgeHandler(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleBridgeEvent(String event, String jsonData) {
        if ("index".equals(event)) {
            try {
                // Malformed JSON is caught and dropped, and a null result or an unlisted type does
                // nothing.
                YLResult.JSBridgeData data = new Gson().fromJson(jsonData, YLResult.JSBridgeData.class);
                if (data != null) {
                    if ("home".equals(data.type)) {
                        FragmentActivity activity = fragment.getActivity();
                        // A fragment no longer attached to an activity has no context to build the
                        // Intent from, so the home request is dropped.
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("TabIndex", 0);
                        fragment.startActivity(intent);
                    } else if ("help".equals(data.type)) {
                        // 查看帮助
                        SP.getInstance().showHelpContent(fragment);
                        fragment.trackEvent("2100005");
                    } else if ("fw_list".equals(data.type)) {
                        // 服务列表
                        fragment.startFragment(ConsultationListFragment.class);
                        fragment.trackEvent("2100004");
                    }
                }
            } catch (JsonSyntaxException ignored) {
            }
        }
    }
}
