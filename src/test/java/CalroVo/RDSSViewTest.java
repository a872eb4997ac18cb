/*
 * Drives the RDSSView window over the rows that ramanRows stores once before all tests. The tests
 * cover its two tables and their search fields, the find dialog, the link columns, printing, the
 * Help menu, opening a spectrum file, and startup against a database that fails. Each test gets a
 * new window from open, built and shown on the event thread, and close disposes every window. Menu
 * items are found by their text and clicked with invokeLater, so the test thread is free to wait
 * with TestSupport for the window or message that they open.
 */
package CalroVo;

import static CalroVo.TestSupport.disposeAll;
import static CalroVo.TestSupport.find;
import static CalroVo.TestSupport.onEdt;
import static CalroVo.TestSupport.sql;
import static CalroVo.TestSupport.waitForMessage;
import static CalroVo.TestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXFindPanel;
import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RDSSViewTest {

    private RDSSView view;

    @BeforeAll
    static void rows() throws Exception {
        TestSupport.ramanRows();
    }

    @BeforeEach
    void open() throws Exception {
        view = onEdt(new Callable<RDSSView>() {
            public RDSSView call() {
                RDSSView v = new RDSSView();
                v.setVisible(true);
                return v;
            }
        });
    }

    @AfterEach
    void close() throws Exception {
        disposeAll();
    }

    /**
     * Walks three parents up from the table to the panel whose first child holds the search
     * fields, then takes the field at the column's index; this depends on that exact nesting.
     */
    private JTextField searchField(JXTable table, int column) {
        JPanel fields = (JPanel) ((JPanel) table.getParent().getParent().getParent()).getComponent(0);
        return (JTextField) fields.getComponent(column);
    }

    /**
     * Row counts are read right after setText, so the tests rely on the filter being applied
     * during the call.
     */
    private void type(final JTextField field, final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                field.setText(text);
            }
        });
    }

    private void menu(final String text) throws Exception {
        final JMenuItem item = findItem(text);
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }

    /**
     * Searches each menu's direct items in menu-bar order and fails the test when no item has the
     * text.
     */
    private JMenuItem findItem(String text) {
        for (int m = 0; m < view.getJMenuBar().getMenuCount(); m++) {
            for (int i = 0; i < view.getJMenuBar().getMenu(m).getItemCount(); i++) {
                if (view.getJMenuBar().getMenu(m).getItem(i).getText().equals(text)) {
                    return view.getJMenuBar().getMenu(m).getItem(i);
                }
            }
        }
        throw new AssertionError(text);
    }

    @Test
    void listsEveryRowOfBothTables() {
        assertEquals(3, view.PrimaryTable.getRowCount());
        assertEquals(2, view.SecondaryTable.getRowCount());
        // Hematite, the third row inserted, is at index 2.
        assertEquals("Hematite", view.PrimaryTable.getValueAt(2, 1));
        // Column 8 of the secondary table holds the row's link text.
        assertEquals("127.0.0.1/calcite", view.SecondaryTable.getValueAt(1, 8));
        assertTrue(!view.PrimaryTable.isCellEditable(0, 1) && !view.SecondaryTable.isCellEditable(0, 1));
    }

    @Test
    void greenFieldsMatchWholeCellsWithAsteriskAsAnyRun() throws Exception {
        // The field for column 3, the main peaks.
        JTextField mainPeaks = searchField(view.PrimaryTable, 3);
        type(mainPeaks, "*404*");
        assertEquals(1, view.PrimaryTable.getRowCount());
        assertEquals("Azurite", view.PrimaryTable.getValueAt(0, 1));
        // The whole cell must match: 404 alone is not the cell "250, 404, 1095".
        type(mainPeaks, "404");
        assertEquals(0, view.PrimaryTable.getRowCount());
        // Everything but * stands for itself, brackets and dots included.
        type(mainPeaks, "");
        type(searchField(view.PrimaryTable, 2), "Cu*(OH)2");
        // The pattern matches both copper formulas, and the brackets are taken literally.
        assertEquals(2, view.PrimaryTable.getRowCount());
        // The filled fields of one table must all match.
        type(searchField(view.PrimaryTable, 5), "gr*");
        // Green Malachite is the only match for gr* in the colour field.
        assertEquals(1, view.PrimaryTable.getRowCount());
        assertEquals("Malachite", view.PrimaryTable.getValueAt(0, 1));
        type(searchField(view.PrimaryTable, 2), "");
        type(searchField(view.PrimaryTable, 5), "");
        assertEquals(3, view.PrimaryTable.getRowCount());
        // Each table has fields of its own.
        type(searchField(view.SecondaryTable, 1), "C*");
        // Calcite is the only secondary name that begins with C.
        assertEquals(1, view.SecondaryTable.getRowCount());
        assertEquals(3, view.PrimaryTable.getRowCount());
    }

    @Test
    void ctrlFOpensTheFindDialog() throws Exception {
        // As for a user, the table has the focus: the find dialog closes when it goes elsewhere.
        for (int i = 0; i < 100 && !view.PrimaryTable.isFocusOwner(); i++) {
            onEdt(new Runnable() {
                public void run() {
                    view.PrimaryTable.requestFocus();
                }
            });
            Thread.sleep(50);
        }
        final KeyEvent ctrlF = new KeyEvent(view.PrimaryTable, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F, KeyEvent.CHAR_UNDEFINED);
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // processKeyBindings passes the event through the table's key bindings as a real
                // key press would; invokeLater leaves this thread free to wait.
                SwingUtilities.processKeyBindings(ctrlF);
            }
        });
        // Passes as soon as any showing window holds a JXFindPanel.
        waitForWindow(new Predicate<Window>() {
            public boolean test(Window w) {
                return find(w, JXFindPanel.class, null) != null;
            }
        });
    }

    @Test
    void aClickTurnsTheLinkColumnIntoLinksToTheRowsAddress() throws Exception {
        // Row 1 is clicked in both tables; column 8 is the link in each.
        TestSupport.assertClickMakesLinks(view.PrimaryTable, 1, 8, PrimaryWebHyperlinkAction.class);
        TestSupport.assertClickMakesLinks(view.SecondaryTable, 1, 8, SecondaryWebHyperlinkAction.class);
    }

    @Test
    void printPrintsTheWindowAboveItsFooterOnALandscapePage() throws Exception {
        PrintServiceLookup.registerService(new TestSupport.TestPrinter());
        final JButton print = find(view, JButton.class, b -> b.getText().equals("Print"));
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                print.doClick();
            }
        });
        // The job name field of the print dialog.
        assertEquals("Raman Peak(s) Assignment", TestSupport.printFromDialog());
        // The footer, at the bottom of the imageable area, is not painted over by the window.
        int bottom = TestSupport.TestPrinter.page.getHeight() - 72;
        TestSupport.assertLandscapeWithLine(TestSupport.TestPrinter.page, bottom - 12, bottom);
    }

    @Test
    void helpOpensTheGuideAndTheUpdateOfANewerVersion() throws Exception {
        menu("Quick Start Guide");
        waitForWindow(w -> w instanceof QuickStartGuide);

        // Clears the table so that only the rows inserted here are there.
        sql("delete from RDSSUpdate");
        // With this one row, Check for updates reports that the version is the newest.
        sql("insert into RDSSUpdate (version, notes) values (?, ?)", "2013.09.20", "<html>this one</html>");
        menu("Check for updates");
        waitForMessage("newest version").dispose();

        // A second row with a later version makes Check for updates open UpdateInfo with that
        // row's notes.
        sql("insert into RDSSUpdate (version, notes) values (?, ?)", "2014.02.01", "<html>Faster search</html>");
        menu("Check for updates");
        Window update = waitForWindow(w -> w instanceof UpdateInfo);
        final JEditorPane notes = find(update, JEditorPane.class, null);
        // The editor's text is read on the event thread.
        assertTrue(onEdt(new Callable<String>() {
            public String call() {
                return notes.getText();
            }
        }).contains("Faster search"));
    }

    @Test
    void newSpectrumOpensTheChosenFileOrSaysWhyNot(@TempDir File dir) throws Exception {
        // One file with three data pairs, and one with only a header.
        File spectrum = TestSupport.file(dir, "quartz.txt", "shift,intensity\n100,5\n200,9\n300,4\n");
        File empty = TestSupport.file(dir, "empty.txt", "shift,intensity\n");
        // Both files go through the same menu item and chooser; approveSelection acts as a press
        // of the approve button.
        for (final File file : new File[] {spectrum, empty}) {
            menu("New spectrum...");
            Window chooserDialog = waitForWindow(w -> find(w, JFileChooser.class, null) != null);
            final JFileChooser chooser = find(chooserDialog, JFileChooser.class, null);
            onEdt(new Runnable() {
                public void run() {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
            });
        }
        // Only quartz.txt opens a NewSpectrum; empty.txt leads to a message that names the file.
        Window opened = waitForWindow(w -> w instanceof NewSpectrum);
        assertEquals("quartz.txt", ((NewSpectrum) opened).filenameJLabel.getText());
        assertNotNull(waitForMessage("No spectrum data in empty.txt"));
    }

    @Test
    void databaseErrorsAreShownAndTheWindowStillOpens() throws Exception {
        // Saved so that it can be restored in finally, since TestSupport.sql reads it in later
        // tests.
        String url = System.getProperty("rdss.db.url");
        // Points the URL at a server that the test expects to fail.
        System.setProperty("rdss.db.url", "jdbc:mysql://127.0.0.1:1/none");
        try {
            // invokeLater, because the error dialogs during construction would hold an
            // invokeAndWait call until they are closed.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    new RDSSView().setVisible(true);
                }
            });
            int dialogs = 0;
            Window w;
            // Each window found is either the new RDSSView, which ends the loop, or an option pane
            // dialog, which is disposed and counted; the setup's view is excluded.
            while (!((w = waitForWindow(x -> x instanceof RDSSView && x != view || find(x, JOptionPane.class, null) != null)) instanceof RDSSView)) {
                w.dispose();
                dialogs++;
            }
            // The new window shows no rows after the failures.
            assertEquals(0, ((RDSSView) w).PrimaryTable.getRowCount());
            assertTrue(dialogs > 0);
        } finally {
            System.setProperty("rdss.db.url", url);
        }
    }
}
