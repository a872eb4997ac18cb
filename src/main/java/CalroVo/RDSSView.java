package CalroVo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Main window: the two searchable Raman tables, printing, help and the spectrum window.
 */
public class RDSSView extends JFrame {

    /** The version this program is; Help > Check for updates compares the newest one with it. */
    static final String VERSION = "2013.09.20";

    /** Column headers of both tables; the link column is the last, view column 8. */
    static final String[] COLUMNS = {"ID", "Name", "Formula", "Main peaks", "Other peaks", "Colour", "Laser", "Reference", "Link"};

    /** The database columns of both tables after the id, in the order of COLUMNS. */
    static final String RAMAN_COLUMNS = "name, formula, main_peaks, other_peaks, colour, laser, reference, link";

    JXTable PrimaryTable;
    JXTable SecondaryTable;

    public RDSSView() {
        setTitle("RDSS - Raman Data Search and Storage");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        NonEditableTableModel primaryModel = new NonEditableTableModel(this);
        NonEditableTableModel secondaryModel = new NonEditableTableModel(this);
        primaryModel.setColumnIdentifiers(COLUMNS);
        secondaryModel.setColumnIdentifiers(COLUMNS);
        fillTable(primaryModel, "select id, " + RAMAN_COLUMNS + " from RDSSPrimary");
        fillTable(secondaryModel, "select id, " + RAMAN_COLUMNS + " from RDSSSecondary");

        PrimaryTable = new JXTable(primaryModel);
        SecondaryTable = new JXTable(secondaryModel);
        PrimaryTable.addMouseListener(new PrimaryTableLinkListener(this));
        SecondaryTable.addMouseListener(new SecondaryTableLinkListener(this));

        JSplitPane tables = new JSplitPane(JSplitPane.VERTICAL_SPLIT, searchablePanel(PrimaryTable), searchablePanel(SecondaryTable));
        tables.setResizeWeight(0.5);

        JButton print = new JButton("Print");
        print.addActionListener(new PrintActionListener(this, this));
        JPanel buttons = new JPanel();
        buttons.add(print);

        getContentPane().add(tables, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setJMenuBar(menuBar());
        setSize(1000, 700);
        setLocationRelativeTo(null);
    }

    /**
     * Adds every row that the query returns to the model. A database error is shown as
     * introScreen shows it, and the table stays as far as it was filled.
     */
    static void fillTable(DefaultTableModel model, String sql) {
        Connection con = introScreen.openConnection();
        try {
            PreparedStatement pst = con.prepareStatement(sql);
            ResultSet rs = pst.executeQuery();
            int columns = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[columns];
                for (int i = 0; i < columns; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                model.addRow(row);
            }
            rs.close();
            pst.close();
            con.close();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }

    /**
     * The table under a row of green search fields, one over each column.
     */
    private JPanel searchablePanel(final JXTable table) {
        final JTextField[] fields = new JTextField[table.getColumnCount()];
        JPanel searchPanel = new JPanel(new GridLayout(1, fields.length));
        DocumentListener filter = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                table.setRowFilter(searchFilter(fields));
            }

            public void removeUpdate(DocumentEvent e) {
                table.setRowFilter(searchFilter(fields));
            }

            public void changedUpdate(DocumentEvent e) {
                table.setRowFilter(searchFilter(fields));
            }
        };
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new JTextField();
            fields[i].setBackground(new Color(0x36CC00));
            fields[i].setToolTipText(table.getColumnName(i));
            fields[i].getDocument().addDocumentListener(filter);
            searchPanel.add(fields[i]);
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(searchPanel, BorderLayout.NORTH);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Rows whose every cell matches the text of the filled field over its column, where *
     * stands for any run of characters; null when no field is filled.
     */
    static RowFilter<Object, Object> searchFilter(JTextField[] fields) {
        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>();
        for (int i = 0; i < fields.length; i++) {
            String text = fields[i].getText();
            if (text.length() > 0) {
                StringBuilder regex = new StringBuilder("(?s)^");
                String[] parts = text.split("\\*", -1);
                for (int p = 0; p < parts.length; p++) {
                    if (p > 0) {
                        regex.append(".*");
                    }
                    regex.append(Pattern.quote(parts[p]));
                }
                filters.add(RowFilter.regexFilter(regex.append("$").toString(), i));
            }
        }
        return filters.isEmpty() ? null : RowFilter.andFilter(filters);
    }

    private JMenuBar menuBar() {
        JMenuItem newSpectrum = new JMenuItem("New spectrum...");
        newSpectrum.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(RDSSView.this) == JFileChooser.APPROVE_OPTION) {
                    openSpectrum(chooser.getSelectedFile());
                }
            }
        });
        JMenuItem guide = new JMenuItem("Quick Start Guide");
        guide.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new QuickStartGuide().setVisible(true);
            }
        });
        JMenuItem updates = new JMenuItem("Check for updates");
        updates.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkForUpdates();
            }
        });
        JMenu file = new JMenu("File");
        file.add(newSpectrum);
        JMenu help = new JMenu("Help");
        help.add(guide);
        help.add(updates);
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        bar.add(help);
        return bar;
    }

    /**
     * Opens the spectrum window on the file; a file it can't read is shown in an error dialog.
     */
    void openSpectrum(File file) {
        try {
            new NewSpectrum(file).setVisible(true);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens UpdateInfo with the notes of the newest version in RDSSUpdate when it is newer than
     * this one; otherwise says that this is the newest version.
     */
    void checkForUpdates() {
        Connection con = introScreen.openConnection();
        try {
            PreparedStatement pst = con.prepareStatement("select version, notes from RDSSUpdate order by version desc limit 1");
            ResultSet rs = pst.executeQuery();
            if (rs.next() && rs.getString("version").compareTo(VERSION) > 0) {
                new UpdateInfo(rs.getString("notes"));
            } else {
                JOptionPane.showMessageDialog(this, "You have the newest version: " + VERSION, "No update found", JOptionPane.INFORMATION_MESSAGE);
            }
            rs.close();
            pst.close();
            con.close();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e);
        }
    }
}
