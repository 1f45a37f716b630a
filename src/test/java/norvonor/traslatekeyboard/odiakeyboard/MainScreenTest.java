/*
 * Tests the main activity's drawer, its back handling, the exit dialog, native-ad rotation and the
 * usage-access alert. Drawer rows are clicked through the ListView and queued main-looper work is
 * run. Each result is then read as the next started intent, a visible fragment, a static field or
 * the latest dialog.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import norvonor.dynamic_stickers.KeypadOnlineStickerActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    /**
     * Clicks the row at position, runs what that click posts, and returns the activity's next
     * started intent, or null if none is queued.
     */
    private static Intent select(KeypadMainActivity main, int position) {
        ListView drawer = main.findViewById(R.id.navigation_drawer);
        drawer.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the drawer's slide frame by frame, as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames move the clock 960 ms in all. Each computeScroll call steps the
        // drawer's scroller to the new time, so the slide has ended before its state is checked.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerEntriesDoWhatTheyName() {
        KeypadMainActivity main = Robolectric.setupActivity(KeypadMainActivity.class);
        assertTrue(main.stickerFragment.isVisible());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Rows 1 and 2 start the same online activity and are told apart by the content type each
        // leaves in AppConfig.
        assertEquals(KeypadOnlineStickerActivity.class.getName(), select(main, 1).getComponent().getClassName());
        assertEquals("sticker", AppConfig.contentType);
        assertEquals(KeypadOnlineStickerActivity.class.getName(), select(main, 2).getComponent().getClassName());
        assertEquals("gif", AppConfig.contentType);
        // Row 3's intent wraps the share intent, whose text is the tellafriend string followed
        // directly by the package name.
        Intent share = select(main, 3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.tellafriend) + main.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=" + main.getPackageName(), select(main, 4).getDataString());
        assertEquals(KeypadPrivacyPolicyActivity.class.getName(), select(main, 5).getComponent().getClassName());
        select(main, 6);
        assertTrue(main.settingsFragment.isVisible());
        assertFalse(main.stickerFragment.isVisible());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Home toggles the drawer: the first press opens it and the second closes it.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backReturnsToStickersThenAsksToExit() {
        KeypadMainActivity main = Robolectric.setupActivity(KeypadMainActivity.class);
        select(main, 6);
        // Back from settings shows stickers again and resets the position to 0. Only the next back
        // opens the exit dialog.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(main.stickerFragment.isVisible());
        assertEquals(0, NavigationState.position);

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.n11).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
        // The dialog is not looked up again here. Pressing yess on the one found above is what
        // finishes the activity.
        main.onBackPressed();
        exit.findViewById(R.id.yess).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitDialogRotatesNativeAds() {
        // With onBackNative set to "tripple", each launch loads the native ad from the next
        // network in turn: AdMob, AdX, then Facebook. The fourth launch wraps back to AdMob, as
        // the AdManager log shows.
        prefs.edit().putString("onBackNative", "tripple").commit();
        for (String source : new String[]{"Admob", "Adx", "Facebook", "Admob"}) {
            Robolectric.setupActivity(KeypadMainActivity.class);
            assertEquals("load" + source + "Native", lastAdCall());
        }
        // After the fourth launch the saved state names adx, the network that comes after AdMob.
        assertEquals("adx", prefs.getString("onBackNativeAdsData", null));
    }

    @Test
    public void missingUsageAccessShowsNotification() {
        // Marking usage-stats access as ignored for this app makes startup show an alert titled
        // Notification.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Robolectric.setupActivity(KeypadMainActivity.class);
        assertEquals("Notification", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
