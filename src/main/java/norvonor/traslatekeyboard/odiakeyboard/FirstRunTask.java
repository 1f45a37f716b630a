/*
 * Off the main thread, copies every file under the sticker and gif asset folders into the matching
 * device folders, then stores firstrun as false.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import java.io.IOException;

import norvonor.open.log.AppOpenLogger;

/**
 * First-run setup: copies the starter stickers and GIFs bundled in the assets to the device.
 */
public class FirstRunTask extends AsyncTask<Void, Void, Void> {
    private final Context context;

    public FirstRunTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AssetManager assets = context.getAssets();
        try {
            for (String type : AppConfig.CONTENT_TYPES) {
                for (String name : assets.list(type)) {
                    AppConfig.saveSticker(context, type, name, AppConfig.readAll(assets.open(type + "/" + name)));
                }
            }
            // Reached only when every copy succeeded. The first IOException stops the loop and
            // leaves the flag unwritten, while files copied before it stay saved.
            context.getSharedPreferences(PrefsKeys.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean("firstrun", false).apply();
        } catch (IOException e) {
            AppOpenLogger.logError("First run setup: " + e);
        }
        return null;
    }
}
