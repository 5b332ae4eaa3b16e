/*
 * Renders a home screen list with a user header with stats, a menu with answer counts and badges,
 * up to two banner carousels and a closing space row, all on top of BaseSimpleFragment's refresh
 * list. A refresh requests getUserStatus, saves the response through SP.getInstance() and then
 * asks it to fetch answer tip numbers. Banners are fetched through updateEmptyState with a
 * HomeBannerCallback, and whether topBanners and bottomBanners are non-empty decides both the row
 * count and which row type sits at each position. Header and menu holders read user data from
 * SP.getInstance() when they bind, not from the position, so notifyDataChanged after a local
 * event, a tab click or an activity result repaints them from whatever was last saved.
 */
package cn.fenvatec.kepu.workstation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.dialog.UCUserStatusTryTipDialog;
import cn.fenvatec.kepu.main.MainActivity;
import cn.fenvatec.kepu.result.UserInfoResult.UserAuthInfo;
import cn.fenvatec.kepu.result.UserInfoResult.UserStatusInfo;
import cn.fenvatec.kepu.result.UserStatusResult;
import cn.fenvatec.kepu.usercenter.UCUserInfoFragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.ui.BaseSimpleFragment;
import com.dalritec.core.ui.UIBannerLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.BaseFragmentPresenter;
import unnamed.RequestManager;
import unnamed.Logger;
import unnamed.BannerItem;
import unnamed.Request;
import unnamed.HomeFragmentClickListener;
import unnamed.HomeViewHolder;
import unnamed.HomeBannerCallback;
import unnamed.HomeWebLinkClickListener;
import unnamed.HomeUserStatusClickListener;
import unnamed.TryTipDoctorAuthRunnable;
import unnamed.UserHeaderTryTipDismissRunnable;
import unnamed.HomeBannerClickListener;
import unnamed.SummaryVoiceAnswerClickListener;
import unnamed.SummaryTextAnswerClickListener;
import unnamed.SummaryUpdateRunnable;
import unnamed.UnreadCountBadgeRunnable;
import unnamed.SummaryReloadRunnable;
import unnamed.PendingCountBadgeRunnable;

/**
 * The three generic arguments are the presenter type and the UserStatusResult type that the
 * refresh request and onRefreshSuccess work with.
 */
public class WSHomeFragment extends BaseSimpleFragment<BaseFragmentPresenter,UserStatusResult,UserStatusResult>{
    /**
     * Both event names are handled in onReceiveLocalAction, and either one only triggers
     * notifyDataChanged so the holders re-read stored data.
     */
    public static final String EVENT_UPDATE_USERSTATUS_INFO = "UpdateUserStatusInfoSuccess";
    public static final String EVENT_UPDATE_ANSWER_NUMS = "UpdateAnswerTipNums";

    /**
     * View type ids returned by getItemViewType2 and mapped to holders in createViewHolder; any
     * other value falls through to the superclass.
     */
    private static final int TYPE_TOTAL_HEADER = 1;
    private static final int TYPE_MENU = 2;
    private static final int TYPE_BANNER_TOP = 3;
    private static final int TYPE_BANNER_BOTTOM = 4;
    private static final int TYPE_BOTTOM_SPACE = 5;

    /**
     * The sizes of these two lists decide getItemCount2 and getItemViewType2, so changing their
     * contents without notifying the adapter leaves the row layout stale. getTopBanners and
     * getBottomBanners return these same list objects.
     */
    private List<BannerItem> topBanners = new ArrayList<>();
    private List<BannerItem> bottomBanners = new ArrayList<>();
    /**
     * resumed is set by onFragmentHide and cleared by onFragmentShow; visible is written only by
     * setMainVisible.
     */
    private boolean resumed;
    private boolean visible;

    /**
     * banner
     */
    public static abstract class BannerHolder extends SimpleVHolder {
        /**
         * Holder-owned snapshot of the last items given to the banner, used by isItemsChanged so
         * an unchanged list does not reset the carousel.
         */
        List<BannerItem> items = new ArrayList<>();
        UIBannerLayout bannerLayout;

        /**
         * Static entry point that lets other classes reach the private appendUserParams for a
         * given holder.
         */
        public static String buildTargetUrl(BannerHolder holder, String url, String actId) {
            return holder.appendUserParams(url, actId);
        }

