/*
 * Base screen for the voice and text answer lists, with three review-status tabs on a category
 * recycler view. Each tab has its own answer list, page number and list view, kept in maps keyed
 * by Category. Listeners reach these maps and the query fields through the static accessors.
 * loadCategory builds a getAnswerList or getTextAnswerList request from the stored user status,
 * the tab's id, the sort order, a month filter and the page, and hands the reply to
 * CategoryListCallback. Local actions reload all tabs, or only the visible one after a delete, and
 * subclasses supply the type parameter.
 */
package cn.fenvatec.kepu.usercenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleDateSelector;
import cn.fenvatec.kepu.result.AnswerListResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;
import com.dalritec.core.ui.UIRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AnswerMethod;
import unnamed.BaseFragmentPresenter;
import unnamed.CategoryHeaderFactory;
import unnamed.CategoryListCallback;
import unnamed.CategoryPageChangeListener;
import unnamed.CategoryRecyclerListener;
import unnamed.CategoryReviewFailListener;
import unnamed.DateSelectedListener;

/**
 * 语音列表 || 图文列表
 */
public abstract class UCCategoryListFragment extends BaseFragment<BaseFragmentPresenter> {
    // 分类 Category 数据
    private List<Category> categories = new ArrayList<>();
    /**
     * Answers per tab; this class only clears the map, and listeners reach it through
     * getAnswersByCategory.
     */
    private Map<Category, List<AnswerListResult.Answer>> answersByCategory = new HashMap<>();
    /**
     * Page per tab; this class writes 1 on a first load and otherwise only reads it.
     */
    private Map<Category, Integer> categoryPage = new HashMap<>();
    /**
     * List view per tab; this class only clears the map, and listeners reach it through
     * getCategoryViews.
     */
    private Map<Category, UIRecyclerView> categoryViews = new HashMap<>();

    // 排序标识
    private int sortOrder = 1;
    // 日期查询
    private String queryYear = "0";
    /**
     * queryMonth is sent as month for TEXT lists and queryYear for any other method. Both reset to
     * "0" whenever a tab other than the user_category_review_success one loads.
     */
    private String queryMonth = "0";
    // 语音列表/图文列表标识
    public AnswerMethod answerMethod = AnswerMethod.VOICE;

    // 供监听器访问
    public static int setSortOrder(UCCategoryListFragment fragment, int sortOrder) {
        // Returns the value it stores, so a listener can set and use it in one expression.
        fragment.sortOrder = sortOrder;
        return sortOrder;
    }

    public static String setQueryYear(UCCategoryListFragment fragment, String queryYear) {
        fragment.queryYear = queryYear;
        return queryYear;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public static List getCategories(UCCategoryListFragment fragment) {
        return fragment.categories;
    }

    public static void applyCategoryCounts(UCCategoryListFragment fragment, AnswerListResult result) {
        fragment.updateCategoryCounts(result);
    }

    public static void requestCategory(UCCategoryListFragment fragment, Category category, boolean first) {
        fragment.loadCategory(category, first);
    }

    public static void applyQueryMonth(UCCategoryListFragment fragment, String year, String month) {
        fragment.updateQueryMonth(year, month);
    }

    public static String setQueryMonth(UCCategoryListFragment fragment, String queryMonth) {
        fragment.queryMonth = queryMonth;
        return queryMonth;
    }

    public static Map<Category, List<AnswerListResult.Answer>> getAnswersByCategory(UCCategoryListFragment fragment) {
        return fragment.answersByCategory;
    }

    public static Map<Category, Integer> getCategoryPage(UCCategoryListFragment fragment) {
        return fragment.categoryPage;
    }

    public static Map<Category, UIRecyclerView> getCategoryViews(UCCategoryListFragment fragment) {
        return fragment.categoryViews;
    }

    public static void openDatePicker(UCCategoryListFragment fragment) {
        fragment.showDatePicker();
    }

    public static int getSortOrder(UCCategoryListFragment fragment) {
        return fragment.sortOrder;
    }

    public static void switchSortOrder(UCCategoryListFragment fragment) {
        fragment.toggleSortOrder();
    }

    public static void reloadSelectedCategory(UCCategoryListFragment fragment) {
        fragment.refreshSelectedCategory();
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_uc_category_list, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);

        // answerMethod stays VOICE when there are no arguments or the argument is missing.
        Bundle bundle = getArguments();
        if(bundle != null) {
            answerMethod = (AnswerMethod) bundle.getSerializable("AnswerMethod");
            if(answerMethod == null) {
                answerMethod = AnswerMethod.VOICE;
            }
        }
        // All per-tab state is cleared before the tabs are rebuilt, so a recreated view starts
        // from empty maps.
        categories.clear();
        answersByCategory.clear();
        categoryPage.clear();
        categoryViews.clear();
        // Three tabs are created in this order, and updateCategoryCounts relies on indexes 0, 1
        // and 2 matching the wait, not-passed and passed counts.
        categories.add(new Category(4, getResString(R.string.user_category_review), "1", 0));
        categories.add(new Category(4, getResString(R.string.user_category_review_fail), "3", 0));
        categories.add(new Category(4, getResString(R.string.user_category_review_success), "2", 0));

        // The recycler is set up and given the tabs before the first tab's request is made.
        setupCategoryRecycler();
        loadFirstCategory();
    }

