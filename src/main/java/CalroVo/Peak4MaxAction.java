/*
 * Lets the user read peak 4's height off the spectrum chart. Selecting jRadioButton_peak4_max
 * turns on a hand cursor and axis traces and attaches a chart mouse listener. Its click rounds the
 * plot's range crosshair into peaks[1], subtracts peaks[0] and stores the height in high_peak4Text
 * and spectrum.Peak4. It then divides by high_peak_stronger_Text to fill high_value4 with a
 * percentage and high_assignment4 with an intensity label. The baseline in peaks[0] is only read
 * here, so it must be in the shared array before the click.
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
 * Action listener for the peak 4 maximum radio button; its installed listener closes over the
 * references set in the constructor.
 */
final class Peak4MaxAction implements ActionListener{
    
    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    /**
     * Shared by reference: index 0 is read as the baseline, index 1 is overwritten with each
     * maximum reading.
     */
    final int[] peaks;
    final NewSpectrum spectrum;    
    
    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    /**
     * Only stores references; the panel is untouched until the button fires.
     */
    Peak4MaxAction(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks){
        
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
        this.peaks = peaks;
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {

        // Each selection replaces the last one's listener. It removes itself after one reading, or
        // on the first click after deselection.
        if (spectrum.jRadioButton_peak4_max.isSelected() == true) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panel.setHorizontalAxisTrace(true);
            panel.setVerticalAxisTrace(true);
            // On the first selection chartListener is null, which Swing's listener list ignores.
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                    
                @Override
                public final void chartMouseClicked(ChartMouseEvent event) {
               
                    // Rechecked per click because the button's state may have changed since the
                    // listener was added.
                    if (spectrum.jRadioButton_peak4_max.isSelected() == true) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // Gives the click to the chart so the plot's crosshair can move to it
                        // before the range value is read.
                        chart.handleClick(x, y, panel.getChartRenderingInfo());
               
                        Double maxPoint = plot.getRangeCrosshairValue();
                        
                        // Half-up rounding, e.g. 642.5 becomes "643" and parses to 643.
                        String s = String.format("%.0f", maxPoint);
                        peaks[1] = Integer.parseInt(s);
                        System.out.println(peaks[1]);
                        // For example, 643 - 43 gives a height of 600; a baseline above the click
                        // gives a negative height.
                        int peak4 = peaks[1] - peaks[0];
                        spectrum.high_peak4Text.setText(String.valueOf(peak4));
               
                        if (spectrum.high_peak4Text.getText() != null) {
                            try {
                                // Removed before parsing, so a failure below still ends this
                                // selection's reading.
                                panel.removeChartMouseListener(this);
                                try {
                                    // On failure a dialog is shown and the method returns before
                                    // the percentage or labels change.
                                    spectrum.Peak4 = Integer.parseInt(spectrum.high_peak4Text.getText());
                                } catch (Exception x4) {
                                    JOptionPane.showMessageDialog(null, "Please enter a valid number of '" + peak4 + "'",
                                            "Error at Peak 4", JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                                // Truncating integer percentage, e.g. 600 against a stronger value
                                // of 2000 gives 60000 / 2000 = 30, which is "medium". A
                                // non-integer stronger field throws NumberFormatException and a
                                // zero throws ArithmeticException, and both are caught below.
                                int peak4_per = (peak4 * 100) / Integer.parseInt(spectrum.high_peak_stronger_Text.getText());

                                // Bands: 1-9 very weak, 10-29 weak, 30-59 medium, 60-89 strong and
                                // 90-100 very strong.
                                if (peak4_per < 10 && peak4_per > 0) {
                                    spectrum.high_assignment4.setText("very weak (vw)");
                                    spectrum.high_assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment4.setForeground(Color.RED);
                                } else if ((peak4_per >= 10) && (peak4_per < 30)) {
                                    spectrum.high_assignment4.setText("weak (w)");
                                    spectrum.high_assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment4.setForeground(Color.RED);
                                } else if ((peak4_per >= 30) && (peak4_per < 60)) {
                                    spectrum.high_assignment4.setText("medium (m)");
                                    spectrum.high_assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment4.setForeground(Color.RED);
                                } else if ((peak4_per >= 60) && (peak4_per < 90)) {
                                    spectrum.high_assignment4.setText("strong (s)");
                                    spectrum.high_assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment4.setForeground(Color.RED);
                                } else if ((peak4_per >= 90) && (peak4_per <= 100)) {
                                    spectrum.high_assignment4.setText("very strong (vs)");
                                    spectrum.high_assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment4.setForeground(Color.RED);
                                } else if (peak4_per > 100) {
                                    // Only the text is set here, so the label keeps its previous
                                    // font and colour.
                                    spectrum.high_assignment4.setText("error");
                                }
                                // Shown for every result, including zero, negatives and values
                                // over 100, e.g. "30%" or "-8%".
                                spectrum.high_value4.setText(peak4_per + "%");
                                spectrum.high_value4.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                spectrum.high_value4.setForeground(Color.RED);
                                if (peak4_per > 100) {
                                    spectrum.high_value4.setText(peak4_per + "%");
                                    spectrum.high_value4.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value4.setForeground(Color.RED);
                                }
                                if(peak4_per == 0){
                                    spectrum.high_value4.setText(peak4_per + "%");
                                    spectrum.high_value4.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value4.setForeground(Color.RED);
                                }
                                // Zero misses every band since the lowest starts above 0; e.g. a
                                // height of 19 against 2000 gives 1900 / 2000 = 0.
                                if (peak4_per == 0) {
                                    spectrum.high_assignment4.setText("error");
                                    spectrum.high_assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment4.setForeground(Color.RED);
                                }
                                if (peak4_per < 0) {
                                    // Negatives match no band, so the label is cleared while the
                                    // value still shows the negative percentage.
                                    spectrum.high_assignment4.setText("");
                                }
                            
                            //Exception handling
                            } catch (NumberFormatException | ArithmeticException nfe) {
                                // Covers a non-integer or zero stronger-peak field; this listener
                                // is already detached.
                                JOptionPane.showMessageDialog(null, "Please make sure that Peak4 is filled in with an integer!",
                                        "Error", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }else if(spectrum.jRadioButton_peak4_max.isSelected() == false){
                        // A click after deselection resets the panel and detaches this listener
                        // without taking a reading.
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

        } else if (spectrum.jRadioButton_peak4_max.isSelected() == false) {
            // The listener itself is only removed by its own next click.
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            panel.setHorizontalAxisTrace(false);
            panel.setVerticalAxisTrace(false);
        }
    }
}
