/*
 * Shows questions split into tabbed categories, each tab with its own recycler, page counter and
 * question list. All of these are keyed by Category. loadCategory sends a list request for one
 * category through voice or text endpoints chosen by the answer method. Callback and listener
 * classes come back through the static accessors, and applyQuestions then pushes the results into
 * that category's adapter and updates paging. Category selections returned from another screen
 * filter the results and are described in a header. When a tab is empty, a hint and a search
 * action are shown according to the tab and the selection. Local broadcasts can trigger a full
 * reload or a refresh of the auth tip.
 */
package cn.fenvatec.kepu.workstation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.QuestionListResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;
import com.dalritec.core.ui.UIRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnswerMethod;
import unnamed.BaseFragmentPresenter;
import unnamed.DoctorDiseaseCallback;
import unnamed.QuestionAuthClickListener;
import unnamed.QuestionCategoryListener;
import unnamed.QuestionCategoryPageListener;
import unnamed.QuestionCategorySelectListener;
import unnamed.QuestionCategoryViewFactory;
import unnamed.QuestionFeedbackClickListener;
import unnamed.QuestionListCallback;
import unnamed.QuestionListClickListener;
import unnamed.QuestionListUpdater;

public class WSQuestionListFragment extends BaseFragment<BaseFragmentPresenter> {

    /**
     * Fixed tab list built by resetCategories; tab positions in the pager index into it.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Category> selectedCategories = new ArrayList<>();
    /**
     * The maps use Category as the key, so lookups depend on Category's equals and hashCode.
     */
    private Map<Category, List<QuestionListResult.Question>> questionsByCategory = new HashMap<>();
    /**
     * Number of the last page applied for each category, read and written by loadCategory and
     * applyQuestions.
     */
    private Map<Category, Integer> pageByCategory = new HashMap<>();
    private Map<Category, UIRecyclerView> recyclerByCategory = new HashMap<>();
    private AnswerMethod answerMethod = AnswerMethod.VOICE;
    /**
     * Created once with the fragment, then shared by the no-data action of every empty tab.
     */
    private View.OnClickListener searchClickListener = new QuestionFeedbackClickListener(this);

    /**
     * The static methods below let callback and listener classes reach private methods and fields.
     * The getters return the live collections, not copies, so callers change the fragment's own
     * state.
     */
    public static void openSearchInputFor(WSQuestionListFragment f) {
        f.openSearchInput();
    }

    public static void loadCategoryFor(WSQuestionListFragment f, Category c, boolean isFirst) {
        f.loadCategory(c, isFirst);
    }

    public static void updateEmptyStateFor(WSQuestionListFragment f, UIRecyclerView rv, Category cid) {
        f.updateEmptyState(rv, cid);
    }

    public static void showCategoryDescFor(WSQuestionListFragment f, List<Category> cs) {
        f.showCategoryDesc(cs);
    }

    public static void applyQuestionsFor(WSQuestionListFragment f, List<QuestionListResult.Question> clear, List<QuestionListResult.Question> questions, Category cid, boolean isFirst) {
        f.applyQuestions(clear, questions, cid, isFirst);
    }

    public static List<Category> getCategories(WSQuestionListFragment f) {
        return f.categories;
    }

    public static Map<Category, List<QuestionListResult.Question>> getQuestionsByCategory(WSQuestionListFragment f) {
        return f.questionsByCategory;
    }

    public static AnswerMethod getAnswerMethod(WSQuestionListFragment f) {
        return f.answerMethod;
    }

    public static Map<Category, UIRecyclerView> getRecyclerByCategory(WSQuestionListFragment f) {
        return f.recyclerByCategory;
    }

