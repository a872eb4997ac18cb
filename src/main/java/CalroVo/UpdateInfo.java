/*
 * Shows a window with update notes rendered as HTML. Links in the notes open in the system
 * browser, one button opens a fixed download page, and Close disposes the window. All of the work
 * happens in the constructor: it builds the editor pane and buttons, lays them out, shows and
 * sizes the frame, and only then fills in the notes.
 */
package CalroVo;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.DefaultCaret;

public class UpdateInfo extends JFrame {
    private JEditorPane infoPane;
    private JButton download;
    private JButton cancel;
    private JPanel contentPanel;
    private JPanel buttonPanel;
    private JScrollPane scrollPane;

    /**
     * notes is rendered as HTML; it is set only after the window is shown and sized.
     */
    public UpdateInfo(String notes) {
        
        // Closing from the title bar disposes only this frame, as the Close button does, so the
        // rest of the application keeps running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("New Update Found");

        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout());
        infoPane = new JEditorPane();
        infoPane.setContentType("text/html");
        
        javax.swing.text.html.HTMLEditorKit kit = new javax.swing.text.html.HTMLEditorKit();
        infoPane.setEditable(false);
        javax.swing.text.html.StyleSheet styleSheet = kit.getStyleSheet();
        
        // Links render red through a rule added to the kit's style sheet before the kit is
        // installed on the pane.
        styleSheet.addRule("A {color:red}");
        infoPane.setEditorKit(kit);

        infoPane.setCaretPosition(0);
        infoPane.addHyperlinkListener(new HyperlinkListener() {
            public final void hyperlinkUpdate(HyperlinkEvent event) {
                // Only clicks, which fire ACTIVATED, open a link; hovering fires ENTERED and
                // EXITED and is ignored. Any failure to browse, including a link with no
                // resolvable URL, is printed and then dropped.
                if (HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType())) {
                    System.out.println(event.getURL());
                    Desktop desktop = Desktop.getDesktop();
                    try {
                        desktop.browse(event.getURL().toURI());
                    } catch (final Exception e) {
                            e.printStackTrace();
                    }
                }
            }
        });

        // NEVER_UPDATE stops the caret from following text changes, so setting the notes at the
        // end does not scroll the pane away from the top.
        DefaultCaret caret = (DefaultCaret) infoPane.getCaret();
        caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        scrollPane = new JScrollPane();
        scrollPane.setViewportView(infoPane);
        
        download = new JButton();
        download.setText("Go to Download page");
        download.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                String url = "http://downloads.example/download.html";
                try {
                    java.awt.Desktop.getDesktop().browse(java.net.URI.create(url));
                } catch (Exception exc) {
                    // Failures, such as a desktop that cannot open a browser, are shown in a
                    // dialog with no parent window.
                    JOptionPane.showMessageDialog(null, exc);
                }
                
            }
        });
        cancel = new JButton();
        cancel.setText("Close");
        cancel.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttonPanel.add(download);
        buttonPanel.add(cancel);
 
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        contentPanel.add(scrollPane, BorderLayout.CENTER);

        add(contentPanel);
        // pack computes a preferred size first, but the setSize call right after replaces it with
        // a fixed 300 by 400.
        pack();
        setVisible(true);
        setSize(300, 400);
        infoPane.setText(notes);
    }
}
