package cn.fenvatec.kepu.usercenter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.fenvatec.kepu.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalritec.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BaseFragmentPresenter;
import unnamed.RequestManager;
import unnamed.ViewPagerSetItemRunnable;
import unnamed.ImageReviewCloseClickListener;

public class UCDoctorAuthImageReviewActivity extends BaseActivity<BaseFragmentPresenter> {
    private View.OnClickListener itemClickListener = new ImageReviewCloseClickListener(this);

    @Override
    protected int giveStatusBarColor() {
        // Keeps the base status bar color only for the four manufacturers listed, one of them only
        // below API 24; on every other device it returns 0.
        String manufacturer = Build.MANUFACTURER;
        int sdkInt = Build.VERSION.SDK_INT;
        if (("xiaomi".equalsIgnoreCase(manufacturer) && sdkInt < 24)
                || "meizu".equalsIgnoreCase(manufacturer)
                || "oppo".equalsIgnoreCase(manufacturer)
                || "vivo".equalsIgnoreCase(manufacturer)) {
            return super.giveStatusBarColor();
        }
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skipped for one listed manufacturer; elsewhere the translucent bars are cleared, and
        // from API 23 the layout extends under a light-styled status bar.
        if (!"oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        setToolbarType(ToolbarType.HIDE);
        setContentView(R.layout.activity_doctor_auth_image_review);

        getRootContainer().setBackgroundColor(Color.TRANSPARENT);

        // Extras: the resource ids to show, the starting index (default 0) and whether the tip
        // container is visible (default false).
        int[] resIds = getIntent().getIntArrayExtra("ReviewImageResIds");
        int currentIndex = getIntent().getIntExtra("ReviewImageCurrentIndex", 0);
        boolean showTip = getIntent().getBooleanExtra("ReviewImageShowTip", false);

        View tc = findViewById(R.id.tip_container);
        if (tc != null) tc.setVisibility(showTip ? View.VISIBLE : View.GONE);

        List<String> imageUris = new ArrayList<>();
        if (resIds != null) {
            for (int resId : resIds) {
                imageUris.add(String.format(Locale.CHINESE, "res://%s/%d", getPackageName(), resId));
            }
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        if (viewPager != null) {
            viewPager.setAdapter(new ReviewPagerAdapter(itemClickListener, imageUris));
            // The start page is set 30 ms later through a posted runnable rather than right after
            // setAdapter.
            viewPager.postDelayed(new ViewPagerSetItemRunnable(this, viewPager, currentIndex), 30);
        }
    }

    @Override
    protected boolean checkSldeable() {
        return false;
    }

    @Override
    protected int giveWindowColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 and 0 removes the close animation.
        overridePendingTransition(0, 0);
    }

    static class ReviewPagerAdapter extends PagerAdapter {
        private View.OnClickListener clickListener;
        /**
         * Holds its own copy of the URIs, so later changes to the caller's list do not change the
         * pages; a null list gives zero pages.
         */
        private List<String> imageUris = new ArrayList<>();

        ReviewPagerAdapter(View.OnClickListener clickListener, List<String> imageUris) {
            this.clickListener = clickListener;
            if (imageUris != null) {
                this.imageUris.addAll(imageUris);
            }
        }

        @Override
        public
        @NonNull
        Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page inflates a fresh item, sets the shared click listener, starts loading its
            // URI and adds itself to the container; the returned view is the key that
            // isViewFromObject compares.
            View item = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.view_doctor_auth_image_review_item, container, false);
            SimpleDraweeView image = (SimpleDraweeView) item.findViewById(R.id.image);
            image.setOnClickListener(clickListener);
            RequestManager.getInstance().loadImage(image, imageUris.get(position));
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the page view itself, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUris.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
