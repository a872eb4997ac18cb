/*
 * Lets the user read peak 2's height off the spectrum chart. Selecting jRadioButton_peak2_max
 * turns on a hand cursor and axis traces and attaches a chart mouse listener. That listener's
 * click rounds the plot's range crosshair into peaks[1] and subtracts peaks[0] to get the height,
 * which goes to high_peak2Text and spectrum.Peak2. It then shows the height as a percentage of
 * high_peak_stronger_Text in high_value2, with an intensity label in high_assignment2. peaks[0] is
 * never written here, so the subtraction uses whatever baseline the shared array holds at click
 * time.
 */
package CalroVo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

/**
 * Action listener for the peak 2 maximum radio button; the listener it installs closes over the
 * five references fixed at construction.
 */
final class Peak2MaxAction implements ActionListener {
    
    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    /**
     * Two-slot array shared by reference: index 0 is read as the baseline and index 1 is
     * overwritten with each maximum reading, so anyone else holding the array sees these writes.
     */
    final int[] peaks;
    final NewSpectrum spectrum;    
    
    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    /**
     * Stores references only; nothing is attached to the panel until the radio button fires an
     * action.
     */
    Peak2MaxAction(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks){
        
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
        this.peaks = peaks;
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Both selecting and deselecting fire this action, so the branch is chosen by the button's
        // state at that moment rather than by the event.
        if (spectrum.jRadioButton_peak2_max.isSelected() == true) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panel.setHorizontalAxisTrace(true);
            panel.setVerticalAxisTrace(true);
            // Stops repeated selections from stacking several listeners that would each handle the
            // same click; on the first selection chartListener is null, which Swing's listener
            // list ignores.
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
            
                @Override
                public final void chartMouseClicked(ChartMouseEvent event) {
               
                    // Checked again at click time because the button may have been deselected
                    // after this listener was added.
                    if (spectrum.jRadioButton_peak2_max.isSelected() == true) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // Hands the click to the chart so the plot can move its crosshair to the
                        // clicked point; the range value read next reflects that click.
                        chart.handleClick(x, y, panel.getChartRenderingInfo());
               
                        Double maxPoint = plot.getRangeCrosshairValue();
                       
                        // Formatter rounds half-up to a whole number, e.g. 1234.6 becomes "1235",
                        // which parseInt turns into 1235.
                        String s = String.format("%.0f", maxPoint);
                        peaks[1] = Integer.parseInt(s);
                        System.out.println(peaks[1]);
                        // Height is the maximum minus the stored baseline, e.g. 1235 - 200 = 1035;
                        // a baseline above the clicked point gives a negative height.
                        int peak2 = peaks[1] - peaks[0];
                        spectrum.high_peak2Text.setText(String.valueOf(peak2));
               
                        if (spectrum.high_peak2Text.getText() != null) {
                            try {
                                // Removed before any parsing, so each selection yields exactly one
                                // reading even if a later step fails; another reading needs the
                                // button to fire again.
                                panel.removeChartMouseListener(this);
                                try {
                                    // On failure a dialog is shown and the method returns before
                                    // the percentage or either label changes.
                                    spectrum.Peak2 = Integer.parseInt(spectrum.high_peak2Text.getText());
                                } catch (Exception x2) {
                                    JOptionPane.showMessageDialog(null, "Please enter a valid number of '" + peak2 + "'",
                                            "Error at Peak 2", JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                                // Integer percentage truncated toward zero, e.g. a height of 450
                                // against a stronger value of 1500 gives 45000 / 1500 = 30, which
                                // is "medium". A non-integer stronger field throws
                                // NumberFormatException and a zero throws ArithmeticException, and
                                // both reach the catch below.
                                int peak2_per = (peak2 * 100) / Integer.parseInt(spectrum.high_peak_stronger_Text.getText());
                       
                                // Bands: 1-9 very weak, 10-29 weak, 30-59 medium, 60-89 strong and
                                // 90-100 very strong.
                                if (peak2_per < 10 && peak2_per > 0) {
                                    spectrum.high_assignment2.setText("very weak (vw)");
                                    spectrum.high_assignment2.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment2.setForeground(Color.RED);
                                } else if ((peak2_per >= 10) && (peak2_per < 30)) {
                                    spectrum.high_assignment2.setText("weak (w)");
                                    spectrum.high_assignment2.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment2.setForeground(Color.RED);
                                } else if ((peak2_per >= 30) && (peak2_per < 60)) {
                                    spectrum.high_assignment2.setText("medium (m)");
                                    spectrum.high_assignment2.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment2.setForeground(Color.RED);
                                } else if ((peak2_per >= 60) && (peak2_per < 90)) {
                                    spectrum.high_assignment2.setText("strong (s)");
                                    spectrum.high_assignment2.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment2.setForeground(Color.RED);
                                } else if ((peak2_per >= 90) && (peak2_per <= 100)) {
                                    spectrum.high_assignment2.setText("very strong (vs)");
                                    spectrum.high_assignment2.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment2.setForeground(Color.RED);
                                } else if (peak2_per > 100) {
                                    // Only the text changes here, so the label keeps whatever font
                                    // and colour it had before.
                                    spectrum.high_assignment2.setText("error");
                                }
                                // Written for every percentage, including zero, negatives and
                                // values above 100, e.g. "30%" or "-12%".
                                spectrum.high_value2.setText(peak2_per + "%");
                                spectrum.high_value2.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                spectrum.high_value2.setForeground(Color.RED);
                                
                                if (peak2_per > 100) {
                                    spectrum.high_value2.setText(peak2_per + "%");
                                    spectrum.high_value2.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value2.setForeground(Color.RED);
                           
                                }
                                if(peak2_per == 0){
                                    spectrum.high_value2.setText(peak2_per + "%");
                                    spectrum.high_value2.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value2.setForeground(Color.RED);
                                }
                                // Zero matches no band because the lowest band starts above 0, so
                                // it is labelled here. For example, a height of 14 against 1500
                                // gives 1400 / 1500 = 0.
                                if (peak2_per == 0) {
                                    spectrum.high_assignment2.setText("error");
                                    spectrum.high_assignment2.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment2.setForeground(Color.RED);
                                }
                                if (peak2_per < 0) {
                                    // Negative percentages also match no band; the label is
                                    // cleared while high_value2 still shows the negative value.
                                    spectrum.high_assignment2.setText("");
                                }
                                
                            /* Exception handling */
                            } catch (NumberFormatException | ArithmeticException nfe) {
                                // Reached when the stronger-peak field does not parse or is zero;
                                // this listener is already detached at this point.
                                JOptionPane.showMessageDialog(null, "Please make sure that Peak2 is filled in with an integer!",
                                        "Error", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }else if(spectrum.jRadioButton_peak2_max.isSelected() == false){
                        // A click after deselection reads nothing; it only restores the cursor and
                        // traces and detaches this listener.
                        panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));               
                        panel.setHorizontalAxisTrace(false);
                        panel.setVerticalAxisTrace(false);
                        panel.removeChartMouseListener(this);
                    }
            }
            @Override
                public void chartMouseMoved(ChartMouseEvent ce) {
                    //Not needed
                }
            });

        } else if (spectrum.jRadioButton_peak2_max.isSelected() == false) {
            // Deselection restores the cursor and hides the traces, but the listener stays
            // attached until its next click, when the deselected branch removes it.
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            panel.setHorizontalAxisTrace(false);
            panel.setVerticalAxisTrace(false);
        }
    }
}
