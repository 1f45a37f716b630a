/*
 * Tests the welcome pager and the keyboard setup screen. With storage granted and WelcomeFull set
 * to both, the pager has five pages; from the launcher without the grant it has six, and page 0
 * asks for the permission and blocks Next. The last Next marks the tutorial seen, logs an
 * interstitial and moves on to the green setup screen.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import norvonor.intro.activity.KeypadWelcomeActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTestCase {

    @Test
    public void walkToSetupScreen() {
        // With storage granted, the first start clears firstrun and leaves two files in the
        // sticker folder and one in the gif folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prefs.edit().putString("WelcomeFull", "both").commit();
        KeypadWelcomeActivity welcome = Robolectric.setupActivity(KeypadWelcomeActivity.class);
        shadowOf(getMainLooper()).idle();
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        LinearLayout dots = welcome.findViewById(R.id.layoutDots);
        int[] active = welcome.getResources().getIntArray(R.array.array_dot_active);
        assertEquals(5, pager.getAdapter().getCount());
        assertFalse(prefs.getBoolean("firstrun", true));
        assertEquals(2, AppConfig.stickerDir(app, "sticker").list().length);
        assertEquals(1, AppConfig.stickerDir(app, "gif").list().length);

        // Each Next moves one page on and gives that page's dot the active colour from
        // array_dot_active, indexed by page.
        for (int page = 1; page < 5; page++) {
            welcome.findViewById(R.id.btn_next).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(active[page], ((TextView) dots.getChildAt(page)).getCurrentTextColor());
        }
        // Next on the last page, index 4, sets flagTutorial and WelcomeFullAds and opens the green
        // setup screen. It also finishes the welcome activity, and the last ad call is the
        // Facebook interstitial.
        welcome.findViewById(R.id.btn_next).performClick();
        assertTrue(prefs.getBoolean("flagTutorial", false));
        assertEquals(KeypadSetKeypadKeyBoardActivityGreen.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertTrue(prefs.getBoolean("WelcomeFullAds", false));
        assertEquals("showFacebookInterstitial", lastAdCall());
    }

    @Test
    public void launcherOpensOnPermissionPageThatBlocksNext() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(KeypadWelcomeActivity.class.getName(), launch.getComponent().getClassName());
        KeypadWelcomeActivity welcome = Robolectric.buildActivity(KeypadWelcomeActivity.class, launch).setup().get();
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        ((ViewGroup) pager.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(Arrays.asList(shadowOf(welcome).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // With the request unanswered, Next stays on page 0, shows the Grant Permission toast and
        // does not clear firstrun.
        welcome.findViewById(R.id.btn_next).performClick();
        assertEquals("Grant Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(prefs.getBoolean("firstrun", true));
    }

    @Test
    public void setupScreenOpensWhatItNames() {
        KeypadSetKeypadKeyBoardActivityGreen setup = Robolectric.setupActivity(KeypadSetKeypadKeyBoardActivityGreen.class);
        // The buttons are reached by position under the content root. Button 0 opens input-method
        // settings, and button 2 opens the main activity and finishes the setup screen.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) setup.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup).getNextStartedActivity().getAction());
        buttons.getChildAt(1).performClick();
        buttons.getChildAt(2).performClick();
        assertEquals(KeypadMainActivity.class.getName(),
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }
}
