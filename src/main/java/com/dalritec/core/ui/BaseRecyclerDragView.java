/*
 * A base view group that queues item-move and drag-start/end events on a main-looper Handler. The
 * subclass hooks onItemMoved, onDragStart and onDragEnd therefore run later on the main thread,
 * whichever thread calls moveItem, initView or stopDrag. The handler is created in onInit, and
 * before that these calls throw NullPointerException.
 */
package com.dalritec.core.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import java.lang.ref.SoftReference;

@SuppressWarnings({"unused"})
public abstract class BaseRecyclerDragView extends BaseViewGroup {

    private DragHandler dragHandler;

    public BaseRecyclerDragView(Context context) {
        super(context);
    }

    public BaseRecyclerDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInit() {
        super.onInit();
        dragHandler = new DragHandler(Looper.getMainLooper(), this);
    }

    public final void moveItem(int fromPos, int toPos) {
        // The positions travel in arg1 and arg2, and obtainMessage takes a Message from the shared
        // pool instead of allocating one.
        Message message = dragHandler.obtainMessage(MEI_M_ITEM);
        message.arg1 = fromPos;
        message.arg2 = toPos;
        dragHandler.sendMessage(message);
    }

    protected void onItemMoved(int fromPos, int toPos) {
    }

    public final void initView() {
        // This posts the drag-start code, so onDragStart runs after any messages already queued,
        // such as an earlier moveItem.
        dragHandler.sendEmptyMessage(MEI_D_START);
    }

    protected void onDragStart() {
    }

    public final void stopDrag() {
        dragHandler.sendEmptyMessage(MEI_D_END);
    }

    protected void onDragEnd() {
    }

    // These are the message codes, and they must stay distinct for the switch in handleMessage to
    // route each event.
    private final static int MEI_M_ITEM = 100;
    private final static int MEI_D_START = 200;
    private final static int MEI_D_END = 300;

    // The class is static so it keeps no implicit reference to the view; its only link to the view
    // is the soft reference below.
    static class DragHandler extends Handler {

        private SoftReference<BaseRecyclerDragView> viewRef;

        public DragHandler(Looper looper, BaseRecyclerDragView view) {
            super(looper);
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MEI_M_ITEM:
                    // 调用移动Item事件
                    BaseRecyclerDragView moveView = viewRef.get();
                    // A null here means the view has been collected, so the move event is dropped.
                    if (moveView != null) {
                        int fromPos = msg.arg1;
                        int toPos = msg.arg2;
                        moveView.onItemMoved(fromPos, toPos);
                    }
                    break;
                case MEI_D_START:
                    // 调用开始手势识别事件
                    BaseRecyclerDragView starView = viewRef.get();
                    if (starView != null) starView.onDragStart();
                    break;
                case MEI_D_END:
                    // 调用结束手势识别事件
                    BaseRecyclerDragView endView = viewRef.get();
                    if (endView != null) endView.onDragEnd();
                    break;
                // Unknown codes are ignored.
                default:
                    break;
            }
        }
    }
}
