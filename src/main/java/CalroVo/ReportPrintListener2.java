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
 * Prints one landscape page with a centred title line above a snapshot of the whole frame.
 */
final class ReportPrintListener2 implements ActionListener {

        final JFrame frame;
        private NewSpectrum spectrum;

        ReportPrintListener2(NewSpectrum spectrum, JFrame frame) {
            this.spectrum = spectrum;
            this.frame = frame;
        }
        public void actionPerformed(ActionEvent e) {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setJobName("Raman Peaks Assignment of " + spectrum.filenameJLabel.getText());
            job.setPrintable(new Printable() {
                // Prints the web address as a title, then the frame contents

                public int print(Graphics pg, PageFormat pf, int pageNum) {
                    pf.setOrientation(PageFormat.LANDSCAPE);
                    // Only page 0 exists; returning NO_SUCH_PAGE ends the job after one page.
                    if (pageNum > 0) {
                        return Printable.NO_SUCH_PAGE;
                    }
                    Graphics2D g2 = (Graphics2D) pg;
                    String text = "http://spectra-tool.example";
                    g2.setFont(new Font("helvetica", Font.BOLD, 20));
                    FontMetrics fontMetrics = g2.getFontMetrics();
                    // Centres the title horizontally: imageable width 720 and text width 300 give
                    // x = 210. The y value is a baseline in points, one ascent below the top of the
                    // imageable area.
                    g2.drawString(text, (int) ((pf.getImageableWidth() / 2) - (fontMetrics.stringWidth(text) / 2)), (int) pf.getImageableY() + fontMetrics.getAscent());
                    System.out.println("Size JPanel: " + frame.getContentPane().getSize());
                    System.out.println("Size document: " + pf.getImageableWidth());
                    double x = frame.getWidth();
                    double y = frame.getHeight();
                    // The frame is painted only below the title line, so that it can't cover it.
                    g2.clipRect((int) pf.getImageableX(), (int) pf.getImageableY() + fontMetrics.getHeight(), (int) pf.getImageableWidth(), (int) pf.getImageableHeight() - fontMetrics.getHeight());
                    // The offset is half of the spare space plus the margin, which centres the
                    // frame: width 720 and frame 600 give 60 + imageableX.
                    g2.translate((pf.getImageableWidth() - x) / 2 + pf.getImageableX(), (pf.getImageableHeight() - y) / 2 + pf.getImageableY());
                    // The frame is painted at its own size without scaling.
                    frame.paint(g2);
                    return Printable.PAGE_EXISTS;
                }
            });
            // The dialog starts from a landscape page, and the job prints on the page chosen
            // there. If the dialog is cancelled, nothing is printed.
            PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            attributes.add(new JobName(job.getJobName(), null));
            attributes.add(OrientationRequested.LANDSCAPE);
            boolean ok = job.printDialog(attributes);
            if (ok) {
                try {
                    job.print(attributes);
                } catch (PrinterException ex) {
                    System.out.println("NO PAGE FOUND." + ex);
                }
            }
        }

    }
