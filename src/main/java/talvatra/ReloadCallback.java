package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells what an update download gave. Installing means restarting the program, which the library
 * can't do.
 */
final class ReloadCallback {
    private final UpdateChecker checker;
    private final LicenseInfo licenseInfo;

    ReloadCallback(@NotNull UpdateChecker checker, @NotNull LicenseInfo licenseInfo) {
        this.checker = checker;
        this.licenseInfo = licenseInfo;
    }

    /** "Build #N has been downloaded..." when the licence covers it, else describeUpdate's text. */
    void loaded(@NotNull UpdateInfo info, @Nullable ProgressIndicator progress) {
        String message = licenseInfo.isUpgradeCovered(info.getMajorVersion(), info.getMajorDate())
                ? "Build #" + info.getBuild() + " has been downloaded. Restart to install it."
                : checker.describeUpdate(info);
        Notifier.showMessage("qUpdateDownload", "Install Update", message, "Version " + info.getVersion() + ", build #" + info.getBuild() + ".", false, progress);
    }
}
