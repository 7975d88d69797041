package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the update checks remember, in memory: the check mode and the last finished check.
 */
public final class UpdateState {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private volatile CheckMode checkMode = CheckMode.DEFAULT;
    private UpdateInfo lastResult;
    private long lastTime;
    private int lastBuild;

    /** DEFAULT unless set. */
    @NotNull
    public CheckMode getCheckMode() {
        return checkMode;
    }

    /** Sets the check mode. */
    public void setCheckMode(@NotNull CheckMode checkMode) {
        this.checkMode = checkMode;
    }

    /** The answer of the last finished check, or null. */
    @Nullable
    public synchronized UpdateInfo getLastResult() {
        return lastResult;
    }

    /** Records a finished check: its answer, the time now and the running build. */
    synchronized void checkFinished(@NotNull UpdateInfo result, int runningBuild) {
        lastResult = result;
        lastTime = System.currentTimeMillis();
        lastBuild = runningBuild;
    }

    /** Whether a check finished less than 24 hours ago for the same build. */
    public synchronized boolean isLastCheckTooRecent(@NotNull ApplicationInfo app) {
        return lastTime != 0 && lastBuild == app.getBuild() && System.currentTimeMillis() - lastTime < DAY;
    }
}
