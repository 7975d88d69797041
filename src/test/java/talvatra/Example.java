package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The dock in a window: three text tabs and a View menu with the dock's actions.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("Talvatra example");
        shell.setLayout(new FillLayout());
        DockManager dock = new DockManager(shell);
        dock.setCloseListener(content -> System.out.println("Closed " + content.getName()));
        for (TextContent content : new TextContent[] {new TextContent("notes", "Notes", true, false, SWT.COLOR_BLUE),
                new TextContent("log", "Log", false, false, SWT.COLOR_DARK_GREEN),
                new TextContent("fixed", "Fixed", true, true, SWT.COLOR_RED)}) {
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
        if (action.getChangeKind() == DockAction.ChangeKind.changing) {
            menu.addListener(SWT.Show, e -> item.setText(action.getName()));
        }
        return item;
    }

    /** A text tab with a coloured square as image; it is its own model. */
    static final class TextContent implements TabContent, TabModel {
        static TextContent active;
        final String name;
        final String title;
        final boolean closable;
        final boolean fixed;
        final int color;
        final List<DockTabListener> listeners = new ArrayList<>();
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
            text.setText(title + (fixed ? ": fixed, stays where it is." : closable ? ": closable." : ": not closable."));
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
            return this;
        }

        @Override
        public SelectionHandler getSelectionHandler() {
            return selection -> active = (TextContent) selection;
        }
    }
}
