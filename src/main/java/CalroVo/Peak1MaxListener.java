/*
 * Lets the user click the top of peak 1 on a spectrum chart and grades its height against the
 * strongest peak. Selecting the peak-1 maximum radio button makes actionPerformed swap in a fresh
 * chart mouse listener. That listener's next click rounds the range crosshair into peaks[1],
 * subtracts the lower level in peaks[0], and stores the height in high_peak1Text and
 * spectrum.Peak1. The height, as a percentage of the integer in high_peak_stronger_Text, is then
 * written as a grade to high_assignment1 and as a number to high_value1.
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

final class Peak1MaxListener implements ActionListener {

    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    final int[] peaks;
    final NewSpectrum spectrum;

    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    Peak1MaxListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks) {
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
        this.peaks = peaks;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (spectrum.jRadioButton_peak1_max.isSelected()) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panel.setHorizontalAxisTrace(true);
            panel.setVerticalAxisTrace(true);
            // Dropping the previous listener first keeps repeated selections from stacking
            // listeners that would each record and grade the same click.
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                @Override
                public void chartMouseClicked(ChartMouseEvent event) {
                    if (spectrum.jRadioButton_peak1_max.isSelected()) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // Passing the click to the chart lets the plot move its crosshair to the
                        // clicked point, so the range crosshair read next holds the clicked y
                        // value.
                        chart.handleClick(x, y, panel.getChartRenderingInfo());
                        Double rangeCrosshairValue = plot.getRangeCrosshairValue();
                        // "%.0f" rounds half up, so 1180.5 becomes "1181". parseInt sits outside
                        // any try here, so a value beyond the int range throws
                        // NumberFormatException out of this handler.
                        String val = String.format("%.0f", rangeCrosshairValue);
                        peaks[1] = Integer.parseInt(val);
                        System.out.println(peaks[1]);
                        // peak height above the lower reference level
                        int height = peaks[1] - peaks[0];
                        // Example: peaks[0] = 200 and a click at 1180.4 give a height of 980; with
                        // 1000 in high_peak_stronger_Text that is 98%, "very strong (vs)".
                        spectrum.high_peak1Text.setText(String.valueOf(height));
                        boolean filled = spectrum.high_peak1Text.getText() != null;
                        if (filled) {
                            try {
                                // Removing the listener before any parsing means one click ends
                                // this selection even if grading fails; a new reading needs the
                                // button selected again.
                                panel.removeChartMouseListener(this);
                                try {
                                    // Peak1 comes from parsing back the text just written; on
                                    // failure a dialog names the height and the click ends with no
                                    // grade.
                                    spectrum.Peak1 = Integer.parseInt(spectrum.high_peak1Text.getText());
                                } catch (final Exception e) {
                                    JOptionPane.showMessageDialog(null, "Please enter a valid number of '" + height + "'", "Error at Peak 1", JOptionPane.ERROR_MESSAGE);
                                    return;
                                }
                                // Percentage of the strongest peak's height typed in
                                // high_peak_stronger_Text. For example, 325 * 100 / 1300 gives 25,
                                // graded "weak (w)". Text that is not an integer throws
                                // NumberFormatException into the outer catch. A zero height there
                                // throws ArithmeticException, which that catch reports as well.
                                int percentage = height * 100 / Integer.parseInt(spectrum.high_peak_stronger_Text.getText());
                                // Bands by integer percentage: 1-9 very weak, 10-29 weak, 30-59
                                // medium, 60-89 strong and 90-100 very strong, each in red
                                // 11-point Tahoma. Above 100 only the text becomes "error", so the
                                // label keeps its previous font and colour.
                                if (percentage < 10 && percentage > 0) {
                                    spectrum.high_assignment1.setText("very weak (vw)");
                                    spectrum.high_assignment1 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment1.setForeground(Color.RED);
                                } else if (percentage >= 10 && percentage < 30) {
                                    spectrum.high_assignment1.setText("weak (w)");
                                    spectrum.high_assignment1 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment1.setForeground(Color.RED);
                                } else if (percentage >= 30 && percentage < 60) {
                                    spectrum.high_assignment1.setText("medium (m)");
                                    spectrum.high_assignment1 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment1.setForeground(Color.RED);
                                } else if (percentage >= 60 && percentage < 90) {
                                    spectrum.high_assignment1.setText("strong (s)");
                                    spectrum.high_assignment1 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment1.setForeground(Color.RED);
                                } else if (percentage >= 90 && percentage <= 100) {
                                    spectrum.high_assignment1.setText("very strong (vs)");
                                    spectrum.high_assignment1 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment1.setForeground(Color.RED);
                                } else if (percentage > 100) {
                                    spectrum.high_assignment1.setText("error");
                                }
                                // The number is shown for every outcome, negative ones included.
                                spectrum.high_value1.setText(percentage + "%");
                                spectrum.high_value1 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                                spectrum.high_value1.setForeground(Color.RED);
                                if (percentage > 100) {
                                    spectrum.high_value1.setText(percentage + "%");
                                    spectrum.high_value1 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value1.setForeground(Color.RED);
                                }
                                // A zero percentage, from a zero height or one under a hundredth
                                // of the strongest such as 9 * 100 / 1000 = 0, shows "0%" and the
                                // grade "error".
                                if (percentage == 0) {
                                    spectrum.high_value1.setText(percentage + "%");
                                    spectrum.high_value1 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value1.setForeground(Color.RED);
                                }
                                if (percentage == 0) {
                                    spectrum.high_assignment1.setText("error");
                                    spectrum.high_assignment1 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment1.setForeground(Color.RED);
                                }
                                // With a positive strongest value, a click below peaks[0] gives a
                                // negative result, for example -50 against 1000 giving -5%, and
                                // leaves the grade blank.
                                if (percentage < 0) {
                                    spectrum.high_assignment1.setText("");
                                }
                            } catch (NumberFormatException | ArithmeticException notanumber) {
                                JOptionPane.showMessageDialog(null, "Please make sure that Peak1 peaks filled in with an integer!", "Error", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    } else if (spectrum.jRadioButton_peak1_max.isSelected() == false) {
                        panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        panel.setHorizontalAxisTrace(false);
                        panel.setVerticalAxisTrace(false);
                        panel.removeChartMouseListener(this);
                    }
                }

                @Override
                public void chartMouseMoved(ChartMouseEvent event) {
                }
            });

        } else if (spectrum.jRadioButton_peak1_max.isSelected() == false) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            panel.setHorizontalAxisTrace(false);
            panel.setVerticalAxisTrace(false);
        }
    }
}