    public static List<Category> getSelectedCategories(WSQuestionListFragment f) {
        return f.selectedCategories;
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ws_question_list, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        createToolbar();
        Bundle args = getArguments();
        if (args != null) {
            // A missing argument comes back as null and falls back to VOICE; with no arguments at
            // all, the field keeps its VOICE default.
            answerMethod = (AnswerMethod) args.getSerializable("AnswerMethod");
            if (answerMethod == null) {
                answerMethod = AnswerMethod.VOICE;
            }
        }
        if (answerMethod == AnswerMethod.TEXT) {
            setToolbarTitle(R.string.ws_str_5);
        } else {
            setToolbarTitle(R.string.ws_str_4);
        }
        View titlebarSearch = LayoutInflater.from(view.getContext()).inflate(
                R.layout.view_question_list_search_action, getToolbarContainer(), false);
        View searchAction = titlebarSearch.findViewById(R.id.search_action);
        if (searchAction != null) {
            searchAction.setOnClickListener(new QuestionListClickListener(this));
        }
        setToolbarRightView(titlebarSearch);
        // The category view must be set up before resetCategories pushes the tabs to it.
        setupCategoryView();
        resetCategories();
        // 加载疾病类型
        loadDoctorDiseases();
        // 加载所有问题列表
        reloadAll();
        updateToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110 with result data is handled; the selection list is read from the
        // "Selected" extra.
        if (requestCode == 110 && data != null) {
            List<Category> ss = data.getParcelableArrayListExtra("Selected");
            if (ss != null) {
                List<Category> cs = new ArrayList<>();
                for (Category s : ss) {
                    // Entries named 全部 are dropped, so selectedCategories only ever holds concrete
                    // categories.
                    if (!"全部".equals(s.name)) {
                        cs.add(s);
                    }
                }
                selectedCategories.clear();
                selectedCategories.addAll(cs);
                showCategoryDesc(cs);
                // Only the tab currently shown is reloaded; other tabs keep their old results
                // until they are loaded again.
                reloadSelected();
            }
        }
    }

    @Override
    public void onReloadData() {
        reloadSelected();
    }

    @Override
    public void onReceiveLocalAction(String action, Bundle result) {
        // A question-list refresh reloads every tab; the other two actions only rebind the auth
        // tip.
        if ("RefreshQuestionList".equals(action)) {
            reloadAll();
        } else if ("UpdateUserStatusInfoSuccess".equals(action)) {
            refreshAuthTip();
        } else if ("HideAuthingTip".equals(action)) {
            refreshAuthTip();
        }
    }

    private void refreshAuthTip() {
        View authContainer = findView(R.id.auth_container);
        TextView authTip = (TextView) findView(R.id.auth_tip);
        TextView authGoto = (TextView) findView(R.id.auth_goto);
        ImageView authClose = (ImageView) findView(R.id.auth_close);
        // The auth views are looked up again on each call, and SP binds them together with a click
        // listener tied to this fragment.
        SP.getInstance().bindAuthTip(this, authContainer, authTip, authGoto, authClose, new QuestionAuthClickListener(this));
    }

    private void resetCategories() {
        categories.clear();
        // Two tabs, each of type 3 with ids "0" and "1"; their names come from resources.
        categories.add(new Category(3, getResString(R.string.ws_str_1), "0"));
        categories.add(new Category(3, getResString(R.string.ws_str_2), "1"));
        pushCategories();
    }

    private void setupCategoryView() {
        UICategoryRecyclerView category = (UICategoryRecyclerView) findView(R.id.category);
        if (category != null) {
            category.setFragment(this);
            category.setContentAdapterClass(WSQuestionListAdapter.class);
            category.setPagerTopContextView(R.layout.view_ws_question_list_auth);
            category.setCategoryItemEqually();
            // The text size of 19 and the indicator padding of 65 are passed as plain numbers in
            // the units these setters expect.
            category.setSlidingTabViewTextSizeSp(19);
            category.setSlidingTabTextSelectedColor(getResources().getColor(R.color.color_yl_blue));
            category.setSlidingTabIndicatorColor(getResources().getColor(R.color.color_yl_blue));
            category.setSlidingTabIndicatorLRPadding(65);
            refreshAuthTip();
            category.setRefreshView(R.layout.view_recycler_refresh);
            category.setLoadMoreView(R.layout.view_recycler_loadmore);
            category.setOnPageChangeListener(new QuestionCategoryPageListener(this));
            category.setOnCategoryRecyclerListener(new QuestionCategoryListener(this));
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            category.setOnCreateRecyclerTopContainerListener(new QuestionCategoryViewFactory(this, inflater));
            category.setOnCategoryClickListener(new QuestionCategorySelectListener(this));
        }
    }

