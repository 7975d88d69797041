package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One GET of an update answer; build is the build it should give, 0 when not known.
 */
final class UrlRequest {
    private static final Logger log = LoggerFactory.getLogger("q.application.update");
    private final URL url;
    private final int build;

    UrlRequest(@NotNull URL url, int build) {
        this.url = url;
        this.build = build;
    }

    /** The URL. */
    @NotNull
    URL getUrl() {
        return url;
    }

    /** GETs the URL and parses the answer. */
    @NotNull
    UpdateInfo fetch() throws IOException {
        log.debug("GET " + url + (build == 0 ? "" : " (build #" + build + ")"));
        Properties p = new Properties();
        try (InputStream in = url.openStream()) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return new UpdateInfo(p, url);
    }
}
