/*
 * Crop screen that sets up a toolbar with a back icon, a title and a completed menu. Tapping that
 * menu item shows a loading dialog and saves the cropped image.
 */
package cn.fenvatec.kepu.media;

import android.os.Bundle;

import cn.fenvatec.kepu.R;

import com.dalritec.core.media.image.ucrop.UCropActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseFragmentPresenter;

public class ImageCropActivity extends UCropActivity<BaseFragmentPresenter> {
	private static final Map<String, SoftReference<Object>> softCache = new HashMap<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showToolbarNavigationIcon();
		setToolbarCenterTitle(R.string.image_crop_title);
		setToolbarMenu(R.menu.menu_completed_label);
	}

	@Override
	protected void onMenuItemClick(int resId, int id) {
		// The base handler runs first for every item; only the completed item triggers the save.
		super.onMenuItemClick(resId, id);
		if (id == R.id.menu_id_completed) {
			showSimpleLoadDialog();
			saveCroppedImage();
		}
	}
}
