package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Caller's: where update requests run, e.g. on a background thread.
 */
public interface UpdateSource {
    /** Runs the task. */
    void execute(@NotNull Runnable task);
}
