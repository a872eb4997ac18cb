/*
 * Builds a small fixed-size help window that pages through tips using a CardLayout and four
 * navigation buttons. Each tip is an HTML text pane inside a scroll pane, and a mouse listener
 * turns clicks on its anchors into calls to the system browser. The constructor does all the
 * setup. The field currentCard is the only state the button handlers share, and it is kept in step
 * with the card names "1" to "4". main can start the window on its own after choosing the Nimbus
 * look and feel.
 */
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

public final class QuickStartGuide extends JFrame {

    /**
     * Number of the card on show, from 1 to 4. It matches the names given in cardPanel.add, so the
     * handlers show a card by turning this number into its name.
     */
    private int currentCard = 1;
    private JPanel cardPanel;    
    private CardLayout cardLayout;
    
    /**
     * Follows the link under a left click in an HTML pane. It maps the click point to a document
     * offset, takes the text element at that offset, and browses its anchor's href.
     */
    private final class LinkClickListener extends MouseAdapter {
        
        @Override
        public final void mouseClicked(MouseEvent e) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                JEditorPane editor = (JEditorPane) e.getSource();
                // A negative offset means the point maps to no position; the check below filters
                // it out.
                int pos = editor.getUI().viewToModel(editor, e.getPoint());
                Element anchor = null;
                if (pos >= 0 && editor.getDocument() instanceof HTMLDocument) {
                    HTMLDocument hdoc = (HTMLDocument)editor.getDocument();
                    Element ele = hdoc.getCharacterElement(pos);
                    // The HTML kit stores an anchor on the text it wraps as an attribute keyed by
                    // the A tag. That attribute's value is itself a set holding the href, and text
                    // outside a link has no such attribute.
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
                                // A malformed href raises URISyntaxException, and a failed browser
                                // launch raises IOException; both only print a stack trace.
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
                           
                        
    /**
     * Builds every card and button before the frame is shown; main calls it on the event thread.
     */
    public QuickStartGuide() {
        
        // Change the default icon image:    
        BufferedImage image = null;
        try {
            // The icon is read from the class path next to this class. On a read error the image
            // stays null, and setIconImage(null) keeps the platform's default icon.
            image = ImageIO.read(getClass().getResource("guide.png"));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
        setIconImage(image);                     
        // Set frame title:
        setTitle("RDSS - Raman Data Search and Storage - Quick Start Guide");
        // The window can't be resized, so longer tips depend on their scroll panes.
        setSize(400, 350);
        setResizable(false);
        
        // Create the card panel:
        cardPanel = new JPanel();            
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);            
        
        // Cards 3 and 4 are added below with no content, so Next and Last can reach empty pages.
        final JPanel card1 = new JPanel();
        final JPanel card2 = new JPanel();
        final JPanel card3 = new JPanel();
        final JPanel card4 = new JPanel();
                
        // Add some texts:
            final JTextPane tip1 = new JTextPane();
            tip1.setEditable(false);
            tip1.setBackground(new Color(240, 240, 240));
            // The content type must be set before setText, so the string is parsed as HTML instead
            // of being shown as raw markup.
            tip1.setContentType("text/html");
            tip1.setFont(new Font("Tahoma", Font.PLAIN, 12));
            // The listener reads its pane from the event source, so each pane can have its own
            // instance.
            tip1.addMouseListener(new LinkClickListener());
            // The image URL from getResource is written into the img tag as an absolute string, so
            // the pane loads it from the class path. The anchor's href is what LinkClickListener
            // later browses.
            tip1.setText("<html>"+ "Tip #1:<br>" +
                       "\u2022 Using in the bellow <span style=\"color: #36CC00; font-weight: bold;\">green-fields</span> the asterisk character (*) as a placeholder for one or more unknown peak value(s), the software will return the best match(es). For example if you searching for <strong>*404*</strong> in the 'Main peaks' column - notice how one row remain in the results (Azurite). Because is the single row with that value at the specific column that you searched.<br><br> <div align=\"center\"><img src=\"" +  getClass().getResource("external.png").toString() + "\" />" + "&nbsp;" + "<a href=\"http://forum.example/viewtopic.php?f=13&t=7\">Click here for more information</a>" + "</div></html>");                
            tip1.setBorder(new EmptyBorder(10,10,10,10));   
            card1.add(tip1, BorderLayout.NORTH);
            
        // Add a scrollbar on card1:
            JScrollPane card1Scroll = new JScrollPane(card1);
            // A red line marks the viewport edge, and the empty border set below pads the scroll
            // pane by 10 pixels on each side.
            card1Scroll.setViewportBorder(new LineBorder(Color.RED));
            // setViewportView replaces card1 as the scrolled view. A component has only one parent,
            // so tip1 also leaves card1.
            card1Scroll.setViewportView(tip1);
            card1Scroll.setBorder(new EmptyBorder(10,10,10,10));
            
           
            final JTextPane tip2 = new JTextPane();
            tip2.setEditable(false);
            tip2.setBackground(new Color(240, 240, 240));
            tip2.setContentType("text/html");
            tip2.setFont(new Font("Tahoma", Font.PLAIN, 12));
            tip2.addMouseListener(new LinkClickListener());
            tip2.setText("<html>"+ "Tip #2:<br>" +
                       "\u2022 Also, you may narrow your search by <strong>type Ctrl+f</strong> on your keyboard and a search dialog opens (for best matches, the 'Case Sensitive' and 'Wrap Search' box must be checked).<br><br> <div align=\"center\"><img src=\"" +  getClass().getResource("external.png").toString() + "\" />" + "&nbsp;" + "<a href=\"http://forum.example/viewtopic.php?f=13&t=8\">Click here for more information</a>" + "</div></html>");                
            tip2.setBorder(new EmptyBorder(10,10,10,10));   
            card2.add(tip2, BorderLayout.NORTH);
            
        // Add a scrollbar on card2:
            JScrollPane card2Scroll = new JScrollPane(card2);
            card2Scroll.setViewportBorder(new LineBorder(Color.RED));
            // As with card 1, tip2 becomes the viewport view and leaves card2.
            card2Scroll.setViewportView(tip2);
            card2Scroll.setBorder(new EmptyBorder(10,10,10,10));                 
        
        // show() looks cards up by these names. The add order also decides what first() and last()
        // display, so it must stay 1, 2, 3, 4 for currentCard to stay correct.
        cardPanel.add(card1Scroll, "1");
        cardPanel.add(card2Scroll, "2");
        cardPanel.add(card3,"3");
        cardPanel.add(card4, "4");
        
        
        JPanel controlsPanel= new JPanel();
        JButton firstButton = new JButton("First");
        JButton nextButton = new JButton("Next");
        JButton previousButton = new JButton("Previous");
        JButton lastButton = new JButton("Last");       
                
        // Add the buttons:
        controlsPanel.add(firstButton);
        controlsPanel.add(nextButton);
        controlsPanel.add(previousButton);
        controlsPanel.add(lastButton);
                
        // Buttons listeners:
        firstButton.addActionListener(new ActionListener(){
        public final void actionPerformed(ActionEvent e){
        // first() shows the earliest added card, "1", so currentCard is reset to match.
        cardLayout.first(cardPanel);
        currentCard = 1;
    }
});
        
        lastButton.addActionListener(new ActionListener(){
            public final void actionPerformed(ActionEvent e){
            // last() shows card "4", the last one added; the literal 4 must change if cards are
            // added.
            cardLayout.last(cardPanel);
            currentCard = 4;
        }
});               
        
        nextButton.addActionListener(new ActionListener(){
            public final void actionPerformed(ActionEvent e){
                // Stops at 4: from card 3, Next sets currentCard to 4 and shows "4", and a further
                // Next changes nothing.
                if (currentCard < 4) {                    
                    currentCard = currentCard + 1;
                    cardLayout.show(cardPanel, "" + currentCard);    
}
}         
});
          
        previousButton.addActionListener(new ActionListener(){
            public final void actionPerformed(ActionEvent e) {
                // Stops at 1: from card 2, Previous shows "1", and on card 1 the click is ignored.
                if (currentCard > 1) {                   
                    currentCard = currentCard - 1;
                    cardLayout.show(cardPanel, "" + currentCard);
                }
            }
        });
                    

        // The content pane uses BorderLayout, with the cards at the top and the buttons along the
        // bottom.
        getContentPane().add(cardPanel, BorderLayout.NORTH);
        getContentPane().add(controlsPanel, BorderLayout.SOUTH);
        close();
    }
                   
    
         
                
    public final void close(){          
        // Closing the guide disposes this frame instead of hiding it or exiting the program; the
        // constructor applies this to every instance.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);                
}   
             
    public static void main(String[] args) 
                                            
        {
        try {
            // Chooses Nimbus when it is installed and otherwise keeps the default look and feel.
            // It runs before any component is created, so the frame built below uses it.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {            
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }  catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is logged, and startup continues with the default look.
            Logger.getLogger(QuickStartGuide.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(QuickStartGuide.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(QuickStartGuide.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(QuickStartGuide.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    // The frame is built and shown on the Swing event thread.
    EventQueue.invokeLater(new Runnable() {
            public final void run() {
            new QuickStartGuide().setVisible(true);
                             
}
});
                                          
}
 
}
