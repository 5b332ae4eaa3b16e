/*
 * Binds BaseClassPhotoActivity to BaseFragmentPresenter and adds no behaviour of its own.
 */
package cn.fenvatec.kepu.main;

import com.dalritec.core.media.image.BaseClassPhotoActivity;

import unnamed.BaseFragmentPresenter;

public class ClassPhotoActivity extends BaseClassPhotoActivity<BaseFragmentPresenter> {
}
