/*
 * Shows the level menu as a grid of bundled images, plus a floating button that toggles the
 * on-screen keyboard setting. createGridItems decodes each drawable in the image_ids array into an
 * Entry labelled with its 1-based position. A tap stores that label in the shared MyApplication as
 * the current level. It then opens the more-apps screen for label "12", or otherwise the SpellIt
 * game with the label as its "title" extra. The button flips keyboardEnabled through
 * MyApplication, which saves it, and swaps the icon to match.
 */
package com.pelrivex.spellit_cvc;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class MainMenu extends androidx.appcompat.app.AppCompatActivity {

    private GridView gridView;
    private BitmapEntryAdapter adapter;
    FloatingActionButton fabMenu ;
    MyApplication app;

    private ArrayList<Entry> createGridItems() {

        ArrayList<Entry> entries = new ArrayList<Entry>();

        TypedArray imgs = getResources().obtainTypedArray(R.array.image_ids);

        int nrOfItem = 0;
        while (nrOfItem < imgs.length()) {
            // getResourceId returns -1 when the entry at this index is not a resource.
            int id = imgs.getResourceId(nrOfItem, -1);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), id);
            // The pre-increment makes labels 1-based: index 0 gets "1" and index 11 gets "12",
            // which the click handler sends to the more-apps screen.
            entries.add(new Entry(bmp, "" + (++nrOfItem)));
        }
        // recycle releases the TypedArray, so it must not be used after this line.
        imgs.recycle();
        return entries;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmenu);

        gridView = findViewById(R.id.gridView);
        adapter = new BitmapEntryAdapter(this, R.layout.local_grid_layout, createGridItems());

        gridView.setAdapter(adapter);

        // Must be set before the click listener can fire and before keyboardEnabled is read below.
        app = ((MyApplication) getApplication());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Entry item = (Entry) parent.getItemAtPosition(position);
                // The level is stored for every tap, "12" included.
                app.currentLevel = item.getText();
                Intent intent;
                if (item.getText().equals("12")) {
                    intent = new Intent(MainMenu.this, ActivityMoreApps.class);
                } else {
                    intent = new Intent(MainMenu.this, SpellIt.class);
                    intent.putExtra("title", item.getText());
                }

                startActivity(intent);
                return;

            }
        });

        FloatingActionButton.Builder fab_builder = new FloatingActionButton.Builder(this);
        fab_builder.setIconDrawable(getResources().getDrawable(R.mipmap.kb_qwerty));
        fab_builder.setColor(getResources().getColor(R.color.colorAccent));
        fab_builder.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        fab_builder.setMargins(5, 5, 5, 5);
        this.fabMenu = fab_builder.build();
        // The starting icon follows the saved setting: qwerty when the keyboard is enabled, abc
        // otherwise.
        if(app.keyboardEnabled) {
            fabMenu.setFloatingActionButtonDrawable(getResources().getDrawable(R.mipmap.kb_qwerty));
        } else {
            fabMenu.setFloatingActionButtonDrawable(getResources().getDrawable(R.mipmap.kb_abc));
        }
        fabMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setKeyboardEnabled also writes the new value to preferences, so the choice lasts
                // across restarts.
                app.setKeyboardEnabled(!app.keyboardEnabled);
                if(app.keyboardEnabled) {
                    fabMenu.setFloatingActionButtonDrawable(getResources().getDrawable(R.mipmap.kb_qwerty));
                } else {
                    fabMenu.setFloatingActionButtonDrawable(getResources().getDrawable(R.mipmap.kb_abc));
                }
            }


        });


    }
}
