/*
 * Adapter for a grid of image thumbnails given as URI strings. Glide loads each one into its cell,
 * and a click on a cell is passed to the EffectItemClickListener with the cell's adapter position.
 * The list is held by reference, not copied, so the caller's later changes show only after a
 * notify call.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

/**
 * Square thumbnails, one per image URI string (such as file:///android_asset/brushthumb/b1.png),
 * loaded with Glide. A tap reports the item's position to the click listener.
 */
public class NewBrushAdapter extends RecyclerView.Adapter<NewBrushAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> list;
    private EffectItemClickListener clickListener;

    /**
     * Callers map the position back into their own list; Sticker reads emoji_list.get(position).
     */
    public interface EffectItemClickListener {
        void onItemClick(View view, int position);
    }

    public NewBrushAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setClickListener(EffectItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_brush, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide replaces any earlier request on the same ImageView, so a recycled cell does not
        // end up showing the image it was bound to before.
        Glide.with(context).load(list.get(position)).into(holder.img_brush_thumb);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img_brush_thumb;

        ViewHolder(View itemView) {
            super(itemView);
            img_brush_thumb = itemView.findViewById(R.id.img_brush_thumb);
            // The holder is its own click listener and is set once per inflated view, so rebinding
            // creates no new listener objects.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // No listener set yet means the tap is ignored.
            if (clickListener != null) {
                // getAdapterPosition gives the item's position at tap time, not at bind time, so
                // it stays right after inserts or removals above it.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
