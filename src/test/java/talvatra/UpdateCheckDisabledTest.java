/*
 * Sets updateCheck.enabled to false before the checkers are built, then checks that a manual check
 * shows the disabled message and that a background check schedules nothing.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.Test;

/** updateCheck.enabled=false: the manual check says so, the background check does nothing. */
class UpdateCheckDisabledTest extends UpdateTestBase {
    static {
        System.setProperty("updateCheck.enabled", "false");
    }

    @Test
    void disabled() throws Exception {
        checker(100).checkForUpdates(project, progress);
        assertEquals(List.of("Update Check", "Update Check has been disabled in the system properties.", "Please contact your administrator."), await("qUpdateCheckDisabled"));
        checker(100).checkForNewVersion(source, project, Map.of());
        // The source records each thread it starts, so an empty list means no job ran.
        assertTrue(tasks.isEmpty());
    }
}
