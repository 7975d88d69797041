/*
 * Shared setup for the update tests: one Display and one HttpServer per class, serving files under
 * stubs/update-server by request path on a free loopback port. Before each test, updateCheck.url
 * points at the served update.properties. checker(build) creates a new ApplicationInfo, stored in
 * app, and an UpdateChecker that shares this instance's state and source and uses a licence that
 * refuses every upgrade. await then pumps the event loop until the job's message window appears.
 */
package talvatra;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.List;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.*;

/** The callers' side: the stand-in's files served on 127.0.0.1, one display, a refusing licence. */
abstract class UpdateTestBase {
    static Display display;
    static HttpServer server;
    static String base;
    final UpdateState state = new UpdateState();
    final List<Thread> tasks = new ArrayList<>();
    /**
     * Every task thread started is recorded, so tests can assert that none ran or join one.
     */
    final UpdateSource source = task -> { Thread t = new Thread(task); tasks.add(t); t.start(); };
    final Project project = new Project() { };
    final List<String> progressLog = new ArrayList<>();
    final ProgressIndicator progress = new ProgressIndicator() {
        public void begin(String task) { progressLog.add("begin"); }
        public void done() { progressLog.add("done"); }
    };
    ApplicationInfo app;

    @BeforeAll
    static void start() throws Exception {
        display = new Display();
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The request path is appended to the stubs directory, so a missing file throws before
            // any response is sent.
            byte[] body = Files.readAllBytes(Path.of("stubs/update-server" + ex.getRequestURI().getPath()));
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @BeforeEach
    void pointAtStandIn() {
        // This runs before each test because some tests change or clear the property.
        System.setProperty("updateCheck.url", base + "update.properties");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
        display.dispose();
    }

    UpdateChecker checker(int build) {
        // Each call replaces app, so assertions on app refer to the most recently built checker.
        app = new ApplicationInfo("1.0", "1", build, new Date(1767225600000L));
        UpdateEnvironment env = new UpdateEnvironment() {
            public ApplicationInfo getApplicationInfo() { return app; }
            public UpdateState getUpdateState() { return state; }
            public UpdateSettings getRequestSettings() { return new UpdateSettings(null); }
            public Map<String, String> getRequestContext() { return Map.of("os", "linux"); }
            public String getEdition() { return "community"; }
        };
        LicenseInfo refusing = new LicenseInfo() {
            public boolean isUpgradeCovered(String majorVersion, Date majorDate) { return false; }
            public boolean isMajorUpgradeSupported() { return false; }
        };
        // The last argument is the latest-build URL, which the latestBuild test expects to see in
        // its message.
        return new UpdateChecker(refusing, env, app.getReleaseDate(), new UpdateSettings(null), source, base + "latest.properties");
    }

    /** Runs the event loop until the message with that id shows; gives its title and labels. */
    static List<String> await(String id) throws InterruptedException {
        // Polls for up to 10 seconds. readAndDispatch runs the queued UI work that opens message
        // shells, and the loop sleeps 5 ms whenever nothing is pending.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            for (Shell shell : display.getShells()) {
                // Message shells are matched by their data, which holds the message id.
                if (id.equals(shell.getData())) {
                    List<String> texts = new ArrayList<>(List.of(shell.getText()));
                    for (Control c : shell.getChildren()) {
                        if (c instanceof Label label && !label.getText().isEmpty()) {
                            // Empty labels are skipped, and SWT's doubled ampersand is turned back
                            // into one so tests can compare plain text.
                            texts.add(label.getText().replace("&&", "&"));
                        }
                    }
                    // The shell is disposed so that a later await in the same test cannot find
                    // this window again.
                    shell.dispose();
                    return texts;
                }
            }
            if (!display.readAndDispatch()) {
                Thread.sleep(5);
            }
        }
        throw new AssertionError("No message " + id);
    }
}
