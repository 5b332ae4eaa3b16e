/*
 * Shows the signed-in user's articles as a paged list that can be sorted by publish time and by
 * view count. Refresh builds a request for page 1 and load-more builds one for the next page. Both
 * take the doctor id from the stored user status and add the two sort values, which listeners read
 * and change through the static accessors. When a refresh leaves no rows, a web page is opened in
 * this screen's place with no transition; otherwise the top bar with the total and the sort
 * headers is shown. Each row holder binds the cover, title, view count and time, and stores the
 * article URL in the row's tag.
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
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.result.ArticleVideoListResult;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArticleFilterClickListener;
import unnamed.ArticleLinkClickListener;
import unnamed.ArticleSortClickListener;
import unnamed.ArticleWebClickListener;
import unnamed.BaseFragmentPresenter;
import unnamed.RequestManager;
import unnamed.Request;
import unnamed.WebUrls;

/**
 * 文章列表
 */

public class UCArticleListFragment extends BaseSimpleFragment<BaseFragmentPresenter, ArticleVideoListResult, ArticleVideoListResult> {
    /**
     * Last page loaded successfully; it is reset to 1 whenever a refresh request is built.
     */
    private int page = 1; // 页码
    /**
     * Publish-time sort: 0 sends no addtime parameter and shows the neutral icon, 2 shows the sort
     * icon selected, and any other value shows it unselected.
     */
    private int addtimeSort = 1; // 发表时间 排序方式
    /**
     * View-count sort, with the same meaning of 0 and 2 as addtimeSort; it starts at 0, so the
     * first request sends addtime=1 and no viewnum.
     */
    private int viewNumSort = 0; // 播放量   排序方式

    /**
     * Rows shown by the list; replaced on refresh success and appended to on load-more success.
     */
    private List<ArticleVideoListResult.AV> articles = new ArrayList<>();

    // 供监听器访问
    public static int getAddtimeSort(UCArticleListFragment fragment) {
        return fragment.addtimeSort;
    }

    /**
     * Returns the value it stores, so a listener can set and use it in one expression.
     */
    public static int setViewNumSort(UCArticleListFragment fragment, int viewNumSort) {
        fragment.viewNumSort = viewNumSort;
        return viewNumSort;
    }

    public static int setAddtimeSort(UCArticleListFragment fragment, int addtimeSort) {
        fragment.addtimeSort = addtimeSort;
        return addtimeSort;
    }

    /**
     * Only redraws the two header sort icons; it starts no request.
     */
    public static void refreshSortViews(UCArticleListFragment fragment) {
        fragment.updateEmptyState();
    }

    public static int getViewNumSort(UCArticleListFragment fragment) {
        return fragment.viewNumSort;
    }

    @Override
    public int getItemCount2() {
        return articles.size();
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int itemViewType) {
        View itemView = inflater.inflate(R.layout.view_uc_article_list_item, parent, false);
        return new ArticleViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        // Any other holder type falls back to the base class binding.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            articleViewHolder.bind(articles.get(position));
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        showToolbarNavigationIcon();
        setToolbarTitleCenter(true);
        // This view gets the web click listener, but it is made invisible further down; an
        // invisible view takes no clicks until it is shown again.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_uc_toolbar_right_artcle, getToolbarContainer(), false);
        v.setOnClickListener(new ArticleWebClickListener(this));
        setToolbarRightView(v);
        // The sum label and sort header helpers below look their views up with findView, and each
        // one skips its work when a view is not found.
        setTopLayout(R.layout.view_uc_article_top_context);
        // Shows a total of 0 until the first refresh result arrives.
        showSumLabel(0);
        // Attaches the sort click listeners to the publish-time and view-count headers.
        dismissRefresh();
        // Draws the starting icons: addtimeSort 1 gives the time header the sort icon unselected,
        // and viewNumSort 0 gives the view header the neutral icon.
        updateEmptyState();
        setNoDataLayout(0);
        v.setVisibility(View.INVISIBLE);
        // The top bar stays hidden until a refresh returns at least one article.
        View top = findView(R.id.article_top_container);
        if (top != null) top.setVisibility(View.GONE);
        setListBackgroundColor(getResources().getColor(R.color.color_content_background));
        enableRefresh(true);
        enableLoadMore(true);
        setRefreshing(false);
        updateToolbar();
    }

    @Override
    public void onReloadData() {
        // Only passes false to setRefreshing; no request is built here.
        setRefreshing(false);
    }

    /**
     * 创建刷新请求
     */
    @Override
    protected Request<ArticleVideoListResult> createRefreshCall() {
        // Without stored user status, the base class builds the request instead.
        UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
        if (info != null) {
            // A refresh always starts over at page 1, so later load-more calls continue from here.
            page = 1;
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("doctor_id", info.getDoctorId());
            params.put("page", String.valueOf(page));
            // Zero sort values are left out; for example, the defaults 1 and 0 send addtime=1 and
            // no viewnum.
            if(addtimeSort > 0) params.put("addtime", String.valueOf(addtimeSort));
            if(viewNumSort > 0) params.put("viewnum", String.valueOf(viewNumSort));
            return RequestManager.getInstance().createRequest(this, AppCBSApi.class, "getArticleVideoList", params);
        }
        return super.createRefreshCall();
    }

