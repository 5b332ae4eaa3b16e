/*
 * Shows a doctor's consultations as three tabs, each backed by its own recycler view, and reloads
 * them with the getConsultationList request when the view is created, on a swipe, on a resume that
 * follows a pause, on onUserMessageReceived and on the local RefreshConsultationStatus action.
 * Every load goes through loadPage, which builds the request from the stored user status and the
 * tab's page counter. The request is handed a ConsultationListCallback that receives this
 * fragment; the static accessors let such callback and listener objects reach the private state
 * and the update methods. The maps keyed by Category hold each tab's page number, items and view,
 * and the static orderNo is sent with the next refresh pass and then cleared.
 */
package cn.fenvatec.kepu.consultation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.ConsultationListResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.im.IM;
import com.dalritec.core.im.IMReceiveMessageListener;
import com.dalritec.core.im.IMStatusChangedListener;
import com.dalritec.core.ui.Category;
import com.dalritec.core.ui.UICategoryRecyclerView;
import com.dalritec.core.ui.UIRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragmentPresenter;
import unnamed.CategoryRefreshListener;
import unnamed.CategoryViewListener;
import unnamed.ConsultationClickListener;
import unnamed.ConsultationIMStatusListener;
import unnamed.ConsultationListCallback;
import unnamed.ConsultationLongClickListener;
import unnamed.ConsultationMessageListener;
import unnamed.ConsultationPageChangeListener;
import unnamed.ResetFirstTabTaskA;
import unnamed.ResetFirstTabTaskB;
import unnamed.ResetFirstTabTaskC;
import unnamed.ResetFirstTabTaskD;
import unnamed.SaveFileCallback;
import unnamed.SelectFirstTabRunnable;
import unnamed.SelectSecondTabRunnable;
import unnamed.SelectSecondTabTask;
import unnamed.Logger;
import unnamed.RequestManager;

/**
 * 问诊列表Fragment
 */
public class ConsultationListFragment extends BaseFragment<BaseFragmentPresenter> {
    /**
     * Static, so it is shared by every instance; it is set through setOrderNo and reset to an
     * empty string after each refresh pass, so order_no goes out only with the requests of the
     * next pass.
     */
    private static String orderNo;
    private List<Category> categories = new ArrayList<>();
    /**
     * Page last confirmed for each tab: a refresh stores 1, and a load-more stores the next number
     * only when its result reaches updateCategoryList.
     */
    private Map<Category, Integer> pageNumbers = new HashMap<>();
    private Map<Category, List<ConsultationListResult.Consultation>> consultations = new HashMap<>();
    /**
     * updateCategoryList and updateTabScroll look up each tab's view here and leave a tab alone
     * when it has no entry.
     */
    private Map<Category, UIRecyclerView> recyclerViews = new HashMap<>();
    /**
     * Shared by refreshCurrentPage and refreshAllCategories, so a call to either one blocks both
     * for 200 ms.
     */
    private long lastRefreshTime = 0L;
    /**
     * Set to true in onContentViewCreated before the first request; after that it changes only
     * through the static setLoading.
     */
    private boolean loading = false;
    /**
     * Set on every pause, so the next resume reloads all tabs.
     */
    private boolean pendingRefresh= false;
    private boolean resumed = false;
    /**
     * The listeners are kept as fields so that the instances registered in onContentViewCreated
     * are the same ones removed in onDestroyView.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private IMStatusChangedListener statusListener = new ConsultationIMStatusListener(this);
    @SuppressWarnings("FieldCanBeLocal")
    private IMReceiveMessageListener messageListener = new ConsultationMessageListener(this);

    /**
     * A null detail activity leaves the stored number unchanged; otherwise the number stays until
     * the next refresh pass clears it.
     */
    public static void setOrderNo(ConsultationDetailActivity consultationDetailActivity, String orderNo) {
        if (consultationDetailActivity == null) {
            return;
        }
        ConsultationListFragment.orderNo = orderNo;
    }

