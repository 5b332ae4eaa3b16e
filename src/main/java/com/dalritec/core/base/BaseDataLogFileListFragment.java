/*
 * Shows the available data log files in a pull-to-refresh list. When the content view is created,
 * the fragment sets up the toolbar, a main-thread Handler, the adapter and the list, then starts
 * loading by handing DataLogs.getLogFileItems a DataLogListListener built on this fragment.
 * Refresh and row selection are wired through listener objects built on the fragment or the row
 * holder. The static accessors let code outside this class reload the list, set its items, and
 * reach the list view and the handler.
 */
package com.dalritec.core.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritec.core.ui.UIRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.fenvatec.kepu.R;
import unnamed.ConfigObservable;
import unnamed.DataLogItemClickListener;
import unnamed.DataLogItemSelectListener;
import unnamed.DataLogListListener;
import unnamed.DataLogRefreshListener;
import unnamed.DataLogs;

/**
 * BaseDataLogFileListFragment
 */
public abstract class BaseDataLogFileListFragment<Config extends ConfigObservable>
        extends BaseFragment<Config> {
    private UIRecyclerView recyclerView;
    private Handler mainHandler;
    private LogFileAdapter adapter;

    /**
     * Keeps its own copy of the items, so later changes to a list passed to setItems do not show
     * until setItems is called again.
     */
    static final class LogFileAdapter extends RecyclerView.Adapter {
        private List<DataLogs.DataLogFile> items = new ArrayList<>();
        private ItemClickListener listener;

        LogFileAdapter(ItemClickListener listener) {
            this.listener = listener;
        }

        void setItems(List<DataLogs.DataLogFile> items) {
            // Clears the items and then copies the new ones; a null list leaves the adapter empty,
            // and each call redraws all rows.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_log_file_item, parent, false);
            // Every holder shares the one listener given to the adapter.
            return new LogFileViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((LogFileViewHolder) holder).bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public interface ItemClickListener {
        void onItemClick(DataLogs.DataLogFile file);
    }

    static public final class LogFileViewHolder extends RecyclerView.ViewHolder {
        private ItemClickListener listener;
        private TextView nameView;

        /**
         * Static accessor that exposes the private listener to code outside the class.
         */
        public static ItemClickListener getListener(LogFileViewHolder holder) {
            return holder.listener;
        }

        LogFileViewHolder(View view, ItemClickListener listener) {
            super(view);
            this.listener = listener;
            nameView = (TextView) view.findViewById(R.id.name);
            // If the row layout has no name view, the row shows nothing and is not clickable.
            if (nameView != null) {
                nameView.setOnClickListener(new DataLogItemClickListener(this));
            }
        }

        void bind(DataLogs.DataLogFile file) {
            if (nameView != null && file != null) {
                nameView.setText(file.name);
                // The bound file is also stored as the view's tag, so it can be read back from the
                // clicked view.
                nameView.setTag(file);
            }
        }
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_log_file_list, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        createToolbar();
        // 设置标题
        setToolbarTitle(R.string.title_data_log_file_list);
        showToolbarNavigationIcon();
        // 获取MainHandler
        mainHandler = new Handler(Looper.getMainLooper());
        // 初始化RecyclerView
        recyclerView = (UIRecyclerView) findView(R.id.list);
        // The adapter is created even when the list view is missing, so showLogFiles still has
        // somewhere to put results.
        adapter = new LogFileAdapter(new DataLogItemSelectListener(this));
        if (recyclerView != null) {
            // Adapter
            recyclerView.setRefreshable(true);
            recyclerView.setRefreshView(R.layout.view_recycler_refresh);
            recyclerView.setOnRefreshListener(new DataLogRefreshListener(this));
            recyclerView.setAdapter(adapter);
        }
        // 加载数据
        loadLogFiles();
    }

    public static void requestLogFiles(BaseDataLogFileListFragment f) {
        f.loadLogFiles();
    }

    private void loadLogFiles() {
        // Passes DataLogs a listener built on this fragment instead of using a return value.
        DataLogs.getLogFileItems(new DataLogListListener(this));
    }

    public static void setLogFiles(BaseDataLogFileListFragment f, List files) {
        // The raw List is passed on unchecked; its elements must be DataLogFile, or binding a row
        // fails with a ClassCastException.
        f.showLogFiles(files);
    }

    private void showLogFiles(List<DataLogs.DataLogFile> files) {
        // The adapter is null before onContentViewCreated, and files arriving then are ignored.
        if (adapter != null) {
            adapter.setItems(files);
        }
    }

    public static UIRecyclerView getRecyclerView(BaseDataLogFileListFragment f) {
        return f.recyclerView;
    }

    public static Handler getHandler(BaseDataLogFileListFragment f) {
        // Handler on the main looper; null until the content view is created.
        return f.mainHandler;
    }

    /**
     * Empty by default; subclasses override it to act on a chosen file.
     */
    public void onLogFileClick(final DataLogs.DataLogFile file) {
    }
}
