/*
 * Shows the images of one multi-image message full screen in a swipeable pager, opening on the
 * image that was tapped. onCreate reads the message and start index from the intent, turns each
 * image URL into an ImageInfo that uses the same URI as thumbnail and large image, and hands the
 * list to ImageAdapter. The adapter builds each page around a ViewHolder, and updatePhotoView
 * fills it. An image already on disk is decoded through AlbumBitmapCacheHelper, other pages get
 * the thumbnail drawable, and only the current page downloads the large image with a progress
 * display. PageChangeListener updates mCurrentIndex and calls updatePhotoView again, so each newly
 * selected page starts its download; tapping a photo closes the screen.
 */
package com.dalritec.core.im;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalritec.core.base.BaseActivity;

import io.rong.common.RLog;
import io.rong.imageloader.core.DisplayImageOptions;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.imageaware.ImageAware;
import io.rong.imageloader.core.imageaware.ImageViewAware;
import io.rong.imageloader.core.listener.ImageLoadingListener;
import io.rong.imageloader.core.listener.ImageLoadingProgressListener;
import io.rong.imkit.plugin.image.AlbumBitmapCacheHelper;
import io.rong.imkit.plugin.image.HackyViewPager;
import io.rong.imlib.model.Message;
import io.rong.photoview.PhotoView;
import io.rong.photoview.PhotoViewAttacher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragmentPresenter;

public class TextMultiImagePreviewActivity extends BaseActivity<BaseFragmentPresenter> {
    /**
     * These three fields are package-visible because PageChangeListener reads and writes them;
     * mCurrentIndex decides which page may download its large image.
     */
    HackyViewPager mViewPager;
    ImageAdapter mImageAdapter;
    int mCurrentIndex = 0;
    /**
     * Holds the display task that updatePhotoView started most recently, so that the next large
     * download can cancel it first.
     */
    private ImageAware mDownloadingImageAware;
    /**
     * Set to true in onCreate before the first addData call. While it is true, addData accepts a
     * batch only if its list is still empty.
     */
    private boolean isFirstTime = false;

    private ViewPager.OnPageChangeListener mPageChangeListener = new PageChangeListener(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        setToolbarType(ToolbarType.HIDE);

        // Falls back to the first image when the intent has no position extra.
        mCurrentIndex = getIntent().getIntExtra("position", 0);
        Message message = getIntent().getParcelableExtra("message");
        // Requires a message extra whose content is a TextMultiImageMessage, as ItemClickListener
        // supplies.
        TextMultiImageMessage multiImageMessage = (TextMultiImageMessage) message.getContent();
        int messageId = message.getMessageId();

        mViewPager = (HackyViewPager) findViewById(io.rong.imkit.R.id.viewpager);
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(mPageChangeListener);
        }

        mImageAdapter = new ImageAdapter();
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        isFirstTime = true;

        List<String> urls = multiImageMessage.getImageUrls();
        if (urls != null && urls.size() > 0) {
            for (String url : urls) {
                // Each URL serves as both thumbnail and large-image URI, and every entry carries
                // the same message id, which addData checks for duplicates.
                imageInfos.add(new ImageInfo(messageId, Uri.parse(url), Uri.parse(url)));
            }
        }