    /**
     * Does nothing if the category view is not in the layout; the same null check runs in each
     * method that finds it.
     */
    private void pushCategories() {
        UICategoryRecyclerView category = (UICategoryRecyclerView) findView(R.id.category);
        if (category != null) {
            category.setCategories(categories);
        }
    }

    /**
     * Both description views must exist, or nothing is changed. One or two selections name them
     * all; three or more name the first two and show the total, so five selections name the first
     * two plus the count 5. No selection shows the default text and hides the count line.
     */
    private void showCategoryDesc(List<Category> cs) {
        TextView desc = (TextView) findView(R.id.set_category_desc);
        if (desc == null) {
            return;
        }
        TextView descA = (TextView) findView(R.id.set_category_desc_a);
        if (descA == null) {
            return;
        }
        if (cs != null && cs.size() > 0) {
            if (cs.size() == 1) {
                desc.setText(getString(R.string.ws_str_10, cs.get(0).name));
                descA.setVisibility(View.GONE);
            } else if (cs.size() == 2) {
                desc.setText(getString(R.string.ws_str_9, cs.get(0).name, cs.get(1).name));
                descA.setVisibility(View.GONE);
            } else {
                desc.setText(getString(R.string.ws_str_8, cs.get(0).name, cs.get(1).name));
                descA.setText(getString(R.string.ws_str_81, cs.size()));
                descA.setVisibility(View.VISIBLE);
            }
        } else {
            desc.setText(R.string.ws_str_11);
            descA.setVisibility(View.GONE);
        }
    }

    private void openSearchInput() {
        Bundle params = new Bundle();
        params.putSerializable("AnswerMethod", answerMethod);
        startFragment(WSQuestionSearchInputFragment.class, WSQuestionSearchInputActivity.class, params);
        if (answerMethod == AnswerMethod.VOICE) {
            trackEvent("210002");
        } else if (answerMethod == AnswerMethod.TEXT) {
            trackEvent("280002");
        }
    }

    /**
     * The pager's current position picks the category; a position outside the list, such as -1
     * before any page is shown, loads nothing.
     */
    private void reloadSelected() {
        UICategoryRecyclerView category = (UICategoryRecyclerView) findView(R.id.category);
        if (category != null) {
            int curIndex = category.getCurrentPosition();
            if (curIndex >= 0 && curIndex < categories.size()) {
                Category c = categories.get(curIndex);
                if (c != null) {
                    loadCategory(c, true);
                }
            }
        }
    }

    private void reloadAll() {
        for (Category c : categories) {
            loadCategory(c, true);
        }
    }

    /**
     * The result goes to DoctorDiseaseCallback with this fragment; nothing here waits on it before
     * the question lists are requested.
     */
    private void loadDoctorDiseases() {
        request(AppCBSApi.class, "getDoctorDise", new HashMap<String, String>(),
                new DoctorDiseaseCallback(this));
    }

    private void loadCategory(Category c, boolean isFirst) {
        // A first load resets the page to 1. Any other call asks for the next page, which is stored
        // once it arrives, e.g. after pages 1 and 2 the next call asks for 3.
        Integer page = pageByCategory.get(c);
        page = page == null ? 1 : page;
        if (isFirst) {
            page = 1;
            pageByCategory.put(c, page);
        } else {
            ++page;
        }
        UserInfoResult.UserStatusInfo si = SP.getInstance().getUserStatusInfo();
        // No request is sent without user status info or for a null category.
        if (si != null) {
            if (c != null) {
                Map<String, String> params = new HashMap<>();
                params.put("doctor_id", si.getDoctorId());
                // The category named 全部 always sends keyword id "0"; any other sends its own id.
                if (!"全部".equals(c.name)) {
                    params.put("keyword_id", c.id);
                } else {
                    params.put("keyword_id", "0");
                }
                params.put("page", String.valueOf(page));
                // Only TEXT uses the text endpoint; VOICE and any other method use
                // getQuestionList.
                String method = answerMethod == AnswerMethod.TEXT ? "getTextQuestionList" : "getQuestionList";
                request(AppCBSApi.class, method, params,
                        new QuestionListCallback(this, c, isFirst));
            }
        }
    }

