/*
 * Runs a fragment with cancel, camera and album buttons that gather one or more image paths and
 * hand them to a listener as Uris. Camera and album taps go through permission checks, which
 * either start the action at once or record it in pendingPermissionAction so
 * onRequestPermissionResult can resume it after a grant. The camera writes to a cache file, and
 * the album picker is a separate activity; both results come back through onActivityResult. There
 * the paths are merged into a JSON array string, converted by loadSelectedImages and passed to the
 * listener, and the fragment then finishes.
 */
package cn.fenvatec.kepu.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.base.SP;

import com.dalritec.core.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.BaseFragmentPresenter;
import unnamed.StoragePermission;
import unnamed.ImageSelectorButtonListener;
import unnamed.ImageSelectorConfirmClickListener;
import unnamed.ImageSelectorOptionClickListener;

public class ImageSelector extends BaseFragment<BaseFragmentPresenter>
{
    /**
     * Static, so the path chosen in startCameraCapture is still readable when the capture result
     * arrives, even on a new fragment instance.
     */
    private static String cameraImagePath;

    /**
     * Holds the action to resume after a permission grant: 3 resumes a camera capture and 4
     * resumes the album picker.
     */
    private int pendingPermissionAction = 0;

    /**
     * JSON array of file paths. It is replaced by the album result and appended to by the camera
     * result, and loadSelectedImages resets it to "[]" when it is empty or null.
     */
    private String selectedImagesJson = "[]";
    /**
     * Sent to the album picker as the already-selected images.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();

    private boolean selectOnce = false;
    /**
     * Stays 1 only when there are no arguments; with arguments but no "SelectMaxCount" key,
     * onContentViewCreated sets it to 9.
     */
    private int selectMaxCount = 1;

    public static void requestCamera(ImageSelector selector)
    {
        selector.ensureCameraPermission();
    }

