// A stand-in for the RongCloud SDK (io.rong.*), which no registry serves: the kit's resource ids. The kit's
// resources are in the app's res (layout/rc_*.xml, values/rong_stub.xml, and the app's own overrides of
// the kit's layouts), so these fields take the app's ids at run time.
package io.rong.imkit;

public final class R {
    public static final class drawable {
        public static int rc_ic_bubble_left = cn.fenvatec.kepu.R.drawable.rc_ic_bubble_left;
        public static int rc_ic_bubble_right = cn.fenvatec.kepu.R.drawable.rc_ic_bubble_right;
    }

    public static final class id {
        public static int con_rc_left = cn.fenvatec.kepu.R.id.con_rc_left;
        public static int con_rc_right = cn.fenvatec.kepu.R.id.con_rc_right;
        public static int rc_photoView = cn.fenvatec.kepu.R.id.rc_photoView;
        public static int rc_progress = cn.fenvatec.kepu.R.id.rc_progress;
        public static int rc_txt = cn.fenvatec.kepu.R.id.rc_txt;
        public static int viewpager = cn.fenvatec.kepu.R.id.viewpager;
        public static int rc_list = cn.fenvatec.kepu.R.id.rc_list;
        public static int rc_edit_text = cn.fenvatec.kepu.R.id.rc_edit_text;
        public static int rc_send_toggle = cn.fenvatec.kepu.R.id.rc_send_toggle;
        public static int rc_left = cn.fenvatec.kepu.R.id.rc_left;
        public static int rc_right = cn.fenvatec.kepu.R.id.rc_right;
        public static int rc_title = cn.fenvatec.kepu.R.id.rc_title;
        public static int rc_content = cn.fenvatec.kepu.R.id.rc_content;
        public static int rc_layout = cn.fenvatec.kepu.R.id.rc_layout;
        public static int rc_warning = cn.fenvatec.kepu.R.id.rc_warning;
        public static int rc_read_receipt = cn.fenvatec.kepu.R.id.rc_read_receipt;
        public static int rc_read_receipt_request = cn.fenvatec.kepu.R.id.rc_read_receipt_request;
        public static int rc_read_receipt_status = cn.fenvatec.kepu.R.id.rc_read_receipt_status;
        public static int message_check = cn.fenvatec.kepu.R.id.message_check;
        public static int rc_time = cn.fenvatec.kepu.R.id.rc_time;
        public static int rc_sent_status = cn.fenvatec.kepu.R.id.rc_sent_status;
        public static int rc_layout_item_message = cn.fenvatec.kepu.R.id.rc_layout_item_message;
    }

    public static final class layout {
        public static int rc_fr_image = cn.fenvatec.kepu.R.layout.rc_fr_image;
        public static int rc_item_text_message = cn.fenvatec.kepu.R.layout.rc_item_text_message;
        public static int rc_fr_conversation = cn.fenvatec.kepu.R.layout.rc_fr_conversation;
        public static int rc_fr_conversationlist = cn.fenvatec.kepu.R.layout.rc_fr_conversationlist;
        public static int rc_item_message = cn.fenvatec.kepu.R.layout.rc_item_message;
    }
}
