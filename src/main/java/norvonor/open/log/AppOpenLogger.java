/*
 * Wraps Android's debug and error log calls under the fixed tag AppOpenManager, returning the Log
 * result.
 */
package norvonor.open.log;

import android.util.Log;

/**
 * Utility for log messages.
 */
public final class AppOpenLogger {

  public static final int logDebug(String message) {
    return Log.d("AppOpenManager", message);
  }

  public static final int logError(String message) {
    return Log.e("AppOpenManager", message);
  }

}
