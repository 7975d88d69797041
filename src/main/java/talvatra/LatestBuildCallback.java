package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GETs the latest build's answer and tells whether it is newer than the running build. It records
 * nothing in the state: the latest build is no update-check result.
 */
final class LatestBuildCallback implements Runnable {
    private final UpdateChecker checker;
    private final ProgressIndicator progress;

    LatestBuildCallback(@NotNull UpdateChecker checker, @NotNull UpdateState state, @NotNull Project project, @Nullable ProgressIndicator progress) {
        this.checker = checker;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (progress != null) {
            progress.begin("Checking for the latest build");
        }
        try {
            UpdateInfo info = new UrlRequest(checker.latestBuildUrl, 0).fetch();
            if (info.getBuild() > checker.updateRequestFactory.app.getBuild()) {
                show("Build #" + info.getBuild() + " is available.", checker.buildReferrerUrl(checker.latestBuildUrl), false);
            } else {
                show("You are using the latest build.", null, false);
            }
        } catch (IOException e) {
            show("Could not check for the latest build.", e.getMessage(), true);
        }
    }

    private void show(String message, @Nullable String detail, boolean error) {
        Notifier.showMessage("qLatestBuild", "Latest Build", message, detail, error, progress);
    }
}
