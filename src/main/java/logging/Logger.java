package logging;

import android.util.Log;

public class Logger {
    public static void e(Throwable e) {
        Log.e("Polyglot", Log.getStackTraceString(e));
    }
}
