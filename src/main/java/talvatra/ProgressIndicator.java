package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Caller's: shows that an update request runs.
 */
public interface ProgressIndicator {
    /** The task starts; called on the update source's thread. */
    void begin(@NotNull String task);

    /** The task has ended; called on the display thread. */
    void done();
}