        BannerHolder(View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.banner);
            bannerLayout.setPointColor(0xCCF4F4F4, 0x9943ADC8);
            bannerLayout.setOnBannerItemClickListener(new HomeBannerClickListener(this));
        }

        public void setItems(List<BannerItem> itemList) {
            // No-op when there is no banner view, the list is null or isItemsChanged finds no
            // difference, so rebinding the same banners keeps the current carousel state.
            if (bannerLayout == null || itemList == null ||
                    !isItemsChanged(items, itemList)) {
                return;
            }

            items.clear();
            items.addAll(itemList);

            // The banner layout takes an array, so the snapshot is copied into one of the same
            // length; an empty list yields an empty array.
            BannerItem[] itemArray = new BannerItem[items.size()];
            for (int i = 0; i < itemArray.length; i++) {
                itemArray[i] = items.get(i);
            }
            bannerLayout.setBannerItems(itemArray);
        }

        /**
         * Lists differ when their sizes differ; with equal sizes only the image URLs at each
         * position are compared, so items that change anything else but keep the same image count
         * as unchanged.
         */
        private boolean isItemsChanged(List<BannerItem> items1, List<BannerItem> items2) {
            boolean changed = false;
            if (items1.size() != items2.size()) {
                changed = true;
            } else {
                for (int i = 0; i < items1.size(); i++) {
                    BannerItem item1 = items1.get(i);
                    BannerItem item2 = items2.get(i);
                    String imageUrl1 = item1.getImageUrl();
                    String imageUrl2 = item2.getImageUrl();
                    // Each side is checked only when non-empty, so two empty or null URLs count as
                    // equal, while one empty and one non-empty URL count as changed through the
                    // non-empty side's equals.
                    if (!TextUtils.isEmpty(imageUrl1)) {
                        changed |= !imageUrl1.equals(imageUrl2);
                    }
                    if (!TextUtils.isEmpty(imageUrl2)) {
                        changed |= !imageUrl2.equals(imageUrl1);
                    }
                }
            }
            return changed;
        }

        /**
         * Adds a uid parameter when stored auth info has a non-empty uid, then an act_id parameter
         * when actId is non-empty. For example "/page" with uid "7" and actId "9" becomes
         * "/page?uid=7&act_id=9"; with neither, the URL comes back unchanged.
         */
        private String appendUserParams(String url, String actId) {
            String uid = "";
            UserAuthInfo authInfo = SP.getInstance().getUserAuthInfo();
            if (authInfo != null) {
                uid = authInfo.getUid();
            }
            if (!TextUtils.isEmpty(uid))
                url = appendParam(url, "uid", uid);
            if (!TextUtils.isEmpty(actId))
                url = appendParam(url, "act_id", actId);
            return url;
        }

