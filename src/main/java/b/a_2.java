/*
 * Holds the app's stored preferences (prefs), set by the caller before any task reads them.
 */
package b;

import android.content.SharedPreferences;

public final class a_2 {
    public static SharedPreferences e;
}
