/*
 * Base for the app's Robolectric tests. Before each test it makes AsyncTask work run inline on the
 * calling thread and fetches the application and its prefs file. It also clears
 * NavigationState.position and the AppConfig maps, which are statics that would otherwise carry
 * over from one test to the next.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

/**
 * Each test starts from a fresh app state, with AsyncTasks run at once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Application app;
    protected SharedPreferences prefs;

    @Before
    public void resetApp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(PrefsKeys.PREFS_NAME, Context.MODE_PRIVATE);
        NavigationState.position = 0;
        AppConfig.categoryMap = null;
        AppConfig.itemMap = null;
        AppConfig.localMap = null;
    }

    static String lastAdCall() {
        List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag("AdManager");
        // Returns the newest AdManager log line. If nothing was logged, the index is -1 and this
        // throws.
        return calls.get(calls.size() - 1).msg;
    }
}
