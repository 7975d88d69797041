/*
 * Drives a DockManager inside a real SWT shell by sending synthetic mouse, key, close and paint
 * events straight to tab folders. It then checks layout, visibility, cursors, style classes and
 * listener calls. Each test gets a fresh 900 by 600 shell. The helpers find a content's folder and
 * item through its control's parents. They press, move and release the mouse in folder coordinates
 * to click, double-click, hover or drag. Content serves as both tab content and selection model.
 * It reports activation through the static active field and handled selections through its own
 * handled field.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.syntevo.q.gui.theme.ThemeStyle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DockTest {
    static final Display display = Display.getDefault();
    /**
     * Set by activated and by the selection handler, and read by isActive. It is static and is not
     * cleared between tests.
     */
    static Content active;
    /**
     * JUnit makes a new instance per test method, so each test gets its own shell.
     */
    Shell shell = new Shell(display);
    DockManager dock;

    @BeforeEach
    void open() {
        shell.setLayout(new FillLayout());
        dock = new DockManager(shell);
        // The size is set before opening so tab bounds exist. An x of 850 then lies near the right
        // edge.
        shell.setSize(900, 600);
        shell.open();
    }

    @AfterEach
    void close() {
        // Ends any drag a test left open, such as a hover without a release, before the shell goes
        // away.
        dock.dragHandler.endDrag();
        shell.dispose();
        // System properties are JVM-wide, so the ones set in folderSettingsFromSystemProperties
        // would otherwise change later tests.
        for (String key : new String[] {"closeSymbol", "drawStyle", "maxMouseDownUpDistance"}) {
            System.clearProperty("docktabFolder." + key);
        }
    }

    @Test
    void clickSelectsTabAndMovesActiveMark() {
        Content a = add("a"), b = add("b");
        assertSame(folder(a), folder(b));
        // b was added last, and the test expects the newest tab to be the one shown.
        assertFalse(a.control.isVisible());
        // Dropping near the right edge gives b its own folder, so the two folders' marks can be
        // compared.
        drag(b, folder(b), 850, 300);
        click(a, 0);
        assertTrue(a.control.isVisible());
        assertSame(a, a.handled);
        // The click runs the selection handler, which makes a active; the folder holding the
        // active content gets the "selected" class.
        assertEquals("selected", ThemeStyle.getStyleClass(folder(a)));
        assertNull(ThemeStyle.getStyleClass(folder(b)));
    }

    @Test
    void dragMovesSplitsAndCancels() {
        Content a = add("a"), b = add("b"), c = add("c");
        Content fixed = add("f", true, true);
        drag(c, folder(a), 850, 300);
        DockTabFolder right = folder(c);
        // getControls(true) lists the split's children left to right.
        assertEquals(List.of(folder(a), right), ((DockComposite) right.getParent()).getControls(true));
        // A drop well inside the right folder is expected to add b as its second tab rather than
        // split it.
        drag(b, right, 200, 300);
        assertSame(item(b), right.getItem(1));
        assertTrue(b.control.isVisible());
        // A fixed tab dropped elsewhere stays in its folder.
        drag(fixed, right, 200, 300);
        assertSame(folder(a), folder(fixed));
        // The drag stays open after hovering: a target exists and the hand cursor shows.
        assertNotNull(hover(a, right, 200, 300));
        assertSame(display.getSystemCursor(SWT.CURSOR_HAND), shell.getCursor());
        // Any key press cancels the drag, clearing both the target and the cursor.
        send(folder(a), SWT.KeyDown, 0, 0, 0, 0);
        assertNull(dock.dragHandler.dropTarget);
        assertNull(shell.getCursor());
        assertNull(hover(c, right, 850, 300));
        assertSame(display.getSystemCursor(SWT.CURSOR_NO), shell.getCursor());
    }

    @Test
    void closeSymbolClosesClosableTabs() {
        List<TabContent> closed = new ArrayList<>();
        dock.setCloseListener(closed::add);
        Content a = add("a"), b = add("b", false, false);
        // A non-closable tab has no close symbol bounds at all.
        assertNull(item(b).closeBounds);
        Rectangle symbol = item(a).closeBounds;
        DockTabFolder folder = folder(a);
        // Press and release land 2 pixels inside the symbol's corner.
        send(folder, SWT.MouseDown, symbol.x + 2, symbol.y + 2, 1, 0);
        send(folder, SWT.MouseUp, symbol.x + 2, symbol.y + 2, 1, SWT.BUTTON1);
        assertEquals(List.of(a), closed);
        assertTrue(a.control.isDisposed());
        // A Close event aimed at the non-closable b leaves it in place, so one item remains.
        Event close = new Event();
        close.data = item(b);
        folder.notifyListeners(SWT.Close, close);
        assertEquals(1, folder.getItemCount());
    }

    @Test
    void doubleClickAndActionMaximize() {
        MaximizeViewAction action = new MaximizeViewAction(dock);
        assertEquals("Maximize View", action.getName());
        Content a = add("a"), b = add("b");
        drag(b, folder(a), 850, 300);
        DockComposite root = (DockComposite) folder(b).getParent();
        doubleClick(b);
        assertSame(folder(b), root.getMaximizedControl());
        assertEquals("Restore Maximized View", action.getName());
        // No drop target is offered while a folder is maximized.
        assertNull(hover(b, folder(a), 850, 300));
        // The action toggles maximization, and its name follows the current state.
        action.execute();
        assertNull(root.getMaximizedControl());
        assertEquals("Maximize View", action.getName());
        action.execute();
        assertSame(folder(b), root.getMaximizedControl());
    }

    @Test
    void toggleDockAndSetTitle() {
        new ToggleDockAction(dock).execute();
        assertFalse(dock.getComposite().getVisible());
        new ToggleDockAction(dock).execute();
        assertTrue(dock.getComposite().getVisible());
        new SetTitleAction("Title", dock).execute();
        assertEquals("Title", shell.getText());
    }

    @Test
    void contentCallbacksRefreshImageAndMark() {
        Content a = add("a");
        a.image = display.getSystemImage(SWT.ICON_INFORMATION);
        a.listeners.forEach(DockTabListener::refresh);
        assertSame(a.image, item(a).image);
        // With no content active, updateSelection removes the mark, since isActive compares
        // against the static field.
        active = null;
        a.listeners.forEach(DockTabListener::updateSelection);
        assertNull(ThemeStyle.getStyleClass(folder(a)));
    }

    @Test
    void folderSettingsFromSystemProperties() {
        Content a = add("a");
        int width = item(a).closeBounds.width;
        System.setProperty("docktabFolder.closeSymbol", "[close]");
        // The properties are read when layout or paint happens, so a longer close text widens the
        // bounds.
        folder(a).layout();
        assertTrue(item(a).closeBounds.width > width);
        System.setProperty("docktabFolder.drawStyle", "0");
        byte[] plain = paint(folder(a));
        System.setProperty("docktabFolder.drawStyle", "3");
        assertFalse(java.util.Arrays.equals(plain, paint(folder(a))));
        // With 20 pixels allowed, a 12-pixel move still counts as a click.
        System.setProperty("docktabFolder.maxMouseDownUpDistance", "20");
        Content b = add("b", false, false);
        click(b, 12);
        assertSame(b, b.handled);
    }

    @Test
    void dropSideFollowsPointer() {
        Content a = add("a");
        add("b");
        DockTabFolder f = folder(a);
        int w = f.getSize().x, h = f.getSize().y;
        // Each row holds x, y and the expected side. Near the left edge the side is -1, right 1,
        // top -2 and bottom 2. At (40, 30) the top edge is nearer (30 < 40), giving -2; at (30,
        // 40) the left edge wins, giving -1.
        int[][] cases = {{20, h / 2, -1}, {w - 20, h / 2, 1}, {w / 2, 40, -2}, {w / 2, h - 20, 2}, {40, 30, -2}, {30, 40, -1}};
        for (int[] p : cases) {
            assertEquals(p[2], hover(a, f, p[0], p[1]).side);
            // Cancels the hover so the next case starts a fresh drag.
            send(f, SWT.KeyDown, 0, 0, 0, 0);
        }
        // The centre is expected to target the folder itself.
        assertSame(f, hover(a, f, w / 2, h / 2).container);
    }

    @Test
    void emptiedFoldersAndOneChildSplitsCollapse() {
        Content a = add("a"), b = add("b"), c = add("c");
        DockTabFolder left = folder(a);
        DockComposite root = (DockComposite) left.getParent();
        drag(c, left, 850, 300);
        DockTabFolder right = folder(c);
        // Dropping low in the right folder splits it vertically, with b below.
        drag(b, right, 200, 500);
        DockTabFolder bottom = folder(b);
        Composite split = bottom.getParent();
        assertEquals(SWT.VERTICAL, ((DockComposite) split).getOrientation());
        // Moving b out empties the bottom folder. The split left with one child goes too, and
        // right returns to root.
        drag(b, left, 200, 300);
        assertTrue(bottom.isDisposed() && split.isDisposed());
        assertSame(root, right.getParent());
        // Once a and b leave, the left folder is empty and disposed, and root holds only right.
        drag(a, right, 200, 300);
        drag(b, right, 200, 300);
        assertTrue(left.isDisposed());
        assertEquals(List.of(right), root.getControls(false));
        click(a, 0);
        assertTrue(a.control.isVisible());
        // Right now holds c, a, b; dropping c at x 450 is expected to move it to the third place.
        drag(c, right, 450, 300);
        assertSame(item(c), right.getItem(2));
        doubleClick(c);
        assertTrue(dock.isMaximized());
    }

    @Test
    void clickMayMoveNinePixels() {
        Content a = add("a");
        add("b");
        // A 10-pixel move is not a click but 9 is, so the default limit sits at 9 pixels.
        click(a, 10);
        assertNull(a.handled);
        click(a, 9);
        assertSame(a, a.handled);
    }

    Content add(String name) {
        return add(name, true, false);
    }

    /**
     * The content serves as both tab content and model. layout(true, true) computes the tab bounds
     * that the helpers read.
     */
    Content add(String name, boolean closable, boolean fixed) {
        Content content = new Content(name, closable, fixed);
        dock.add(content, content);
        shell.layout(true, true);
        return content;
    }

    static DockTabFolder folder(Content c) {
        // Each content control sits in a wrapper whose parent is the folder.
        return (DockTabFolder) c.control.getParent().getParent();
    }

    static DockItem item(Content c) {
        DockTabFolder folder = folder(c);
        for (int i = 0; ; i++) {
            // An item's control is the wrapper, that is, the content control's parent.
            if (folder.getItem(i).control == c.control.getParent()) {
                return folder.getItem(i);
            }
        }
    }

    static void send(Control control, int type, int x, int y, int button, int state) {
        Event event = new Event();
        event.x = x;
        event.y = y;
        event.button = button;
        event.stateMask = state;
        control.notifyListeners(type, event);
    }

    static Point center(DockItem item) {
        // A point 5 pixels inside the tab's left edge, at half its height.
        return new Point(item.bounds.x + 5, item.bounds.height / 2);
    }

    static void click(Content c, int move) {
        Point p = center(item(c));
        send(folder(c), SWT.MouseDown, p.x, p.y, 1, 0);
        // The release carries BUTTON1 in the state mask and is shifted right by move pixels.
        send(folder(c), SWT.MouseUp, p.x + move, p.y, 1, SWT.BUTTON1);
    }

    static void doubleClick(Content c) {
        Point p = center(item(c));
        send(folder(c), SWT.MouseDown, p.x, p.y, 1, 0);
        send(folder(c), SWT.MouseDoubleClick, p.x, p.y, 1, SWT.BUTTON1);
        send(folder(c), SWT.MouseUp, p.x, p.y, 1, SWT.BUTTON1);
    }

    /** Presses on the tab and moves to (x, y) of the target; gives the drop target. */
    DropTarget hover(Content c, Control target, int x, int y) {
        Point from = center(item(c));
        // Every event goes to the dragged tab's folder, so the target point is mapped into that
        // folder's coordinates.
        Point to = display.map(target, folder(c), x, y);
        send(folder(c), SWT.MouseDown, from.x, from.y, 1, 0);
        send(folder(c), SWT.MouseMove, to.x, to.y, 0, SWT.BUTTON1);
        return dock.dragHandler.dropTarget;
    }

    void drag(Content c, Control target, int x, int y) {
        DockTabFolder source = folder(c);
        hover(c, target, x, y);
        // Releases at the same mapped point the hover moved to.
        Point to = display.map(target, source, x, y);
        send(source, SWT.MouseUp, to.x, to.y, 1, SWT.BUTTON1);
    }

    /**
     * Renders the folder into a 200 by 40 image through a Paint event and returns its raw pixels
     * for comparison. Both the GC and the image are disposed.
     */
    static byte[] paint(DockTabFolder folder) {
        Image image = new Image(display, 200, 40);
        Event event = new Event();
        event.gc = new GC(image);
        folder.notifyListeners(SWT.Paint, event);
        event.gc.dispose();
        byte[] data = image.getImageData().data;
        image.dispose();
        return data;
    }

    static final class Content implements TabContent, TabModel {
        final String name;
        final boolean closable;
        final boolean fixed;
        final List<DockTabListener> listeners = new ArrayList<>();
        Control control;
        Image image;
        Object handled;

        Content(String name, boolean closable, boolean fixed) {
            this.name = name;
            this.closable = closable;
            this.fixed = fixed;
        }

        public Control createControl(Composite parent) { return control = new Label(parent, SWT.NONE); }
        public Control createHeader(Composite parent) { return null; }
        public void initialize() { }
        public String getName() { return name; }
        public String getTitle() { return name; }
        public Image getImage() { return image; }
        public boolean isFixed() { return fixed; }
        public boolean isClosable() { return closable; }
        public boolean isActive() { return active == this; }
        public void activated(Control wrapper) { active = this; }
        public void addListener(DockTabListener listener) { listeners.add(listener); }
        public void removeListener(DockTabListener listener) { listeners.remove(listener); }
        public Object getSelection() { return this; }
        /**
         * Records the handled selection and makes it the active content.
         */
        public SelectionHandler getSelectionHandler() { return sel -> active = (Content) (handled = sel); }
    }
}
