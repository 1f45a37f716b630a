package norvonor.traslatekeyboard.odiakeyboard;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import norvonor.open.log.AppOpenLogger;

/**
 * The sticker catalogue: what the sticker server offers and what is saved on the device.
 */
public class AppConfig {
    public static final String prefsName = PrefsKeys.PREFS_NAME;
    /**
     * The sticker server's address; it answers /categories and /items.
     */
    public static String serverUrl = "http://localhost:8080";
    /**
     * The order sets the display order, stickers before GIFs; the same names are used for the
     * device folders and the asset folders.
     */
    public static final String[] CONTENT_TYPES = {"sticker", "gif"};
    /** "sticker" or "gif". */
    public static String contentType = "sticker";
    public static String selectedContentType = "sticker";
    /** Each content type: its categories. */
    public static HashMap<String, ArrayList<String>> categoryMap;
    /** Each category: its items' URLs. */
    public static HashMap<String, ArrayList<String>> itemMap;
    /** Each content type: the paths of the files saved on the device. */
    public static HashMap<String, ArrayList<String>> localMap;

    /**
     * The whole map is replaced; an unreachable server leaves it empty, not null.
     */
    public static void loadCategoryMap() {
        categoryMap = loadMap("/categories");
    }

    public static void loadItemMap() {
        itemMap = loadMap("/items");
    }

    public static void loadLocalMap(Context context) {
        // Built in a new map and assigned at the end, so localMap is never seen half filled.
        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        for (String type : CONTENT_TYPES) {
            ArrayList<String> paths = new ArrayList<String>();
            File[] files = stickerDir(context, type).listFiles();
            // listFiles returns null when the folder does not exist or cannot be read; that type
            // then gets an empty list.
            if (files != null) {
                for (File file : files) {
                    paths.add(file.getPath());
                }
            }
            // The directory listing has no set order; sorting by full path gives name order.
            Collections.sort(paths);
            map.put(type, paths);
        }
        localMap = map;
    }

    /**
     * The device folder that keeps the saved files of one content type.
     */
    public static File stickerDir(Context context, String type) {
        // A folder named after the type inside the app's external files folder, e.g.
        // .../files/sticker.
        return new File(context.getExternalFilesDir(null), type);
    }

    public static void saveSticker(Context context, String type, String name, byte[] data) throws IOException {
        File dir = stickerDir(context, type);
        // The result of mkdirs is not checked; if the folder is missing, the FileOutputStream
        // below throws.
        dir.mkdirs();
        // An existing file with the same name is overwritten.
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Reads to the end of the stream, then closes it, even on failure; the caller must not use it
     * afterwards.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Reads a JSON object of string arrays from the server; an unreachable server leaves it empty.
     */
    private static HashMap<String, ArrayList<String>> loadMap(String path) {
        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        try {
            // The body is decoded as UTF-8. Any failure, including bad JSON or a value that is not
            // an array, is logged; keys read before the failure stay in the map.
            JSONObject json = new JSONObject(new String(readAll(new URL(serverUrl + path).openStream()), "UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray values = json.getJSONArray(key);
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < values.length(); i++) {
                    list.add(values.getString(i));
                }
                map.put(key, list);
            }
        } catch (Exception e) {
            AppOpenLogger.logError("Sticker server " + serverUrl + path + ": " + e);
        }
        return map;
    }
}
