package talvatra;

/**
 * The operating system the program runs on.
 */
final class Platform {
    private Platform() {
    }

    static boolean isMacOS() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }
}