    public static void requestAlbum(ImageSelector selector)
    {
        selector.ensureStoragePermission();
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_image_selector, container, false);
    }

    @Override
    protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onContentViewCreated(view, savedInstanceState);

        // Arguments override the selection mode before any button can start the picker, so
        // startAlbumPicker always sends these values.
        Bundle args = getArguments();
        if (args != null)
        {
            selectOnce = args.getBoolean("SelectOnce", false);
            selectMaxCount = args.getInt("SelectMaxCount", 9);
        }

        view.findViewById(R.id.cancel).setOnClickListener(new ImageSelectorButtonListener(this));

        view.findViewById(R.id.camera).setOnClickListener(new ImageSelectorConfirmClickListener(this));

        view.findViewById(R.id.album).setOnClickListener(new ImageSelectorOptionClickListener(this));
    }

    @Override
    public void onRequestPermissionResult(String permission, boolean hasPermission)
    {
        super.onRequestPermissionResult(permission, hasPermission);

        // Grants are ignored while the fragment is not visible, so no camera or picker starts
        // behind another screen.
        if (hasPermission && isVisible())
        {
            if ("android.permission.CAMERA".equals(permission))
            {
                if (pendingPermissionAction == 1)
                {
                    ensureCameraPermission();
                }
                else if (pendingPermissionAction == 3)
                {
                    startCameraCapture();
                }
            }
            else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission))
            {
                if (pendingPermissionAction == 2)
                {
                    ensureStoragePermission();
                }
                else if (pendingPermissionAction == 4)
                {
                    startAlbumPicker();
                }
                else if (pendingPermissionAction == 3 && StoragePermission.hasCameraPermission())
                {
                    startCameraCapture();
                }
            }
        }

        // Any denial, for either permission, shows the same toast and leaves
        // pendingPermissionAction unchanged.
        if (!hasPermission)
        {
            toast(getResString(R.string.no_permission));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 423 is the request code of startAlbumPicker; the picker's "SelectedImages" string
        // replaces the whole list rather than adding to it.
        if (requestCode == 423 && resultCode == Activity.RESULT_OK && data != null)
        {
            Bundle bundle = data.getExtras();
            if (bundle != null)
            {
                selectedImagesJson = bundle.getString("SelectedImages");
                loadSelectedImages();
            }
        }
        else if (requestCode == 424 && resultCode == Activity.RESULT_OK)
        {
            // Camera result: the new path is appended to the current list. If the current JSON
            // fails to parse, the list restarts with just this photo, e.g. ["a.jpg"] becomes
            // ["a.jpg","<cache>/fenvatec_camera_<millis>.jpg"].
            JSONArray imagesArray;
            try
            {
                imagesArray = new JSONArray(selectedImagesJson);
            }
            catch (JSONException e)
            {
                imagesArray = new JSONArray();
            }
            imagesArray.put(cameraImagePath);
            selectedImagesJson = imagesArray.toString();
            loadSelectedImages();
        }

        // Runs for every result, including cancelled ones, so the selector closes after one camera
        // or album round trip.
        finish();
    }

    private void loadSelectedImages()
    {
        // An empty or null string skips the listener entirely and normalises the field to "[]" so
        // later camera appends parse cleanly.
        if (!TextUtils.isEmpty(selectedImagesJson))
        {
            try
            {
                JSONArray array = new JSONArray(selectedImagesJson);
                List<Uri> uris = new ArrayList<>();
                for (int i = 0; i < array.length(); i++)
                {
                    String p = array.getString(i);
                    Uri uri;
                    try
                    {
                        FragmentActivity context = getActivity();
                        if (context == null)
                        {
                            uri = Uri.fromFile(new File(p));
                        }
                        else
                        {
                            // A content Uri from the app's FileProvider authority is preferred.
                            // Without an activity, or when getUriForFile throws (for example, for
                            // a path outside the provider's configured roots), a plain file Uri is
                            // used instead.
                            uri = FileProvider.getUriForFile(context, "cn.fenvatec.kepu.fileprovider", new File(p));
                        }
                    }
                    catch (Exception e)
                    {
                        uri = Uri.fromFile(new File(p));
                    }
                    uris.add(uri);
                }
                // A parse error in the array jumps to the empty catch below, so the listener gets
                // nothing rather than a partial list.
                if (listener != null) listener.onImagesSelected(uris);
            }
            catch (JSONException e)
            {
            }
        }
        else
        {
            selectedImagesJson = "[]";
        }
    }

    private OnImageSelectListener listener;

    public void setOnImageSelectListener(OnImageSelectListener listener)
    {
        this.listener = listener;
    }

    // 权限申请
    private void ensureCameraPermission()
    {
        // With both permissions already held the capture starts immediately; otherwise one or both
        // requests below are issued.
        if (StoragePermission.hasCameraPermission() && StoragePermission.hasStoragePermission())
        {
            startCameraCapture();
        }
        else
        {
            // Both checks run independently, so a user missing both permissions gets two requests
            // in a row, each leaving action 3 pending.
            if (!StoragePermission.hasCameraPermission())
            {
                pendingPermissionAction = 3;
                StoragePermission.requestCameraPermission(getResString(R.string.request_camera_permission));
            }

            if (!StoragePermission.hasStoragePermission())
            {
                pendingPermissionAction = 3;
                StoragePermission.requestStoragePermission(getResString(R.string.request_storage_permission));
            }
        }
    }

    private void ensureStoragePermission()
    {
        if (StoragePermission.hasStoragePermission())
        {
            startAlbumPicker();
        }
        else
        {
            pendingPermissionAction = 4;
            StoragePermission.requestStoragePermission(getResString(R.string.request_storage_permission));
        }
    }

    // 启动拍照
    private void startCameraCapture()
    {
        // The millisecond timestamp keeps each capture in its own file, e.g.
        // fenvatec_camera_<millis>.jpg in the cache directory.
        cameraImagePath = SP.getInstance().getCacheDir() + "/fenvatec_camera_" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(cameraImagePath);
        // A stale file at the same path is removed so the camera writes a fresh image.
        if (imageFile.exists()) imageFile.delete();
        Uri imageUri;
        try
        {
            FragmentActivity context = getActivity();
            if (context == null)
            {
                imageUri = Uri.fromFile(imageFile);
            }
            else
            {
                imageUri = FileProvider.getUriForFile(context, "cn.fenvatec.kepu.fileprovider", imageFile);
            }
        }
        catch (Exception e)
        {
            imageUri = Uri.fromFile(imageFile);
        }

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Lets the camera app use the FileProvider Uri passed as EXTRA_OUTPUT.
        intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intentCamera, 424);
    }

    // 启动图片选择
    private void startAlbumPicker()
    {
        Intent intent = new Intent(getContext(), ClassPhotoActivity.class);
        intent.putExtra("SelectOnce", selectOnce);
        intent.putExtra("SelectMaxCount", selectMaxCount);
        // Request code 423 routes the picker's answer to the album branch of onActivityResult.
        intent.putStringArrayListExtra("SelectedImages", selectedImages);
        startActivityForResult(intent, 423);
    }

    // 接口
    public interface OnImageSelectListener
    {
        void onImagesSelected(List<Uri> images);
    }
}
