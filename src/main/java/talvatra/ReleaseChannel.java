package talvatra;

/**
 * The release channel an update check asks about.
 */
enum ReleaseChannel {
    DEFAULT
}
