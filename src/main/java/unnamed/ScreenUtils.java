/*
 * True for large and xlarge screen layouts, false for small and normal ones.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtils {
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }
}
