package cn.fenvatec.kepu.base;

import com.dalritec.core.base.BaseActivity;

import unnamed.BaseFragmentPresenter;

/**
 * Adds no members to BaseActivity; its subclasses are declared with launchMode singleTask in the manifest.
 */
public abstract class SingleTaskActivity extends BaseActivity<BaseFragmentPresenter> {
}
