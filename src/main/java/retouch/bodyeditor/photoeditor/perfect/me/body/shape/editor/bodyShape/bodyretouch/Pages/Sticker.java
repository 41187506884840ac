/*
 * Picker activity. It reads a folder name from the EMOJI_TYPE preference, defaulting to "emojis",
 * and lists that assets folder as asset URI strings. NewBrushAdapter shows them in three columns,
 * and a tap sets the result and finishes. The caller receives the same URI string that Glide
 * loaded for the cell.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Debug;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Utils;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Adpter.NewBrushAdapter;
import retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.R;

/**
 * Grid of the images in assets/<EMOJI_TYPE>/. A tap returns RESULT_OK with "emoji_path", the
 * asset URI of the tapped image; back returns nothing.
 */
public class Sticker extends LocalActivity {
    RecyclerView recyclerView_sticker;
    LinearLayout ll_back, ll_next;
    String emoji_type;
    ArrayList<String> emoji_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker);
        mcontext = getActivity();
        // Read once in onCreate, so changing the preference while this screen is open takes effect
        // only when it is opened again.
        emoji_type = Utils.getPref(getActivity(), "EMOJI_TYPE", "emojis");

        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Select");
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_next = findViewById(R.id.ll_next);
        // INVISIBLE hides the button but keeps its space in the header.
        ll_next.setVisibility(View.INVISIBLE);

        try {
            for (String name : getAssets().list(emoji_type)) {
                emoji_list.add("file:///android_asset/" + emoji_type + "/" + name);
            }
        } catch (IOException e) {
            // On a read failure, the items added so far stay and the grid shows them; the screen
            // still opens.
            Debug.PrintException(e);
        }
        Debug.e(TAG, emoji_type + " items:" + emoji_list.size());

        recyclerView_sticker = findViewById(R.id.recyclerView_sticker);
        recyclerView_sticker.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        NewBrushAdapter adapter = new NewBrushAdapter(getActivity(), emoji_list);
        adapter.setClickListener(new NewBrushAdapter.EffectItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The position indexes emoji_list directly because the adapter holds this same
                // list.
                intent.putExtra("emoji_path", emoji_list.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView_sticker.setAdapter(adapter);
    }
}
