/*
 * Builds the settings list: a menu row (notification, cache size, version), an exit row, and in
 * non-release builds a developer row between them. Logger.isReleaseBuild() decides both the row
 * count and the type of each position. The menu row recomputes the cache size and version text
 * every time it is bound. Refresh is enabled, but this class defines no request.
 */
package cn.fenvatec.kepu.usercenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.result.SettingResult;

import com.dalritec.core.ui.BaseSimpleFragment;

import java.io.File;
import java.util.Locale;

import unnamed.BaseFragmentPresenter;
import unnamed.CacheClickListener;
import unnamed.DevClickListener;
import unnamed.ExitClickListener;
import unnamed.Logger;
import unnamed.NotificationClickListener;
import unnamed.VersionClickListener;

public class UCSettingFragment extends BaseSimpleFragment<BaseFragmentPresenter,
        SettingResult, SettingResult> {
    /**
     * Click listeners are attached once here, and bind only refreshes the two texts.
     */
    public static class MenuViewHolder extends SimpleVHolder {
        MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            View notificationClick = itemView.findViewById(R.id.notification_click);
            if (notificationClick != null) notificationClick.setOnClickListener(new NotificationClickListener(this));

            View cacheClick = itemView.findViewById(R.id.cache_click);
            if (cacheClick != null) cacheClick.setOnClickListener(new CacheClickListener(this, itemView));

            View versionClick = itemView.findViewById(R.id.version_click);
            if (versionClick != null) versionClick.setOnClickListener(new VersionClickListener(this));
        }

        public void bind() {
            TextView cacheText = itemView.findViewById(R.id.cache_text);
            if (cacheText != null) {
                // The size comes from SP.getDirFileSize on SP's cache directory and is printed to
                // two decimals with an "M" suffix, so 3.14159 shows "3.14M". Locale.CHINESE fixes
                // '.' as the decimal separator.
                float cacheSize = SP.getDirFileSize(new File(SP.getInstance().getCacheDir()));
                cacheText.setText(String.format(Locale.CHINESE, "%.2fM", cacheSize));
            }

            TextView versionText = itemView.findViewById(R.id.version_text);
            if (versionText != null) {
                PackageManager manager = versionText.getContext().getPackageManager();
                try {
                    // Flags 0 asks only for basic package info, which is enough for versionName.
                    PackageInfo info = manager.getPackageInfo(versionText.getContext().getPackageName(), 0);
                    if (Logger.isReleaseBuild()) {
                        versionText.setText(info.versionName);
                    } else {
                        // Non-release builds add a fixed stamp in parentheses on a second line,
                        // using an HTML line break through Html.fromHtml.
                        versionText.setText(Html.fromHtml(String.format(Locale.CHINESE, "%s<br/>(%s)", info.versionName, "2019.02.15 22:49")));
                    }
                } catch (PackageManager.NameNotFoundException exception) {
                }
            }
        }
    }

    /**
     * Exit row (view type 2). It only wires the exit click.
     */
    public static class ExitViewHolder extends SimpleVHolder {
        ExitViewHolder(@NonNull View itemView) {
            super(itemView);
            View exitView = itemView.findViewById(R.id.exit);
            if (exitView != null) exitView.setOnClickListener(new ExitClickListener(this));
        }

        public void bind() {
        }
    }

    /**
     * Developer row (view type 3). It only exists in non-release builds and wires the dev action
     * click.
     */
    public static class DevViewHolder extends SimpleVHolder {
        DevViewHolder(@NonNull View itemView) {
            super(itemView);

            View devAction = itemView.findViewById(R.id.dev_action);
            if (devAction != null) devAction.setOnClickListener(new DevClickListener(this));
        }

        public void bind() {
        }
    }

    @Override
    protected void onContentViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(rootView, savedInstanceState);

        // 初始化 ToolBar
        createToolbar();
        setToolbarTitle(R.string.setting_title);
        // Shows the toolbar's bottom line as a separator above the list.
        setToolbarBottomLineVisibility(true);

        enableRefresh(true);
        enableLoadMore(false);

        setRefreshing(false);
    }

    @Override
    public int getItemCount2() {
        // The count and the types both follow Logger.isReleaseBuild() and must agree. Release gives
        // types [1, 2], and other builds give [1, 3, 2].
        return Logger.isReleaseBuild() ? 2 : 3;
    }

    @Override
    public int getItemViewType2(int position) {
        if (Logger.isReleaseBuild()) {
            if (position == 0) return 1;
            if (position == 1) return 2;
            // Positions past the count are left to the base class.
            return super.getItemViewType2(position);
        } else {
            if (position == 0) return 1;
            if (position == 1) return 3;
            if (position == 2) return 2;
            return super.getItemViewType2(position);
        }
    }

    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 2 and 3 must cover every value getItemViewType2 returns for positions inside
        // the count.
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.view_setting_item_menu, parent, false);
            return new UCSettingFragment.MenuViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.view_setting_item_exit, parent, false);
            return new UCSettingFragment.ExitViewHolder(itemView);
        } else if (viewType == 3) {
            View itemView = inflater.inflate(R.layout.view_setting_item_develop, parent, false);
            return new DevViewHolder(itemView);
        }
        return super.createViewHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        // Each holder type binds itself. Only MenuViewHolder has work in bind.
        if (holder instanceof UCSettingFragment.MenuViewHolder) {
            ((UCSettingFragment.MenuViewHolder) holder).bind();
        } else if (holder instanceof UCSettingFragment.ExitViewHolder) {
            ((UCSettingFragment.ExitViewHolder) holder).bind();
        } else if (holder instanceof DevViewHolder) {
            ((DevViewHolder) holder).bind();
        } else {
            super.bindViewHolder(holder, position);
        }
    }
}
