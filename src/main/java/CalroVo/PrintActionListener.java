package CalroVo;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JFrame;

/**
 * Prints the frame's current look on one landscape page with a centered footer line, after the
 * user confirms the print dialog.
 */
final class PrintActionListener implements ActionListener {
    
    final JFrame frame;

    PrintActionListener(RDSSView view,JFrame frame) {                        
        this.frame = frame;
    }
      
    @Override
    public final void actionPerformed(final ActionEvent e) {
        final PrinterJob pj = PrinterJob.getPrinterJob();
                    pj.setJobName("Raman Peak(s) Assignment");

                    pj.setPrintable(new Printable() {
                        
                        // The print system may call this more than once for page 0, so the size
                        // log below can repeat.
                        public final  int print(Graphics pg, PageFormat pf, int pageNum) {
                            // Set page orientation:
                            
                            pf.setOrientation(PageFormat.LANDSCAPE);
                            
                            // Only a single page is printed:
                            if (pageNum>0){
                              return Printable.NO_SUCH_PAGE;}
                            
                             Graphics2D g2d = (Graphics2D) pg;                             
                       
                            // Print the footer text with its font:
                            String s = "http://project.example";
                            g2d.setFont(new Font("helvetica", Font.BOLD, 20));
                            FontMetrics fm = g2d.getFontMetrics();
                            // The footer is drawn before the translate. It is centered on the
                            // imageable width, its descent on the bottom of the imageable area.
                            g2d.drawString(s, (int) (pf.getImageableWidth() / 2 - (fm.stringWidth(s)) / 2), (int) (pf.getImageableY() + pf.getImageableHeight()) - fm.getDescent()); 

                            
                            // Log the content pane and page sizes:                              
                            System.out.println("Size JPanel: "+frame.getContentPane().getSize());               
                            System.out.println("Size document: "+pf.getImageableWidth());
                            
                            // Offset of the frame view inside the imageable area:                           
                            double x = (pf.getImageableWidth() - frame.getWidth())/2;
                            // Each gap is halved, which centres the frame. An imageable width of
                            // 648 and a frame width of 400 give x = (648 - 400) / 2 = 124.
                            double y = (pf.getImageableHeight() - frame.getHeight())/2;
                            // The frame is painted only above the footer, so that it can't cover it.
                            g2d.clipRect((int) pf.getImageableX(), (int) pf.getImageableY(), (int) pf.getImageableWidth(), (int) pf.getImageableHeight() - fm.getHeight());
                            
                            // Move the origin to the imageable area plus the offset:
                            g2d.translate(pf.getImageableX() + x, pf.getImageableY() + y);
                            // The frame is painted at its on-screen size with no scaling.
                            frame.paint(g2d);
                                                                                    
                            return PAGE_EXISTS;                       
                        }
                           
                    });
                   
                        // The dialog starts from a landscape page, and the job prints on the page
                        // chosen there. Cancelling the dialog returns without printing.
                        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
                        attributes.add(new JobName(pj.getJobName(), null));
                        attributes.add(OrientationRequested.LANDSCAPE);
                        boolean ok = pj.printDialog(attributes);
                        if (ok == false) {    
                        return;
                    }
                    
                    try {
                        pj.print(attributes);
                     
            }  catch  (PrinterException ex)  {
                        System.out.println("NO PAGE FOUND."+ex);
            }                                
          
                                               
            }
        
    
}