    /**
     * Static accessors for the listeners and callbacks of this screen.
     */
    public static List<Category> getCategories(ConsultationListFragment fragment) {
        return fragment.categories;
    }

    public static Map<Category, List<ConsultationListResult.Consultation>> getConsultations(ConsultationListFragment fragment) {
        return fragment.consultations;
    }

    public static Map<Category, UIRecyclerView> getRecyclerViews(ConsultationListFragment fragment) {
        return fragment.recyclerViews;
    }

    public static void loadPage(ConsultationListFragment fragment, Category category, boolean refresh) {
        fragment.loadPage(category, refresh);
    }

    public static void updateCategoryCounts(ConsultationListFragment fragment, ConsultationListResult result) {
        fragment.updateCategoryCounts(result);
    }

    public static void updateCategoryList(ConsultationListFragment fragment, String count, String qrImageUrl,
                                          List<ConsultationListResult.Consultation> oldList,
                                          List<ConsultationListResult.Consultation> newList,
                                          String doctorId, Category category, boolean refresh) {
        fragment.updateCategoryList(count, qrImageUrl, oldList, newList, doctorId, category, refresh);
    }

    public static void updateTabScroll(ConsultationListFragment fragment, ConsultationListResult result) {
        fragment.updateTabScroll(result);
    }

    public static boolean isLoading(ConsultationListFragment fragment) {
        return fragment.loading;
    }

    /**
     * Returns the value that was just assigned, not the previous one.
     */
    public static boolean setLoading(ConsultationListFragment fragment, boolean loading) {
        return fragment.loading = loading;
    }

    public static void showDoctorQr(ConsultationListFragment fragment, String qrImageUrl) {
        fragment.showDoctorQr(qrImageUrl);
    }

    /**
     * A patient's message arrived: reload every tab so states and badges follow.
     */
    public void onUserMessageReceived() {
        refreshAllCategories();
    }

    @Override
    public void onFragmentResume(Bundle savedInstanceState) {
        super.onFragmentResume(savedInstanceState);
        resumed = true;
        // Only a resume that follows a pause reloads here; a first resume with no pause before it
        // triggers nothing.
        if (pendingRefresh) {
            refreshAllCategories();
        }
        // Cleared after the check, so a second resume without a pause in between does not reload
        // again.
        pendingRefresh = false;
    }

    @Override
    public void onFragmentPause(Bundle outState) {
        super.onFragmentPause(outState);
        resumed = false;
        pendingRefresh = true;
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consultation_list, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        createToolbar();
        // toolbar
        setToolbarTitle(R.string.consultation_list_title);
        showToolbarNavigationIcon();

        // Marked busy before any request is issued.
        loading = true;
        // Registered here and removed in onDestroyView, so the IM listeners live exactly as long
        // as the view.
        IM.getInstance().addStatusChangedListener(statusListener);
        IM.getInstance().addReceiveMessageListener(messageListener);
        IM.getInstance().requestConnectionStatus();

        // init categories
        categories.clear();
        // The list is cleared first so a recreated view does not append a second set of tabs, and
        // it must be filled before setupCategoryView hands it to the view.
        categories.add(new Category(4, getResString(R.string.consultation_list_category1), "1", 0));
        categories.add(new Category(4, getResString(R.string.consultation_list_category2), "2", 0));
        categories.add(new Category(4, getResString(R.string.consultation_list_category3), "3", 0));

        // init content
        setupCategoryView();

        // Runs after setup because it reads the selected position from the configured category
        // view.
        refreshCurrentPage();

    }

    @Override
    public void onDestroyView() {
        // The listeners are removed before super so that no IM callback reaches a view that is
        // being torn down.
        IM.getInstance().removeStatusChangedListener(statusListener);
        IM.getInstance().removeReceiveMessageListener(messageListener);
        super.onDestroyView();
    }

