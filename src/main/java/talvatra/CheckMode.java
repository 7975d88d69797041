package talvatra;

/**
 * How background checks run: DISABLED skips them while a newer version is known.
 */
public enum CheckMode {
    DEFAULT, DISABLED
}
