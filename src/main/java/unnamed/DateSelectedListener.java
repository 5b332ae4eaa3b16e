/*
 * Stores the picked year and month as two query strings, updates the shown month, then reloads the
 * selected category so the new month takes effect.
 */
package unnamed;

import cn.fenvatec.kepu.base.SimpleDateSelector;
import cn.fenvatec.kepu.usercenter.UCCategoryListFragment;

import java.util.Locale;

/**
 * 在月份滚轮切换确定后,重新发起请求获取数据
 */
public class DateSelectedListener implements SimpleDateSelector.OnDateSelectListener {
    final UCCategoryListFragment fragment;

    public DateSelectedListener(UCCategoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(final String year, final String month) {
        // A single-digit month gets a leading zero: month "5" becomes "05", giving the year
        // followed directly by "05" here and the year, a dash and "05" on the next line.
        UCCategoryListFragment.setQueryYear(fragment, String.format(Locale.CHINESE, "%s%s", year, month.length() == 1 ? "0" + month : month));
        UCCategoryListFragment.setQueryMonth(fragment, String.format(Locale.CHINESE, "%s-%s", year, month.length() == 1 ? "0" + month : month));
        UCCategoryListFragment.applyQueryMonth(fragment, year, month);
        // 重新发送请求
        UCCategoryListFragment.reloadSelectedCategory(fragment);
    }
}
