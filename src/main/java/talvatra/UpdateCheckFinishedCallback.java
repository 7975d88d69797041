package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The background check's callback: the same messages, failures only logged; the update info of
 * a newer build that the licence covers is fetched for ReloadCallback.
 */
final class UpdateCheckFinishedCallback extends UpdateCheckCallback {
    private final UpdateSource updateSource;

    UpdateCheckFinishedCallback(@NotNull UpdateChecker checker, @NotNull UpdateSource updateSource, @NotNull UpdateState state, @NotNull Project project) {
        super(checker, state, null, project);
        this.updateSource = updateSource;
    }

    @Override
    void finished(@NotNull UpdateInfo info) {
        super.finished(info);
        UrlRequest request = checker.getUpdateInfo(info);
        if (request != null) {
            checker.updateRequestFactory.addRequest(request);
            updateSource.execute(() -> checker.updateRequestFactory.checkForUpdates(false, null, project, new ReloadCallback(checker, checker.licenseInfo), null));
        }
    }

    @Override
    void failed(@NotNull Exception e) {
        log.warn("Background update check failed", e);
    }
}
