/*
 * Robolectric tests. One drives activities through their lifecycles and checks which one the
 * tracker reports. The other checks that AppOpenLogger writes a debug line and then an error line
 * under the AppOpenManager tag.
 */
package norvonor.open.lifecycle;

import android.app.Activity;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import norvonor.open.log.AppOpenLogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CurrentActivityTrackerTest {

    @Test
    public void tracksTheActivityInFront() {
        CurrentActivityTracker tracker = new CurrentActivityTracker(RuntimeEnvironment.getApplication());
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
        assertSame(a.get(), tracker.getCurrentActivity());
        // Being started without being resumed is already enough to become current.
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).create().start();
        assertSame(b.get(), tracker.getCurrentActivity());
        // Destroying an activity that is no longer current leaves the current one alone.
        a.pause().stop().destroy();
        assertSame(b.get(), tracker.getCurrentActivity());
        Robolectric.buildActivity(Activity.class).create().start();
        // A third activity starts, and resuming b then makes b current again.
        b.resume();
        assertSame(b.get(), tracker.getCurrentActivity());
        b.pause().stop().destroy();
        // With b gone, the tracker reports null even though the third activity is still started,
        // so it does not fall back to it.
        assertNull(tracker.getCurrentActivity());
    }

    @Test
    public void loggerTagsItsLines() {
        AppOpenLogger.logDebug("opened");
        AppOpenLogger.logError("failed");
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("AppOpenManager");
        assertEquals(Log.DEBUG, lines.get(0).type);
        assertEquals("opened", lines.get(0).msg);
        assertEquals(Log.ERROR, lines.get(1).type);
        assertEquals("failed", lines.get(1).msg);
    }
}