    /**
     * 创建加载更多请求
     */
    @Override
    protected Request<ArticleVideoListResult> createLoadMoreCall() {
        UserInfoResult.UserStatusInfo info = SP.getInstance().getUserStatusInfo();
        if (info != null) {
            // Asks for the page after the current one, so the first load-more after a refresh asks
            // for page 2. The page advances only on a successful result.
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("doctor_id", info.getDoctorId());
            params.put("page", String.valueOf(page + 1));
            if(addtimeSort > 0) params.put("addtime", String.valueOf(addtimeSort));
            if(viewNumSort > 0) params.put("viewnum", String.valueOf(viewNumSort));
            return RequestManager.getInstance().createRequest(this, AppCBSApi.class, "getArticleVideoList", params);
        }
        return super.createLoadMoreCall();
    }

    /**
     * 刷新成功回调
     */
    @Override
    public void onRefreshSuccess(Request<ArticleVideoListResult> request, ArticleVideoListResult result) {
        // Runs before the result is checked, whether the request succeeded or not.
        beforeRefresh();
        // On a null or failed result the old rows stay, and the empty check below then counts
        // them.
        if (result != null && result.isSuccess()) {
            articles.clear();
            List<ArticleVideoListResult.AV> list = result.getAVList();
            if (list != null)  articles.addAll(list);
            // The label shows the server's total count, not the number of rows loaded.
            showSumLabel(result.getAVCount());
        }

        if (articles.size() > 0) {
            setToolbarTitle(R.string.user_article_list_title);
            View top = findView(R.id.article_top_container);
            if (top != null) top.setVisibility(View.VISIBLE);
        } else {
            // With no articles a web page takes this screen's place, and the zero transition shows
            // the switch with no animation.
            SimpleWebFragment.openInFragment(this, WebUrls.NO_ARTICLES_URL);
            stopRefresh(this);
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * 加载更多成功回调
     */
    @Override
    public void onLoadMoreSuccess(Request<ArticleVideoListResult> request, ArticleVideoListResult result) {
        beforeRefresh();
        if (result != null && result.isSuccess()) {
            // The page advances only on success, so a failed load-more asks for the same page
            // again next time.
            page++;
            List<ArticleVideoListResult.AV> list = result.getAVList();
            // New rows are appended after the current ones, and no check for duplicates is made.
            if (list != null) articles.addAll(list);
            showSumLabel(result.getAVCount());
        }
    }

    /**
     * Binds one article row; the click listener is built with this holder, and bind stores the
     * article URL in the row's tag.
     */
    public static class ArticleViewHolder extends SimpleVHolder {
        ArticleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new ArticleLinkClickListener(this));
        }

        void bind(ArticleVideoListResult.AV article) {
            BaseSimpleFragment fragment = getFragment();
            // With no fragment or a null article, the row keeps whatever an earlier bind put into
            // it.
            if (fragment != null && article != null) {
                itemView.setTag(article.getUrl());

                SimpleDraweeView center = (SimpleDraweeView) itemView.findViewById(R.id.item_image);
                if (center != null) {
                    // The cover view is hidden when there is no cover URL, so the row is laid out
                    // without it.
                    if (!TextUtils.isEmpty(article.getLitpic())) {
                        RequestManager.getInstance().loadImage(center, article.getLitpic());
                        center.setVisibility(View.VISIBLE);
                    } else {
                        center.setVisibility(View.GONE);
                    }
                }

                TextView title = (TextView) itemView.findViewById(R.id.item_title);
                if (title != null) {
                    title.setText(article.getTitle());
                }

                TextView playCount = (TextView) itemView.findViewById(R.id.item_play_count);
                if (playCount != null) {
                    // The view count fills the uc_article_list_item_play_count format string.
                    playCount.setText(fragment.formatResString(R.string.uc_article_list_item_play_count,
                            new Object[]{article.getViewNum()}));
                }

                TextView time = (TextView) itemView.findViewById(R.id.item_time);
                if (time != null) {
                    time.setText(article.getAddtime());
                }
            }
        }
    }

    /**
     * Writes the total through its format string, and does nothing if the label is absent.
     */
    private void showSumLabel(int sum) {
        TextView tv = (TextView) findView(R.id.sum_label);
        if(tv != null) {
            tv.setText(formatResString(R.string.uc_article_top_context_sum_label, new Object[]{sum}));
        }
    }

    /**
     * 更新排序图标
     */
    private void updateEmptyState() {
        TextView tv = (TextView) findView(R.id.publish_time);
        if (tv != null) {
            // A value of 0 means unsorted and shows the neutral icon; for other values the sort
            // icon is selected only when the value is 2.
            if (addtimeSort == 0) {
                Drawable drawableRight = getResources().getDrawable(R.drawable.uc_down_up);
                // setCompoundDrawables draws a drawable at the bounds it already has, so they are
                // set to its intrinsic size first.
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                tv.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                Drawable drawableRight = getResources().getDrawable(R.drawable.drawable_sort);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                tv.setCompoundDrawables(null, null, drawableRight, null);
                tv.setSelected(addtimeSort == 2);
            }
        }

        // The view-count header follows the same rule, using viewNumSort.
        tv = (TextView) findView(R.id.play_count);
        if (tv != null) {
            if (viewNumSort == 0) {
                Drawable drawableRight = getResources().getDrawable(R.drawable.uc_down_up);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                tv.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                Drawable drawableRight = getResources().getDrawable(R.drawable.drawable_sort);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                tv.setCompoundDrawables(null, null, drawableRight, null);
                tv.setSelected(viewNumSort == 2);
            }
        }
    }

    /**
     * 设置排序点击事件
     */
    private void dismissRefresh(){
        TextView tv = (TextView) findView(R.id.publish_time);
        if (tv != null) {
            // The two headers get different listener types, and each is built with this fragment.
            tv.setOnClickListener(new ArticleSortClickListener(this));
        }

        tv = (TextView) findView(R.id.play_count);
        if (tv != null) {
            tv.setOnClickListener(new ArticleFilterClickListener(this));
        }
    }
}
