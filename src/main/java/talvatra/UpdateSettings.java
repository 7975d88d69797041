package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * The request settings: the default update-check URL.
 */
public final class UpdateSettings {
    private final String updateCheckUrl;

    /** The default update-check URL, or null. */
    public UpdateSettings(@Nullable String updateCheckUrl) {
        this.updateCheckUrl = updateCheckUrl;
    }

    /** The default URL, which UpdateChecker.getUpdateCheckUrl lets the settings override. */
    @Nullable
    public String getUpdateCheckUrl() {
        return updateCheckUrl;
    }
}
