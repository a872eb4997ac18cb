/*
 * Lets the user read peak 3's height off the spectrum chart. Selecting jRadioButton_peak3_max
 * enables a hand cursor and axis traces and attaches a chart mouse listener. On click, the
 * listener rounds the plot's range crosshair into peaks[1] and subtracts the baseline in peaks[0]
 * to get the height. It writes that height to high_peak3Text and spectrum.Peak3. Finally it shows
 * the height as a percentage of high_peak_stronger_Text in high_value3, with an intensity label in
 * high_assignment3. The baseline is read, never written, here.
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
 * Action listener for the peak 3 maximum radio button; the five references are fixed at
 * construction and the installed listener closes over them.
 */
final class Peak3MaxAction implements ActionListener{
    
    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    /**
     * Shared two-slot array: index 0 is the baseline read at click time, index 1 is replaced by
     * every maximum reading.
     */
    final int[] peaks;
    final NewSpectrum spectrum;    
    
    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    /**
     * Only keeps references; the chart is left untouched until the button fires.
     */
    Peak3MaxAction(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks){
        
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
        this.peaks = peaks;
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {

        // The same action fires on selection and deselection, so the button's current state picks
        // the branch.
        if (spectrum.jRadioButton_peak3_max.isSelected() == true) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panel.setHorizontalAxisTrace(true);
            panel.setVerticalAxisTrace(true);
            // Prevents stacked listeners from each handling one click; a null chartListener on the
            // first selection is ignored by Swing's listener list.
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                    
                @Override
                public final void chartMouseClicked(ChartMouseEvent event) {
               
                    // Rechecked per click since the button may have been deselected after this
                    // listener was attached.
                    if (spectrum.jRadioButton_peak3_max.isSelected() == true) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // Passes the click to the chart so the plot can move its crosshair there
                        // before the range value is read.
                        chart.handleClick(x, y, panel.getChartRenderingInfo());
              
                        Double maxPoint = plot.getRangeCrosshairValue();
                        
                        // Half-up rounding to a whole number, e.g. 87.5 becomes "88" and parses to
                        // 88.
                        String s = String.format("%.0f", maxPoint);
                        peaks[1] = Integer.parseInt(s);
                        System.out.println(peaks[1]);
                        // For example, peaks[1] = 880 with peaks[0] = 80 gives a height of 800; a
                        // higher baseline gives a negative height.
                        int peak3 = peaks[1] - peaks[0];
                        spectrum.high_peak3Text.setText(String.valueOf(peak3));
               
                        if (spectrum.high_peak3Text.getText() != null) {
                            try {
                                // Detached before parsing, so one selection yields one reading
                                // even when the percentage step fails; the button must fire again
                                // for another.
                                panel.removeChartMouseListener(this);
                                try {
                                    // If parsing fails, the dialog appears and the method returns
                                    // with the percentage and labels unchanged.
                                    spectrum.Peak3 = Integer.parseInt(spectrum.high_peak3Text.getText());
                                } catch (Exception x3) {
                                    JOptionPane.showMessageDialog(null, "Please enter a valid number of '" + peak3 + "'",
                                            "Error at Peak 3", JOptionPane.ERROR_MESSAGE);
                                    //will not be executed if exception does not occur 
                                    return;
                                }
                                // Truncating integer division, e.g. 800 against a stronger value
                                // of 1000 gives 80000 / 1000 = 80, which is "strong". A
                                // non-integer stronger field raises NumberFormatException and a
                                // zero raises ArithmeticException, and both are caught below.
                                int peak3_per = (peak3 * 100) / Integer.parseInt(spectrum.high_peak_stronger_Text.getText());
                                
                                // Bands: 1-9 very weak, 10-29 weak, 30-59 medium, 60-89 strong and
                                // 90-100 very strong.
                                if (peak3_per < 10 && peak3_per > 0) {
                                    spectrum.high_assignment3.setText("very weak (vw)");
                                    spectrum.high_assignment3.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment3.setForeground(Color.RED);
                                } else if ((peak3_per >= 10) && (peak3_per < 30)) {
                                    spectrum.high_assignment3.setText("weak (w)");
                                    spectrum.high_assignment3.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment3.setForeground(Color.RED);
                                } else if ((peak3_per >= 30) && (peak3_per < 60)) {
                                    spectrum.high_assignment3.setText("medium (m)");
                                    spectrum.high_assignment3.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment3.setForeground(Color.RED);
                                } else if ((peak3_per >= 60) && (peak3_per < 90)) {
                                    spectrum.high_assignment3.setText("strong (s)");
                                    spectrum.high_assignment3.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment3.setForeground(Color.RED);
                                } else if ((peak3_per >= 90) && (peak3_per <= 100)) {
                                    spectrum.high_assignment3.setText("very strong (vs)");
                                    spectrum.high_assignment3.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment3.setForeground(Color.RED);
                                } else if (peak3_per > 100) {
                                    // Sets only the text, leaving the label's earlier font and
                                    // colour in place.
                                    spectrum.high_assignment3.setText("error");
                                }
                                // Shown for every result, including 0, negative and over-100
                                // values, e.g. "80%" or "-5%".
                                spectrum.high_value3.setText(peak3_per + "%");
                                spectrum.high_value3.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                spectrum.high_value3.setForeground(Color.RED);
                                
                                if (peak3_per > 100) {
                                    spectrum.high_value3.setText(peak3_per + "%");
                                    spectrum.high_value3.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value3.setForeground(Color.RED);
                                }
                                if(peak3_per == 0){
                                    spectrum.high_value3.setText(peak3_per + "%");
                                    spectrum.high_value3.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value3.setForeground(Color.RED);
                                }
                                // Zero is below the lowest band, so it gets "error" here; e.g. a
                                // height of 5 against 1000 gives 500 / 1000 = 0.
                                if (peak3_per == 0) {
                                    spectrum.high_assignment3.setText("error");
                                    spectrum.high_assignment3.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment3.setForeground(Color.RED);
                                }
                                if (peak3_per < 0) {
                                    // A negative result matches no band, so the label is blanked
                                    // while high_value3 keeps the negative percentage.
                                    spectrum.high_assignment3.setText("");
                                }
                                
                            //Exception handling
                            } catch (NumberFormatException | ArithmeticException nfe) {
                                // Handles a bad or zero stronger-peak field; this listener has
                                // already been removed.
                                JOptionPane.showMessageDialog(null, "Please make sure that Peak3 is filled in with an integer!",
                                        "Error", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }else if(spectrum.jRadioButton_peak3_max.isSelected() == false){
                        // After deselection a click only resets cursor and traces and detaches
                        // this listener without reading anything.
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

        } else if (spectrum.jRadioButton_peak3_max.isSelected() == false) {
            // The listener remains on the panel after deselection until its next click removes it.
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            panel.setHorizontalAxisTrace(false);
            panel.setVerticalAxisTrace(false);
        }
    }
}
