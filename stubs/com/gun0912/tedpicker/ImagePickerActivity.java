/*
 * Stand-in for the tedpicker library's ImagePickerActivity, which no registry serves. It hands
 * the picking to the system's image picker and returns the picked Uris under "image_uris". A
 * cancel, or fewer images than the Config minimum, returns RESULT_CANCELED with no data.
 */
package com.gun0912.tedpicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    private static final int REQUEST_SYSTEM_PICKER = 1;
    private static Config config = new Config();

    public static void setConfig(Config config) {
        ImagePickerActivity.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the system picker is already open.
        if (savedInstanceState == null) {
            // This stub hands the picking to the system picker through ACTION_GET_CONTENT, unlike
            // tedpicker, which shows its own gallery and camera screens.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            if (config.selectionLimit > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            String title = config.toolbarTitleRes != 0 ? getString(config.toolbarTitleRes) : null;
            startActivityForResult(Intent.createChooser(pick, title), REQUEST_SYSTEM_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        ArrayList<Uri> image_uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && image_uris.size() < config.selectionLimit; i++) {
                    image_uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                image_uris.add(data.getData());
            }
        }
        if (image_uris.isEmpty() || image_uris.size() < config.selectionMin) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putParcelableArrayListExtra("image_uris", image_uris);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
