/*
 * Hosts the home screen: a non-swiping pager that, once set up, holds a WSHomeFragment page and a
 * UCHomeFragment page, with two tab buttons and an unread badge. The screen starts with the pager
 * invisible and the tabs gone. handleIntent runs from onCreate, onNewIntent and after a network
 * reconnect; it checks the cache and IM connection, then either fetches the user status or, when
 * offline, shows a dialog and the pager at once. Helper listeners and callbacks reach private
 * state through the static accessors. Tab requests from intents are stored in pendingTab, so they
 * also take effect once the pages are installed.
 */
package cn.fenvatec.kepu.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.consultation.ConsultationListFragment;
import cn.fenvatec.kepu.usercenter.UCHomeFragment;
import cn.fenvatec.kepu.workstation.WSHomeFragment;

import com.dalritec.core.base.BaseActivity;
import com.dalritec.core.base.BaseFragment;
import com.dalritec.core.im.IM;
import com.dalritec.core.ui.UINoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseFragmentPresenter;
import unnamed.WebUrls;
import unnamed.ApiCallback;
import unnamed.Logger;
import unnamed.QuestionerCallback;
import unnamed.AudioPlayController;
import unnamed.MainPageChangeListener;
import unnamed.MainTabClickListener;
import unnamed.ImCallProvider;
import unnamed.MainUserStatusCallback;
import unnamed.SoftActivityHolder;

public class MainActivity extends BaseActivity<BaseFragmentPresenter>
{
    /**
     * Built in onCreate with this activity and handed out to helpers through getPageHandler.
     */
    private SoftActivityHolder pageHandler;
    private HomePagerAdapter pagerAdapter;

    /**
     * Set on every pause so the next resume re-fetches the answer tip counts once.
     */
    private boolean needsRefresh;

    private int currentTab = 0;
    /**
     * Tab index waiting to be applied; -1 means none. setupPager applies it after installing the
     * pages, then clears it.
     */
    private int pendingTab = -1;
    /**
     * Time of the last back press that showed the exit tip.
     */
    private long lastBackPressTime = 0;

    /**
     * One listener is shared by both tab buttons, which are told apart by their "0" and "1" tags.
     */
    private View.OnClickListener tabClickListener = new MainTabClickListener(this);

    // Accessors used by the listeners and callbacks of this screen
    public static int setCurrentTab(MainActivity activity, int tab)
    {
        activity.currentTab = tab;
        return tab;
    }

    public static void requestAnswerTips(MainActivity activity)
    {
        activity.restoreSession();
    }

    public static void syncTabSelection(MainActivity activity, ViewPager viewPager)
    {
        activity.updateTabSelection(viewPager);
    }

    public static void refreshQuestioner(MainActivity activity)
    {
        activity.loadQuestionerInfo();
    }

    public static int getCurrentTab(MainActivity activity)
    {
        return activity.currentTab;
    }

    public static void showLoadingState(MainActivity activity)
    {
        activity.showLoadingIfEmpty();
    }

    public static void hideLoadingState(MainActivity activity)
    {
        activity.hideLoading();
    }

    public static void openPager(MainActivity activity)
    {
        activity.showPager();
    }

    public static SoftActivityHolder getPageHandler(MainActivity activity)
    {
        return activity.pageHandler;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarType(BaseActivity.ToolbarType.HIDE);
        setContentView(R.layout.activity_main);
        pageHandler = new SoftActivityHolder(this);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());

        UINoScrollViewPager viewPager = (UINoScrollViewPager) findViewById(R.id.view_pager);
        if (viewPager != null)
        {
            // The adapter is attached while still empty; pages are added later by setupPager.
            viewPager.setAdapter(pagerAdapter);
        }

        initViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume(Bundle savedInstanceState)
    {
        super.onResume(savedInstanceState);
        // Runs only after a pause, so the first resume after onCreate does not fetch twice.
        if (needsRefresh)
        {
            restoreSession();
            needsRefresh = false;
        }
    }

    @Override
    protected void onPause(Bundle savedInstanceState)
    {
        super.onPause(savedInstanceState);
        needsRefresh = true;
    }

