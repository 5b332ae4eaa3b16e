/*
 * Shared base for the doctor-authentication step views: it wires the step's UIDoctorAuthImages to
 * report changes and tells a registered StateChangeListener whenever the images change.
 * setFragment2 passes the owning fragment on to the images view. Each step starts with its
 * progress bar and re-upload link hidden; subclasses can show images and progress, and override
 * isReuploadEnabled and getUploadedPaths.
 */
package cn.fenvatec.kepu.usercenter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;
import cn.fenvatec.kepu.ui.UIDoctorAuthImages;

import com.dalritec.core.ui.BaseSimpleFragment;

import java.util.List;

import unnamed.Logger;

/**
 * 医生认证步骤 VHolder 基础类
 */
public abstract class UCDoctorAuthBaseStepVHolder extends BaseSimpleFragment.SimpleVHolder
        implements UIDoctorAuthImages.ImagesChangeListener {

    protected UIDoctorAuthImages imagesView;
    public StateChangeListener listener;

    public UCDoctorAuthBaseStepVHolder(View itemView) {
        super(itemView);
        // The images view is optional; every method here checks it for null, so layouts without it
        // still work.
        imagesView = itemView.findViewById(R.id.images);
        if (imagesView != null) {
            imagesView.setOnImagesChangeListener(this);
        }
        // Progress and re-upload are hidden from construction, before any fragment is attached.
        hideProgress();
        hideReupload();
    }

    @Override
    public void setFragment2(BaseSimpleFragment fragment) {
        super.setFragment2(fragment);
        if (imagesView != null) imagesView.setFragment(getFragment());
    }

    @Override
    public void onImagesChanged(List<UIDoctorAuthImageItem.ImageInfo> images) {
        Logger.debug("BaseStepVHolder", "images: " + images);
        // A step with no listener set only logs the change.
        if (listener != null) listener.onStateChanged(this);
    }

    protected boolean isReuploadEnabled() {
        return false;
    }

    protected List<String> getUploadedPaths() {
        return null;
    }

    /**
     * 是否有图片已准备好
     *
     * @return 至少有一张图片已准备好
     */
    protected boolean allImagesReady() {
        if (imagesView == null) return false;
        List<UIDoctorAuthImageItem.ImageInfo> images = imagesView.initView();
        if (images != null) {
            boolean ready = false;
            for (UIDoctorAuthImageItem.ImageInfo image : images) {
                if (ready || image.manualUpload) {
                    ready = true;
                } else {
                    ready = false;
                }
            }
            return ready;
        }
        return false;
    }

    /**
     * 设置vholder状态改变监听
     *
     * @param listener 监听
     */
    protected void setOnVHolderStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 显示图片
     *
     * @param images 图片数组
     */
    protected void showImages(List<UIDoctorAuthImageItem.ImageInfo> images) {
        // Null or empty lists are ignored, so the images view keeps whatever it showed before.
        if (images == null || images.size() <= 0) return;
        if (imagesView != null) {
            imagesView.setImages(images);
        }
    }

    /**
     * 显示 ProgressBar
     */
    protected void showProgress() {
        ProgressBar progress = itemView.findViewById(R.id.step_image_progress);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏 ProgressBar
     */
    public void hideProgress() {
        ProgressBar progress = itemView.findViewById(R.id.step_image_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏重新上传
     */
    public void hideReupload() {
        TextView reuploadView = itemView.findViewById(R.id.step_image_reupload);
        if (reuploadView != null) {
            reuploadView.setVisibility(View.GONE);
        }
    }

    /**
     * vholder状态改变监听
     */
    public interface StateChangeListener {
        /**
         * Receives the step itself, so one listener can serve several steps and tell them apart.
         */
        void onStateChanged(BaseSimpleFragment.SimpleVHolder vHolder);
    }
}