    @Override
    public void onReceiveLocalAction(String action, Bundle data) {
        // Modify, append and refresh-question actions reload every tab; delete reloads only the
        // visible tab.
        if ("KnowledgeModifySuccess".equals(action)) {
            reloadAllCategories();
        } else if ("KnowledgeDeleteSuccess".equals(action)) {
            refreshSelectedCategory();
        } else if ("KnowledgeAppendSuccess".equals(action)) {
            reloadAllCategories();
        } else if ("RefreshQuestionList".equals(action)) {
            reloadAllCategories();
        }
    }

    /**
     * 加载第一个分类
     */
    public void loadFirstCategory() {
        // Loads page 1 of the tab at index 0.
        if (categories.size() > 0) {
            loadCategory(categories.get(0), true);
        }
    }

    /**
     * 初始化列表
     */
    private void setupCategoryRecycler() {
        UICategoryRecyclerView rv = (UICategoryRecyclerView) findView(R.id.category);
        if (rv != null) {
            rv.setFragment(this);
            rv.setContentAdapterClass(UCCategoryListAdapter.class);
            rv.setSlidingTabTextSelectedColor(getResources().getColor(R.color.color_yl_blue));
            rv.setSlidingTabIndicatorColor(getResources().getColor(R.color.color_yl_blue));
            rv.setSlidingTabIndicatorLRPadding(40);
            rv.setPagerTopContextView(R.layout.view_h_line_uc_category_pager_top);
            rv.setCategoryItemEqually();
            rv.setRefreshView(R.layout.view_recycler_refresh);
            rv.setLoadMoreView(R.layout.view_recycler_loadmore);

            rv.setOnPageChangeListener(new CategoryPageChangeListener(this));
            rv.setOnCategoryRecyclerListener(new CategoryRecyclerListener(this));

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            rv.setOnCreateRecyclerTopContainerListener(new CategoryHeaderFactory(this, inflater));
            rv.setOnCategoryClickListener(new CategoryReviewFailListener(this));

            rv.setCategories(categories);
        }
    }

    /**
     * 更新分类标签上的数量
     */
    private void updateCategoryCounts(AnswerListResult result) {
        // Needs the three tabs from onContentViewCreated, matched by name. Index 0 gets the wait
        // count and index 2 the pass count. Index 1 gets the not-passed count, plus a "point" mark
        // when the can-reset count is above 0.
        UICategoryRecyclerView rv = (UICategoryRecyclerView) findView(R.id.category);
        if (rv != null) {
            rv.setCategoryCount(categories.get(0).name, String.valueOf(result.getWaitNum()));
            Category category = categories.get(1);
            rv.setCategoryCount(category.name, String.valueOf(result.getNopassNum()));
            rv.setCategoryMark(category.name, result.getCanResetNum() > 0 ? "point" : "");
            rv.setCategoryCount(categories.get(2).name, String.valueOf(result.getPassNum()));
        }
    }

    /**
     * 弹出日期选择框
     */
    private void showDatePicker() {
        SimpleDateSelector selector = new SimpleDateSelector();
        // The chosen date comes back through DateSelectedListener, which is built with this
        // fragment.
        selector.setOnDateSelectListener(new DateSelectedListener(this));
        showDialog(selector);
    }

