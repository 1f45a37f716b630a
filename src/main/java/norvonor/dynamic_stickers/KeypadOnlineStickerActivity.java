/*
 * Fetches the catalogue for AppConfig.contentType and every item's file on a background task, then
 * builds a title and a four-column grid per category on the main thread. The category and item
 * lists stay in AppConfig's static maps for later openings, but the files are fetched again each
 * time. Tapping a picture writes its downloaded bytes to the device. An empty catalogue shows the
 * server-down message instead.
 */
package norvonor.dynamic_stickers;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import norvonor.base.StickerFragment;
import norvonor.open.log.AppOpenLogger;
import norvonor.traslatekeyboard.odiakeyboard.AppConfig;
import norvonor.traslatekeyboard.odiakeyboard.NavigationState;
import norvonor.traslatekeyboard.odiakeyboard.R;

/**
 * The sticker server's items of AppConfig.contentType by category; a tap saves one on the device.
 */
public class KeypadOnlineStickerActivity extends Activity {
    /**
     * Loading indicator, hidden once the task finishes.
     */
    private View dots;
    private TextView message;
    private LinearLayout stickerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_sticker);
        dots = findViewById(R.id.dots);
        message = (TextView) findViewById(R.id.message);
        stickerList = (LinearLayout) findViewById(R.id.sticker_list);
        // The pool executor lets this run alongside other AsyncTasks instead of queuing behind
        // them on the default serial executor.
        new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Back in the main screen must not open this screen again.
        if (NavigationState.openedFromMenu) {
            NavigationState.position = 0;
            NavigationState.openedFromMenu = false;
        }
    }

    private void save(String url, byte[] data) {
        try {
            // For example, .../cats/cat1.png is saved as cat1.png in the folder of the current
            // contentType; a file with the same name is overwritten.
            AppConfig.saveSticker(this, AppConfig.contentType, Uri.parse(url).getLastPathSegment(), data);
            // Rescans the folders so localMap lists the new file.
            AppConfig.loadLocalMap(this);
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Each category: its items' URLs and files. */
    static class Catalogue extends LinkedHashMap<String, LinkedHashMap<String, byte[]>> {
    }

    /**
     * Loads the catalogue when it is not loaded yet, then each item's file, category by category.
     */
    class LoadTask extends AsyncTask<Void, Void, Catalogue> {
        @Override
        protected Catalogue doInBackground(Void... params) {
            // A null or empty map is fetched again, so a failed earlier load, which leaves an
            // empty map, is retried while a good one is reused.
            if (AppConfig.categoryMap == null || AppConfig.categoryMap.isEmpty()) {
                AppConfig.loadCategoryMap();
            }
            if (AppConfig.itemMap == null || AppConfig.itemMap.isEmpty()) {
                AppConfig.loadItemMap();
            }
            // Catalogue is a LinkedHashMap, so categories keep the server's order and items keep
            // their URL order; a URL listed twice in one category is kept once.
            Catalogue categories = new Catalogue();
            ArrayList<String> names = AppConfig.categoryMap.get(AppConfig.contentType);
            // A content type with no categories yields an empty catalogue, which onPostExecute
            // reports as the server being down.
            if (names == null) {
                return categories;
            }
            for (String category : names) {
                LinkedHashMap<String, byte[]> items = new LinkedHashMap<String, byte[]>();
                ArrayList<String> urls = AppConfig.itemMap.get(category);
                // Files are fetched one at a time. A failed one is logged and skipped, and its
                // category is kept even if none of its files arrived.
                for (int i = 0; urls != null && i < urls.size(); i++) {
                    try {
                        items.put(urls.get(i), AppConfig.readAll(new URL(urls.get(i)).openStream()));
                    } catch (IOException e) {
                        AppOpenLogger.logError("Sticker " + urls.get(i) + ": " + e);
                    }
                }
                categories.put(category, items);
            }
            return categories;
        }

        @Override
        protected void onPostExecute(Catalogue categories) {
            dots.setVisibility(View.GONE);
            if (categories.isEmpty()) {
                message.setText(R.string.server_down);
                return;
            }
            for (Map.Entry<String, LinkedHashMap<String, byte[]>> category : categories.entrySet()) {
                TextView title = new TextView(KeypadOnlineStickerActivity.this);
                title.setText(category.getKey());
                stickerList.addView(title);
                GridLayout grid = new GridLayout(KeypadOnlineStickerActivity.this);
                grid.setColumnCount(4);
                stickerList.addView(grid);
                for (final Map.Entry<String, byte[]> item : category.getValue().entrySet()) {
                    byte[] data = item.getValue();
                    // decodeByteArray returns null for bytes it cannot decode, which leaves that
                    // cell without a picture.
                    ImageView image = StickerFragment.addPicture(grid, BitmapFactory.decodeByteArray(data, 0, data.length));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saves the bytes downloaded above; no second request is made.
                            save(item.getKey(), item.getValue());
                        }
                    });
                }
            }
        }
    }
}
