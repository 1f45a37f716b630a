/*
 * Runs the local sticker server on a free port over the stubs/stickers folder and points
 * AppConfig.serverUrl at it. The tests then check the catalogue maps, the online browser's list
 * and download, and the server-down message. They also cover the try-keyboard flow and the dots
 * progress bar's drawing.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import norvonor.dynamic_stickers.KeypadOnlineStickerActivity;
import norvonor.stickerserver.StickerServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StickersTest extends AppTestCase {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = StickerServer.start(new File("stubs/stickers"), 0);
        AppConfig.serverUrl = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void catalogueLoadsAndOnlineItemIsSaved() {
        // Both loaders fetch from serverUrl and fill static maps. The first maps each type to its
        // category names, and the second maps each category to full file URLs.
        AppConfig.loadCategoryMap();
        AppConfig.loadItemMap();
        assertEquals(Collections.singletonList("shapes"), AppConfig.categoryMap.get("sticker"));
        assertEquals(Collections.singletonList("motion"), AppConfig.categoryMap.get("gif"));
        assertEquals(AppConfig.serverUrl + "/files/gif/motion/diamond.gif", AppConfig.itemMap.get("motion").get(0));

        AppConfig.contentType = "gif";
        KeypadOnlineStickerActivity online = Robolectric.setupActivity(KeypadOnlineStickerActivity.class);
        shadowOf(getMainLooper()).idle();
        LinearLayout list = online.findViewById(R.id.sticker_list);
        // For gif the list holds the motion header followed by its grid, so there are two
        // children. The grid has one view per item.
        assertEquals(2, list.getChildCount());
        assertEquals("motion", ((TextView) list.getChildAt(0)).getText().toString());
        GridLayout grid = (GridLayout) list.getChildAt(1);
        assertEquals(2, grid.getChildCount());
        // Items follow sorted file order, so child 1 is square.gif, after diamond.gif. Clicking it
        // saves the file under the gif folder and records its path in localMap.
        grid.getChildAt(1).performClick();
        File saved = new File(AppConfig.stickerDir(online, "gif"), "square.gif");
        assertTrue(saved.isFile());
        assertEquals(Collections.singletonList(saved.getPath()), AppConfig.localMap.get("gif"));

        KeypadMainActivity main = Robolectric.setupActivity(KeypadMainActivity.class);
        GridLayout stickers = main.stickerFragment.getView().findViewById(R.id.sticker_grid);
        assertEquals(1, stickers.getChildCount());
    }

    @Test
    public void unreachableServerIsReported() {
        // Stopping the server before the activity starts makes the catalogue fetch fail. The
        // message then shows server_down, the loading dots are hidden, and categoryMap ends up
        // empty rather than null.
        server.stop(0);
        KeypadOnlineStickerActivity online = Robolectric.setupActivity(KeypadOnlineStickerActivity.class);
        shadowOf(getMainLooper()).idle();
        assertEquals(online.getString(R.string.server_down), ((TextView) online.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, online.findViewById(R.id.dots).getVisibility());
        assertTrue(AppConfig.categoryMap.isEmpty());
    }

    @Test
    public void tryKeyboardSetsAndBackClearsTheFlag() {
        KeypadMainActivity main = Robolectric.setupActivity(KeypadMainActivity.class);
        // Try keyboard shows the keyboard fragment, and focusing its view raises the soft input
        // and sets the static keyboardVisible. Back then clears both.
        main.findViewById(R.id.try_keyboard).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.keyboardFragment.isVisible());
        main.keyboardFragment.getView().requestFocus();
        assertTrue(KeypadMainActivity.keyboardVisible);
        InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        main.onBackPressed();
        assertFalse(KeypadMainActivity.keyboardVisible);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dotsSweepInACentredRow() {
        DotsProgressBar dots = new DotsProgressBar(app, null);
        dots.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), 0);
        dots.layout(0, 0, 200, dots.getMeasuredHeight());
        int active = dots.getResources().getColor(R.color.dotactive);
        Integer[] sweep = new Integer[12];
        for (int step = 0; step < sweep.length; step++) {
            // The first frame is drawn with no time passed and each later one 300 ms on, which the
            // expected list shows moving the active dot by one each time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(step == 0 ? 0 : 300));
            Bitmap row = Bitmap.createBitmap(200, dots.getHeight(), Bitmap.Config.ARGB_8888);
            dots.draw(new Canvas(row));
            int left = 0;
            int right = 199;
            while (row.getPixel(left, 8) == 0) left++;
            while (row.getPixel(right, 8) == 0) right--;
            assertEquals(199 - right, left, 1);
            // Dot centres: 34.5 of margin, then one radius, then 23 px apart.
            for (int dot = 0; dot < 6; dot++) {
                // With 43 + 23 × dot, the six centres fall at x = 43, 66, 89, 112, 135 and 158.
                if (row.getPixel(43 + 23 * dot, 8) == active) sweep[step] = dot;
            }
        }
        // The active dot bounces: it runs from 0 up to 5, back down to 0, then starts up again.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, 1), Arrays.asList(sweep));
    }
}
