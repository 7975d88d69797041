package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Queues update-info requests and fetches them for an update download.
 */
final class UpdateRequestFactory {
    private static final Logger log = LoggerFactory.getLogger("q.application.update");
    final ApplicationInfo app;
    private final List<UrlRequest> queue = new ArrayList<>();

    /** Keeps the running application; the other arguments are not used. */
    UpdateRequestFactory(@NotNull ApplicationInfo app, @NotNull UpdateSettings settings, @NotNull UpdateSource updateSource, @NotNull Map context) {
        this.app = app;
    }

    /** Queues a request for the next checkForUpdates. */
    synchronized void addRequest(@NotNull UrlRequest request) {
        queue.add(request);
    }

    /**
     * Fetches the queued requests and, when forced or newer than the running build, lastResult's
     * update-info request; the newest answer goes to the callback. Failures are logged.
     */
    void checkForUpdates(boolean force, @Nullable UpdateInfo lastResult, @NotNull Project project, @NotNull ReloadCallback callback, @Nullable ProgressIndicator progress) {
        List<UrlRequest> requests;
        synchronized (this) {
            requests = new ArrayList<>(queue);
            queue.clear();
        }
        if (lastResult != null && lastResult.getUpdateInfoRequest() != null && (force || lastResult.getBuild() > app.getBuild())) {
            requests.add(lastResult.getUpdateInfoRequest());
        }
        UpdateInfo newest = null;
        for (UrlRequest request : requests) {
            try {
                UpdateInfo info = request.fetch();
                if (newest == null || info.getBuild() > newest.getBuild()) {
                    newest = info;
                }
            } catch (IOException e) {
                log.error("Could not fetch " + request.getUrl(), e);
            }
        }
        if (newest != null) {
            callback.loaded(newest, progress);
        } else {
            log.info("No update fetched.");
            if (progress != null) {
                progress.done();
            }
        }
    }
}
