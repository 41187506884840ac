/*
 * Adapter for a grid of font samples. The screen builds FontModel items and passes them through
 * addAll. Each bind loads the cell's typeface from the app's assets and picks the selected or
 * plain colours from the item's isSelected flag. Selection lives only in the models, so moving the
 * highlight means flipping flags and calling addAll again, which redraws every cell.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

/**
 * The text maker's font grid. Each cell shows a sample drawn in its font (an asset path); the
 * selected cell gets the accent background. Taps are handled by the screen's touch listener.
 */
public class AdpFont extends RecyclerView.Adapter<AdpFont.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter; addAll refills it in place rather than swapping the reference.
     */
    private ArrayList<FontModel> list = new ArrayList<>();

    public AdpFont(Context context) {
        this.context = context;
    }

    /**
     * Replaces the items with a copy of the given list, so the caller may pass the same list
     * again after changing its flags.
     */
    public void addAll(ArrayList<FontModel> data) {
        // Only the list is copied. The FontModel objects are shared with the caller, so a flag the
        // caller changes also shows on the next bind of that cell, even without addAll.
        ArrayList<FontModel> copy = new ArrayList<>(data);
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FontModel model = list.get(position);
        // The typeface is built from the asset path on every bind, so each cell scrolled into view
        // reads its font again.
        holder.txt_font.setTypeface(Typeface.createFromAsset(context.getAssets(), model.font));
        // Both branches set the background and the text colour, so a recycled cell never keeps the
        // look of the other state.
        if (model.isSelected) {
            holder.ll_font_item.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.txt_font.setTextColor(Color.WHITE);
        } else {
            holder.ll_font_item.setBackgroundColor(Color.parseColor("#E0E0E0"));
            holder.txt_font.setTextColor(Color.parseColor("#212121"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_font_item;
        TextView txt_font;

        ViewHolder(View itemView) {
            super(itemView);
            ll_font_item = itemView.findViewById(R.id.ll_font_item);
            txt_font = itemView.findViewById(R.id.txt_font);
        }
    }
}
