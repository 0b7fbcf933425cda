/*
 * Stand-in for the image picker (outside code): lets the user pick up to a number of pictures with
 * the platform's picker and answers with their addresses, or with a failure when none was picked.
 */
package com.baijiahulian.common.cropperv2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baijiahulian.common.cropperv2.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class BJCommonImageCropHelper {
    private static final String TAG = "BJCommonImageCropHelper";

    public interface OnHandlerResultCallback {
        void onHandlerSuccess(List<PhotoInfo> list);

        void onHandlerFailure(String message);
    }

    public static void openImageMulti(Context context, int maxCount, ThemeConfig themeConfig, OnHandlerResultCallback callback) {
        if (!(context instanceof FragmentActivity)) {
            callback.onHandlerFailure("无法打开相册");
            return;
        }
        PickFragment fragment = new PickFragment();
        fragment.maxCount = maxCount;
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /** Holds the platform's picker for the activity. */
    public static class PickFragment extends Fragment {
        int maxCount;
        OnHandlerResultCallback callback;
        final ActivityResultLauncher<String> launcher = registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), this::onPicked);

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            launcher.launch("image/*");
        }

        private void onPicked(List<Uri> uris) {
            if (uris == null || uris.isEmpty()) {
                callback.onHandlerFailure("未选择图片");
            } else {
                List<PhotoInfo> photos = new ArrayList<>();
                for (Uri uri : uris.subList(0, Math.min(maxCount, uris.size()))) photos.add(new PhotoInfo(uri.getPath()));
                callback.onHandlerSuccess(photos);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
