/*
 * Builds a read-only admin window with the RDSSPrimary and RDSSSecondary rows in two tables,
 * stacked in a split pane under a panel of two uneditable text fields. Both tables are filled
 * once, in the constructor, through RDSSView.fillTable. Mouse clicks go to listeners that are
 * given this frame. A ClockThread gets the frame and is started last, after every component is in
 * place.
 */
package CalroVo;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Admin window: the two Raman tables, read-only, under a clock.
 */
public class RDSSAdmin extends JFrame {

    JTextField date_txt = new JTextField(12);
    JTextField txt_time = new JTextField(12);
    JXTable PrimaryTable;
    JXTable SecondaryTable;

    public RDSSAdmin() {
        setTitle("RDSS - Raman Data Search and Storage - Admin");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // The primary table leaves out the id column, so its link is view column 7.
        DefaultTableModel primaryModel = new DefaultTableModel(Arrays.copyOfRange(RDSSView.COLUMNS, 1, 9), 0);
        // All nine headers match the nine columns of the secondary query, which includes id.
        DefaultTableModel secondaryModel = new DefaultTableModel(RDSSView.COLUMNS, 0);
        // fillTable copies cells by position, so each query's column order must match its headers:
        // eight columns for the primary table (Name to Link) and nine for the secondary.
        RDSSView.fillTable(primaryModel, "select " + RDSSView.RAMAN_COLUMNS + " from RDSSPrimary");
        RDSSView.fillTable(secondaryModel, "select id, " + RDSSView.RAMAN_COLUMNS + " from RDSSSecondary");
        PrimaryTable = new JXTable(primaryModel);
        SecondaryTable = new JXTable(secondaryModel);
        PrimaryTable.setEditable(false);
        SecondaryTable.setEditable(false);
        PrimaryTable.addMouseListener(new PrimaryTableClickListener(this));
        SecondaryTable.addMouseListener(new SecondaryTableClickListener(this));

        date_txt.setEditable(false);
        txt_time.setEditable(false);
        JPanel clock = new JPanel();
        clock.add(date_txt);
        clock.add(txt_time);

        JSplitPane tables = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(PrimaryTable), new JScrollPane(SecondaryTable));
        // A weight of 0.5 shares any extra height evenly between the two tables.
        tables.setResizeWeight(0.5);
        getContentPane().add(clock, BorderLayout.NORTH);
        getContentPane().add(tables, BorderLayout.CENTER);
        setSize(1000, 700);
        setLocationRelativeTo(null);
        new ClockThread(this).start();
    }

    /**
     * Starts the admin window on its own.
     */
    public static void main(String[] args) {
        try {
            // The Nimbus look is used only if it is installed; otherwise the default stays. A
            // failure is logged, and the window still opens.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(RDSSAdmin.class.getName()).log(Level.SEVERE, null, ex);
        }
        EventQueue.invokeLater(new Runnable() {
            public final void run() {
                new RDSSAdmin().setVisible(true);
            }
        });
    }
}