    /**
     * 显示年月
     */
    private void updateQueryMonth(String year, String month) {
        TextView tv = (TextView) findView(R.id.query_month);
        if (tv != null) {
            // If either part is empty, the default label is restored.
            if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month)) {
                tv.setText(getResString(R.string.uc_answer_query_month));
            } else {
                // A one-digit month is zero-padded, so month "3" becomes "03" while "11" stays as
                // is.
                String ym = String.format(Locale.CHINESE, "%s-%s", year, month.length() == 1 ? "0" + month : month);
                tv.setText(formatResString(R.string.uc_answer_query_month1, new Object[]{ym}));
            }
        }
    }

    /**
     * 切换排序标识
     */
    private void toggleSortOrder() {
        // Nothing changes when the play_count view is not found.
        TextView tv = (TextView) findView(R.id.play_count);
        if (tv != null) {
            // The order cycles 1, then 2, then 3, then back to 2; 1 is only the starting and reset
            // value, and any other value is left unchanged.
            if(sortOrder == 1) {
                sortOrder = 2;
            } else if(sortOrder == 2) {
                sortOrder = 3;
            } else if(sortOrder == 3) {
                sortOrder = 2;
            }
            Drawable drawableRight = getResources().getDrawable(R.drawable.drawable_sort);
            drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
            tv.setCompoundDrawables(null, null, drawableRight, null);
            // The selected state marks order 3; order 2 shows the icon unselected.
            tv.setSelected(sortOrder == 3);
            // loadCategory resets sortOrder to 1 on any tab other than the
            // user_category_review_success one, so the toggled order is sent only from that tab.
            refreshSelectedCategory();
        }
    }

    /**
     * 刷新选定的列表
     */
    private void refreshSelectedCategory() {
        UICategoryRecyclerView rv = (UICategoryRecyclerView) findView(R.id.category);
        if (rv != null) {
            int position = rv.getCurrentPosition();
            // A position outside the tab list is ignored.
            if (position >= 0 && position < categories.size()) {
                Category category = categories.get(position);
                if (category != null) {
                    loadCategory(category, true);
                }
            }
        }
    }

    /**
     * 所有标签下的内容重新加载
     */
    private void reloadAllCategories() {
        // One page-1 request is sent per tab; each call may also reset the sort order and month
        // filter.
        for (Category category : categories) {
            loadCategory(category, true);
        }
    }

    /**
     * 加载分类数据
     * @param category 目标 category
     * @param first    是否加载第一页
     */
    private void loadCategory(Category category, boolean first) {
        // Stored page per category. A first load resets it to 1, and otherwise the next page is
        // asked for and stored once it arrives, for example stored 2 requests page 3.
        Integer i = categoryPage.get(category);
        int p = i == null ? 1 : i;
        if (first) {
            p = 1;
            categoryPage.put(category, p);
        } else {
            ++p;
        }

        // With no stored user status or a null category, no request is sent, although a first load
        // has already stored page 1.
        UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
        if (info != null && category != null) {
            // Tabs other than the passed tab always send order 1 and month "0", and this also
            // resets the fields shared with the passed tab.
            if (!getResString(R.string.user_category_review_success).equals(category.name)){
                sortOrder = 1;
                queryYear = "0";
                queryMonth = "0";
            }

            Map<String, String> params = new HashMap<>();
            params.put("doctor_id", info.getDoctorId());
            params.put("userstatus", String.valueOf(info.getUserStatus()));
            params.put("type", getType());
            params.put("voice_status", category.id);
            params.put("order", String.valueOf(sortOrder));
            // TEXT lists send queryMonth; other lists send queryYear under the same month key.
            if(answerMethod == AnswerMethod.TEXT) {
                params.put("month", queryMonth);
            } else {
                params.put("month", queryYear);
            }

            params.put("page", String.valueOf(p));

            String method = "getAnswerList";
            if(answerMethod == AnswerMethod.TEXT) {
                method = "getTextAnswerList";
            }
            // The callback is built with this fragment, the tab and the first flag.
            request(AppCBSApi.class, method, params, new CategoryListCallback(this, category, first));
        }
    }
    /**
     * Sent as the type parameter of every list request.
     */
    public abstract String getType();
}
