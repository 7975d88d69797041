package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A newer major version named by an update answer (its major.* keys).
 */
public final class MajorUpdateInfo {
    private final String version;
    private final Date releaseDate;
    private final UrlRequest updateInfo;

    MajorUpdateInfo(@NotNull String version, @Nullable Date releaseDate, @Nullable UrlRequest updateInfo) {
        this.version = version;
        this.releaseDate = releaseDate;
        this.updateInfo = updateInfo;
    }

    /** major.version. */
    @NotNull
    public String getVersion() {
        return version;
    }

    /** major.releaseDate. */
    public Date getReleaseDate() {
        return releaseDate;
    }

    /** major.updateInfo, or null. */
    @Nullable
    UrlRequest getUpdateInfo() {
        return updateInfo;
    }
}