    @Override
    public void onBackPressed()
    {
        // A second press within 1000 ms exits: a press at t shows the tip, and one at t+800 calls
        // super; one at t+1500 shows the tip again.
        if (System.currentTimeMillis() - lastBackPressTime > 1000)
        {
            Toast.makeText(getApplicationContext(), getString(R.string.app_exit_tip), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The audio player and IM connection are released before the base class tears the activity
        // down.
        AudioPlayController.getInstance().release();
        IM.getInstance().disconnect();
        super.onDestroy();
    }

    @Override
    public void onReceiveLocalBroadcastReceiver(String action, Bundle data)
    {
        // Other actions are ignored.
        if ("CheckIMConnectionStatus".equals(action))
        {
            checkImConnection();
        }
        else if ("UpdateAnswerTipNums".equals(action))
        {
            updateUnreadCount();
        }
    }

    @Override
    protected boolean checkRefreshAfterNetworkConnected(int value)
    {
        // Returns true for every value, so each reconnect replays the current intent through
        // handleIntent.
        return true;
    }

    @Override
    public void onRefreshAfterNetworkConnected(int value)
    {
        handleIntent(getIntent());
    }

    // 更新加载状态显示
    private void showLoadingIfEmpty()
    {
        View loading = findViewById(R.id.main_loading);
        if (loading != null)
        {
            UINoScrollViewPager viewPager = (UINoScrollViewPager) findViewById(R.id.view_pager);
            if (viewPager != null && viewPager.getAdapter() != null)
            {
                int count = viewPager.getAdapter().getCount();
                // The loading view is shown while the pager has no adapter or no pages, and hidden
                // once pages exist.
                if (count <= 0)
                {
                    loading.setVisibility(View.VISIBLE);
                }
                else
                {
                    loading.setVisibility(View.GONE);
                }
            }
            else
            {
                loading.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideLoading()
    {
        View loading = findViewById(R.id.main_loading);
        if (loading != null)
        {
            loading.setVisibility(View.GONE);
        }
    }

    private void initViews()
    {
        View container = findViewById(R.id.container);
        if (container != null)
        {
            container.setBackgroundColor(Color.WHITE);
        }

        UINoScrollViewPager viewPager = (UINoScrollViewPager) findViewById(R.id.view_pager);
        if (viewPager != null)
        {
            // INVISIBLE keeps the pager's layout space while its pages are being set up.
            viewPager.setVisibility(View.INVISIBLE);
        }

        TextView tabWs = (TextView) findViewById(R.id.tab_ws);
        if (tabWs != null)
        {
            tabWs.setVisibility(View.GONE);
        }

        TextView tabUc = (TextView) findViewById(R.id.tab_uc);
        if (tabUc != null)
        {
            tabUc.setVisibility(View.GONE);
        }

        hideUnreadCount();
        hideLoading();
    }

    private void showPager()
    {
        View container = findViewById(R.id.container);
        if (container != null) container.setBackgroundColor(Color.TRANSPARENT);

        UINoScrollViewPager viewPager = (UINoScrollViewPager) findViewById(R.id.view_pager);
        // Without a pager the screen falls back to its initial hidden state instead of installing
        // pages.
        if (viewPager == null)
        {
            initViews();
            return;
        }

        setupPager(viewPager);
        // A limit of 2 keeps both home pages alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setVisibility(View.VISIBLE);

        restoreSession();
        updateTabSelection(viewPager);
    }

    private void setupPager(UINoScrollViewPager viewPager)
    {
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this, viewPager));
        // Replaces any existing pages, so calling showPager again installs new fragment instances.
        pagerAdapter.setFragments(new WSHomeFragment(), new UCHomeFragment());

        TextView tabWs = (TextView) findViewById(R.id.tab_ws);
        if (tabWs != null)
        {
            tabWs.setTag("0");
            tabWs.setOnClickListener(tabClickListener);
            tabWs.setVisibility(View.VISIBLE);
        }

        TextView tabUc = (TextView) findViewById(R.id.tab_uc);
        if (tabUc != null)
        {
            tabUc.setTag("1");
            tabUc.setOnClickListener(tabClickListener);
            tabUc.setVisibility(View.VISIBLE);
        }

        // Applies a tab requested before the pages existed, such as one from a "TabIndex" or push
        // extra.
        if (pendingTab >= 0)
        {
            viewPager.setCurrentItem(pendingTab, false);
            pendingTab = -1;
        }
    }

    private void updateTabSelection(ViewPager viewPager)
    {
        WSHomeFragment targetFragment = null;

        if (viewPager != null)
        {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof HomePagerAdapter)
            {
                HomePagerAdapter homeAdapter = (HomePagerAdapter) adapter;
                // Finds the first WSHomeFragment page so its visibility can follow the selected
                // tab.
                for (int i = 0; i < homeAdapter.getCount(); i++)
                {
                    Fragment fragment = homeAdapter.getItem(i);
                    if (fragment instanceof WSHomeFragment)
                    {
                        targetFragment = (WSHomeFragment) fragment;
                        break;
                    }
                }
            }
        }

        TextView tabWs = (TextView) findViewById(R.id.tab_ws);
        TextView tabUc = (TextView) findViewById(R.id.tab_uc);

        if (tabWs != null && tabUc != null)
        {
            // A currentTab of 2 selects the UC tab and marks the WS page hidden; any other value
            // selects the WS tab. The badge is refreshed in both cases.
            if (currentTab != 2)
            {
                tabWs.setSelected(true);
                tabUc.setSelected(false);
                if (targetFragment != null)
                {
                    targetFragment.setMainVisible(this, true);
                }
                updateUnreadCount();
            }
            else
            {
                tabWs.setSelected(false);
                tabUc.setSelected(true);
                if (targetFragment != null)
                {
                    targetFragment.setMainVisible(this, false);
                }
                updateUnreadCount();
            }
        }
    }

    private void restoreSession()
    {
        SP.getInstance().fetchAnswerTipNums(this, null);
    }

    private void updateUnreadCount()
    {
        TextView countView = (TextView) findViewById(R.id.uc_count);
        if (countView != null)
        {
            int count = SP.getInstance().getAnswerCountValue();
            // Counts above 99 show "•••" (150 gives "•••", 7 gives "7"), and a count of 0 or less
            // hides the badge.
            String text = count > 99 ? "•••" : String.valueOf(count);
            countView.setText(text);
            countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void hideUnreadCount()
    {
        TextView countView = (TextView) findViewById(R.id.uc_count);
        if (countView != null)
        {
            countView.setVisibility(View.GONE);
        }
    }

    private void loadQuestionerInfo()
    {
        // User info is fetched only while currentTab is 0.
        if (currentTab == 0)
        {
            SP.getInstance().fetchUserInfo((QuestionerCallback) this, (ApiCallback) null);
        }
    }

    private void checkImConnection()
    {
        IM.getInstance().check(this, new ImCallProvider(this));
    }

    private void handleIntent(Intent intent)
    {
        Logger.debug("MainActivity", intent.toString());

        SP.getInstance().checkClearCache();
        checkImConnection();

        // Offline, the dialog is shown and the pages are installed at once; online, the
        // user-status callback takes over.
        if (!checkNetworkUnavailable())
        {
            loadUserInfo();
        }
        else
        {
            showPager();
        }

        // Tab and push extras are handled on every intent, regardless of the network branch taken.
        handleTabIndex(intent);
        handlePushIntent(intent);
    }

    private void loadUserInfo()
    {
        SP.getInstance().fetchUserStatus(this, new MainUserStatusCallback(this));
    }

    private void selectHomeTab()
    {
        selectTab(0);
    }

    private void selectUcTab()
    {
        selectTab(1);
    }

    private void selectTab(int index)
    {
        UINoScrollViewPager viewPager = (UINoScrollViewPager) findViewById(R.id.view_pager);
        if (viewPager != null)
        {
            // Remembered even when applied now, so setupPager re-selects it after swapping in new
            // pages.
            pendingTab = index;
            if (viewPager.getAdapter() != null)
            {
                viewPager.setCurrentItem(pendingTab, false);
            }
        }
    }

    boolean checkNetworkUnavailable()
    {
        if (!hasConnectedNetwork())
        {
            // The two messages are joined with an HTML line break and rendered with Html.fromHtml.
            String message = getString(R.string.dialog_text_m1) + "<br />" + getString(R.string.dialog_text_m2);
            showConfirmDialog(Html.fromHtml(message), getString(R.string.dialog_text_m3), null, null);
            return true;
        }
        return false;
    }

    private void handleTabIndex(Intent intent)
    {
        int tabIndex = intent.getIntExtra("TabIndex", -1);
        // "TabIndex" 0 selects page 0 and 2 selects page 1; other values, including the -1
        // default, change nothing.
        if (tabIndex == 0)
        {
            selectHomeTab();
        }
        else if (tabIndex == 2)
        {
            selectUcTab();
        }
    }

    private void handlePushIntent(Intent intent)
    {
        String pushType = intent.getStringExtra("PushType");
        String targetId = intent.getStringExtra("PushTargetId");
        String pushData = intent.getStringExtra("PushData");

        // A push needs both a type and a target id; with either missing the intent is treated as a
        // plain launch.
        if (TextUtils.isEmpty(pushType) || TextUtils.isEmpty(targetId))
        {
            return;
        }

        if ("IM".equals(pushType))
        {
            Bundle bundle = new Bundle();
            bundle.putString("PushType", pushType);
            bundle.putString("PushTargetId", targetId);
            startFragment(ConsultationListFragment.class, bundle);
        }
        else if ("SYS".equals(pushType))
        {
            if ("fenvatec_mine".equals(targetId))
            {
                selectUcTab();
            }
            else if ("fenvatec_hongbao".equals(targetId) && !TextUtils.isEmpty(pushData))
            {
                SimpleWebFragment.openInActivity(this, pushData);
            }
            else if ("fenvatec_consult_activity".equals(targetId))
            {
                SimpleWebFragment.openInActivity(this, WebUrls.CONSULT_ACTIVITY_URL);
            }
        }
    }

    static class HomePagerAdapter extends FragmentStatePagerAdapter
    {
        private List<BaseFragment> fragments = new ArrayList<>();

        HomePagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public void setFragments(BaseFragment... frags)
        {
            // A null array leaves the current pages untouched; otherwise the list is replaced and
            // the pager notified.
            if (frags != null)
            {
                fragments.clear();
                fragments.addAll(Arrays.asList(frags));
                notifyDataSetChanged();
            }
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the stored instance rather than creating one, so updateTabSelection can
            // inspect the live pages.
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }
    }
}
