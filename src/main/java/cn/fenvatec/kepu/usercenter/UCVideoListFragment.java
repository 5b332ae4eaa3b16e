/*
 * Shows the signed-in doctor's videos as a paged list with two sort toggles above it. Refresh and
 * load-more each build a getArticleVideoList request from the doctor id in SP's status info, the
 * page number and whichever sort fields are nonzero. Refresh replaces the videos list. Load-more
 * appends to it and advances page only on success. The adapter methods read that same list, and
 * static accessors at the end let other classes read and set the two sort fields and redraw their
 * icons through updateEmptyState. When a refresh leaves the list empty, dismissLoadMore opens a
 * web page carrying the encoded uid.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.BaseFragmentPresenter;
import unnamed.WebUrls;
import unnamed.RequestManager;
import unnamed.Request;
import unnamed.OpenWebWithUidListener;
import unnamed.VideoListSortToggleListener;
import unnamed.VideoListFilterToggleListener;
import unnamed.VideoListTagClickListener;

/**
 * 用户视频列表
 */

public class UCVideoListFragment extends BaseSimpleFragment<BaseFragmentPresenter,
        ArticleVideoListResult, ArticleVideoListResult> {
    /**
     * Pages are 1-based. Refresh resets this to 1, load-more asks for the page after it and a
     * successful load-more raises it, so the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Both request builders send any value above 0 as addtime, and a value of 2 also puts the
     * publish-time label in its selected state. Starting at 1 means the first refresh is sorted by
     * publish time.
     */
    private int publishSort = 1;    // 发布时间排序 0：不排序
    /**
     * Starts at 0, so the first refresh sends no viewnum parameter.
     */
    private int playCountSort = 0;  // 播放次数排序 0：不排序
    /**
     * Backing list for the adapter: getItemCount2 and bindViewHolder read it, a successful refresh
     * clears and refills it, and a successful load-more appends to it.
     */
    private List<ArticleVideoListResult.AV> videos = new ArrayList<>();

    /**
     * The top layout must be set before showVideoCount, dismissRefresh and updateEmptyState run.
     * Each of them looks up its views with findView and silently does nothing when they are
     * absent.
     */
    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        createToolbar();

        // 添加 Toolbar 右侧按钮
        createToolbar();
        View rightView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_uc_toolbar_right_video, getToolbarContainer(), false);
        rightView.setOnClickListener(new OpenWebWithUidListener(this));
        setToolbarRightView(rightView);

        setTopLayout(R.layout.view_uc_video_top_context);
        showVideoCount(0);
        dismissRefresh();

        updateEmptyState();

        setNoDataLayout(0);

        // INVISIBLE hides the inflated button and its click listener from the user while still
        // keeping its space in the toolbar.
        rightView.setVisibility(View.INVISIBLE);

        // 隐藏顶部区域
        View tipsContainer = findView(R.id.video_top_container);
        // The top area stays hidden until a refresh returns at least one video, and
        // onRefreshSuccess then makes it visible.
        if (tipsContainer != null) {
            tipsContainer.setVisibility(View.GONE);
        }

        setListBackgroundColor(getResources().getColor(R.color.color_content_background));

        enableRefresh(true);
        enableLoadMore(true);
        setRefreshing(false);
        refresh();
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    /**
     * Resets page to 1 before building the parameters, so every refresh asks for the first page;
     * without status info the base class supplies the call. Example: publishSort 2 and
     * playCountSort 0 give type=2, doctor_id, page=1 and addtime=2, with no viewnum.
     */
    @Override
    protected Request<ArticleVideoListResult> createRefreshCall() {
        UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        if (userStatusInfo != null) {
            page = 1;
            Map<String, String> params = new HashMap<>();
            params.put("type", "2");
            params.put("doctor_id", userStatusInfo.getDoctorId());
            params.put("page", String.valueOf(page));
            if (publishSort > 0) {
                params.put("addtime", String.valueOf(publishSort));
            }
            if (playCountSort > 0) {
                params.put("viewnum", String.valueOf(playCountSort));
            }
            return RequestManager.getInstance().createRequest(this,
                    AppCBSApi.class, "getArticleVideoList", params);
        } else {
            return super.createRefreshCall();
        }
    }

    /**
     * Asks for page + 1 without changing page. Because page only rises in onLoadMoreSuccess, a
     * failed load-more asks for the same page again. Example: after two successful load-mores page
     * is 3, and the next request sends page=4.
     */
    @Override
    protected Request<ArticleVideoListResult> createLoadMoreCall() {
        UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        if (userStatusInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "2");
            params.put("doctor_id", userStatusInfo.getDoctorId());
            params.put("page", String.valueOf(page + 1));
            if (publishSort > 0) {
                params.put("addtime", String.valueOf(publishSort));
            }
            if (playCountSort > 0) {
                params.put("viewnum", String.valueOf(playCountSort));
            }
            return RequestManager.getInstance().createRequest(this,
                    AppCBSApi.class, "getArticleVideoList", params);
        } else {
            return super.createLoadMoreCall();
        }
    }

    /**
     * The list is replaced only when the response exists and reports success. On failure the old
     * list stays and the branch below is chosen from it, so an earlier non-empty list keeps the
     * title and the top area.
     */
    @Override
    public void onRefreshSuccess(Request<ArticleVideoListResult> request, ArticleVideoListResult data) {
        stopRefresh(this);

        if (data != null && data.isSuccess()) {
            videos.clear();
            List<ArticleVideoListResult.AV> avs = data.getAVList();
            if (avs != null) {
                videos.addAll(avs);
            }
            // The label shows the total reported by the server, not the size of the list.
            showVideoCount(data.getAVCount());
        }

        if (videos.size() > 0) {
            setToolbarTitle(R.string.user_video_list_title);
            View tipsContainer = findView(R.id.video_top_container);
            if (tipsContainer != null) {
                tipsContainer.setVisibility(View.VISIBLE);
            }
        } else {
            // An empty list leads to dismissLoadMore, which opens the uid web page.
            // overridePendingTransition(0, 0) then turns off the activity transition animation.
            dismissLoadMore();
            updateEmptyState(this);
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * page rises only with a successful response, so the next createLoadMoreCall asks for the page
     * after the one just appended. A null or unsuccessful response changes nothing here.
     */
    @Override
    public void onLoadMoreSuccess(Request<ArticleVideoListResult> request, ArticleVideoListResult data) {
        stopRefresh(this);

        if (data != null && data.isSuccess()) {
            page += 1;
            List<ArticleVideoListResult.AV> avs = data.getAVList();
            if (avs != null) {
                videos.addAll(avs);
            }
            showVideoCount(data.getAVCount());
        }
    }

    @Override
    public int getItemCount2() {
        return videos.size();
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.view_uc_video_list_item, parent, false);
        return new VideoItemHolder(v);
    }

    /**
     * Only VideoItemHolder rows are filled from videos by position; any other holder type goes to
     * the base class.
     */
    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        if (holder instanceof VideoItemHolder) {
            ((VideoItemHolder) holder).bind(videos.get(position));
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    /**
     * Writes count into the label's format string. It is called with 0 at setup and with the
     * server total after each successful load.
     */
    private void showVideoCount(int count) {
        TextView sum = (TextView) findView(R.id.sum_label);
        if (sum != null) {
            sum.setText(formatResString(R.string.uc_video_top_context_sum_label, count));
        }
    }

    // 更新排序图标
    private void updateEmptyState() {
        // Each label gets uc_down_up when its field is 0 and drawable_sort otherwise, with the
        // selected state set only for 2. For example, publishSort 1 shows drawable_sort
        // unselected, and 2 shows the same drawable selected. setBounds is required because
        // setCompoundDrawables draws with the bounds already on the drawable.
        Drawable drawable = null;
        TextView publishSortText = (TextView) findView(R.id.publish_time);
        if (publishSortText != null) {
            if (publishSort == 0) {
                drawable = getResources().getDrawable(R.drawable.uc_down_up);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                publishSortText.setCompoundDrawables(null, null, drawable, null);
            } else {
                drawable = getResources().getDrawable(R.drawable.drawable_sort);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                publishSortText.setCompoundDrawables(null, null, drawable, null);
                publishSortText.setSelected(publishSort == 2);
            }
        }

        TextView playCountSortText = (TextView) findView(R.id.play_count);
        if (playCountSortText != null) {
            if (playCountSort == 0) {
                drawable = getResources().getDrawable(R.drawable.uc_down_up);
                // 这一步必须要做，否则不会显示
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                playCountSortText.setCompoundDrawables(null, null, drawable, null);
            } else {
                drawable = getResources().getDrawable(R.drawable.drawable_sort);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                playCountSortText.setCompoundDrawables(null, null, drawable, null);
                playCountSortText.setSelected(playCountSort == 2);
            }
        }
    }


    /**
     * 为排序按钮 添加监听
     */
    private void dismissRefresh() {
        // 发布时间排序
        TextView publishSortText = (TextView) findView(R.id.publish_time);
        if (publishSortText != null) {
            publishSortText.setOnClickListener(new VideoListSortToggleListener(this));
        }

        // 播放次数排序
        TextView playCountSortText = (TextView) findView(R.id.play_count);
        if (playCountSortText != null) {
            playCountSortText.setOnClickListener(new VideoListFilterToggleListener(this));
        }
    }

    // 带上 uid 打开网页
    private void dismissLoadMore() {
        // uid starts empty, so without auth info the URL still ends in "?uid=". If encoding
        // throws, uid keeps the raw value assigned just before the try.
        String uid = "";
        UserInfoResult.UserAuthInfo userAuthInfo = SP.getInstance().getUserAuthInfo();
        if (userAuthInfo != null) {
            uid = userAuthInfo.getUid();
            try {
                uid = URLEncoder.encode(uid, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
        }
        // Builds the base page URL followed by ?uid= and the encoded uid; for example, a uid "a b"
        // is sent as "a+b".
        SimpleWebFragment.openInFragment(this, String.format(Locale.CHINESE,
                "%s?uid=%s", WebUrls.USER_VIDEO_PAGE_URL, uid));
    }

    /**
     * Row holder for one video. Its click listener is attached once, when the holder is created.
     * bind rewrites the row's tag with the current video URL each time, so a recycled holder
     * carries the URL of the video it now shows.
     */
    public static class VideoItemHolder extends SimpleVHolder {
        VideoItemHolder(View v) {
            super(v);
            v.setOnClickListener(new VideoListTagClickListener(this));
        }

        void bind(ArticleVideoListResult.AV av) {
            BaseSimpleFragment baseSimpleFragment = getFragment();
            // Without a fragment the row is left unfilled, since the play-count text needs the
            // fragment's formatResString.
            if (baseSimpleFragment == null) return;
            if (av != null) {
                itemView.setTag(av.getUrl());

                SimpleDraweeView image = (SimpleDraweeView)
                        itemView.findViewById(R.id.item_image);
                if (image != null) {
                    // The other branch sets the image visible again because a recycled row may
                    // have been hidden for an earlier video that had no picture.
                    if (TextUtils.isEmpty(av.getLitpic())) {
                        image.setVisibility(View.GONE);
                    } else {
                        RequestManager.getInstance().loadImage(image, av.getLitpic());
                        image.setVisibility(View.VISIBLE);
                    }
                }

                TextView title = (TextView) itemView.findViewById(R.id.item_title);
                if (title != null) {
                    title.setText(av.getTitle());
                }

                TextView playCount = (TextView) itemView.findViewById(R.id.item_play_count);
                if (playCount != null) {
                    playCount.setText(baseSimpleFragment.formatResString(R.string.uc_video_list_item_play_count,
                            av.getPlaytimes()));
                }

                TextView time = (TextView) itemView.findViewById(R.id.item_time);
                if (time != null) {
                    time.setText(av.getAddtime());
                }
            }
        }
    }

    /**
     * Static accessors give other classes access to the private sort fields; each setter returns
     * the value it just stored.
     */
    public static int getPublishSort(UCVideoListFragment fragment) {
        return fragment.publishSort;
    }

    public static int setPublishSort(UCVideoListFragment fragment, int publishSort) {
        return fragment.publishSort = publishSort;
    }

    public static int getPlayCountSort(UCVideoListFragment fragment) {
        return fragment.playCountSort;
    }

    public static int setPlayCountSort(UCVideoListFragment fragment, int playCountSort) {
        return fragment.playCountSort = playCountSort;
    }

    /**
     * Redraws both sort icons from the current field values, so a setter change only shows after
     * this is called.
     */
    public static void refreshSortIcons(UCVideoListFragment fragment) {
        fragment.updateEmptyState();
    }
}
