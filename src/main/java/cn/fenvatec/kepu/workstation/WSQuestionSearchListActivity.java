/*
 * Declares an activity type with no members of its own; all behaviour comes from
 * SingleTaskActivity.
 */
package cn.fenvatec.kepu.workstation;

import cn.fenvatec.kepu.base.SingleTaskActivity;

public final class WSQuestionSearchListActivity extends SingleTaskActivity {

}
