/*
 * Shared helpers for the window tests: statements against the database named by the rdss.db system
 * properties, event-thread calls, polling for showing windows and messages, a depth-first
 * component search, mouse clicks, link-column checks, file writing and print checks. Printing goes
 * through TestPrinter, a PrintService that the tests register. Its jobs draw the first page into a
 * static image, which printFromDialog waits for after driving the print dialog and which
 * assertLandscapeWithLine then inspects. The waiting helpers poll Window.getWindows from the test
 * thread, so any action that opens a modal dialog has to be started with invokeLater beforehand.
 */
package CalroVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;
import javax.print.event.PrintServiceAttributeListener;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.hyperlink.AbstractHyperlinkAction;

/**
 * The tests' database, Swing and printing helpers.
 */
final class TestSupport {

    /**
     * Not instantiated; the helpers are static.
     */
    private TestSupport() {
    }

    /** Runs one statement against the tests' database, with its values as parameters. */
    static void sql(String sql, Object... values) throws Exception {
        // Opens a new connection for each statement and closes it in finally, also when the
        // statement fails.
        Connection con = DriverManager.getConnection(System.getProperty("rdss.db.url"),
                System.getProperty("rdss.db.user"), System.getProperty("rdss.db.password"));
        try {
            PreparedStatement pst = con.prepareStatement(sql);
            for (int i = 0; i < values.length; i++) {
                // JDBC parameter indexes start at 1.
                pst.setObject(i + 1, values[i]);
            }
            pst.execute();
        } finally {
            con.close();
        }
    }

    /** Empties both Raman tables and fills them with three and two rows. */
    static void ramanRows() throws Exception {
        // Deletes first, so that every run starts from the same five rows.
        sql("delete from RDSSPrimary");
        sql("delete from RDSSSecondary");
        // The shared column list, with eight placeholders for the eight values given below.
        String insert = " (name, formula, main_peaks, other_peaks, colour, laser, reference, link) values (?, ?, ?, ?, ?, ?, ?, ?)";
        sql("insert into RDSSPrimary" + insert, "Azurite", "Cu3(CO3)2(OH)2", "250, 404, 1095", "145, 180", "blue", "785 nm", "Ref A", "127.0.0.1/azurite");
        sql("insert into RDSSPrimary" + insert, "Malachite", "Cu2CO3(OH)2", "153, 433, 1097", "178, 268", "green", "785 nm", "Ref B", "127.0.0.1/malachite");
        sql("insert into RDSSPrimary" + insert, "Hematite", "Fe2O3", "226, 292, 411", "498, 612", "red", "532 nm", "Ref C", "127.0.0.1/hematite");
        sql("insert into RDSSSecondary" + insert, "Gypsum", "CaSO4.2H2O", "1008", "414, 493", "white", "785 nm", "Ref D", "127.0.0.1/gypsum");
        sql("insert into RDSSSecondary" + insert, "Calcite", "CaCO3", "1086", "155, 282, 712", "white", "532 nm", "Ref E", "127.0.0.1/calcite");
    }

    static void onEdt(Runnable task) throws Exception {
        // invokeAndWait blocks until the task has run on the event thread; it cannot be called
        // from the event thread itself.
        EventQueue.invokeAndWait(task);
    }

