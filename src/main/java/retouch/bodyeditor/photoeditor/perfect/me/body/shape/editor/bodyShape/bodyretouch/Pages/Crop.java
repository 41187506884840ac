/*
 * Activity that loads the picked picture into img_crop and lets the touch handler move and scale
 * it. On Next it turns what crop_frame shows into a bitmap, writes it to the cache folder and
 * passes that path as "image_uri" to EditerMaker. Back only finishes. This activity is not
 * finished when the editor opens, so returning from the editor lands here again.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.PinchZoom.ImageMatrixTouchHandler;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

/**
 * Shows the picked photo ("image_uri", a content Uri or a file path) inside a square crop frame.
 * The user pans and pinch-zooms it; Next saves what the frame shows as a PNG in the app's cache
 * folder and opens EditerMaker with that file's path.
 */
public class Crop extends LocalActivity implements View.OnClickListener {
    LinearLayout ll_back, ll_next;
    TextView header_name;
    FrameLayout crop_frame;
    ImageView img_crop;
    String image_uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        mcontext = getActivity();

        header_name = findViewById(R.id.header_name);
        header_name.setText("Crop");
        ll_back = findViewById(R.id.ll_back);
        ll_next = findViewById(R.id.ll_next);
        crop_frame = findViewById(R.id.crop_frame);
        img_crop = findViewById(R.id.img_crop);
        ll_back.setOnClickListener(this);
        ll_next.setOnClickListener(this);

        image_uri = getIntent().getStringExtra("image_uri");
        Debug.e(TAG, "image_uri:" + image_uri);
        // Glide reads both a content Uri and a plain file path from the string.
        Glide.with(this).load(image_uri).into(img_crop);
        // Pans and zooms come from this handler, so what the frame holds at Next reflects the last
        // gesture.
        img_crop.setOnTouchListener(new ImageMatrixTouchHandler(getActivity()));
    }

    @Override
    public void onClick(View v) {
        // Only the two header buttons are registered with this listener; any other id falls
        // through the switch and does nothing.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_next:
                SaveCrop();
                break;
        }
    }

    /**
     * The file name is fixed, so each crop overwrites the previous one.
     */
    private void SaveCrop() {
        Bitmap bitmap = Utils.getCacheBitMap(crop_frame);
        File file = new File(getCacheDir(), "crop.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality argument, so 100 only fills the parameter.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // On failure the user sees a toast and stays on this screen, and the editor is not
            // opened.
            Debug.PrintException(e);
            Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), EditerMaker.class);
        // Uses the same extra key this activity reads, now holding an absolute file path rather
        // than the picked value.
        intent.putExtra("image_uri", file.getAbsolutePath());
        startActivity(intent);
    }
}
