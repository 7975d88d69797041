/*
 * Exercises UpdateChecker's manual, background, latest-build and install jobs against the files
 * served by UpdateTestBase, with default settings apart from the URL set before each test. Each
 * test builds a checker for an installed build number and starts a job. It then reads the job's
 * message window through await by its id and compares the title and label texts. The licence
 * refuses every upgrade, so each message about a newer version carries NOT_COVERED.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.net.URL;
import java.util.*;
import org.junit.jupiter.api.Test;

/** The update-check jobs against the stand-in, with the default settings. */
class UpdateCheckTest extends UpdateTestBase {
    static final String NOT_COVERED = "An upgrade to this version is not covered by your license.";
    /**
     * These are the title and labels expected in the new-version message; UpdateCheckForcedTest
     * reuses them.
     */
    static final List<String> NEW_VERSION = List.of("Update Check", "A new version of Talvatra is available.", NOT_COVERED);

    @Test
    void manualCheckFindsNewerBuild() throws Exception {
        checker(100).checkForUpdates(project, progress);
        assertEquals(NEW_VERSION, await("qNewVersion"));
        assertEquals(List.of("begin", "done"), progressLog);
        assertFalse(app.isUpToDate());
        // The check stores its result in the shared state, so the newer build it found can be read
        // back here.
        assertEquals(120, state.getLastResult().getBuild());
    }

    @Test
    void manualCheckOnLatestVersion() throws Exception {
        // Build 130 is the newest build served, so the check reports the installed version as up
        // to date.
        checker(130).checkForUpdates(project, progress);
        assertEquals(List.of("Update Check", "You are using the latest version."), await("qUpToDate"));
    }

    @Test
    void backgroundCheck() throws Exception {
        checker(100).checkForNewVersion(source, project, Map.of("a", "b"));
        assertEquals(NEW_VERSION, await("qNewVersion"));
    }

    @Test
    void latestBuild() throws Exception {
        checker(100).checkLatestBuild(project, progress);
        // The third label is the URL that was requested: the latest-build URL given to the
        // checker, with referrer and edition query parameters added.
        assertEquals(List.of("Latest Build", "Build #130 is available.", base + "latest.properties?referrer=program&edition=community"), await("qLatestBuild"));
        checker(130).checkLatestBuild(project, progress);
        assertEquals(List.of("Latest Build", "You are using the latest build."), await("qLatestBuild"));
    }

    @Test
    void updateDownloadTakesNewest() throws Exception {
        UpdateChecker checker = checker(100);
        // Seeds the state with the fetched update.properties result before the install job runs.
        state.checkFinished(new UrlRequest(new URL(base + "update.properties"), 0).fetch(), 100);
        checker.scheduleUpdateCheck(true, project);
        assertEquals(List.of("Install Update", NOT_COVERED, "Version 1.3, build #130."), await("qUpdateDownload"));
    }

    @Test
    void updateCheckUrlPrecedence() {
        // updateCheck.url takes precedence over updateCheckUrl, which takes precedence over the
        // argument. updateCheck.url is left set because each test's setup overwrites it.
        System.clearProperty("updateCheck.url");
        assertEquals("c", UpdateChecker.getUpdateCheckUrl("c"));
        System.setProperty("updateCheckUrl", "b");
        assertEquals("b", UpdateChecker.getUpdateCheckUrl("c"));
        System.setProperty("updateCheck.url", "a");
        assertEquals("a", UpdateChecker.getUpdateCheckUrl("c"));
        System.clearProperty("updateCheckUrl");
    }

    @Test
    void unreachableServerAndNoUrl() throws Exception {
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // so the connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("updateCheck.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        checker(100).checkForUpdates(project, progress);
        assertTrue(await("qUpdateCheckFailed").get(2).contains("Connection refused"));
        checker(100).checkForNewVersion(source, project, Map.of());
        // Joins the background thread, then drains the pending UI events so that any window it
        // posted would exist before the shells are counted.
        tasks.get(0).join();
        while (display.readAndDispatch()) { }
        assertEquals(0, display.getShells().length, "background failures are only logged");
        System.clearProperty("updateCheck.url");
        // With updateCheck.url cleared, the checker reports the missing URL instead of connecting.
        checker(100).checkForUpdates(project, progress);
        assertEquals(List.of("Update Check", "Could not check for updates.", "No update check URL configured."), await("qUpdateCheckFailed"));
    }

    @Test
    void backgroundSkips() throws Exception {
        UpdateChecker checker = checker(100);
        // The DISABLED mode together with an app known to be out of date makes the background
        // check skip without starting a task.
        state.setCheckMode(CheckMode.DISABLED);
        app.setUpToDate(false);
        checker.checkForNewVersion(source, project, Map.of());
        assertTrue(tasks.isEmpty(), "disabled while a newer version is known");
        state.setCheckMode(CheckMode.DEFAULT);
        // Recording a finished check now makes the next background check skip it as too recent.
        state.checkFinished(new UrlRequest(new URL(base + "latest.properties"), 0).fetch(), 100);
        checker.checkForNewVersion(source, project, Map.of());
        assertTrue(tasks.isEmpty(), "last check too recent");
    }

    @Test
    void relativeUpdateInfoResolvesAgainstUrlAsked() throws Exception {
        // Relative URLs in the fetched file resolve against the URL that was asked; the
        // update-info request comes back without the query.
        UpdateInfo info = new UrlRequest(new URL(base + "update.properties?build=100"), 0).fetch();
        assertEquals(base + "update.properties", info.getUpdateInfoRequest().getUrl().toString());
        assertEquals(base + "major.html", info.getMajorUpdate().getUpdateInfo().getUrl().toString());
    }
}