    static <T> T onEdt(final Callable<T> task) throws Exception {
        // The list and the one-slot array carry the result and any exception out of the anonymous
        // Runnable, since locals that it captures must be final.
        final List<T> result = new ArrayList<T>();
        final Exception[] failure = new Exception[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.add(task.call());
                } catch (Exception e) {
                    // Only Exceptions are caught; an Error thrown by the task leaves invokeAndWait
                    // wrapped in an InvocationTargetException.
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        // A null result is still added, so get(0) returns null rather than failing.
        return result.get(0);
    }

    /** The first showing window that matches, waited for up to ten seconds. */
    static Window waitForWindow(Predicate<Window> matches) throws Exception {
        // 200 rounds of 50 ms make up the ten seconds; windows are checked in the order that
        // Window.getWindows returns them.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Hidden and disposed windows are skipped.
                if (w.isShowing() && matches.test(w)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    /** A showing dialog whose option pane message contains the text. */
    static Window waitForMessage(final String text) throws Exception {
        return waitForWindow(new Predicate<Window>() {
            public boolean test(Window w) {
                JOptionPane pane = find(w, JOptionPane.class, null);
                // String.valueOf handles a null message or one that is not a string.
                return pane != null && String.valueOf(pane.getMessage()).contains(text);
            }
        });
    }

    /** The first component of that type under root that matches, or null. */
    static <T> T find(Component root, Class<T> type, Predicate<T> matches) {
        // Checks the root before its children, depth-first in child order, so the first match in
        // that order wins; a null predicate accepts any instance of the type.
        if (type.isInstance(root) && (matches == null || matches.test(type.cast(root)))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                T found = find(child, type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Component component, int x, int y) throws Exception {
        // A single MOUSE_CLICKED event with button 1 and no press or release before it, so only
        // mouseClicked listeners react.
        final MouseEvent event = new MouseEvent(component, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1);
        final Component target = component;
        onEdt(new Runnable() {
            public void run() {
                // dispatchEvent delivers the event straight to the component, on the event thread.
                target.dispatchEvent(event);
            }
        });
    }

    /**
     * Clicks a cell of the row, then checks that the link column renders the row's address with
     * the action. The column's one action takes each painted cell's target, so it is read in the
     * same event-thread call as the rendering, before a repaint can change it.
     */
    static void assertClickMakesLinks(final JXTable table, final int row, final int column, Class<?> action) throws Exception {
        // Clicks column 1 of the row, not the link column itself.
        Rectangle cell = table.getCellRect(row, 1, true);
        click(table, cell.x + 2, cell.y + 2);
        Object[] seen = onEdt(new Callable<Object[]>() {
            public Object[] call() {
                // prepareRenderer sets up the renderer for this cell, which is what sets the
                // target of the column's action.
                JXHyperlink link = (JXHyperlink) table.prepareRenderer(table.getCellRenderer(row, column), row, column);
                return new Object[] {link.getAction().getClass(), ((AbstractHyperlinkAction<?>) link.getAction()).getTarget(), table.getValueAt(row, column)};
            }
        });
        assertEquals(action, seen[0]);
        // The action's target is expected to equal the cell's value.
        assertEquals(seen[2], seen[1]);
    }

    static void disposeAll() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Disposes every window known to the JVM, hidden ones included.
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }

    static File file(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        // Written as UTF-8 bytes; an existing file of the same name is replaced.
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /**
     * Waits for the print dialog, presses its Print button and returns the job name that it
     * showed; the page then printed is left in TestPrinter.page.
     */
    static String printFromDialog() throws Exception {
        // Cleared first, so that the wait below sees only this job's page.
        TestPrinter.page = null;
        Window dialog = waitForWindow(new Predicate<Window>() {
            public boolean test(Window w) {
                // Matched by the class name of the JDK's print dialog.
                return w.getClass().getName().equals("sun.print.ServiceDialog");
            }
        });
        // The field whose text starts with Raman; when none matches it is null, and null is
        // returned.
        JTextField jobName = find(dialog, JTextField.class, f -> f.getText().startsWith("Raman"));
        // The test printer, also where the machine has printers of its own.
        final JComboBox<?> printers = find(dialog, JComboBox.class, null);
        final AbstractButton print = find(dialog, AbstractButton.class, b -> "Print".equals(b.getText()));
        // Runs on the event thread through invokeLater, leaving this thread free to wait for the
        // page.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                printers.setSelectedItem("Test printer");
                print.doClick();
            }
        });
        // Waits up to ten seconds; if no page arrives, page stays null for the caller to find.
        for (int i = 0; i < 100 && TestPrinter.page == null; i++) {
            Thread.sleep(100);
        }
        return jobName == null ? null : jobName.getText();
    }

    /**
     * Asserts that the printed page is landscape and that its rows top to bottom hold only a black
     * text line on white, while the frame shows in grey elsewhere on the page.
     */
    static void assertLandscapeWithLine(BufferedImage page, int top, int bottom) {
        // Landscape means wider than tall.
        assertTrue(page.getWidth() > page.getHeight(), "landscape");
        int black = 0;
        int grey = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                // Masking off the alpha bits makes black 0 and white 0xFFFFFF.
                int rgb = page.getRGB(x, y) & 0xFFFFFF;
                if (y >= top && y < bottom) {
                    // Inside the band, any shade other than black or white fails the test, so
                    // nothing but the text line may be drawn there.
                    assertTrue(rgb == 0 || rgb == 0xFFFFFF, "only the line at " + x + "," + y);
                    black += rgb == 0 ? 1 : 0;
                } else if (rgb != 0 && rgb != 0xFFFFFF) {
                    grey++;
                }
            }
        }
        // Needs at least 101 black pixels for the text and at least 1001 shaded pixels elsewhere.
        assertTrue(black > 100 && grey > 1000, black + " line and " + grey + " frame pixels");
    }

