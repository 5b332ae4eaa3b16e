/*
 * Shows one consultation's chat screen, taking from, name, orderId and orderNo from the launching
 * Intent. It loads the order detail from the server once the root fragment's view exists, and
 * again after each sent message or status-refresh broadcast. applyDetail stores the result and
 * resets the shared countdown. On each ConsultationTimer tick, onConsultationTimerTick lowers
 * remainSeconds, redraws the tip and action, and broadcasts one timed-out refresh when the count
 * reaches zero. Public static bridges let helper listeners and callbacks open the dialogs, apply a
 * detail, post an accept or refuse through putReceiveStatus, or read state.
 */
package cn.fenvatec.kepu.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.dialog.ConsultationNoReceiveDialog;
import cn.fenvatec.kepu.result.ConsultationDetailResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.RootContainer;
import com.dalritec.core.im.BaseConversationDetailActivity;
import com.dalritec.core.im.IM;
import com.dalritec.core.im.IMStatusChangedListener;

import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AutoReceiveTask;
import unnamed.BaseFragmentPresenter;
import unnamed.ConsultationActionClickListener;
import unnamed.ConsultationDetailCallback;
import unnamed.ConsultationImStatusListener;
import unnamed.ConsultationMenuClickListener;
import unnamed.ConsultationMessageAdapter;
import unnamed.ConsultationNoReceiveDialogListener;
import unnamed.ConsultationReceiveCallback;
import unnamed.ConsultationStatusListener;
import unnamed.ConsultationTimer;
import unnamed.ConsultationTimerListener;
import unnamed.ConsultationTipTask;
import unnamed.Logger;
import unnamed.NoopDismissListener;
import unnamed.NoopTask;
import unnamed.SetViewVisibilityTask;
import unnamed.SoftKeyboardResizer;

public class ConsultationDetailActivity extends BaseConversationDetailActivity<BaseFragmentPresenter> implements ConsultationTimerListener {
    /**
     * Monitor that guards remainSeconds and countingDown when applyDetail resets them and when a
     * tick lowers remainSeconds.
     */
    private static final byte[] timerLock = new byte[]{0};
    /**
     * Last loaded detail. It is null until the first response is applied, and tick and tip updates
     * do nothing while it is null.
     */
    private ConsultationDetailResult.Detail detail;
    /**
     * Seconds left in the countdown, taken from the detail and lowered by one per timer tick. It
     * can drop below zero, which formatRemainTime shows as 0秒.
     */
    private long remainSeconds;
    /**
     * True while a countdown runs. The tick that reaches zero clears it, so the timeout refresh is
     * broadcast only once per applied detail.
     */
    private boolean countingDown;

    /**
     * Registered in onCreate and removed in onDestroy; kept in a field so the same instance can be
     * removed.
     */
    private IMStatusChangedListener statusListener = new ConsultationImStatusListener(this);

    private String from;
    private String name;
    private String orderId;
    private String orderNo;

