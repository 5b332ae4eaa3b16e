/*
 * Opens the category list fragment's date picker, reached through the header factory, when the
 * header's month control is tapped.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.usercenter.UCCategoryListFragment;

class QueryMonthClickListener implements View.OnClickListener {
    final CategoryHeaderFactory owner;

    QueryMonthClickListener(CategoryHeaderFactory owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // 显示日期选择器
        UCCategoryListFragment.openDatePicker(owner.fragment);
    }
}