    /**
     * A printer for a machine without printers: it answers the print dialog's questions on job
     * name and orientation, and draws a job's first page into an image, white, in the orientation
     * that the job asks for and clipped to the page's imageable area, as a printer would print it.
     */
    static final class TestPrinter implements PrintService {
        /**
         * Volatile because the thread that prints writes it while the test thread polls it.
         */
        static volatile BufferedImage page;

        public String getName() {
            return "Test printer";
        }

        public DocPrintJob createPrintJob() {
            return new DocPrintJob() {
                public PrintService getPrintService() {
                    return TestPrinter.this;
                }

                public PrintJobAttributeSet getAttributes() {
                    return null;
                }

                // Listeners are not kept, and no job events are sent.
                public void addPrintJobListener(PrintJobListener listener) {
                }

                public void removePrintJobListener(PrintJobListener listener) {
                }

                public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes) {
                }

                public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
                }

                public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
                    try {
                        // The job's data is taken as a Pageable; any other print data fails the
                        // cast and is rethrown as a PrintException.
                        Pageable book = (Pageable) doc.getPrintData();
                        // A copy, so that setting its orientation leaves the job's own format
                        // unchanged.
                        PageFormat format = (PageFormat) book.getPageFormat(0).clone();
                        // Landscape only when the request asks for it; portrait otherwise.
                        format.setOrientation(OrientationRequested.LANDSCAPE.equals(attributes.get(OrientationRequested.class))
                                ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
                        // One pixel per point, with the width and height taken after the
                        // orientation is set, so landscape gives the wider image.
                        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
                        Graphics2D g = image.createGraphics();
                        g.setColor(Color.WHITE);
                        g.fillRect(0, 0, image.getWidth(), image.getHeight());
                        g.setColor(Color.BLACK);
                        // Anything drawn outside the imageable area is clipped away.
                        g.clip(new Rectangle2D.Double(format.getImageableX(), format.getImageableY(), format.getImageableWidth(), format.getImageableHeight()));
                        // Only page 0 is drawn.
                        book.getPrintable(0).print(g, format, 0);
                        // Stored last, so a waiting test never sees a half-drawn page.
                        page = image;
                    } catch (Exception e) {
                        throw new PrintException(e);
                    }
                }
            };
        }

        public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
        }

        /**
         * An empty set.
         */
        public PrintServiceAttributeSet getAttributes() {
            return new HashPrintServiceAttributeSet();
        }

        public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
            return null;
        }

        public DocFlavor[] getSupportedDocFlavors() {
            // The Pageable and Printable service-formatted flavours.
            return new DocFlavor[] {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
        }

        public boolean isDocFlavorSupported(DocFlavor flavor) {
            return flavor.equals(DocFlavor.SERVICE_FORMATTED.PAGEABLE) || flavor.equals(DocFlavor.SERVICE_FORMATTED.PRINTABLE);
        }

        public Class<?>[] getSupportedAttributeCategories() {
            // The two attribute categories this printer supports, JobName and
            // OrientationRequested.
            return new Class<?>[] {JobName.class, OrientationRequested.class};
        }

        public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
            return category == JobName.class || category == OrientationRequested.class;
        }

        public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
            // An empty job name and portrait orientation by default.
            return category == JobName.class ? new JobName("", Locale.getDefault())
                    : category == OrientationRequested.class ? OrientationRequested.PORTRAIT : null;
        }

        public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes) {
            // Offers both orientations, so the dialog can show the choice.
            return category == OrientationRequested.class
                    ? new OrientationRequested[] {OrientationRequested.PORTRAIT, OrientationRequested.LANDSCAPE} : null;
        }

        public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes) {
            return attribute instanceof JobName || attribute instanceof OrientationRequested;
        }

        public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
            return null;
        }

        /**
         * No custom dialog UI.
         */
        public ServiceUIFactory getServiceUIFactory() {
            return null;
        }
    }
}
