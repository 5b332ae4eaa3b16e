/*
 * Orders pager item infos by ascending position; for example, positions 2 and 5 compare as -3.
 */
package unnamed;

import com.dalritec.core.base.SlideViewPager;

import java.util.Comparator;

public final class SlideItemComparator implements Comparator<SlideViewPager.ItemInfo> {
    @Override
    public int compare(SlideViewPager.ItemInfo lhs, SlideViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
