/*
 * Shows a paged list of notices fetched through the getNotices call with type "2", with
 * pull-to-refresh and load-more. The base fragment calls the overridden request hooks. The success
 * and failure callbacks update the shared notices list and pageIndex, and the list backs both the
 * item count and row binding. Refresh restarts at page 1 and replaces the list. Load-more asks for
 * the next page and appends to it. A failed load-more steps the page back so that the same page is
 * asked for again.
 */
package cn.fenvatec.kepu.workstation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.result.NoticeResult;

import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragmentPresenter;
import unnamed.NoticeItemClickListener;
import unnamed.Request;
import unnamed.RequestManager;

public class WSNoticeListFragment extends BaseSimpleFragment<BaseFragmentPresenter, NoticeResult, NoticeResult> {

    /**
     * Page of the latest request: set to 1 by refresh and raised before each load-more request.
     * For example, after pages 1 and 2 have loaded, a failed request for page 3 puts it back to 2,
     * so the next load-more asks for 3 again.
     */
    private int pageIndex;
    private List<NoticeResult.Notice> notices = new ArrayList<>();

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        createToolbar();
        setToolbarTitle(R.string.ws_message_list_title);
        showToolbarNavigationIcon();
        setListBackgroundColor(getResources().getColor(R.color.color_content_background));
        enableRefresh(true);
        // Refresh and load-more both stay enabled; only setLoadAllDone in onLoadMoreSuccess ends
        // paging.
        enableLoadMore(true);
        // Loads the first page at once, without the pull indicator.
        setRefreshing(false);
    }

    @Override
    protected Request<NoticeResult> createRefreshCall() {
        pageIndex = 1;
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("page", String.valueOf(pageIndex));
        return RequestManager.getInstance()
                .createRequest(this, AppCBSApi.class, "getNotices", params);
    }

    @Override
    protected Request<NoticeResult> createLoadMoreCall() {
        pageIndex++;
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("page", String.valueOf(pageIndex));
        return RequestManager.getInstance()
                .createRequest(this, AppCBSApi.class, "getNotices", params);
    }

    /**
     * The list is cleared only when the result is non-null and successful, so a failed refresh
     * keeps the notices already shown; a successful result with null notices leaves the list
     * empty.
     */
    @Override
    public void onRefreshSuccess(Request<NoticeResult> call, NoticeResult result) {
        if (result != null && result.isSuccess()) {
            notices.clear();
            List<NoticeResult.Notice> ns = result.getNotices();
            if (ns != null) {
                notices.addAll(ns);
            }
        }
    }

    @Override
    public void onLoadMoreSuccess(Request<NoticeResult> call, NoticeResult result) {
        if (result != null && result.isSuccess()) {
            List<NoticeResult.Notice> ns = result.getNotices();
            if (ns != null) {
                notices.addAll(ns);
            }
            // Paging ends only when a page comes back empty while notices are already listed. An
            // empty first page never marks the end.
            if ((ns == null || ns.size() <= 0) && notices.size() > 0) {
                setLoadAllDone();
            }
        }
    }

    /**
     * Undoes the increment from createLoadMoreCall; refresh needs no matching step because it
     * always resets to page 1.
     */
    @Override
    public void onLoadMoreFailed(Request<NoticeResult> call, Throwable t) {
        pageIndex--;
    }

    @Override
    public int getItemCount2() {
        return notices.size();
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_ws_notice_list_item, parent, false);
        return new NoticeHolder(view);
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        // Holders that are not NoticeHolder, such as any the base class adds, go to the base
        // binding.
        if (holder instanceof NoticeHolder) {
            NoticeHolder nh = (NoticeHolder) holder;
            nh.bind(notices.get(position));
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    public static class NoticeHolder extends SimpleVHolder {

        /**
         * The click listener is attached once per holder, not on each bind, and gets both the
         * holder and its view.
         */
        private NoticeHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new NoticeItemClickListener(this, itemView));
        }

        private void bind(NoticeResult.Notice n) {
            // The holder keeps no field for its notice, so the bound notice is stored as the item
            // view's tag; each rebind on reuse replaces it together with the texts.
            itemView.setTag(n);
            TextView title = itemView.findViewById(R.id.item_title);
            title.setText(n.getTitle());
            TextView time = itemView.findViewById(R.id.item_time);
            time.setText(n.getCreateTime());
        }
    }
}
