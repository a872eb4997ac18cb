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
                    // x = 210. The y value is a baseline in points.
                    g2.drawString(text, (int) ((pf.getImageableWidth() / 2) - (fontMetrics.stringWidth(text) / 2)),720);
                    frame.getContentPane().getSize();
                    System.out.println("Size JPanel: " + frame.getContentPane().getSize());
                    pf.getImageableWidth();
                    System.out.println("Size document: " + pf.getImageableWidth());
                    double x = frame.getWidth();
                    double y = frame.getHeight();
                    // The offset is a quarter of the spare space plus the margin: width 720 and
                    // frame 600 give 30 + imageableX.
                    g2.translate((pf.getImageableWidth() - x) / 2 / 2 + pf.getImageableX(), (pf.getImageableHeight() - y) / 2 / 2 + pf.getImageableY());
                    // The frame is painted at its own size without scaling.
                    frame.paint(g2);
                    return Printable.PAGE_EXISTS;
                }
            });
            // If the dialog is cancelled, nothing is printed.
            boolean ok = job.printDialog();
            if (ok) {
                try {
                    job.print();
                } catch (PrinterException ex) {
                    System.out.println("NO PAGE FOUND." + ex);
                }
            }
        }

    }
