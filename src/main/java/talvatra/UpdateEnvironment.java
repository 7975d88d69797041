package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Caller's: the running application and what its update requests need.
 */
public interface UpdateEnvironment {
    /** The running application. */
    @NotNull
    ApplicationInfo getApplicationInfo();

    /** What the checks remember. */
    @NotNull
    UpdateState getUpdateState();

    /** The request settings. */
    @NotNull
    UpdateSettings getRequestSettings();

    /** Parameters that every update-check request sends. */
    @NotNull
    Map<String, String> getRequestContext();

    /** The edition, e.g. "community". */
    @NotNull
    String getEdition();
}
