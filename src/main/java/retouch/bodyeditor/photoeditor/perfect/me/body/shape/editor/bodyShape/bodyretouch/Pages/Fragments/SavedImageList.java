/*
 * Fragment showing a three-column grid of image files read from disk. LoadImages fills imageList
 * and notifies the inner adapter, which reads that same list on each bind. A tap hands a copy of
 * the list plus the tapped position to ImageListPager. onResume reloads only when the pager has
 * left the refresh flag set in preferences, so coming back after merely viewing keeps the grid as
 * it was.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.ChangeConstants;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.ImageListPager;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

/**
 * The "My Album" tab: a grid of the pictures in the album folder, newest first. A tap opens
 * ImageListPager in delete mode (tabtype 2) at that picture.
 */
public class SavedImageList extends Fragment {
    /**
     * Name of the runtime class, used as the log tag.
     */
    String TAG = getClass().getName();
    RecyclerView rv_saved;
    /**
     * Shared by LoadImages and the adapter. It is cleared and refilled in place, so the adapter
     * never needs a new list reference.
     */
    ArrayList<String> imageList = new ArrayList<>();
    SavedImageAdp mSavedImageAdp;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_image_list, container, false);
        rv_saved = view.findViewById(R.id.rv_saved);
        rv_saved.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mSavedImageAdp = new SavedImageAdp();
        // The adapter is attached before the first load, so the notify at the end of LoadImages
        // reaches it.
        rv_saved.setAdapter(mSavedImageAdp);
        LoadImages();
        return view;
    }

    /**
     * ImageListPager stores FLAG_REFRESH_PAGER "YES" when it deleted a file; the grid then reloads
     * and the flag goes back to "NO".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Utils.getPref(getActivity(), "FLAG_REFRESH_PAGER", "NO").equals("YES")) {
            // The flag is reset before reloading, so a later resume without another delete skips
            // the reload.
            Utils.setPref(getActivity(), "FLAG_REFRESH_PAGER", "NO");
            LoadImages();
        }
    }

    /**
     * Lists the files of Dir_saved_path + "KGF/" by lastModified, newest first. A missing folder
     * gives an empty grid.
     */
    private void LoadImages() {
        // Cleared first, so a reload after deletes drops paths of files that no longer exist.
        imageList.clear();
        // listFiles returns null when the path is not a directory or cannot be read, which is what
        // the null check below handles.
        File[] files = new File(ChangeConstants.Dir_saved_path + "KGF/").listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    // Arguments are reversed for descending order: modified times 1000, 2000 and
                    // 3000 sort as 3000, 2000, 1000. Long.compare avoids the overflow that
                    // subtracting the longs and casting to int could hit.
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (File file : files) {
                // Subfolders are sorted with the rest but skipped here, so only plain files reach
                // the grid.
                if (file.isFile()) {
                    imageList.add(file.getAbsolutePath());
                }
            }
        }
        Debug.e(TAG, "---imageList---" + imageList.size());
        // Redraws the whole grid, since no positions are tracked between loads.
        mSavedImageAdp.notifyDataSetChanged();
    }

    class SavedImageAdp extends RecyclerView.Adapter<SavedImageAdp.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_image_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            // Loads from a File object and centerCrop fills the cell, cutting off the overflow.
            // Glide is tied to this fragment, so loads stop with the fragment's lifecycle.
            Glide.with(SavedImageList.this).load(new File(imageList.get(position))).centerCrop().into(holder.img_saved);
            // A new listener is made on each bind. It reads the holder's position when tapped
            // rather than the bind position, so it stays right if the grid has shifted.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ImageListPager.class);
                    // A copy, so the pager's deletes do not touch this list before it reloads.
                    intent.putStringArrayListExtra("imagepager", new ArrayList<>(imageList));
                    intent.putExtra("currentPos", holder.getAdapterPosition());
                    intent.putExtra("tabtype", 2);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img_saved;

            ViewHolder(View itemView) {
                super(itemView);
                img_saved = itemView.findViewById(R.id.img_saved);
            }
        }
    }
}
