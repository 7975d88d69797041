package talvatra;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An update server's answer, a properties text: version, build, majorVersion, majorDate
 * (yyyy-MM-dd), optional description, message, updateInfo (relative URLs resolved against the URL
 * asked) and, for a newer major version, major.version, major.releaseDate, major.updateInfo.
 */
public final class UpdateInfo {
    private final String version;
    private final int build;
    private final String majorVersion;
    private final Date majorDate;
    private final String description;
    private final String message;
    private final UrlRequest updateInfo;
    private final MajorUpdateInfo major;

    /** Parses the answer to a GET of url; IOException when it is bad. */
    UpdateInfo(@NotNull Properties p, @NotNull URL url) throws IOException {
        try {
            version = p.getProperty("version");
            build = Integer.parseInt(p.getProperty("build"));
            majorVersion = p.getProperty("majorVersion");
            majorDate = date(p.getProperty("majorDate"));
            description = p.getProperty("description");
            message = p.getProperty("message");
            updateInfo = request(url, p.getProperty("updateInfo"), build);
            String majorName = p.getProperty("major.version");
            major = majorName == null ? null : new MajorUpdateInfo(majorName, date(p.getProperty("major.releaseDate")), request(url, p.getProperty("major.updateInfo"), 0));
        } catch (NumberFormatException | ParseException e) {
            throw new IOException("Bad answer from " + url + ": " + e.getMessage(), e);
        }
    }

    private static Date date(String text) throws ParseException {
        return text == null ? null : new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    private static UrlRequest request(URL base, String spec, int build) throws IOException {
        return spec == null ? null : new UrlRequest(new URL(base, spec), build);
    }

    /** version. */
    public String getVersion() {
        return version;
    }

    /** build. */
    public int getBuild() {
        return build;
    }

    /** majorVersion, checked against the licence. */
    @Nullable
    public String getMajorVersion() {
        return majorVersion;
    }

    /** majorDate, checked against the licence. */
    @Nullable
    public Date getMajorDate() {
        return majorDate;
    }

    /** description: replaces the licence text. */
    @Nullable
    public String getDescription() {
        return description;
    }

    /** message: replaces the generic text. */
    @Nullable
    public String getMessage() {
        return message;
    }

    /** updateInfo's request. */
    @Nullable
    UrlRequest getUpdateInfoRequest() {
        return updateInfo;
    }

    /** The major.* keys. */
    @Nullable
    public MajorUpdateInfo getMajorUpdate() {
        return major;
    }
}