    @Override
    public MessageListAdapter onCreateMessageListAdapter(Context context) {
        // Head image URL of the signed-in user for the adapter, or an empty string when no user
        // status is stored.
        UserInfoResult.UserStatusInfo user = SP.getInstance().getUserStatusInfo();
        String headUrl = user != null ? user.getHeadImage() : "";
        return new ConsultationMessageAdapter(context, headUrl, new ConsultationStatusListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoftKeyboardResizer.attach(this);
        showToolbarNavigationIcon();
        setToolbarCenterTitle(R.string.consultation_detail_title);
        setToolbarBottomLineVisibility(true);

        // Each of the four keys is first read as a string extra; if that is empty it is read again
        // from the extras Bundle with an empty-string default. When the Intent is null all four
        // fields stay null.
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("From");
            if (TextUtils.isEmpty(from)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    from = extras.getString("From", "");
                }
            }
            name = intent.getStringExtra("Name");
            if (TextUtils.isEmpty(name)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    name = extras.getString("Name", "");
                }
            }
            orderId = intent.getStringExtra("OrderId");
            if (TextUtils.isEmpty(orderId)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    orderId = extras.getString("OrderId", "");
                }
            }
            orderNo = intent.getStringExtra("OrderNo");
            if (TextUtils.isEmpty(orderNo)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    orderNo = extras.getString("OrderNo", "");
                }
            }
        }

        // Titles longer than four characters are cut; for example, a six-character name becomes
        // its first four characters followed by "...". An empty name keeps the resource title set
        // above.
        if (!TextUtils.isEmpty(name)) {
            if (name.length() <= 4) {
                setToolbarCenterTitle(name);
            } else {
                setToolbarCenterTitle(String.format(Locale.CHINESE, "%s...", name.substring(0, 4)));
            }
        }

        // The top bar stays invisible and its action hidden until a detail arrives; applyDetail
        // then reveals the tip container and decides the action's visibility.
        View topView = setTopContentView(R.layout.view_consultation_detail_top_operator);
        if (topView != null) {
            topView.setVisibility(View.INVISIBLE);
            View action = topView.findViewById(R.id.consultation_detail_top_tip_action_no);
            if (action != null) {
                action.setOnClickListener(new ConsultationMenuClickListener(this));
            }
            action = topView.findViewById(R.id.consultation_detail_top_tip_action_ok);
            if (action != null) {
                action.setOnClickListener(new ConsultationActionClickListener(this));
            }
            action = topView.findViewById(R.id.consultation_detail_top_tip_action);
            if (action != null) action.setVisibility(View.INVISIBLE);
        }

        // Both registrations are undone in onDestroy. The connection status is requested only
        // after the listener has been added.
        ConsultationTimer.getInstance().addListener(this);
        IM.getInstance().addStatusChangedListener(statusListener);
        IM.getInstance().requestConnectionStatus();
    }

    @Override
    public void onSendMessage(Message message) {
        if (message == null) return;
        // onReceiveLocalBroadcastReceiver reacts to SendMessage by reloading the detail without a
        // timeout flag.
        sendLocalBroadcast("SendMessage", null);
    }

    @Override
    public void onSendMessageSuccess(Message message) {
        if (message == null) return;
    }

    @Override
    public String onCreateMessageExtra(MessageContent messageContent) {
        // Extra attached to each outgoing message, e.g. {"userType":2,"orderNo":"..."}. org.json
        // drops the orderNo key when orderNo is null.
        JSONObject object = new JSONObject();
        try {
            object.put("userType", 2);
            object.put("orderNo", orderNo);
        } catch (JSONException e) {
            // ignore
        }
        return object.toString();
    }

    @Override
    protected void onRootFragmentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onRootFragmentViewCreated(view, savedInstanceState);

        // Loading waits for the root fragment's view because applyDetail looks up the tip views
        // with findViewById. init is true only for this first load.
        loadConsultationDetail(true, false);
    }

    @Override
    protected void onDestroy() {
        ConsultationTimer.getInstance().removeListener(this);
        IM.getInstance().removeStatusChangedListener(statusListener);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Hands orderNo to ConsultationListFragment before the screen closes.
        ConsultationListFragment.setOrderNo(this, orderNo);

        super.onBackPressed();
    }

    @Override
    public void onReceiveLocalBroadcastReceiver(String action, Bundle bundle) {
        // A timed-out refresh carries Timeout=true, which becomes cto=1 in the detail request. A
        // missing bundle counts as no timeout.
        if ("RefreshConsultationStatus".equals(action)) {
            boolean timeout = false;
            if (bundle != null) timeout = bundle.getBoolean("Timeout", false);
            loadConsultationDetail(false, timeout);
        }
        if ("SendMessage".equals(action)) {
            loadConsultationDetail(false, false);
        }
    }

    @Override
    protected void onMenuItemClick(int groupId, int itemId) {
        // The reconnection menu item only broadcasts a connection-status check.
        if (itemId == R.id.menu_id_reconnection) {
            sendLocalBroadcast("CheckIMConnectionStatus", null);
        }
    }

    @Override
    public void onConsultationTimerTick() {
        // The decrement runs under timerLock so it cannot interleave with applyDetail resetting
        // the count.
        synchronized (timerLock) {
            remainSeconds = remainSeconds - 1;
        }
        Logger.debug("ConsultationDetailActivity", "onConsultationTimerChanged: " + System.currentTimeMillis());

        if (detail == null) return; // 尚未加载到详情数据
        updateTipLabel();
        // Passing true makes the action update post to the view instead of setting it directly.
        updateActionVisibility(true);
        // countingDown makes this fire once: later ticks keep lowering the count but skip the
        // broadcast until applyDetail starts a new countdown. For example, remain 1 drops to 0
        // here, the flag clears, and a RefreshConsultationStatus with Timeout=true is sent.
        if (remainSeconds <= 0 && countingDown) {
            countingDown = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean("Timeout", true);
            sendLocalBroadcast("RefreshConsultationStatus", bundle);
        }
    }

    /**
     * Public static bridges that let objects outside this class open its dialogs, apply a detail,
     * post a receive status or read its private state.
     */
    public static void triggerNoReceiveDialog(ConsultationDetailActivity activity) {
        activity.showNoReceiveDialog();
    }

    public static void applyConsultationDetail(ConsultationDetailActivity activity, ConsultationDetailResult.Detail detail) {
        activity.applyDetail(detail);
    }

    public static void triggerPutReceiveStatus(ConsultationDetailActivity activity, boolean true_false, String reason) {
        activity.putReceiveStatus(true_false, reason);
    }

    public static void triggerEndConfirmDialog(ConsultationDetailActivity activity) {
        activity.showEndConfirmDialog();
    }

    public static String getFrom(ConsultationDetailActivity activity) {
        return activity.from;
    }

    public static ConsultationDetailResult.Detail getDetail(ConsultationDetailActivity activity) {
        return activity.detail;
    }

    public static String getRemainTimeText(ConsultationDetailActivity activity) {
        return activity.formatRemainTime();
    }

    /**
     * These four accessors all return the same getRootContainer() result.
     */
    public static RootContainer getHostContainer(ConsultationDetailActivity activity) {
        return activity.getRootContainer();
    }

    public static RootContainer getOuterContainer(ConsultationDetailActivity activity) {
        return activity.getRootContainer();
    }

    public static RootContainer getParentContainer(ConsultationDetailActivity activity) {
        return activity.getRootContainer();
    }

    public static RootContainer getActivityContainer(ConsultationDetailActivity activity) {
        return activity.getRootContainer();
    }

    private void showNoReceiveDialog() {
        ConsultationNoReceiveDialog dialog = new ConsultationNoReceiveDialog();
        dialog.setOnNoReceiveListener(new ConsultationNoReceiveDialogListener(this));
        dialog.show(getSupportFragmentManager(), "ConsultationNoReceiveDialog");
    }

    private void showEndConfirmDialog() {
        // Builds the message from three strings, with the middle one wrapped in a font color tag.
        // The two buttons run AutoReceiveTask and NoopTask, and dismissal runs
        // NoopDismissListener.
        showConfirmDialog(Html.fromHtml(String.format(Locale.CHINESE, "%s<font color='#ff4000'>%s</font>%s",
                getString(R.string.consultation_tip30),
                getString(R.string.consultation_tip31),
                getString(R.string.consultation_tip32))
        ), getString(R.string.consultation_tip34), getString(R.string.consultation_tip33),
                new AutoReceiveTask(this), new NoopTask(this), new NoopDismissListener(this));
    }

    private void applyDetail(ConsultationDetailResult.Detail detail) {
        // The field is replaced even with null, so a null result clears the previous detail and
        // later ticks stop redrawing.
        this.detail = detail;
        if (this.detail == null) return; // 尚未加载到详情数据
        // remainSeconds and countingDown are set together under the lock. A detail with remain 0
        // or less starts with no countdown, so no timeout broadcast follows.
        synchronized (timerLock) {
            remainSeconds = this.detail.getRemain();
            countingDown = remainSeconds > 0;
        }
        updateTipLabel();
        updateActionVisibility(false);

        View tipContainer = findViewById(R.id.consultation_detail_top_tip_container);
        if (tipContainer != null) tipContainer.setVisibility(View.VISIBLE);

        int accepts_state = this.detail.getAcceptsState();
        int orderState = this.detail.getOrderState();
        // The input bar argument is true only when accepts_state is 2 and orderState is neither 4
        // nor 5. For example, accepts_state 2 with orderState 3 gives true, while accepts_state 1
        // gives false.
        updateConsultationInputBarVisibility(accepts_state != 2 || orderState == 4 || orderState == 5 ? false : true);
    }

    private void updateActionVisibility(boolean fromTick) {
        // Callers must supply a non-null detail, and both check it first. The action is visible
        // only when time is left, accepts_state is 1, and orderState is neither 4 nor 5.
        int accepts_state = detail.getAcceptsState();
        int orderState = detail.getOrderState();
        boolean visible = remainSeconds > 0 && accepts_state == 1 && orderState != 4 && orderState != 5;

        View action = findViewById(R.id.consultation_detail_top_tip_action);
        if (action != null) {
            // A tick posts the change to the view's queue through SetViewVisibilityTask. The
            // direct path hides the action with GONE.
            if (fromTick) {
                action.post(new SetViewVisibilityTask(this, action, visible));
            } else {
                action.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void updateTipLabel() {
        if (detail == null) return;
        int accepts_state = detail.getAcceptsState();
        TextView label = (TextView) findViewById(R.id.consultation_detail_top_tip_label);
        if (label != null) {
            // ConsultationTipTask produces the label text; it is posted to the label's queue with
            // the current accepts_state.
            label.post(new ConsultationTipTask(this, accepts_state, label));
        }
    }

    /**
     * Splits the count into days, hours, minutes and seconds, starting from the largest non-zero
     * unit, and wraps the result in a font color tag. For example, 90061 gives sec 1, min 1 and h
     * 25, so day 1 and hour 1: 1天1小时1分1秒; 75 gives 1分15秒. Zero or negative returns plain 0秒 with
     * no tag.
     */
    private String formatRemainTime() {
        long remain = remainSeconds;
        if (remain < 0) remain = 0;
        if (remain == 0) return "0秒";
        long sec = remain % 60;
        remain = remain / 60;
        long min = remain % 60;
        long h = remain / 60;
        long day = h / 24;
        long hour = h % 24;
        if (day > 0) {
            return String.format(Locale.CHINESE, "<font color='#ff4000'>%d天%d小时%d分%d秒</font>", day, hour, min, sec);
        } else if (hour > 0) {
            return String.format(Locale.CHINESE, "<font color='#ff4000'>%d小时%d分%d秒</font>", hour, min, sec);
        } else if (min > 0) {
            return String.format(Locale.CHINESE, "<font color='#ff4000'>%d分%d秒</font>", min, sec);
        } else if (sec > 0) {
            return String.format(Locale.CHINESE, "<font color='#ff4000'>%d秒</font>", sec);
        } else {
            return "0秒";
        }
    }

    private void loadConsultationDetail(final boolean init, boolean cto) {
        // Without an order id or a stored user status no request is sent: the tip container is
        // hidden and the input bar argument is true.
        if (TextUtils.isEmpty(orderId)) {
            View tipContainer = findViewById(R.id.consultation_detail_top_tip_container);
            if (tipContainer != null) tipContainer.setVisibility(View.GONE);
            updateConsultationInputBarVisibility(true);
            return;
        }

        UserInfoResult.UserStatusInfo userStatus = SP.getInstance().getUserStatusInfo();
        if (userStatus == null) {
            View tipContainer = findViewById(R.id.consultation_detail_top_tip_container);
            if (tipContainer != null) tipContainer.setVisibility(View.GONE);
            updateConsultationInputBarVisibility(true);
            return;
        }

        // cto is "1" only for a refresh triggered by a timeout; init is passed on to the callback.
        Map<String, String> params = new HashMap<>();
        params.put("doctor_id", userStatus.getDoctorId());
        params.put("id", orderId);
        params.put("from", from);
        params.put("cto", cto ? "1" : "0");
        request(AppCBSApi.class, "getConsultationDetail", params, new ConsultationDetailCallback(this, init));
    }

    private void putReceiveStatus(boolean receive, String reason) {
        // Refusing requires a non-empty reason, otherwise nothing is sent. Accepting sends
        // accepts_state "2" with no reason; refusing sends "4" plus the reason.
        if (!receive && TextUtils.isEmpty(reason)) return;
        UserInfoResult.UserStatusInfo userStatus = SP.getInstance().getUserStatusInfo();
        if (userStatus == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("doctor_id", userStatus.getDoctorId());
        // The order is keyed as orderid here, while the detail request uses id.
        params.put("orderid", orderId);
        params.put("accepts_state", receive ? "2" : "4");
        if (!receive) params.put("reason", reason);
        request(AppCBSApi.class, "putConsultationReceiveStatus", params, new ConsultationReceiveCallback(this));
    }
}
