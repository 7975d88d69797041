/*
 * Sets updateCheck.force and updateCheck.alwaysUpgradeToLatestBuild before the tests run. It
 * checks that a background check still runs when the mode is DISABLED, a newer version is known
 * and a check has just finished. It also checks that a non-manual install job offers the newest
 * build.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** updateCheck.force and updateCheck.alwaysUpgradeToLatestBuild set. */
class UpdateCheckForcedTest extends UpdateTestBase {
    static {
        System.setProperty("updateCheck.force", "true");
        System.setProperty("updateCheck.alwaysUpgradeToLatestBuild", "true");
    }

    @Test
    void forceOverridesSkips() throws Exception {
        UpdateChecker checker = checker(100);
        state.setCheckMode(CheckMode.DISABLED);
        app.setUpToDate(false);
        // Recording a check that has just finished would on its own skip a background check, as
        // UpdateCheckTest shows.
        state.checkFinished(new UrlRequest(new URL(base + "latest.properties"), 0).fetch(), 100);
        checker.checkForNewVersion(source, project, Map.of());
        assertEquals(UpdateCheckTest.NEW_VERSION, await("qNewVersion"));
    }

    @Test
    void alwaysUpgradeToLatestBuild() throws Exception {
        checker(100).scheduleUpdateCheck(false, project);
        assertEquals("Version 1.3, build #130.", await("qUpdateDownload").get(2));
    }
}
