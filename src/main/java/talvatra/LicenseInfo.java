package talvatra;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * Caller's: what the licence allows.
 */
public interface LicenseInfo {
    /** Whether the licence covers an upgrade to that major version of that date. */
    boolean isUpgradeCovered(@Nullable String majorVersion, @Nullable Date majorDate);

    /** Whether the licence allows major upgrades at all. */
    boolean isMajorUpgradeSupported();
}
