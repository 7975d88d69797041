/*
 * Performs one update check as a Runnable. It resolves the check URL from the settings and appends
 * the running build, version, edition, channel and manual flag. Then it adds the environment's
 * request context and the caller's parameters. It fetches and parses the answer in one synchronous
 * GET. Every IOException, including the missing-URL case and bad answers, goes to callback.failed;
 * a parsed answer goes to callback.finished.
 */
package talvatra;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One update check: GETs the update-check URL with the running build and the parameters, and
 * hands the answer, or the failure, to the callback.
 */
record UpdateCheckRequest(boolean manual, ReleaseChannel channel, Map params, UpdateCheckCallback callback, UpdateEnvironment environment, @Nullable ProgressIndicator progress) implements Runnable {
    /** A request for the project; the callback gets its outcome. */
    @NotNull
    static UpdateCheckRequest create(boolean manual, @NotNull ReleaseChannel channel, @NotNull Project project, @NotNull Map params, @NotNull UpdateCheckCallback callback, @NotNull UpdateEnvironment environment, @Nullable ProgressIndicator progress) {
        return new UpdateCheckRequest(manual, channel, params, callback, environment, progress);
    }

    @Override
    public void run() {
        // Begins only when an indicator was given, and on the thread that runs the request.
        if (progress != null) {
            progress.begin("Checking for updates");
        }
        // The configured default passes through getUpdateCheckUrl; a null result is reported below
        // like any network failure.
        String url = UpdateChecker.getUpdateCheckUrl(environment.getRequestSettings().getUpdateCheckUrl());
        try {
            if (url == null) {
                throw new IOException("No update check URL configured.");
            }
            ApplicationInfo app = environment.getApplicationInfo();
            // A URL that already holds a query gets '&' rather than a second '?'. Edition and
            // channel are appended without encoding.
            StringBuilder query = new StringBuilder(url).append(url.contains("?") ? "&" : "?")
                    .append("build=").append(app.getBuild())
                    .append("&version=").append(encode(app.getVersion()))
                    .append("&edition=").append(EditionNames.getName(environment.getEdition(), true))
                    .append("&channel=").append(channel)
                    .append("&manual=").append(manual);
            // Context first, then params. On a shared key the parameter's value wins but keeps the
            // context's position: context os=mac with params os=linux sends one os=linux.
            Map<Object, Object> more = new LinkedHashMap<>(environment.getRequestContext());
            more.putAll(params);
            // Keys and values are both encoded through String.valueOf, so a null value is sent as
            // the text null.
            more.forEach((k, v) -> query.append('&').append(encode(k)).append('=').append(encode(v)));
            // Build 0 marks the expected build as unknown. Malformed URLs and bad answers surface
            // as IOException and reach failed.
            callback.finished(new UrlRequest(new URL(query.toString()), 0).fetch());
        } catch (IOException e) {
            callback.failed(e);
        }
    }

    /**
     * UTF-8 form encoding: spaces become '+' and reserved characters are percent-escaped.
     */
    private static String encode(Object value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }
}