    @Override
    protected void onMenuItemClick(int groupId, int menuId) {
        // The help entry reacts only in builds that are neither debuggable nor test builds, and
        // only when the host is a BaseActivity; the reconnection entry below works in every build.
        if (!Logger.isDebuggable() && !Logger.isTestBuild()) {
            if (menuId == R.id.menu_id_help) {
                FragmentActivity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    IM.getInstance().startIMConversationListFragment(activity);
                }
            }
        }
        if (menuId == R.id.menu_id_reconnection) {
            sendLocalAction("CheckIMConnectionStatus", null);
        }
    }

    @Override
    public void onSwipeRefresh() {
        refreshCurrentPage();
    }

    @Override
    public void onReceiveLocalAction(String name, Bundle data) {
        // Any other local action name is ignored.
        if ("RefreshConsultationStatus".equals(name)) {
            refreshAllCategories();
        }
    }

    @SuppressWarnings("unchecked")
    private void setupCategoryView() {
        // All configuration is skipped when the layout has no view with this id.
        UICategoryRecyclerView category = (UICategoryRecyclerView) findView(R.id.category);
        if (category != null) {
            category.setFragment(this);
            category.setContentAdapterClass(ConsultationListAdapter.class);
            category.setSlidingTabTextSelectedColor(getResources().getColor(R.color.color_yl_blue));
            category.setSlidingTabIndicatorColor(getResources().getColor(R.color.color_yl_blue));
            category.setSlidingTabIndicatorLRPadding(40);
            category.setPagerTopContextView(R.layout.view_h_line_consultation_list_pager_top);
            category.setCategoryItemEqually();
            category.setRefreshView(R.layout.view_recycler_refresh);
            category.setLoadMoreView(R.layout.view_recycler_loadmore);
            category.setOnPageChangeListener(new ConsultationPageChangeListener(this));
            category.setOnCategoryRecyclerListener(new CategoryViewListener(this));
            // setCategories receives the same list object that the refresh methods iterate.
            category.setCategories(categories, new CategoryRefreshListener(this));
        }
    }

    private void refreshCurrentPage() {
        // Example: a call at 1000 ms that follows one at 900 ms is dropped, and because it returns
        // early, orderNo is kept for the next pass.
        if (System.currentTimeMillis() - lastRefreshTime < 200L) return;
        lastRefreshTime = System.currentTimeMillis();
        UICategoryRecyclerView category = (UICategoryRecyclerView) findView(R.id.category);
        if (category != null) {
            int position = category.getCurrentPosition();
            // The bounds check guards against a position outside the list, such as -1 when no tab
            // is selected.
            if (position >= 0 && position < categories.size()) {
                Category item = categories.get(position);
                if (item != null) {
                    loadPage(item, true);
                }
            }
        }
        // orderNo is cleared even when no category view or tab was found, so a pending order
        // number is used up by this pass either way.
        orderNo = "";
    }

    private void refreshAllCategories() {
        if (System.currentTimeMillis() - lastRefreshTime < 200L) return;
        lastRefreshTime = System.currentTimeMillis();
        // Every tab is requested in one pass before orderNo is cleared, so all of the requests
        // carry the same order_no.
        for (Category item : categories) {
            loadPage(item, true);
        }
        orderNo = "";
    }

    /**
     * Example: with no stored entry, refresh requests page 1, while load more goes from 1 to 2.
     * A load-more page is stored once it arrives.
     */
    private void loadPage(Category category, boolean refresh) {
        // A tab with no stored entry counts as page 1.
        Integer currentPageNum = pageNumbers.get(category);
        if (currentPageNum == null) {
            currentPageNum = 1;
        }
        if (refresh) {
            currentPageNum = 1;
            pageNumbers.put(category, currentPageNum);
        } else {
            // The incremented number is used only for this request; updateCategoryList stores it
            // when the page arrives, so a response that never arrives leaves the counter unchanged
            // and a retry asks for the same page.
            currentPageNum += 1;
        }

        UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        // With no stored user status or a null category, no request is sent, although a refresh
        // has already reset the stored page to 1.
        if (userStatusInfo != null && category != null) {
            Map<String, String> params = new HashMap<>();
            params.put("doctor_id", userStatusInfo.getDoctorId());
            params.put("page", String.valueOf(currentPageNum));
            params.put("cur", category.id);
            // order_no is added only while a non-empty order number is pending.
            if (!TextUtils.isEmpty(orderNo)) {
                params.put("order_no", orderNo);
            }
            request(AppCBSApi.class, "getConsultationList", params, new ConsultationListCallback(this, category, refresh));
        }
    }

    @NonNull
    private String formatBadgeCount(int count) {
        // Examples: 0 or -3 gives an empty string, 57 gives "57", and 100 gives "99+".
        if (count <= 0) {
            return "";
        } else if (count <= 99) {
            return String.valueOf(count);
        } else {
            return "99+";
        }
    }

    private void updateCategoryCounts(@NonNull ConsultationListResult result) {
        UICategoryRecyclerView category = (UICategoryRecyclerView) findView(R.id.category);
        if (category != null) {
            // Tabs are matched by their display name; only the first two get a badge, and the
            // third tab is not touched.
            category.setCategoryCount(getResString(R.string.consultation_list_category1), formatBadgeCount(result.getWaitNum()));
            category.setCategoryCount(getResString(R.string.consultation_list_category2), formatBadgeCount(result.getTalkingNum()));
        }
    }

    /**
     * @param qrImageUrl    二维码URL
     * @param category      当前的Category
     * @param refresh       是否刷新数据
     */
    @SuppressWarnings("ConstantConditions")
    private void updateCategoryList(String count, String qrImageUrl,
                                    List<ConsultationListResult.Consultation> oldList,
                                    List<ConsultationListResult.Consultation> newList,
                                    String doctorId, Category category, boolean refresh) {
        // A load-more advances the stored page when its result arrives; with no entry it counts
        // from 1, so the first load-more result stores 2.
        if (!refresh) {
            Integer page = pageNumbers.get(category);
            pageNumbers.put(category, (page == null ? 1 : page) + 1);
        }
        UIRecyclerView view = recyclerViews.get(category);
        if (view != null) {
            RecyclerView.Adapter adapter = view.getAdapter();
            // Only a ConsultationListAdapter receives the new list, but the finish and notify
            // steps below run for any adapter.
            if (adapter instanceof ConsultationListAdapter) {
                ((ConsultationListAdapter)adapter).setConsultations(newList, doctorId);
            }
            // Ends whichever indicator matches the kind of request that produced this result.
            if (refresh) {
                view.finishRefresh();
            } else {
                view.finishLoadMore();
            }
            view.getAdapter().notifyDataSetChanged();

            // no data
            final boolean hasNoData = view.getAdapter().getItemCount() <= 0;
            // An empty list shows the no-data view. On the first tab, matched by name, it hides
            // the A action and shows the B container with the count text, the QR image and its
            // long-press and download handlers; every other tab shows the A action instead.
            if (hasNoData) {
                view.showNoDataView();

                View noDataAAction = view.findViewById(R.id.no_data_a_action);
                View noDataBContainer = view.findViewById(R.id.no_data_b_container);
                if (getResString(R.string.consultation_list_category1).equals(category.name)) {
                    if (noDataAAction != null) noDataAAction.setVisibility(View.GONE);
                    if (noDataBContainer != null) {
                        noDataBContainer.setVisibility(View.VISIBLE);
                        TextView count_tip = (TextView) noDataBContainer.findViewById(R.id.no_data_b_count_tip);
                        if (count_tip != null) {
                            count_tip.setText(formatResString(R.string.consultation_str9, new Object[]{count}));
                        }
                        SimpleDraweeView qr_view = (SimpleDraweeView) noDataBContainer.findViewById(R.id.no_data_b_qr_image);
                        if (qr_view != null) {
                            RequestManager.getInstance().loadImage(qr_view, qrImageUrl);
                            qr_view.setOnLongClickListener(new ConsultationLongClickListener(this, qrImageUrl));
                        }
                        View qr_view_download = noDataBContainer.findViewById(R.id.no_data_b_qr_image_download);
                        if (qr_view_download != null) {
                            qr_view_download.setOnClickListener(new ConsultationClickListener(this, qrImageUrl));
                        }
                    }
                } else {
                    if (noDataAAction != null) noDataAAction.setVisibility(View.VISIBLE);
                    if (noDataBContainer != null) noDataBContainer.setVisibility(View.GONE);
                }
            } else {
                view.hideNoDataView();
            }

            // load all?
            if (!refresh && (oldList == null || oldList.size() <= 0)) {
                // The list is marked fully loaded only on a load-more where oldList is null or
                // empty and newList still has items; a refresh never sets it.
                if (newList.size() > 0) {
                    view.setLoadAlled();
                }
            }
        }
    }

    private void showDoctorQr(String qrImageUrl) {
        // An empty URL downloads nothing.
        if (TextUtils.isEmpty(qrImageUrl)) return;
        // The file name in the cache directory is fixed, so each download overwrites the previous
        // QR image; SaveFileCallback is given the same path.
        String path = SP.getInstance().getCacheDir()
                + File.separator + "DoctorQR.jpg";
        RequestManager.getInstance().download(this, qrImageUrl, path, new SaveFileCallback(this, path));
    }

    /**
     * 调整Tab选中
     * @param result 数据结果
     */
    private void updateTabScroll(@NonNull final ConsultationListResult result) {
        final UICategoryRecyclerView category = (UICategoryRecyclerView) findView(R.id.category);
        if (category == null) return;

        final int waitNum = result.getWaitNum(); // 待接诊数量
        final int talkingNum = result.getTalkingNum(); // 接诊中数量
        // The server counts decide first. Any consultation in progress selects the second tab even
        // when others are waiting, for example wait 3 and talking 1; wait 3 with talking 0 selects
        // the first tab. Each choice is queued through post rather than run inside this call.
        if (talkingNum > 0) {
            // 接诊中数量不为0，选中到第二个
            category.post(new SelectSecondTabRunnable(this, category));
        } else if (waitNum > 0) {
            // 接诊中数量为0，但待接诊数量不为0，选中到第一个
            category.post(new SelectFirstTabRunnable(this, category));
        } else {
            // When both counts are zero, the choice depends on whether the adapters of the first
            // two tabs currently hold items, and each of the four combinations posts its own task.
            if (categories != null) {
                int size = categories.size();
                // With fewer than two tabs, ResetFirstTabTaskA is posted instead of comparing
                // lists.
                if (size > 1) {
                    Category category0 = categories.get(0);
                    UIRecyclerView view0 = recyclerViews.get(category0);
                    boolean hi0 = view0 != null
                            && view0.getAdapter() != null
                            && view0.getAdapter().getItemCount() > 0;
                    Category category1 = categories.get(1);
                    UIRecyclerView view1 = recyclerViews.get(category1);
                    boolean hi1 = view1 != null
                            && view1.getAdapter() != null
                            && view1.getAdapter().getItemCount() > 0;
                    if (hi0 && hi1) {
                        // 待接诊列表和接诊中列表都有内容
                        category.post(new ResetFirstTabTaskB(this, category));
                    } else if (hi0 && !hi1) {
                        // 待接诊列表有内容，接诊中列表无内容
                        category.post(new ResetFirstTabTaskC(this, category));
                    } else if (!hi0 && hi1) {
                        // 待接诊列表无内容，接诊中列表有内容
                        category.post(new SelectSecondTabTask(this, category));
                    } else {
                        // 待接诊列表和接诊中列表中都无内容
                        category.post(new ResetFirstTabTaskD(this, category));
                    }
                } else {
                    // 分类不足两个
                    category.post(new ResetFirstTabTaskA(this, category));
                }
            } else {
                // 没有分类
                category.post(new ResetFirstTabTaskA(this, category));
            }
        }
    }
}
