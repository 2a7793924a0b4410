package settings;

import android.content.Context;

import com.braladex.polyglotfullrusp.Program;

public class StoreUtils {
    public static final String APP_MARKET = "com.huawei.appmarket";

    /** True when the app was installed from the app market. */
    public static boolean isAppMarketBuild() {
        Context context = Program.getAppContext();
        return APP_MARKET.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }
}
