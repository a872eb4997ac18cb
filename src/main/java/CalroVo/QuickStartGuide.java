package CalroVo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Fixed-size help window that pages through four cards with First, Next, Previous and Last
 * buttons. Links in the tips open in the system browser.
 */
public final class QuickStartGuide extends JFrame {

    /**
     * Number of the card on show, from 1 to 4. It mirrors the CardLayout state, and every button
     * must update it, because Next and Previous build the card name from it.
     */
    private int currentCard = 1;
    private JPanel cardPanel;    
    private CardLayout cl;
    
    /**
     * Opens the href of an HTML link in the default browser when a read-only text pane is
     * left-clicked.
     */
    private final class LinkClickListener extends MouseAdapter {
        
        @Override
        public final void mouseClicked(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                JEditorPane editor = (JEditorPane) e.getSource();
                // viewToModel gives -1 when the point maps to no text position, and the pos >= 0
                // check below skips that case.
                int pos = editor.getUI().viewToModel(editor, e.getPoint());
                Element anchor = null;
                if (pos >= 0 && editor.getDocument() instanceof HTMLDocument) {
                    HTMLDocument hdoc = (HTMLDocument)editor.getDocument();
                    Element ele = hdoc.getCharacterElement(pos);
                    // Text inside an <a> element carries the A tag as an attribute. Its value is
                    // the set of that anchor's attributes, including HREF.
                    if (ele.getAttributes().getAttribute(HTML.Tag.A) != null) {
                       anchor = ele;
                    }
                }
                if (anchor != null) {
                    Object o = anchor.getAttributes().getAttribute(HTML.Tag.A);
                    if (o instanceof AttributeSet) {
                        AttributeSet cur = (AttributeSet) o;
                        String anchorHref = (String) cur.getAttribute(HTML.Attribute.HREF);
                        if (anchorHref != null) {
                           try {
                                // A malformed href raises URISyntaxException and a browser that
                                // cannot be launched raises IOException. Both are only printed, so
                                // the click then does nothing visible.
                                Desktop.getDesktop().browse(new URI(anchorHref)); 
                                }    
                           catch (IOException ex) {ex.printStackTrace();}
                               catch (URISyntaxException ex) {ex.printStackTrace();}
                        }
                    }           
                }
            }
        
        }
                           
                        
    }
                           
                        
    public QuickStartGuide() {
        
        // Change the default icon image:    
        BufferedImage image = null;
        try {
            // The icon image is looked up beside this class, and a failed read leaves it null.
            image = ImageIO.read(getClass().getResource("guide.png"));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
        setIconImage(image);                     
        // Set frame title:
        QuickStartGuide.this.setTitle("RDSS - Raman Data Search and Storage - Quick Start Guide");
        // The 400 by 350 size is fixed, so long tips rely on the scroll panes.
        QuickStartGuide.this.setSize(400, 350);
        QuickStartGuide.this.setResizable(false);
        
        // Create the card panel:
        cardPanel = new JPanel();            
        cl = new CardLayout();
        cardPanel.setLayout(cl);            
        
        final JPanel cc1 = new JPanel();
        final JPanel cc2 = new JPanel();
        final JPanel cc3 = new JPanel();
        final JPanel cc4 = new JPanel();
                
        // Add some texts:
            final JTextPane r1 = new JTextPane();
            r1.setEditable(false);
            r1.setBackground(new Color(240, 240, 240));
            r1.setContentType("text/html");
            r1.setFont(new Font("Tahoma", Font.PLAIN, 12));
            r1.addMouseListener(new LinkClickListener());
            // external.png must be found beside this class, because getResource returns null
            // otherwise and toString then throws.
            r1.setText("<html>"+ "Tip #1:<br>" +
                       "\u2022 Using in the bellow <span style=\"color: #36CC00; font-weight: bold;\">green-fields</span> the asterisk character (*) as a placeholder for one or more unknown peak value(s), the software will return the best match(es). For example if you searching for <strong>*404*</strong> in the 'Main peaks' column - notice how one row remain in the results (Azurite). Because is the single row with that value at the specific column that you searched.<br><br> <div align=\"center\"><img src=\"" +  getClass().getResource("external.png").toString() + "\" />" + "&nbsp;" + "<a href=\"http://forum.example/viewtopic.php?f=13&t=7\">Click here for more information</a>" + "</div></html>");                
            r1.setBorder(new EmptyBorder(10,10,10,10));   
            cc1.add(r1, BorderLayout.NORTH);
            
        // Add a scrollbar on cc1:
            JScrollPane cc1sp = new JScrollPane(cc1);
            cc1sp.setViewportBorder(new LineBorder(Color.RED));
            // setViewportView replaces cc1 as the scrolled view. A component has only one parent,
            // so r1 also leaves cc1.
            cc1sp.setViewportView(r1);
            cc1sp.setBorder(new EmptyBorder(10,10,10,10));
            
           
            final JTextPane r2 = new JTextPane();
            r2.setEditable(false);
            r2.setBackground(new Color(240, 240, 240));
            r2.setContentType("text/html");
            r2.setFont(new Font("Tahoma", Font.PLAIN, 12));
            r2.addMouseListener(new LinkClickListener());
            r2.setText("<html>"+ "Tip #2:<br>" +
                       "\u2022 Also, you may narrow your search by <strong>type Ctrl+f</strong> on your keyboard and a search dialog opens (for best matches, the 'Case Sensitive' and 'Wrap Search' box must be checked).<br><br> <div align=\"center\"><img src=\"" +  getClass().getResource("external.png").toString() + "\" />" + "&nbsp;" + "<a href=\"http://forum.example/viewtopic.php?f=13&t=8\">Click here for more information</a>" + "</div></html>");                
            r2.setBorder(new EmptyBorder(10,10,10,10));   
            cc2.add(r2, BorderLayout.NORTH);
            
        // Add a scrollbar on cc2:
            JScrollPane cc2sp = new JScrollPane(cc2);
            cc2sp.setViewportBorder(new LineBorder(Color.RED));
            cc2sp.setViewportView(r2);
            cc2sp.setBorder(new EmptyBorder(10,10,10,10));                 
        
        // Card names "1" to "4" must match the strings that Next and Previous build from
        // currentCard.
        cardPanel.add(cc1sp, "1");
        cardPanel.add(cc2sp, "2");
        cardPanel.add(cc3,"3");
        cardPanel.add(cc4, "4");
        
        
        JPanel controlsPanel= new JPanel();
        JButton FirstButtons = new JButton("First");
        JButton NextButtons = new JButton("Next");
        JButton PreviousButtons = new JButton("Previous");
        JButton LastButtons = new JButton("Last");       
                
        // Add the buttons:
        controlsPanel.add(FirstButtons);
        controlsPanel.add(NextButtons);
        controlsPanel.add(PreviousButtons);
        controlsPanel.add(LastButtons);
                
        // Buttons listeners:
        FirstButtons.addActionListener(new ActionListener(){
        public final void actionPerformed(ActionEvent e){
        // Every jump must also set currentCard, or the next Next or Previous step starts from the
        // old card.
        cl.first(cardPanel);
        currentCard = 1;
    }
});
        
        LastButtons.addActionListener(new ActionListener(){
            public final void actionPerformed(ActionEvent e){
            cl.last(cardPanel);
            currentCard = 4;
        }
});               
        
        NextButtons.addActionListener(new ActionListener(){
            public final void actionPerformed(ActionEvent e){
                // 4 and 1 are the bounds of the four cards, and at either end the click does
                // nothing.
                if (currentCard < 4) {                    
                    currentCard = currentCard + 1;
                    cl.show(cardPanel, "" + currentCard);    
}
}         
});
          
        PreviousButtons.addActionListener(new ActionListener(){
            public final void actionPerformed(ActionEvent e) {
                if (currentCard > 1) {                   
                    currentCard = currentCard - 1;
                    cl.show(cardPanel, "" + currentCard);
                }
            }
        });
                    

        QuickStartGuide.this.getContentPane().add(cardPanel, BorderLayout.NORTH);
        QuickStartGuide.this.getContentPane().add(controlsPanel, BorderLayout.SOUTH);
        // Closing the guide only disposes this window, so an application that opened it keeps
        // running.
        close();
    }
                   
    
         
                
    /**
     * Sets the close action to DISPOSE_ON_CLOSE. The constructor calls this once.
     */
    public final void close(){          
        QuickStartGuide.this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);                
}   
             
    /**
     * Starts the guide on its own.
     */
    public static void main(String[] args) 
                                            
        {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {            
                // If Nimbus is not installed, the loop ends with no change and the default look
                // and feel stays. The errors below are logged and startup continues.
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }  catch (ClassNotFoundException ex) {
            Logger.getLogger(QuickStartGuide.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(QuickStartGuide.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(QuickStartGuide.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(QuickStartGuide.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    // The frame is built and shown on the event dispatch thread.
    EventQueue.invokeLater(new Runnable() {
            public final void run() {
            new QuickStartGuide().setVisible(true);
                             
}
});
                                          
}
 
}
