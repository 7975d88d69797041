package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * The running application: version, major version, build and release date.
 */
public final class ApplicationInfo {
    private final String version;
    private final String majorVersion;
    private final int build;
    private final Date releaseDate;
    private volatile boolean upToDate = true;

    /** The running application's data. */
    public ApplicationInfo(@NotNull String version, @NotNull String majorVersion, int build, @NotNull Date releaseDate) {
        this.version = version;
        this.majorVersion = majorVersion;
        this.build = build;
        this.releaseDate = releaseDate;
    }

    /** The version, e.g. "1.0". */
    @NotNull
    public String getVersion() {
        return version;
    }

    /** The major version, e.g. "1". */
    @NotNull
    public String getMajorVersion() {
        return majorVersion;
    }

    /** The build number. */
    public int getBuild() {
        return build;
    }

    /** The release date. */
    @NotNull
    public Date getReleaseDate() {
        return releaseDate;
    }

    /** True until a check finds a newer build. */
    public boolean isUpToDate() {
        return upToDate;
    }

    /** Set by the checks. */
    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }
}
