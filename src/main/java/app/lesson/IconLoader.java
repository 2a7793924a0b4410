/*
 * Builds tinted drawables from resource ids and keeps both the drawables and their colour filters
 * in static LRU caches, so a repeated request for the same resource and colour returns the same
 * instance.
 */
package app.lesson;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class IconLoader {

    private static LruCache<Integer, Drawable> drawableCache = new LruCache<>(512 * 1024);
    private static LruCache<Integer, PorterDuffColorFilter> filterCache = new LruCache<>(16); // Colors

    private static int cacheKey(int res, int color) {
        // Folds resource and colour into one int; for example, res 1 and colour 2 give 31 * (31 +
        // 1) + 2 = 994.
        int key = 31 + res;
        key = 31 * key + color;
        return key;
    }

    public static Drawable getTintedDrawable(Context c, int res, int color) {
        int key = cacheKey(res, color);
        Drawable drawable = drawableCache.get(key);
        if (drawable != null) return drawable;
        // mutate() gives this drawable its own state, so the filter set below does not tint other
        // drawables loaded from the same resource.
        drawable = c.getResources().getDrawable(res).mutate();
        PorterDuffColorFilter filter = getColorFilter(color);
        drawable.setColorFilter(filter);
        drawableCache.put(key, drawable);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public static PorterDuffColorFilter getColorFilter(int color) {
        PorterDuffColorFilter filter = filterCache.get(color);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            filterCache.put(color, filter);
        }
        return filter;
    }

}
