package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Settings read from Java system properties (-Dkey=value); an unset key gives the default.
 */
final class Settings {
    private Settings() {
    }

    static boolean getBoolean(String key, boolean def) {
        String value = System.getProperty(key);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }

    @Nullable
    static String getString(String key, @Nullable String def) {
        return System.getProperty(key, def);
    }
}
