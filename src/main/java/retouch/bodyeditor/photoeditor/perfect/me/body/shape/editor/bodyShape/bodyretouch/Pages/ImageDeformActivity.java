/*
 * Activity that decodes the file named by "image_uri" into a WarpView filling deform_container and
 * lets the user drag to warp it. On Next it writes the warped bitmap over the same file, asks the
 * application to refresh the gallery for it, opens EditerMaker on that path and finishes. WarpView
 * keeps a grid of vertex positions in photo pixels. Touches are mapped from view pixels to photo
 * pixels, warp moves the nearby vertices, and both onDraw and getWarpedBitmap draw the photo
 * through that grid, so the screen and the saved file show the same shape. Back finishes without
 * writing.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

/**
 * Reshapes the photo saved by the editor: dragging moves the pixels under the finger along. Next
 * writes the result back to the same path and opens a new editor on it.
 */
public class ImageDeformActivity extends LocalActivity implements View.OnClickListener {
    private String image_path;
    LinearLayout ll_back, ll_next;
    FrameLayout deform_container;
    WarpView warpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_deform);
        mcontext = getActivity();
        // The reshaped file is later passed on under this same key.
        image_path = getIntent().getStringExtra("image_uri");
        Debug.e(TAG, "image_path:" + image_path);

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Reshape");
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);

        // Decoded at full size. The view scales only when drawing, so the mesh and the saved file
        // stay in photo pixels.
        warpView = new WarpView(getActivity(), BitmapFactory.decodeFile(image_path));
        deform_container = findViewById(R.id.deform_container);
        deform_container.addView(warpView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_next:
                try {
                    // Overwrites the editor's file; its LoadImage drops the cached copy of the path.
                    FileOutputStream out = new FileOutputStream(image_path);
                    // The inner try closes the stream even if compress throws, and the outer catch
                    // then reports an IOException from opening or closing.
                    try {
                        warpView.getWarpedBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                    ((MyApplication) getApplicationContext()).refreshGallery(new File(image_path));
                    // Reached only after the write succeeds, so a failed save neither refreshes
                    // the gallery nor opens the editor.
                    Intent intent = new Intent(getApplicationContext(), EditerMaker.class);
                    intent.putExtra("image_uri", image_path);
                    startActivity(intent);
                    // Finishing removes this screen, so back from the new editor does not return
                    // to the reshape step.
                    finish();
                } catch (IOException e) {
                    Toast.makeText(getActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                    Debug.PrintException(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the photo through a grid with drawBitmapMesh, fitted and centred in the view. A drag
     * moves the grid points near the finger by the finger's movement, fully at the finger and
     * less with distance, to nothing at RADIUS_PART of the photo's shorter side. The border points
     * stay put, so the photo keeps filling its frame.
     */
    public static class WarpView extends View {
        /**
         * 40 by 40 cells means 41 by 41 vertices, 1681 points. verts holds an x and a y for each,
         * 3362 floats, row by row.
         */
        private static final int MESH_WIDTH = 40, MESH_HEIGHT = 40;
        /**
         * The radius is a share of the photo's shorter side: a 1000 by 600 photo gives 600 * 0.2 =
         * 120 pixels.
         */
        private static final float RADIUS_PART = 0.2f;
        private final Bitmap bitmap;
        private final float[] verts = new float[(MESH_WIDTH + 1) * (MESH_HEIGHT + 1) * 2];
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final float radius;
        /**
         * scale and the offsets map photo pixels to view pixels. lastX and lastY hold the previous
         * touch point in photo pixels.
         */
        private float scale = 1, offsetX, offsetY, lastX, lastY;

        public WarpView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            int i = 0;
            for (int y = 0; y <= MESH_HEIGHT; y++) {
                for (int x = 0; x <= MESH_WIDTH; x++) {
                    // Vertices start evenly spaced. For a 400-pixel-wide photo, column x sits at
                    // 10 * x, from 0 to 400, so the unwarped mesh draws the photo unchanged.
                    verts[i++] = bitmap.getWidth() * x / (float) MESH_WIDTH;
                    verts[i++] = bitmap.getHeight() * y / (float) MESH_HEIGHT;
                }
            }
            radius = Math.min(bitmap.getWidth(), bitmap.getHeight()) * RADIUS_PART;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The smaller ratio fits the whole photo. A 1080 by 1920 view and a 2000 by 1000 photo
            // give min(0.54, 1.92) = 0.54, then offsetX (1080 - 1080) / 2 = 0 and offsetY (1920 -
            // 540) / 2 = 690.
            scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            offsetX = (w - bitmap.getWidth() * scale) / 2;
            offsetY = (h - bitmap.getHeight() * scale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            // The canvas transform turns photo-pixel vertices into view pixels, so verts never
            // needs rescaling when the view size changes. Null colours and zero offsets mean one
            // vertex array and no per-vertex tint.
            canvas.drawBitmapMesh(bitmap, MESH_WIDTH, MESH_HEIGHT, verts, 0, null, 0, paint);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch position in photo pixels.
            float x = (event.getX() - offsetX) / scale;
            // This undoes the mapping from onSizeChanged: with scale 0.54 and offsetY 690, a touch
            // at view y 960 is photo y (960 - 690) / 0.54 = 500.
            float y = (event.getY() - offsetY) / scale;
            // Only one pointer's coordinates are used. Down sets the anchor, each move warps by
            // the step since the last event, and other actions are ignored.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Warping in small steps centred on the previous point makes the pulled area
                    // follow the finger, rather than only moving what lay near the down point.
                    warp(lastX, lastY, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                    break;
                default:
                    break;
            }
            // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
            return true;
        }

        private void warp(float cx, float cy, float dx, float dy) {
            int i = 0;
            for (int y = 0; y <= MESH_HEIGHT; y++) {
                for (int x = 0; x <= MESH_WIDTH; x++, i += 2) {
                    // Border vertices are skipped, but the loop's i += 2 still advances, so i
                    // stays matched to x and y.
                    if (x == 0 || y == 0 || x == MESH_WIDTH || y == MESH_HEIGHT) {
                        continue;
                    }
                    float d = (float) Math.hypot(verts[i] - cx, verts[i + 1] - cy);
                    if (d < radius) {
                        // Squared falloff: the weight is 1 at d = 0, 0.25 at half the radius and 0
                        // at the radius. With a radius of 120, a vertex 60 pixels away moves a
                        // quarter of the finger's step.
                        float weight = (1 - d / radius) * (1 - d / radius);
                        verts[i] += dx * weight;
                        verts[i + 1] += dy * weight;
                    }
                }
            }
        }

        /** The reshaped photo at the photo's own size. */
        public Bitmap getWarpedBitmap() {
            // Drawn without the view's scale or offset, so the saved file has the photo's own
            // pixel size, not the screen's.
            Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmapMesh(bitmap, MESH_WIDTH, MESH_HEIGHT, verts, 0, null, 0, paint);
            return out;
        }
    }
}
