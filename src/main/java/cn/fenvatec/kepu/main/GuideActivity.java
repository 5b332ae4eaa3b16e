/*
 * First-run guide: three images in a ViewPager, an enter button that starts invisible, and a back
 * key that does nothing. The page change listener receives this activity and the adapter; the
 * enter listener receives this activity, and finishGuide exposes the routing step to it. Routing
 * sends a user whom SP does not report as logged in to the login screen through AuthRouter, and a
 * logged-in user to the post-login route.
 */
package cn.fenvatec.kepu.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalritec.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthRouter;
import unnamed.BaseFragmentPresenter;
import unnamed.GuideEnterClickListener;
import unnamed.GuidePageChangeListener;
import unnamed.RequestManager;

public class GuideActivity extends BaseActivity<BaseFragmentPresenter> {

    public static class GuidePagerAdapter extends PagerAdapter {
        /**
         * The image URIs are built once from the package name; position indexes this list, so the
         * pager has exactly three pages.
         */
        private List<String> urls;

        GuidePagerAdapter(String packageName) {
            urls = new ArrayList<>();
            urls.add("res://" + packageName + "/2131230881");
            urls.add("res://" + packageName + "/2131230882");
            urls.add("res://" + packageName + "/2131230883");
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_guide_item, container, false);
            SimpleDraweeView guideItemPic = (SimpleDraweeView) itemView.findViewById(R.id.guide_item_pic);
            // Each page gets a new item view whose image RequestManager loads by URI.
            RequestManager.getInstance().loadImage(guideItemPic, urls.get(position));
            container.addView(itemView);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts the key back to a View to remove it.
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    public static void finishGuide(GuideActivity activity) {
        activity.navigateAfterGuide();
    }

    @Override
    protected int giveStatusBarColor() {
        // Both overrides only delegate to the base class and change nothing.
        return super.giveStatusBarColor();
    }

    @Override
    protected void fullWindow() {
        super.fullWindow();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guide runs without a toolbar.
        setToolbarType(BaseActivity.ToolbarType.HIDE);

        setContentView(R.layout.activity_guide);

        GuidePagerAdapter adapter = new GuidePagerAdapter(getPackageName());

        final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        if (viewPager != null) {
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new GuidePageChangeListener(this, adapter));
        }

        final TextView next = (TextView) findViewById(R.id.next);
        if (next != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            next.setVisibility(View.INVISIBLE);
            next.setOnClickListener(new GuideEnterClickListener(this));
        }
    }

    /**
     * Not calling super swallows the back key, so the back key cannot be used to leave this
     * screen.
     */
    @Override
    public void onBackPressed() {
        // NONE
    }

    private void navigateAfterGuide() {
        // 检查用户是否已登陆，如果未登陆则跳转到登陆页
        SP sp = SP.getInstance();
        if (!sp.isLogin()) {
            AuthRouter.routeToLogin(this);
        } else {
            AuthRouter.routeAfterLogin(this);
        }
    }
}
