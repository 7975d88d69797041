/*
 * Decides whether and how to check for application updates, and builds update requests and
 * descriptions of available versions. A static initializer reads the enable, automatic, force and
 * always-latest flags once from Settings, with the older property names as defaults for the dotted
 * ones. Each check method reads the current UpdateState from the environment and hands a request
 * or callback to an UpdateSource. The remaining methods filter and describe candidate versions
 * against the running build and the license.
 */
package talvatra;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UpdateChecker {
    private static final Logger log = LoggerFactory.getLogger("q.application.update");

    /**
     * Fixed at class load; when false, the manual check shows a disabled message and the automatic
     * check does nothing.
     */
    public static final boolean updateCheckEnabled;
    private static final boolean automaticCheckEnabled;
    private static final boolean forceCheck;
    private static final boolean alwaysUpgradeToLatestBuild;
    final UpdateRequestFactory updateRequestFactory;
    final LicenseInfo licenseInfo;
    final UpdateSource updateSource;
    private final UpdateEnvironment environment;
    final Date releaseDate;
    private final UpdateSettings settings;
    /**
     * Null when the configured URL fails to parse; checkLatestBuild then only logs an error, and
     * scheduleUpdateCheck queues no latest-build request.
     */
    final URL latestBuildUrl;

    static {
        // With none of these properties set, disable is false and checkForNewVersion is true, so
        // updateCheck.enabled defaults to true.
        boolean disableCheckAsFlat = Settings.getBoolean("disableCheckForNewVersion", Settings.getBoolean("disable-check-for-new-version", false));
        boolean checkAsFlat = Settings.getBoolean("checkForNewVersion", true);
        // updateCheck supplies the value, and update-check supplies its default; the result is the
        // default for updateCheck.automatic.
        boolean automaticCheckAsFlat = Settings.getBoolean("updateCheck", Settings.getBoolean("update-check", true));
        updateCheckEnabled = Settings.getBoolean("updateCheck.enabled", !disableCheckAsFlat && checkAsFlat);
        // Automatic checks need checks to be enabled at all, whatever updateCheck.automatic holds.
        automaticCheckEnabled = updateCheckEnabled && Settings.getBoolean("updateCheck.automatic", automaticCheckAsFlat);
        forceCheck = Settings.getBoolean("updateCheck.force", false);
        alwaysUpgradeToLatestBuild = Settings.getBoolean("updateCheck.alwaysUpgradeToLatestBuild", false);
    }

    public static String getUpdateCheckUrl(@Nullable String url) {
        // The argument is the innermost default, under updateCheckUrl, which is itself the default
        // for updateCheck.url.
        return Settings.getString("updateCheck.url", Settings.getString("updateCheckUrl", url));
    }

    public UpdateChecker(@NotNull LicenseInfo licenseInfo, @NotNull UpdateEnvironment environment, @Nullable Date releaseDate, @NotNull UpdateSettings settings, @NotNull UpdateSource updateSource, String latestBuildUrl) {
        this.environment = environment;
        this.settings = settings;
        this.releaseDate = releaseDate;
        this.licenseInfo = licenseInfo;
        this.updateSource = updateSource;

        // The updateCheck.latestBuildUrl setting is read with the constructor argument as its
        // default.
        String url = Settings.getString("updateCheck.latestBuildUrl", latestBuildUrl);
        URL parsed = null;

        // A malformed URL is logged and leaves latestBuildUrl null rather than failing
        // construction.
        try {
            parsed = new URL(url);
        } catch (MalformedURLException e) {
            log.error("Invalid URL " + url, e);
        }

        this.latestBuildUrl = parsed;
        updateRequestFactory = new UpdateRequestFactory(environment.getApplicationInfo(), environment.getRequestSettings(), updateSource, environment.getRequestContext());
    }

    /**
     * Manual check: must run on the event thread, and tells the user when checks are disabled
     * instead of returning silently.
     */
    public void checkForUpdates(@NotNull Project project, @NotNull ProgressIndicator progressIndicator) {
        CursorFactory.assertEventThread();
        if (!updateCheckEnabled) {
            Notifier.showMessage("qUpdateCheckDisabled", "Update Check", "Update Check has been disabled in the system properties.", "Please contact your administrator.", false, progressIndicator);
        } else {
            UpdateState state = environment.getUpdateState();
            // Unlike checkForNewVersion, passes true and the progress indicator, and reports
            // through UpdateCheckCallback.
            updateSource.execute(UpdateCheckRequest.create(true, ReleaseChannel.DEFAULT, project, Collections.emptyMap(), new UpdateCheckCallback(this, state, progressIndicator, project), environment, progressIndicator));
        }
    }

    public void checkForUpdatesWith(@NotNull UpdateSource updateSource, @NotNull Project project) {
        checkForNewVersion(updateSource, project, Collections.emptyMap());
    }

    /**
     * Background check that returns silently unless automatic checks are on. It then skips when
     * the user disabled checks while the app is not up to date, or when the last check was too
     * recent. updateCheck.force overrides both skips.
     */
    public void checkForNewVersion(@NotNull UpdateSource updateSource, @NotNull Project project, @NotNull Map params) {
        if (!automaticCheckEnabled) {
            return;
        }

        log.info("Checking for new version");
        ApplicationInfo app = environment.getApplicationInfo();
        UpdateState state = environment.getUpdateState();
        boolean updateAvailable = !app.isUpToDate();
        boolean checkDisabled = state.getCheckMode() == CheckMode.DISABLED;
        if (checkDisabled && updateAvailable && !forceCheck) {
            log.info("  ... disabled.");
        } else if (!forceCheck && state.isLastCheckTooRecent(app)) {
            log.info("  ... last check too early.");
        } else {
            log.info("  ... connecting.");
            updateSource.execute(UpdateCheckRequest.create(false, ReleaseChannel.DEFAULT, project, params, new UpdateCheckFinishedCallback(this, updateSource, state, project), environment, null));
        }
    }

    /**
     * Must run on the event thread; the callback gets the update state as read at this call.
     */
    public void checkLatestBuild(@NotNull Project project, ProgressIndicator progressIndicator) {
        CursorFactory.assertEventThread();
        if (latestBuildUrl == null) {
            log.error("No latest build URL configured.");
        } else {
            UpdateState state = environment.getUpdateState();
            updateSource.execute(new LatestBuildCallback(this, state, project, progressIndicator));
        }
    }

    public void scheduleUpdateCheck(boolean forced, @NotNull Project project) {
        // The alwaysUpgradeToLatestBuild setting makes every scheduled check count as forced.
        boolean force = forced || alwaysUpgradeToLatestBuild;
        if (latestBuildUrl != null && force) {
            // Only a forced check with a parsed latest-build URL queues that request, before the
            // update check is executed.
            updateRequestFactory.addRequest(new UrlRequest(latestBuildUrl, 0));
        }

        UpdateState state = environment.getUpdateState();
        // The state is read now, and its last result is read when the update source runs the
        // lambda.
        updateSource.execute(() -> updateRequestFactory.checkForUpdates(force, state.getLastResult(), project, new ReloadCallback(this, licenseInfo), null));
    }

    @NotNull
    String describeUpdate(@NotNull UpdateInfo updateInfo) {
        String description = updateInfo.getDescription();
        if (description != null) {
            return description;
        } else {
            String updateWindowEnd = updateInfo.getMajorVersion();
            Date windowEndDate = updateInfo.getMajorDate();
            boolean covered = licenseInfo.isUpgradeCovered(updateWindowEnd, windowEndDate);
            if (!covered) {
                return "An upgrade to this version is not covered by your license.";
            } else {
                int build = updateInfo.getBuild();
                return "Version " + updateInfo.getVersion() + ", build #" + build + " is available.";
            }
        }
    }

    @Nullable
    final UrlRequest getUpdateInfo(UpdateInfo updateInfo) {
        UrlRequest infoRequest = updateInfo.getUpdateInfoRequest();
        String version = updateInfo.getVersion();
        if (infoRequest == null) {
            log.debug("No update-info specified for '" + version + "'.");
            return null;
        } else {
            int build = updateInfo.getBuild();
            if (environment.getApplicationInfo().getBuild() >= build) {
                log.debug("Won't fetch older build '" + version + "'.");
                return null;
            } else {
                String updateWindowEnd = updateInfo.getMajorVersion();
                Date windowEndDate = updateInfo.getMajorDate();
                boolean covered = licenseInfo.isUpgradeCovered(updateWindowEnd, windowEndDate);
                if (!covered) {
                    log.debug("Upgrade to version '" + version + "' is not convered by license due to major date.");
                    return null;
                } else {
                    return infoRequest;
                }
            }
        }
    }

    /**
     * Allows a major upgrade only if update info exists and the version differs from the running
     * major version. The release must also come strictly after the running release, and the
     * license must support major upgrades and cover this version and date.
     */
    boolean isMajorUpgradeAllowed(MajorUpdateInfo info) {
        if (info.getUpdateInfo() == null) {
            log.debug("No update-info specified for '" + info.getVersion() + "'.");
            return false;
        } else {
            String version = info.getVersion();
            ApplicationInfo appInfo = environment.getApplicationInfo();
            if (Objects.equals(version, appInfo.getMajorVersion())) {
                log.debug("Won't upgrade to identical major version.");
                return false;
            } else {
                Date date = info.getReleaseDate();
                // The release date must not be null; an equal date is rejected because after is
                // strict.
                if (!date.after(appInfo.getReleaseDate())) {
                    log.debug("Can't upgrade a major version which was released earlier than this verion.");
                    return false;
                } else if (!licenseInfo.isMajorUpgradeSupported()) {
                    log.debug("Upgrade to major version '" + version + "' is in general not supported.");
                    return false;
                } else {
                    boolean covered = licenseInfo.isUpgradeCovered(version, date);
                    if (!covered) {
                        log.debug("Upgrade to major version '" + version + "' is not convered by license.");
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    @Nullable
    String buildReferrerUrl(@Nullable URL url) {
        return url == null ? null : this.addReferrerParameters(url);
    }

    private String addReferrerParameters(URL url) {
        String urlString = url.toExternalForm();
        // the fragment is moved behind the added query parameters
        int hashPosition = urlString.indexOf('#');
        StringBuilder sb = new StringBuilder();
        sb.append(hashPosition < 0 ? urlString : urlString.substring(0, hashPosition));
        sb.append(urlString.contains("?") ? "&" : "?");
        sb.append("referrer=program");
        sb.append("&");
        sb.append("edition=");
        sb.append(EditionNames.getName(environment.getEdition(), true));
        if (hashPosition >= 0) {
            sb.append(urlString.substring(hashPosition));
        }

        return sb.toString();
    }

    @NotNull
    static String describeMajorUpgrade(@Nullable Date currentReleaseDate, MajorUpdateInfo info, LicenseInfo license) {
        if (currentReleaseDate == null) {
            return "Please upgrade to this new version.";
        } else if (license.isUpgradeCovered(info.getVersion(), info.getReleaseDate())) {
            return "You may upgrade to this new version for free.";
        } else {
            return "Note that this is a major new version, but your free upgrade period has already expired. You are welcome to evaluate the new version for free. If you like it, you may purchase an update license for a reduced price.";
        }
    }

    @NotNull
    static String describeNewVersion(UpdateInfo info) {
        String updateMessage = info.getMessage();
        if (updateMessage != null) {
            return updateMessage;
        } else {
            return "A new version of " + ProductInfo.getName() + " is available.";
        }
    }
}
