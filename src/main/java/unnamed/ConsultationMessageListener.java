/*
 * Receives IM messages for the consultation list and tells the fragment about user messages, but
 * only while the fragment is resumed. A message counts as admin when its TextMessage extra JSON
 * has both userType and adminType equal to 3. Admin messages, null messages and any message
 * arriving while the fragment is not resumed produce no callback.
 */
package unnamed;

import android.text.TextUtils;

import cn.fenvatec.kepu.consultation.ConsultationListFragment;

import com.dalritec.core.im.IMReceiveMessageListener;
import com.dalritec.core.im.TextMessage;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线咨询分类列表Fragment消息接收处理类
 */
public class ConsultationMessageListener implements IMReceiveMessageListener {

    final ConsultationListFragment fragment;

    public ConsultationMessageListener(ConsultationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRongMessageReceived(Message message) {
        if (message == null) return;
        if (fragment.isResumed()) {
            // 不是管理员消息
            if (!isAdminMessage(message)) {
                fragment.onUserMessageReceived();
            }
        }
    }

    /**
     * Non-text content, an empty extra or bad JSON all yield false, so such messages are handled
     * as user messages. Example: {"userType":3,"adminType":1} is not admin.
     */
    private boolean isAdminMessage(Message message) {
        if (message == null) return false;
        String extra = "";
        MessageContent content = message.getContent();
        if (content != null && content instanceof TextMessage) {
            extra = ((TextMessage) content).getExtra();
        }
        Logger.debug("ConsultationListFragment", "Message Extra is " + extra);
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                jsonObject = new JSONObject(extra);
            } catch (JSONException e) {
            }
        }
        if (jsonObject != null) {
            int userType = jsonObject.optInt("userType", 0);
            int adminType = jsonObject.optInt("adminType", 0);
            return userType == 3 && adminType == 3;
        } else {
            return false;
        }
    }
}
