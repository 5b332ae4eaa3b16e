/*
 * Handles the web page's "answer" bridge event by parsing its JSON payload and opening the
 * question list with the chosen answer method. A "voice" type passes AnswerMethod.VOICE and a
 * "text" type passes AnswerMethod.TEXT, both under the "AnswerMethod" key of the arguments Bundle.
 */
package unnamed;

import android.os.Bundle;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.result.YLResult;
import cn.fenvatec.kepu.workstation.WSQuestionListFragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * H5页面，JS调用
 * 处理 "answer" 事件，数据为 {"type":"voice"} 或 {"type":"text"}
 */
public class AnswerBridgeHandler implements JsCallback {
    final SimpleWebFragment fragment;

    public AnswerBridgeHandler(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleBridgeEvent(String event, String jsonData) {
        // Any other event name is ignored.
        if ("answer".equals(event)) {
            try {
                // Malformed JSON is swallowed by the catch below, and a null parse result or an
                // unknown type opens nothing.
                YLResult.JSBridgeData data = new Gson().fromJson(jsonData, YLResult.JSBridgeData.class);
                if (data != null) {
                    if ("voice".equals(data.type)) {
                        Bundle args = new Bundle();
                        args.putSerializable("AnswerMethod", AnswerMethod.VOICE);
                        fragment.startFragment(WSQuestionListFragment.class, args);
                    } else if ("text".equals(data.type)) {
                        Bundle args = new Bundle();
                        args.putSerializable("AnswerMethod", AnswerMethod.TEXT);
                        fragment.startFragment(WSQuestionListFragment.class, args);
                    }
                }
            } catch (JsonSyntaxException ignored) {
            }
        }
    }
}
