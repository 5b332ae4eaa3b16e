/*
 * Lets the doctor arrange categories in a selected and an unselected section by dragging, after
 * loading all categories with getDoctorDise on open. Each move, add or remove posts the whole
 * current selection to setDoctorDise, so the server gets the full list rather than a single
 * change. Closing from the menu or with back finishes the screen with a bundle that holds a
 * Refresh flag and the selected categories. The two private lists are handed to other classes
 * through static getters.
 */
package cn.fenvatec.kepu.workstation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dalritec.core.ui.BaseCategoryFragment;
import com.dalritec.core.ui.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragmentPresenter;
import unnamed.CategoryDragListener;
import unnamed.AddDiseaseCategoryCallback;
import unnamed.AddOtherCategoryCallback;
import unnamed.SetDoctorDiseaseCallback;

/**
 * 添加科室
 */
public class WSAddCategoryFragment extends BaseCategoryFragment<BaseFragmentPresenter> implements CategoryDragListener {
    /**
     * Both lists start empty; this class never fills them itself and only exposes them through the
     * static getters.
     */
    private List<Category> selectedList = new ArrayList<>();
    private List<Category> unselectedList = new ArrayList<>();

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        setToolbarTitle(R.string.ws_add_category_title);
        setToolbarMenu(R.menu.menu_close);

        // background
        View container = findView(R.id.category_container);
        if (container != null) {
            container.setBackgroundResource(R.color.color_content_background);
        }

        // 添加科室拖拽监听
        setOnCategoryDragListener(this);

        setHeaderTitle(getResString(R.string.ws_add_category_selected_label));
        setHeaderSubtitle(getResString(R.string.ws_add_category_selected_tip));
        setFooterTitle(getResString(R.string.ws_add_category_unselected_label));

        // 加载 所有科室 数据
        loadAllCategories();
    }

    @Override
    protected void onMenuItemClick(int groupId, int itemId) {
        switch (itemId) {
            case R.id.menu_id_close:
                // The screen closes with the selected categories as its result.
                finishWithResult();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed; the screen closes with its result.
        finishWithResult();
        return true;
    }

    /**
     * Nothing is needed when a drag begins; saving happens in the three callbacks below once an
     * item has landed.
     */
    @Override
    public void onStartDrag(BaseViewHolder viewHolder) {
    }

    @Override
    public void onCategoryMoved(int fromPosition, int toPosition) {
        saveSelectedCategories();
    }

    @Override
    public void onCategoryAdded(int fromPosition, int toPosition) {
        saveSelectedCategories();
        // Adding also records a tracking event, which moving and removing do not.
        trackEvent("210008");
    }

    @Override
    public void onCategoryRemoved(int fromPosition, int toPosition) {
        saveSelectedCategories();
    }

    private void finishWithResult() {
        // 返回已选择的科室
        ArrayList<Category> selected = getSelectedCategories();

        Bundle bundle = new Bundle();
        // The caller always receives Refresh as true, whether or not anything changed.
        bundle.putBoolean("Refresh", true);
        bundle.putParcelableArrayList("Selected", selected);
        finishWithResult(bundle);
    }

    /**
     * 加载 所有科室 数据
     */
    private void loadAllCategories() {
        // Requests every category with an empty parameter map; the result goes to
        // AddDiseaseCategoryCallback.
        request(AppCBSApi.class, "getDoctorDise", new HashMap<String, String>(),
                new AddDiseaseCategoryCallback(this));
    }

    /**
     * 加载 已选择的科室 数据
     */
    public void loadSelectedCategories() {
        UserInfoResult.UserStatusInfo userStatusInfo
                = SP.getInstance().getUserStatusInfo();
        // Without status info, no request is sent.
        if (userStatusInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("doctor_id", userStatusInfo.getDoctorId());
            request(AppCBSApi.class, "getDoctorLikeDise", params,
                    new AddOtherCategoryCallback(this));
        }
    }

    /**
     * 保存已选择的科室
     */
    private void saveSelectedCategories() {
        // Joins the selected ids with commas, skipping any category whose name is exactly 全部, then
        // drops the trailing comma. Example: ids 3 and 7 give "3,7," and then "3,7". An empty
        // selection sends keyword_id as an empty string.
        StringBuilder sb = new StringBuilder();
        List<Category> categories = getSelectedCategories();
        for (Category category : categories) {
            if (!"全部".equals(category.name)) {
                sb.append(category.id);
                sb.append(",");
            }
        }

        String str = sb.toString();
        if (str.length() > 1) {
            str = str.substring(0, str.length() - 1);
        }

        Map<String, String> params = new HashMap<>();
        params.put("keyword_id", str);
        request(AppCBSApi.class, "setDoctorDise", params,
                new SetDoctorDiseaseCallback(this));
    }

    /**
     * Static getters that let other classes reach the private lists.
     */
    public static List<Category> getSelectedList(WSAddCategoryFragment fragment) {
        return fragment.selectedList;
    }

    public static List<Category> getUnselectedList(WSAddCategoryFragment fragment) {
        return fragment.unselectedList;
    }
}
