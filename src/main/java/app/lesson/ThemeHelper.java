/*
 * Maps the theme name stored under "pref_key_theme" to an "AppTheme.<name>" style, falling back to
 * AppTheme.Red, and reads colors or applies it. applyTheme sets that style on both the application
 * context and the activity, then colors the status and navigation bars.
 */
package app.lesson;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.braladex.polyglot1rusp.R;

public class ThemeHelper {

	public static int themeAttrColor(Context context, int attrId) {
		try {
			int styleId = themeStyleId(context);
			// 0 comes only when even the Red fallback is not found, and then the manifest's
			// application theme is used.
			if (styleId == 0) {
				// Используем просто текущую тему
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				styleId = info.applicationInfo.theme;
			}

			TypedArray array = context.getTheme().obtainStyledAttributes(styleId, new int[] { attrId });
			// A missing attribute resolves to 0, and any exception also returns 0.
			int color = array.getColor(0, 0);
			array.recycle();
			return color;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static int themeStyleId(Context context) {
		return getStyleIdByName(context,
				PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_theme", "Red"));
	}

	/**
	 * Red counts as default both when nothing is stored and when the stored name has no matching
	 * style.
	 */
	public static boolean isDefaultTheme(Context context) {
		return R.style.AppTheme_Red == themeStyleId(context);
	}

	private static int getStyleIdByName(Context context, String themeName) {
		final String themePrefix = "AppTheme.";
		int styleId = context.getResources().getIdentifier(themePrefix + themeName, "style", context.getPackageName());
		if (styleId == 0) // Тема не найдена, используем тему по умолчанию
			styleId = context.getResources().getIdentifier(themePrefix + "Red", "style", context.getPackageName());
		return styleId;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static void tintSystemBars(Activity activity, int styleId) {
		int barsColor;
		// The Red theme gets black bars; others read the barsColor attribute.
		if (styleId == R.style.AppTheme_Red) {
			barsColor = Color.BLACK;
		} else {
			barsColor = themeAttrColor(activity, R.attr.barsColor);
		}
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(barsColor);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setNavigationBarColor(barsColor);
	}

	public static void applyTheme(Activity activity) {
		if (activity == null)
			return;
		int styleId = themeStyleId(activity);
		// When no style resolves the theme is left as is, but the bars are still tinted.
		if (styleId != 0) {
			activity.getApplicationContext().setTheme(styleId);
			activity.setTheme(styleId);
		}
		tintSystemBars(activity, styleId);
	}

}
