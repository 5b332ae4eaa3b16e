package com.dalritec.core.base;

import unnamed.ConfigObservable;

/**
 * The activity BaseApplication.startFragmentActivity and startFragment use when none is given: it
 * shows the fragment of the "fragment"/"args" extras, as every BaseActivity does.
 */
public class UniversalActivity extends BaseActivity<ConfigObservable> {
}
