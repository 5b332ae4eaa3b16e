/*
 * Builds a two-group channel editor: a "mine" group and a recommended group, shown as one flat
 * list in a three-column grid with a title row leading each group. setCategories rebuilds that
 * list, creates a new adapter and a new ItemTouchHelper, and wires both to defaultDragListener.
 * moveCategory later reorders the same list and notifies the adapter. The titles and subtitle are
 * read only during that rebuild. The RecyclerView is looked up in onContentViewCreated, so
 * setCategories must run after the content view exists.
 */
package com.dalritec.core.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalritec.core.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import cn.fenvatec.kepu.R;
import unnamed.CategoryDragCallback;
import unnamed.CategoryDragListener;
import unnamed.CategorySpanSizeLookup;
import unnamed.ConfigObservable;

/**
 * @param <Config> 配置
 */
@SuppressWarnings({"unused"})
public abstract class BaseCategoryFragment<Config extends ConfigObservable>
        extends BaseFragment<Config> {

    /**
     * 频道分类整体顶部标题
     */
    private String headerTitle = "我的";

    /**
     * 频道分类整体顶部位于标题旁边的提示
     */
    private String headerSubtitle = "";

    /**
     * 频道分类整体底部标题
     */
    private String footerTitle = "推荐";

    /**
     * 频道分类完整数据（包括分组标题）
     */
    private List<Category> categories = new ArrayList<>();

    /**
     * 频道分类RecyclerView视图
     */
    private RecyclerView recyclerView;

    /**
     * 频道分类RecyclerView适配器
     */
    private CategoryAdapter adapter;

    /**
     * 频道拖拽与移除事件触发器
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * 频道拖拽事件侦听
     */
    private CategoryDragListener categoryDragListener;

    /**
     * 默认的频道拖拽事件侦听
     */
    private CategoryDragListener defaultDragListener = new CategoryDragCallback(this);

    /**
     * 获取内置适配器
     *
     * @param fragment fragment
     * @return CategoryAdapter
     */
    public static CategoryAdapter getAdapter(BaseCategoryFragment fragment) {
        // Like the other static accessors, this exposes private state to code that holds only a
        // fragment reference. It returns null until setCategories has run once.
        return fragment.adapter;
    }

    /**
     * 移动频道
     *
     * @param fragment fragment
     * @param fromPos  change from
     * @param toPos    change to
     */
    public static void moveCategoryOf(BaseCategoryFragment fragment, int fromPos, int toPos) {
        fragment.moveCategory(fromPos, toPos);
    }

    /**
     * 获取频道拖拽事件触发器
     *
     * @param fragment fragment
     * @return ItemTouchHelper
     */
    public static ItemTouchHelper getItemTouchHelper(BaseCategoryFragment fragment) {
        return fragment.itemTouchHelper;
    }

    /**
     * 获取当前设置的频道拖拽事件侦听
     *
     * @param fragment fragment
     * @return CategoryDragListener
     */
    public static CategoryDragListener getCategoryDragListener(BaseCategoryFragment fragment) {
        return fragment.categoryDragListener;
    }

    /**
     * 设置自定义频道拖拽事件侦听
     *
     * @param h CategoryDragListener
     */
    public void setOnCategoryDragListener(CategoryDragListener h) {
        // This value is only stored here and returned by getCategoryDragListener. setupAdapter
        // wires defaultDragListener into the adapter and the touch helper, not this listener.
        categoryDragListener = h;
    }

    @Override
    protected final View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        // This must be set before setCategories is called, because setupAdapter calls methods on
        // recyclerView without a null check.
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    /**
     * 设置频道分类整体顶部标题
     *
     * @param headerTitle title
     */
    public void setHeaderTitle(String headerTitle) {
        // The new title takes effect only on the next setCategories call, because the title is
        // copied into the header row when the list is rebuilt.
        this.headerTitle = headerTitle;
    }

    /**
     * 设置频道分类整体顶部位于标题旁边的提示
     *
     * @param headerSubtitle subtitle
     */
    public void setHeaderSubtitle(String headerSubtitle) {
        this.headerSubtitle = headerSubtitle;
    }

    /**
     * 设置频道分类整体底部标题
     *
     * @param footerTitle title
     */
    public void setFooterTitle(String footerTitle) {
        this.footerTitle = footerTitle;
    }

    /**
     * 更新频道分类数据
     *
     * @param mines          我的分类数据
     * @param recommendation 推荐数据
     */
    public void setCategories(List<Category> mines, List<Category> recommendation) {
        // Clearing first keeps a repeated call from appending a second copy of both groups and
        // their title rows.
        categories.clear();
        setupAdapter(mines, recommendation);
    }

    /**
     * 获取"我的"分组中的频道
     *
     * @return 列表
     */
    public ArrayList<Category> getSelectedCategories() {
        ArrayList<Category> selected = new ArrayList<>();
        for (Category category : categories) {
            // Type 3 marks rows of the "mine" group, as set in setupAdapter, so title rows (1, 2)
            // and recommended rows (4) are skipped. The result is a new list, so changing it does
            // not reorder the grid.
            if (category.type == 3) selected.add(category);
        }
        return selected;
    }

    // This overwrites the type of each passed item in place, so the caller's Category objects
    // change as well.
    private void setCategoriesType(List<Category> categories, int type) {
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setType(type);
        }
    }

    private void setupAdapter(List<Category> mines, List<Category> recommendation) {
        // 1: 我的分组标题, 3: 我的频道, 2: 推荐分组标题, 4: 推荐频道
        categories.add(new Category(1, headerTitle, ""));
        setCategoriesType(mines, 3);
        setCategoriesType(recommendation, 4);
        // The resulting order with two mine items and one recommended item is [title 1, A, B,
        // title 2, C]. The recommended title therefore sits at position mines.size() + 1.
        categories.addAll(mines);
        categories.add(new Category(2, footerTitle, ""));
        categories.addAll(recommendation);

        adapter = new CategoryAdapter(categories);
        adapter.setHeaderSubtitle(headerSubtitle);
        // The grid has three columns, and the lookup installed below sets how many columns each
        // row spans.
        GridLayoutManager girdLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(girdLayoutManager);
        recyclerView.setAdapter(adapter);
        girdLayoutManager.setSpanSizeLookup(new CategorySpanSizeLookup(this));

        // This detaches the helper from an earlier setCategories call, so two helpers never handle
        // touches on the same RecyclerView.
        if (itemTouchHelper != null) itemTouchHelper.attachToRecyclerView(null);
        ItemTouchHelper.Callback callback = new ItemDragHelperCallBack(defaultDragListener);
        itemTouchHelper = new ItemTouchHelper(callback);
        // The same default listener drives both the touch callback and the adapter.
        adapter.setOnCategoryDragListener(defaultDragListener);

        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void moveCategory(int fromPos, int toPos) {
        // Positions index the full list, title rows included. For example, on [t1, A, B, t2, C],
        // moving 1 to 3 first removes A, giving [t1, B, t2, C], then inserts it at 3, giving [t1,
        // B, t2, A, C]. An out-of-range fromPos throws IndexOutOfBoundsException here.
        Category category = categories.get(fromPos);
        categories.remove(fromPos);
        categories.add(toPos, category);
        // The adapter is notified only after the list has changed, so it can move the row from its
        // old slot to its new one.
        adapter.notifyItemMoved(fromPos, toPos);
    }
}
