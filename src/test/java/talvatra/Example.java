/*
 * Builds a demo window around a DockManager with three TextContent tabs, a View menu of dock
 * actions, and a Help menu that drives an UpdateChecker. main creates the shell and the dock, adds
 * each tab as both its content and its model, and fills the View menu. It then opens the shell and
 * calls addHelpMenu, which also starts a background check at once, before running the SWT event
 * loop until the shell is disposed. addAction and addItem both turn a menu selection into a call,
 * and TextContent shares the active tab through one static field.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The dock in a window: three text tabs, a View menu with the dock's actions, and a Help menu with
 * the update checks against the server that the updateCheck.* settings name.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        // SWT allows one Display per UI thread; every widget below is created on it, and it is
        // disposed only after the event loop ends.
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("Talvatra example");
        shell.setLayout(new GridLayout());
        DockManager dock = new DockManager(shell);
        // The dock's composite grabs all spare room in both directions, leaving the status label
        // below it a single row.
        dock.getComposite().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Label status = new Label(shell, SWT.NONE);
        status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The close listener receives the closed content and only prints its name.
        dock.setCloseListener(content -> System.out.println("Closed " + content.getName()));
        for (TextContent content : new TextContent[] {new TextContent("notes", "Notes", true, false, SWT.COLOR_BLUE),
                new TextContent("log", "Log", false, false, SWT.COLOR_DARK_GREEN),
                new TextContent("fixed", "Fixed", true, true, SWT.COLOR_RED)}) {
            // The same object is passed as content and model, so the tab's title, image and active
            // state all come from one TextContent.
            dock.add(content, content);
        }

        Menu bar = new Menu(shell, SWT.BAR);
        shell.setMenuBar(bar);
        Menu view = addMenu(bar, "&View");
        ToggleDockAction toggle = new ToggleDockAction(dock);
        toggle.setName("Toggle Dock");
        addAction(view, toggle);
        addAction(view, new MaximizeViewAction(dock));
        SetTitleAction title = new SetTitleAction("Talvatra example (renamed)", dock);
        title.setName("Set Title");
        addAction(view, title);

        shell.setSize(900, 600);
        shell.open();
        // The Help menu comes after open(), so the background check it starts runs with the window
        // already showing.
        addHelpMenu(bar, status);
        // This is the SWT event loop: it dispatches pending events and sleeps when the queue is
        // empty, until the shell closes.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }

    /** Adds a menu to the menu bar. */
    static Menu addMenu(Menu bar, String text) {
        MenuItem item = new MenuItem(bar, SWT.CASCADE);
        item.setText(text);
        Menu menu = new Menu(item);
        item.setMenu(menu);
        return menu;
    }

    /** Adds the action as a menu item; a changing name is read again when the menu shows. */
    static MenuItem addAction(Menu menu, DockAction action) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(action.getName());
        item.addListener(SWT.Selection, e -> action.execute());
        // Only actions whose name can change get a Show listener, which resets the item text each
        // time the menu opens; items for other actions keep the text set above.
        if (action.getChangeKind() == DockAction.ChangeKind.changing) {
            menu.addListener(SWT.Show, e -> item.setText(action.getName()));
        }
        return item;
    }

    /** The Help menu's update checks, and a background check now. */
    static void addHelpMenu(Menu bar, Label status) {
        LicenseInfo licence = new LicenseInfo() { // refuses: the licence check stays in force
            public boolean isUpgradeCovered(String majorVersion, Date majorDate) { return false; }
            public boolean isMajorUpgradeSupported() { return false; }
        };
        // The release date given here is also passed to the checker below as its date argument.
        ApplicationInfo app = new ApplicationInfo("1.0", "1", 100, new GregorianCalendar(2026, 0, 1).getTime());
        UpdateState state = new UpdateState();
        UpdateSettings settings = new UpdateSettings(null);
        UpdateEnvironment environment = new UpdateEnvironment() {
            public ApplicationInfo getApplicationInfo() { return app; }
            public UpdateState getUpdateState() { return state; }
            public UpdateSettings getRequestSettings() { return settings; }
            public Map<String, String> getRequestContext() { return Map.of(); }
            public String getEdition() { return "community"; }
        };
        // Each update job runs on a new thread named "update", so network work stays off the UI
        // thread.
        UpdateSource source = task -> new Thread(task, "update").start();
        // An empty anonymous Project is enough, because no methods need overriding.
        Project project = new Project() { };
        ProgressIndicator progress = new ProgressIndicator() {
            public void begin(String task) { show(task + " ..."); }
            public void done() { show(""); }
            // asyncExec moves the label update onto the UI thread, so progress can be reported
            // from the update thread without touching the widget directly.
            void show(String text) { status.getDisplay().asyncExec(() -> status.setText(text)); }
        };
        UpdateChecker checker = new UpdateChecker(licence, environment, app.getReleaseDate(), settings, source, null);
        Menu help = addMenu(bar, "&Help");
        addItem(help, "Check for &Updates", () -> checker.checkForUpdates(project, progress));
        addItem(help, "Check &Latest Build", () -> checker.checkLatestBuild(project, progress));
        addItem(help, "&Install Update", () -> checker.scheduleUpdateCheck(true, project));
        // Starts a background check as soon as the menu exists, with an empty request context.
        checker.checkForNewVersion(source, project, Map.of());
    }

    /** Adds a menu item that runs the action. */
    static void addItem(Menu menu, String text, Runnable action) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.addListener(SWT.Selection, e -> action.run());
    }

    /** A text tab with a coloured square as image; it is its own model. */
    static final class TextContent implements TabContent, TabModel {
        /**
         * This field is static, so it holds the single active tab across all instances; isActive
         * compares each tab against it.
         */
        static TextContent active;
        final String name;
        final String title;
        final boolean closable;
        final boolean fixed;
        final int color;
        final List<DockTabListener> listeners = new ArrayList<>();
        /**
         * The image is created in createControl, so getImage returns null until the tab's control
         * has been built.
         */
        Image image;

        TextContent(String name, String title, boolean closable, boolean fixed, int color) {
            this.name = name;
            this.title = title;
            this.closable = closable;
            this.fixed = fixed;
            this.color = color;
        }

        @Override
        public Control createControl(Composite parent) {
            Text text = new Text(parent, SWT.MULTI | SWT.WRAP);
            // The fixed flag is tested before closable, so the "Fixed" tab reads "Fixed: fixed,
            // stays where it is." even though it is also closable.
            text.setText(title + (fixed ? ": fixed, stays where it is." : closable ? ": closable." : ": not closable."));
            // This draws a 12x12 square in the system colour. The GC is disposed right after
            // drawing, and the image is disposed together with the text, because SWT images hold
            // OS resources that garbage collection does not free.
            image = new Image(parent.getDisplay(), 12, 12);
            GC gc = new GC(image);
            gc.setBackground(parent.getDisplay().getSystemColor(color));
            gc.fillRectangle(0, 0, 12, 12);
            gc.dispose();
            text.addListener(SWT.Dispose, e -> image.dispose());
            return text;
        }

        @Override
        public Control createHeader(Composite parent) {
            // These tabs have no header control.
            return null;
        }

        @Override
        public void initialize() {
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public boolean isFixed() {
            return fixed;
        }

        @Override
        public boolean isClosable() {
            return closable;
        }

        @Override
        public boolean isActive() {
            return active == this;
        }

        @Override
        public void activated(Control wrapper) {
            // Any activation makes this the one active tab and replaces the previous one.
            active = this;
        }

        @Override
        public void addListener(DockTabListener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(DockTabListener listener) {
            listeners.remove(listener);
        }

        @Override
        public Object getSelection() {
            // The selection is the tab itself, which the handler below casts back.
            return this;
        }

        @Override
        public SelectionHandler getSelectionHandler() {
            // The handler casts any selection to TextContent and makes it active; a selection of
            // any other type throws ClassCastException.
            return selection -> active = (TextContent) selection;
        }
    }
}
