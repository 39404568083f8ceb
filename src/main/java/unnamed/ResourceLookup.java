/*
 * Looks up resource ids by name in this app's own package, and resource names by id. A null or
 * empty name gives 0 without a lookup, as does a name that Resources cannot find.
 */
package unnamed;

import android.content.Context;

public class ResourceLookup {
    public static int mipmapId(String name, Context context) {
        return StringUtils.isNullOrEmpty(name) ? 0 : context.getResources()
                .getIdentifier(name, "mipmap", context.getPackageName());
    }


    public static int stringId(String name, Context context) {
        return StringUtils.isNullOrEmpty(name) ? 0 : context.getResources()
                .getIdentifier(name, "string", context.getPackageName());
    }

    public static String resourceName(int id, Context context) {
        return context.getResources().getResourceName(id);
    }
}
