/*
 * Adapter that shows a strip of ThumbnailItem entries, each with its prepared bitmap and filter
 * name. It only displays them and holds no selection or click state; the editor fills it through
 * addAll.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

/**
 * The filter strip of the editor: each entry shows its filtered thumbnail and the filter name.
 * Taps are handled by the editor's touch listener on the RecyclerView.
 */
public class AdpInsta extends RecyclerView.Adapter<AdpInsta.ViewHolder> {
    private Context context;
    private List<ThumbnailItem> thumbnailItems = new ArrayList<>();

    public AdpInsta(Context context) {
        this.context = context;
    }

    /**
     * Appends rather than replaces, unlike AdpFont.addAll. Passing the same three items twice
     * gives a strip of six.
     */
    public void addAll(List<ThumbnailItem> items) {
        thumbnailItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.insta_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThumbnailItem item = thumbnailItems.get(position);
        // The bitmap is set as given and not scaled here, so its size is whatever the thumbnail
        // was made at.
        holder.img_insta_thumb.setImageBitmap(item.image);
        holder.txt_insta_name.setText(item.filterName);
    }

    @Override
    public int getItemCount() {
        return thumbnailItems.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; they only cache the two views found
     * once per inflated cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_insta_thumb;
        TextView txt_insta_name;

        ViewHolder(View itemView) {
            super(itemView);
            img_insta_thumb = itemView.findViewById(R.id.img_insta_thumb);
            txt_insta_name = itemView.findViewById(R.id.txt_insta_name);
        }
    }
}