        /**
         * Returns the URL untouched if the key or value is empty; otherwise the value is
         * URL-encoded (a space becomes "+") before it is appended.
         */
        private String appendParam(String url, String key, String value) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return url;
            }
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
            // Uses "&" once the URL already contains a "?" anywhere, otherwise starts the query
            // with "?", which is why act_id after uid joins with "&".
            if (url.contains("?")) {
                url = String.format(Locale.CHINESE, "%s&%s=%s", url, key, value );
            } else {
                url = String.format(Locale.CHINESE, "%s?%s=%s", url, key, value );
            }
            return url;
        }

        /**
         * Subclasses return their own ids; this base value is empty.
         */
        public String getTrackId() { return ""; }
    }

    /**
     * Differs from the bottom carousel only in the ratio handed to the banner layout and in the
     * track id.
     */
    static class TopBannerHolder extends BannerHolder {

        TopBannerHolder(View itemView) {
            super(itemView);
            if (bannerLayout != null) {
                bannerLayout.setGivenRatio(5.0F);
            }
        }

        @Override
        public String getTrackId() { return "290001"; }
    }

    /**
     * Same layout and behaviour as the top carousel, with its own ratio and track id.
     */
    static class BottomBannerHolder extends BannerHolder {

        BottomBannerHolder(View itemView) {
            super(itemView);
            if (bannerLayout != null) {
                bannerLayout.setGivenRatio(3.9473684F);
            }
        }

        @Override
        public String getTrackId() { return "291001"; }
    }

    /**
     * user avatar
     */
    public static class UserHeaderHolder extends SimpleVHolder {

        /**
         * Static bridge so other classes can run the private avatar click handling.
         */
        public static void performAvatarClick(UserHeaderHolder holder, BaseSimpleFragment fragment, UserStatusInfo userInfo) {
            holder.onAvatarClick(fragment, userInfo);
        }

        UserHeaderHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing when no user status is stored, so the header keeps whatever it showed
         * before. Otherwise it wires the avatar click, loads the image at 55dp square and fills
         * name, title, the label row, hospital line and both stat panels.
         */
        public void bindUserInfo() {
            UserStatusInfo userInfo = SP.getInstance().getUserStatusInfo();
            if (userInfo == null) {
                return;
            }

            bindAvatarClick();

            SimpleDraweeView avatar = itemView.findViewById(R.id.avatar_image);
            RequestManager.getInstance().loadImage(avatar, userInfo.getHeadImage(), UserHeaderHolder.this.dpToPx(55.0F), UserHeaderHolder.this.dpToPx(55.0F));

            // avatar name
            final TextView avatarName = itemView.findViewById(R.id.avatar_name);
            if (avatarName != null) {
                avatarName.setText(userInfo.getName());
            }

            // avatar title
            final TextView avatarTitle = itemView.findViewById(R.id.avatar_title);
            if (avatarTitle != null) {
                avatarTitle.setText(userInfo.getMedicalTitle());
            }

            // kpgxz
            final TextView kpgxz = itemView.findViewById(R.id.kpgxz);
            if (kpgxz != null) {
                // Without a fragment the label shows the bare string resource with no formatted
                // value and gets no click listener.
                final BaseFragment f = getFragment();
                if (f == null) {
                    kpgxz.setText(R.string.home_label_0);
                } else {
                    kpgxz.setText(f.formatResString(R.string.home_label_0, SP.getInstance().getInterestNoticeTimeValue()));
                    kpgxz.setOnClickListener(new HomeWebLinkClickListener(this, f));
                }
            }

            // hospital
            bindHospitalDesc(userInfo);

            // counts
            bindStatCounts2(userInfo);
        }

        private void bindAvatarClick() {
            final TextView avatarClick = itemView.findViewById(R.id.avatar_click);
            if (avatarClick == null) return;
            avatarClick.setVisibility(View.VISIBLE);
            avatarClick.setOnClickListener(new HomeUserStatusClickListener(this));
        }

        /**
         * Only the hospital name decides whether the description line is shown; the department
         * name is not checked.
         */
        private boolean hasHospitalAdress(UserStatusInfo userInfo) {
            return !TextUtils.isEmpty(userInfo.getHospitalName());
        }

        /**
         * A user status of 0 opens UCUserInfoFragment directly; any other status, or null info,
         * shows the try-tip dialog with its close and goto callbacks. The event is tracked in both
         * cases.
         */
        private void onAvatarClick(BaseSimpleFragment fragment, UserStatusInfo userInfo) {
            boolean authed = false;
            if (userInfo != null && userInfo.getUserStatus() == 0) {
                authed = true;
            }
            if (authed) {
                fragment.startFragment(UCUserInfoFragment.class);
            } else {
                UCUserStatusTryTipDialog tryTipDialog = new UCUserStatusTryTipDialog();
                tryTipDialog.setCloseCallback(new TryTipDoctorAuthRunnable(this, tryTipDialog));
                tryTipDialog.setGotoCallback(new UserHeaderTryTipDismissRunnable(this, tryTipDialog));
                tryTipDialog.show(fragment.getChildFragmentManager(), "UCUserStatusTryTipDialog");
            }
            // click track
            fragment.trackEvent("211001");
        }

        private void bindHospitalDesc(UserStatusInfo userInfo) {
            final TextView avatarDesc = itemView.findViewById(R.id.avatar_desc);
            if (avatarDesc == null) return;
            if (hasHospitalAdress(userInfo)) {
                avatarDesc.setVisibility(View.VISIBLE);
                // Joins hospital and department with three spaces into one line.
                avatarDesc.setText(String.format(Locale.CHINESE, "%s   %s", userInfo.getHospitalName(), userInfo.getDept2Name()));
            } else {
                avatarDesc.setVisibility(View.GONE);
            }
        }

        /**
         * The main panel shows four totals with unit switching; the secondary panel shows
         * yesterday's increments and hides any zone whose value is not positive.
         */
        private void bindStatCounts2(UserStatusInfo userInfo) {
            /* 主面板 */
            bindCount(userInfo.getCoupeNum(),  R.string.home_label_11, R.string.home_label_12, R.id.home_label_1_count, R.id.home_label_1_unit);
            bindCount(userInfo.getHelpNum(),   R.string.home_label_21, R.string.home_label_22, R.id.home_label_2_count, R.id.home_label_2_unit);
            bindCount(userInfo.getLikeNum(),   R.string.home_label_31, R.string.home_label_32, R.id.home_label_3_count, R.id.home_label_3_unit);
            bindCount(userInfo.getTotalPlay(), R.string.home_label_41, R.string.home_label_42, R.id.home_label_4_count, R.id.home_label_4_unit);
            /* 副面板 */
            bindIncrement(userInfo.getYestCoupeNum(),  R.string.home_label_51, R.id.home_label_y1, R.id.home_label_y1_count);
            bindIncrement(userInfo.getYestHelpNum(),   R.string.home_label_51, R.id.home_label_y2, R.id.home_label_y2_count);
            bindIncrement(userInfo.getYestLikeNum(),   R.string.home_label_51, R.id.home_label_y3, R.id.home_label_y3_count);
            bindMoneyIncrement(userInfo.getYestMoney(), R.string.home_label_51, R.id.home_label_y4, R.id.home_label_y4_count);
        }

        /**
         * Counts below 10000 show as-is with the small unit. Larger ones are divided by 10000,
         * formatted to three decimals and the last two characters cut, which keeps one decimal:
         * 15000 gives "1.500" and shows "1.5"; 123456 gives "12.346" and shows "12.3". It skips
         * all work when the holder has no fragment.
         */
        private void bindCount(int count, @StringRes int smallUnitRes, @StringRes int largeUnitRes, @IdRes int countId, @IdRes int unitId) {
            BaseFragment f = getFragment();
            if (f == null) return;
            final TextView countView = itemView.findViewById(countId);
            final TextView unitView = itemView.findViewById(unitId);
            if (countView == null || unitView == null) return;
            if (count < 10000) {
                countView.setText(String.valueOf(count));
                unitView.setText(smallUnitRes);
            } else {
                // Cutting two characters after rounding to three decimals truncates rather than
                // rounds the second decimal.
                String text = String.format(Locale.CHINESE, "%.3f", count / 10000f);
                text = text.substring(0, text.length() - 2);
                countView.setText(text);
                unitView.setText(largeUnitRes);
            }
        }

        /**
         * Non-positive counts hide the whole zone. Counts below 10000 show as "+42", larger ones
         * reuse the one-decimal cut with the unit appended, so 25000 shows "+2.5" followed by the
         * unit string.
         */
        private void bindIncrement(int count, @StringRes int unitRes, @IdRes int zoneId, @IdRes int countId) {
            final View zoneView = itemView.findViewById(zoneId);
            final TextView countView = itemView.findViewById(countId);
            if (zoneView == null || countView == null) return;
            if (count > 0) {
                zoneView.setVisibility(View.VISIBLE);
                if (count < 10000) {
                    countView.setText(String.format(Locale.CHINESE, "+%d", count));
                } else {
                    String unit = countView.getContext().getString(unitRes);
                    String text = String.format(Locale.CHINESE, "%.3f", count / 10000f);
                    text = text.substring(0, text.length() - 2);
                    text = String.format(Locale.CHINESE, "+%s%s", text, unit);
                    countView.setText(text);
                }
            } else {
                zoneView.setVisibility(View.GONE);
            }
        }

        /**
         * Same rules as bindIncrement but for a float; below 10000 it is floored to a whole
         * number, so 9999.7 shows "+9999", and 0 or below hides the zone.
         */
        private void bindMoneyIncrement(float money, @StringRes int unitRes, @IdRes int zoneId, @IdRes int countId) {
            final View zoneView = itemView.findViewById(zoneId);
            final TextView countView = itemView.findViewById(countId);
            if (zoneView == null || countView == null) return;
            if (money > 0) {
                zoneView.setVisibility(View.VISIBLE);
                if (money < 10000) {
                    int text = (int) Math.floor(money);
                    countView.setText(String.format(Locale.CHINESE, "+%d", text));
                } else {
                    String unit = countView.getContext().getString(unitRes);
                    String text = String.format(Locale.CHINESE, "%.3f", money / 10000f);
                    text = text.substring(0, text.length() - 2);
                    text = String.format(Locale.CHINESE, "+%s%s", text, unit);
                    countView.setText(text);
                }
            } else {
                zoneView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * menus
     */
    public static class MenuHolder extends SimpleVHolder {

        /**
         * Static bridges used by other classes to re-evaluate badge visibility after they change
         * the badge text.
         */
        public static void updateTextBadge(MenuHolder holder) {
            holder.refreshTextBadge();
        }

        public static void updateVoiceBadge(MenuHolder holder) {
            holder.refreshVoiceBadge();
        }

        /* package */ MenuHolder(View itemView) {
            super(itemView);
            // Clicks and initial badge visibility are set once when the holder is created, not on
            // every bind.
            bindClicks();
            bindBadges();
        }

        /**
         * Each bind refreshes selection state and counts from stored user info, then queues the
         * badge runnables.
         */
        public void bindMenu() {
            Logger.debug("WSHomeFragment", "MenuVHolder update ...");
            bindSelection();
            bindCounts();
            postBadgeUpdates();
        }

        /**
         * Skipped entirely when no user status is stored. An entry is marked selected when the
         * auth string lacks its digit ("3" for voice, "6" for text), and both are selected when
         * the string is empty.
         */
        private void bindSelection() {
            final UserStatusInfo userInfo = SP.getInstance().getUserStatusInfo();
            if (userInfo != null) {
                final TextView voiceAnswer = itemView.findViewById(R.id.voice);
                final TextView textAnswer = itemView.findViewById(R.id.text);
                String auth = userInfo.getAnswerAuth();
                if (!TextUtils.isEmpty(auth)) {
                    boolean hasVoiceAnswer = auth.contains("3");
                    boolean hasTextAnswer = auth.contains("6");
                    voiceAnswer.setSelected(!hasVoiceAnswer);
                    textAnswer.setSelected(!hasTextAnswer);
                } else {
                    voiceAnswer.setSelected(true);
                    textAnswer.setSelected(true);
                }
            }
        }

        /**
         * Both views are looked up without null checks, so the menu layout must contain the voice
         * and text ids.
         */
        private void bindClicks() {
            itemView.findViewById(R.id.voice).setOnClickListener(new SummaryVoiceAnswerClickListener(this));
            itemView.findViewById(R.id.text).setOnClickListener(new SummaryTextAnswerClickListener(this));
        }

        // msg count
        private void bindBadges() {
            refreshTextBadge();
            refreshVoiceBadge();
        }

        /**
         * The badge is visible only when its current text has something other than spaces;
         * INVISIBLE rather than GONE keeps its space in the layout.
         */
        private void refreshTextBadge() {
            final TextView textBadge = itemView.findViewById(R.id.text_msg_count);
            if (textBadge == null) return;
            String badge = textBadge.getText().toString().replaceAll(" ", "");
            textBadge.setVisibility(TextUtils.isEmpty(badge) ? View.INVISIBLE : View.VISIBLE);
        }

        private void refreshVoiceBadge() {
            final TextView voiceBadge = itemView.findViewById(R.id.voice_msg_count);
            if (voiceBadge == null) return;
            String badge = voiceBadge.getText().toString().replaceAll(" ", "");
            voiceBadge.setVisibility(TextUtils.isEmpty(badge) ? View.INVISIBLE : View.VISIBLE);
        }

        /**
         * Needs both a fragment and stored user info; if either is missing the counts keep their
         * previous text.
         */
        private void bindCounts() {
            BaseFragment f = getFragment();
            UserStatusInfo userInfo = SP.getInstance().getUserStatusInfo();
            if (f == null || userInfo == null) return;

            final TextView textCount = itemView.findViewById(R.id.text_count);
            if (textCount != null) {
                textCount.setText(f.formatResString(R.string.home_label_61, userInfo.getTextAnswerNum()));
            }

            final TextView voiceCount = itemView.findViewById(R.id.voice_count);
            if (voiceCount != null) {
                voiceCount.setText(f.formatResString(R.string.home_label_61, userInfo.getVoiceAnswerNum()));
            }
        }

        /**
         * Each badge view gets two runnables queued on its own message queue, so they run after
         * the current bind finishes and in the order posted.
         */
        private void postBadgeUpdates() {
            // text
            final TextView textBadge = itemView.findViewById(R.id.text_msg_count);
            if (textBadge != null) {
                textBadge.post(new SummaryUpdateRunnable(this));
                textBadge.post(new UnreadCountBadgeRunnable(this, textBadge));
            }
            // voice
            final TextView voiceBadge = itemView.findViewById(R.id.voice_msg_count);
            if (voiceBadge != null) {
                voiceBadge.post(new SummaryReloadRunnable(this));
                voiceBadge.post(new PendingCountBadgeRunnable(this, voiceBadge));
            }
        }
    }

    /**
     * abstract holder
     */
    public static abstract class AbstractHolder extends SimpleVHolder {
        protected AbstractHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Hand out the fragment's own lists, not copies, so callers can change what the banner rows
     * bind.
     */
    public static List getTopBanners(WSHomeFragment ths) { return ths.topBanners; }
    public static List getBottomBanners(WSHomeFragment ths) { return ths.bottomBanners; }

    /**
     * Stops the refresh indicator only when the main activity marked the fragment visible and it
     * was hidden since the last show; the hidden flag is then cleared either way.
     */
    @Override
    public void onFragmentShow(Bundle outState) {
        super.onFragmentShow(outState);
        if (visible && resumed) {
            setRefreshing(false);
        }
        resumed = false;
    }

    /**
     * Remembers that the fragment was hidden so the next show can act on it.
     */
    @Override
    public void onFragmentHide(Bundle outState) {
        super.onFragmentHide(outState);
        resumed = true;
    }

    @Override
    public void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        // Adds the title bar above and the tip view below the list, then wires the help action if
        // that layout provides it.
        setTopLayout(R.layout.view_wshome_wptitle);
        setBottomLayout(R.layout.view_wshome_bottom_tip);
        final View call = findView(R.id.help_action);
        if (call != null) {
            call.setOnClickListener(new HomeFragmentClickListener(this));
        }
        // Pull-to-refresh is on and load-more off, since the list has a fixed set of rows; the
        // banner fetch starts right away.
        enableRefresh(true);
        enableLoadMore(false);
        updateEmptyState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1086 triggers a rebind; other results just go to the superclass.
        if (requestCode == 1086) {
            notifyDataChanged();
        }
    }


    /**
     * Rebinds the rows from stored data and fetches the banners again.
     */
    public void onTabClicked(int whichClick) {
        notifyDataChanged();
        updateEmptyState();
    }

    /**
     * Each pull-to-refresh also fetches the banners again, alongside the user status request.
     */
    @Override
    protected void beforeRefresh() {
        // 此处更新BannerList
        updateEmptyState();
    }

    @Override
    public int getItemCount2() {
        // header + menu + bottom_space, plus one item per non-empty banner list
        if (dismissRefresh() && dismissLoadMore()) return 5;
        if ((dismissRefresh() && !dismissLoadMore()) ||
                (!dismissRefresh() && dismissLoadMore())) return 4;
        return 3;
    }

    @Override
    public int getItemViewType2(int position) {
        // Banner rows exist only when their list is non-empty, so the menu and later rows shift
        // up. With only bottom banners the order is header, menu, bottom banner, space.
        if (dismissRefresh() && dismissLoadMore()) {
            // totalHeader + banner_top + menu + banner_bottom + bottom_space
            if (position == 0) return TYPE_TOTAL_HEADER;
            if (position == 1) return TYPE_BANNER_TOP;
            if (position == 2) return TYPE_MENU;
            if (position == 3) return TYPE_BANNER_BOTTOM;
            if (position == 4) return TYPE_BOTTOM_SPACE;
        }
        if (dismissRefresh() && !dismissLoadMore()) {
            // totalHeader + banner_top + menu + bottom_space
            if (position == 0) return TYPE_TOTAL_HEADER;
            if (position == 1) return TYPE_BANNER_TOP;
            if (position == 2) return TYPE_MENU;
            if (position == 3) return TYPE_BOTTOM_SPACE;
        }
        if (!dismissRefresh() && dismissLoadMore()) {
            // totalHeader + menu + banner_bottom + bottom_space
            if (position == 0) return TYPE_TOTAL_HEADER;
            if (position == 1) return TYPE_MENU;
            if (position == 2) return TYPE_BANNER_BOTTOM;
            if (position == 3) return TYPE_BOTTOM_SPACE;
        }
        if (!dismissRefresh() && !dismissLoadMore()) {
            // totalHeader + menu + bottom_space
            if (position == 0) return TYPE_TOTAL_HEADER;
            if (position == 1) return TYPE_MENU;
            if (position == 2) return TYPE_BOTTOM_SPACE;
        }
        // Positions outside the current count, or any unmatched case, are left to the superclass.
        return super.getItemViewType2(position);
    }

    /**
     * Each view type gets its own layout and holder; both banner rows share one layout and differ
     * only through their holder subclass.
     */
    @Override
    public SimpleVHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOTAL_HEADER) {
            final View view = inflater.inflate(R.layout.view_wshome_item_avatar, parent, false);
            return new UserHeaderHolder(view);
        } else if (viewType == TYPE_MENU) {
            final View view = inflater.inflate(R.layout.view_wshome_item_menu_lite, parent, false);
            return new MenuHolder(view);
        } else if (viewType == TYPE_BANNER_TOP) {
            final View view = inflater.inflate(R.layout.view_wshome_item_banner, parent, false);
            return new TopBannerHolder(view);
        } else if (viewType == TYPE_BANNER_BOTTOM) {
            final View view = inflater.inflate(R.layout.view_wshome_item_banner, parent, false);
            return new BottomBannerHolder(view);
        } else if (viewType == TYPE_BOTTOM_SPACE) {
            final View view = inflater.inflate(R.layout.view_wshome_item_bottom_space, parent, false);
            // The bottom space row holder keeps a reference to this fragment.
            return new HomeViewHolder(this, view);
        } else {
            return super.createViewHolder(parent, viewType);
        }
    }

    @Override
    public void bindViewHolder(SimpleVHolder holder, int position) {
        // Each holder type pulls its own data; banner holders get the fragment's current lists and
        // skip the update when nothing changed.
        if (holder instanceof UserHeaderHolder) {
            // user header
            ((UserHeaderHolder) holder).bindUserInfo();
        } else if (holder instanceof MenuHolder) {
            // menu
            ((MenuHolder) holder).bindMenu();
        } else if (holder instanceof TopBannerHolder) {
            ((TopBannerHolder) holder).setItems(topBanners);
        } else if (holder instanceof BottomBannerHolder) {
            ((BottomBannerHolder) holder).setItems(bottomBanners);
        } else {
            super.bindViewHolder(holder, position);
        }
    }

    @Override
    public void onReceiveLocalAction(String event, Bundle params) {
        if (EVENT_UPDATE_USERSTATUS_INFO.equals(event)) {
            notifyDataChanged();
        } else if (EVENT_UPDATE_ANSWER_NUMS.equals(event)) {
            notifyDataChanged();
        }
    }

    /**
     * The status request goes to AppCBSApi's getUserStatus with an empty parameter map and this
     * fragment as owner.
     */
    @Override
    protected Request<UserStatusResult> createRefreshCall() {
        final HashMap<String,String> params = new HashMap<>();
        return RequestManager.getInstance().createRequest(this, AppCBSApi.class, "getUserStatus", params);
    }

    @Override
    public void onRefreshSuccess(Request<UserStatusResult> request, UserStatusResult response) {
        // Saves the status first, so the answer tip fetch that follows and any later bind read the
        // new values.
        SP.getInstance().saveUserStatus(response);
        SP.getInstance().fetchAnswerTipNums(this, null);
    }

    /**
     * 由MainActivity驱动
     * @param mainActivity MainActivity
     * @param visible 模板是否可见
     */
    public void setMainVisible(MainActivity mainActivity, boolean visible) {
        // A null activity leaves the flag untouched; otherwise the value is stored for
        // onFragmentShow.
        if (mainActivity == null)
            return;
        WSHomeFragment.this.visible = visible;
    }

    /**
     * update banner items
     */
    private void updateEmptyState() {
        // Despite its name it fetches the banners, with HomeBannerCallback receiving this
        // fragment.
        SP.getInstance().fetchBanners(this, new HomeBannerCallback(this));
    }

    /**
     * True when the top banner list has items; getItemCount2 and getItemViewType2 use it to
     * include the top banner row.
     */
    private boolean dismissRefresh() {
        return topBanners.size() > 0;
    }

    /**
     * True when the bottom banner list has items, which adds the bottom banner row before the
     * space row.
     */
    private boolean dismissLoadMore() {
        return bottomBanners.size() > 0;
    }
}