    private void applyQuestions(
            List<QuestionListResult.Question> clear,
            List<QuestionListResult.Question> qs, Category c, boolean isFirst) {
        // The stored page rises only once a next-page result arrives, so a failed next-page
        // request leaves it unchanged and the retry asks the same page again.
        if (!isFirst) {
            Integer page = pageByCategory.get(c);
            pageByCategory.put(c, (page == null ? 1 : page) + 1);
        }
        // Results for a category without a recycler are dropped, apart from the page counter
        // updated above.
        UIRecyclerView rv = recyclerByCategory.get(c);
        if (rv != null) {
            RecyclerView.Adapter adapter = rv.getAdapter();
            if (adapter instanceof WSQuestionListAdapter) {
                WSQuestionListAdapter qa = (WSQuestionListAdapter) adapter;
                // Same keyword rule as the request: 全部 maps to "0".
                String kId = "全部".equals(c.name) ? "0" : c.id;
                qa.setData(answerMethod, qs, kId);
            }
            // The rest of the update is posted to the recycler's message queue, so it runs after
            // setData has already replaced the adapter data.
            rv.post(new QuestionListUpdater(this, isFirst, rv, c, clear, qs));
        }
    }

    private void updateEmptyState(UIRecyclerView rv, Category cid) {
        // Emptiness is judged from the adapter's count, which setData has already set.
        boolean isEmpty = rv.getAdapter().getItemCount() <= 0;
        if (isEmpty) {
            rv.showNoDataView();

            boolean isQuestionAll = getResString(R.string.ws_str_1).equals(cid.name);
            boolean hasCategory = selectedCategories != null && selectedCategories.size() > 0;
            ImageView nsc = rv.findViewById(R.id.no_setting_category);
            if (nsc != null) {
                // The no-category image shows only on a tab other than the ws_str_1 one and when
                // no categories are selected.
                nsc.setVisibility(!isQuestionAll && !hasCategory ? View.VISIBLE : View.GONE);
            }

            TextView nda = rv.findViewById(R.id.no_data_a_action);
            if (nda != null) {
                nda.setVisibility(View.VISIBLE);
            }

            // The tag carries the search text for the click listener: 全部 on the ws_str_1 tab, the
            // selected names on the ws_str_2 tab, and otherwise the tab name.
            if (nda != null) {
                if (getResString(R.string.ws_str_1).equals(cid.name)) {
                    nda.setTag("全部");
                } else if (getResString(R.string.ws_str_2).equals(cid.name)) {
                    if (selectedCategories != null && selectedCategories.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (Category c : selectedCategories) {
                            sb.append(c.name);
                            sb.append(",");
                        }
                        if (sb.length() <= 0) {
                            nda.setTag(cid.name);
                        } else {
                            // Drops the trailing comma, so selections A and B give "A,B".
                            nda.setTag(sb.substring(0, sb.length() - 1));
                        }
                    } else {
                        nda.setTag(cid.name);
                    }
                } else {
                    nda.setTag(cid.name);
                }
                nda.setOnClickListener(searchClickListener);
                nda.setText(Html.fromHtml(getResString(R.string.tip_text_o) +
                        "<font color='#43adc8'>" + getResString(R.string.tip_text_o1) + "</font>"));
                // Uses the opposite condition to the image above, so only one of the image and the
                // action is visible; the VISIBLE set earlier is overridden here.
                nda.setVisibility(!isQuestionAll && !hasCategory ? View.GONE : View.VISIBLE);
            }
        } else {
            rv.hideNoDataView();
        }
    }
}
