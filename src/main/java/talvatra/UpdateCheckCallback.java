/*
 * Handles the outcome of a manual update check. An answer is first recorded in UpdateState
 * together with the running build, and the up-to-date flag is set on the application info. Then
 * exactly one Notifier message is chosen: a newer build first, then an allowed major upgrade,
 * otherwise the latest-version notice. Failures become an error message. Every message carries the
 * callback's progress indicator. The background subclass reuses the fields and the logger.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The manual check's callback: records the answer and tells the outcome through Notifier.
 */
class UpdateCheckCallback {
    /**
     * Shared with the background subclass, which logs its failures here instead of showing them.
     */
    static final Logger log = LoggerFactory.getLogger("q.application.update");
    final UpdateChecker checker;
    final UpdateState state;
    final ProgressIndicator progress;
    final Project project;

    /**
     * Progress is null for the background check, which passes none.
     */
    UpdateCheckCallback(@NotNull UpdateChecker checker, @NotNull UpdateState state, @Nullable ProgressIndicator progress, @NotNull Project project) {
        this.checker = checker;
        this.state = state;
        this.progress = progress;
        this.project = project;
    }

    /** One message: a newer build, an allowed major upgrade, or the latest version. */
    void finished(@NotNull UpdateInfo info) {
        ApplicationInfo app = checker.updateRequestFactory.app;
        // Strictly greater: an answer with build 120 against running 118 counts as newer, while an
        // equal build does not.
        boolean newer = info.getBuild() > app.getBuild();
        // Recorded before any message is chosen, so every answer is kept, newer or not, with the
        // build it was compared against.
        state.checkFinished(info, app.getBuild());
        app.setUpToDate(!newer);
        MajorUpdateInfo major = info.getMajorUpdate();
        if (newer) {
            show("qNewVersion", UpdateChecker.describeNewVersion(info), checker.describeUpdate(info), false);
        } else if (major != null && checker.isMajorUpgradeAllowed(major)) {
            String detail = UpdateChecker.describeMajorUpgrade(checker.releaseDate, major, checker.licenseInfo);
            // The detail ends with the referrer link of the major version's update info, on its
            // own line.
            show("qNewMajorVersion", "Version " + major.getVersion() + " of " + ProductInfo.getName() + " is available.", detail + "\n" + checker.buildReferrerUrl(major.getUpdateInfo().getUrl()), false);
        } else {
            show("qUpToDate", "You are using the latest version.", null, false);
        }
    }

    /** An error message. */
    void failed(@NotNull Exception e) {
        // The exception's message becomes the detail, and the error flag marks the message as a
        // failure.
        show("qUpdateCheckFailed", "Could not check for updates.", e.getMessage(), true);
    }

    private void show(String id, String message, @Nullable String detail, boolean error) {
        Notifier.showMessage(id, "Update Check", message, detail, error, progress);
    }
}
