package unnamed;

/**
 * Module initialisers that BaseApplication loads by name at start.
 */
public class AppInitConfig {
    public static String[] initListenerClasses = {
            "com.jallanex.aximemodule.application.ImeApplicationImpl"
    };
}