        // The adapter list starts empty, so this first call copies every entry whatever the flag.
        mImageAdapter.addData(imageInfos, false);
        mViewPager.setAdapter(mImageAdapter);
        // The current item is set after the adapter so the pager opens on the tapped image.
        mViewPager.setCurrentItem(mCurrentIndex);
    }

    /**
     * One pager entry: the id of the message it came from, plus the URIs of its placeholder and
     * full image.
     */
    class ImageInfo {
        private int messageId;
        private Uri thumbUri;
        private Uri largeImageUri;

        ImageInfo(int messageId, Uri thumbUri, Uri largeImageUri) {
            this.messageId = messageId;
            this.thumbUri = thumbUri;
            this.largeImageUri = largeImageUri;
        }

        public int getMessageId() {
            return messageId;
        }

        public Uri getLargeImageUri() {
            return largeImageUri;
        }

        public Uri getThumbUri() {
            return thumbUri;
        }
    }

    /**
     * Pager adapter over mImageList. Each page is a view whose id equals its position, which lets
     * destroyItem and PageChangeListener find it again.
     */
    class ImageAdapter extends PagerAdapter {
        private ArrayList<ImageInfo> mImageList = new ArrayList<>();

        @Override
        public int getCount() {
            return mImageList.size();
        }

        /**
         * Null or empty input is ignored, and an empty list takes the batch as is. Otherwise, when
         * isFirstTime is false and the batch's first message id is not yet present, the batch goes
         * in front if isNewData is true, or is appended if false. Only the first entry of the
         * batch is checked for duplicates.
         */
        public void addData(ArrayList<ImageInfo> listData, boolean isNewData) {
            if (listData == null || listData.size() == 0) {
                return;
            }
            if (mImageList.size() == 0) {
                mImageList.addAll(listData);
            } else if (isNewData) {
                if (!isFirstTime && !isDuplicate(listData.get(0).getMessageId())) {
                    // The old entries are copied aside so that the new batch can go first and the
                    // old ones follow it.
                    ArrayList<ImageInfo> list = new ArrayList<>();
                    list.addAll(mImageList);
                    mImageList.clear();
                    mImageList.addAll(listData);
                    mImageList.addAll(mImageList.size(), list);
                }
            } else {
                if (!isFirstTime && !isDuplicate(listData.get(0).getMessageId())) {
                    mImageList.addAll(mImageList.size(), listData);
                }
            }
        }

        /**
         * Linear scan that returns true as soon as any entry has this message id.
         */
        private boolean isDuplicate(int messageId) {
            boolean duplicate = false;
            for (ImageInfo info: mImageList) {
                if (info.getMessageId() == messageId) {
                    duplicate = true;
                    break;
                }
            }
            return duplicate;
        }

        public ImageInfo getItem(int position) {
            return mImageList.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the page object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RLog.i("TextMultiImagePreviewActivity", "instantiateItem.position:" + position);
            View view = newView(container.getContext(), mImageList.get(position));
            updatePhotoView(position, view);
            // The id equals the position, so destroyItem and PageChangeListener can find the page
            // with findViewById(position).
            view.setId(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            RLog.i("TextMultiImagePreviewActivity", "destroyItem.position:" + position);
            View viewtobeDestroyed = container.findViewById(position);
            ViewHolder holder = (ViewHolder) viewtobeDestroyed.getTag();
            // Drops the shown image before the page leaves the container.
            holder.photoView.setImageURI(null);
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE tells the pager to rebuild every page whenever the data set changes,
            // instead of keeping pages it has already built.
            return PagerAdapter.POSITION_NONE;
        }

        final void updatePhotoView(int position, View view) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            // Both URIs are required; if either is missing, the page stays empty and an error is
            // logged.
            Uri uri = mImageList.get(position).getLargeImageUri();
            final Uri thumbUri = mImageList.get(position).getThumbUri();
            if (uri == null || thumbUri == null) {
                RLog.e("TextMultiImagePreviewActivity", "large uri and thumbnail uri of the image should not be null.");
                return;
            }

            File file;
            // Remote images are looked up by URL in the image loader's disk cache, and any other
            // URI is treated as a local file path.
            if (uri.getScheme() != null && (uri.getScheme().startsWith("http") || uri.getScheme()
                    .startsWith("https"))) {
                file = ImageLoader.getInstance().getDiskCache().get(uri.toString());
            } else {
                file = new File(uri.getPath());
            }

            // An image already on disk is shown whatever the page. If AlbumBitmapCacheHelper has
            // no bitmap ready right away, the thumbnail stands in until its callback sets the
            // decoded bitmap.
            if (file != null && file.exists()) {
                AlbumBitmapCacheHelper.getInstance().addPathToShowlist(file.getAbsolutePath());
                Bitmap bitmap = AlbumBitmapCacheHelper.getInstance().getBitmap(file.getAbsolutePath(), 0, 0,
                        new AlbumBitmapCacheHelper.ILoadImageCallback() {
                            @Override
                            public void onLoadImageCallBack(Bitmap bitmap, String path, Object... objs) {
                                if (bitmap != null) {
                                    holder.photoView.setImageBitmap(bitmap);
                                }
                            }
                        }, position);
                if (bitmap != null) {
                    holder.photoView.setImageBitmap(bitmap);
                } else {
                    Drawable drawable = Drawable.createFromPath(thumbUri.getPath());
                    holder.photoView.setImageDrawable(drawable);
                }
                return;
            }

            // 显示缩略图
            if (position != mCurrentIndex) {
                // Pages other than the current one stop at the thumbnail. Their download waits
                // until PageChangeListener makes the page current and calls this method again.
                Drawable drawable = Drawable.createFromPath(thumbUri.getPath());
                holder.photoView.setImageDrawable(drawable);
                return;
            }

            // 显示大图
            ImageAware imageAware = new ImageViewAware(holder.photoView);
            // Cancelling the earlier task stops a previous page's download when the user swipes
            // on, so only the newest large-image load stays tracked.
            if (mDownloadingImageAware != null) {
                ImageLoader.getInstance().cancelDisplayTask(mDownloadingImageAware);
            }
            // The thumbnail is shown while loading and on failure, and the listeners drive the
            // progress text and bar of this page's holder.
            ImageLoader.getInstance().displayImage(uri.toString(), imageAware, createDisplayImageOptions(thumbUri), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.progressText.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressText.setText("0%");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.progressText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    holder.progressText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    holder.progressText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int progress, int max) {
                    // Integer percent: 512 of 2048 gives 512*100/2048 = 25%. Multiplying before
                    // dividing keeps the value from truncating to 0.
                    holder.progressText.setText(progress * 100 / max + "%");
                    if (progress == max) {
                        holder.progressText.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                    } else {
                        holder.progressText.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Remembered so that the next call can cancel this load.
            mDownloadingImageAware = imageAware;
        }

        public ImageInfo getImageInfo(int position) {
            return mImageList.get(position);
        }

        private View newView(Context context, ImageInfo info) {
            // Inflated without a parent because instantiateItem adds the view to the container
            // itself.
            View localView = LayoutInflater.from(context).inflate(io.rong.imkit.R.layout.rc_fr_image, null);
            ViewHolder holder = new ViewHolder();
            holder.progressBar = (ProgressBar) localView.findViewById(io.rong.imkit.R.id.rc_progress);
            holder.progressText = (TextView) localView.findViewById(io.rong.imkit.R.id.rc_txt);
            holder.photoView = (PhotoView) localView.findViewById(io.rong.imkit.R.id.rc_photoView);
            // Tapping the photo closes the preview, and taps outside it do nothing.
            holder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    finish();
                }

                @Override
                public void onOutsidePhotoTap() {
                }
            });
            // updatePhotoView and destroyItem read the ViewHolder back from this tag.
            localView.setTag(holder);
            return localView;
        }

        /**
         * Options for the large-image load: the thumbnail drawable serves as the placeholder,
         * empty-URI image and failure image. Results are cached on disk but not in memory, RGB_565
         * uses two bytes per pixel, and the new Handler posts callbacks to the thread that builds
         * the options.
         */
        private DisplayImageOptions createDisplayImageOptions(Uri thumbnailUri) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

            Drawable drawable = Drawable.createFromPath(thumbnailUri.getPath());
            builder.resetViewBeforeLoading(false)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(drawable)//设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(drawable)//设置图片加载或解码过程中发生错误显示的图片
                    .showImageOnLoading(drawable)
                    .handler(new Handler());

            return builder.build();
        }

        /**
         * The views of one page, looked up once in newView and kept as the page's tag.
         */
        public class ViewHolder {
            PhotoView photoView;
            TextView progressText;
            ProgressBar progressBar;

            ViewHolder() {
            }
        }
    }
}
