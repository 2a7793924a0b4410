package common;

import android.os.Looper;

/**
 * Other miscellaneous threading utilities.
 */
public final class ThreadUtils {

    /**
     * Returns true if the current thread is the main thread of the application.
     *
     * @return True if the current thread is the main thread. False otherwise.
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper(), so it counts as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
