/*
 * Reads the height of peak 2 from a chart click and grades it against spectrum.maximaPeak.
 * Selecting the peak-2 radio button clears the strongest-peak button and swaps in a fresh chart
 * mouse listener. Each click rounds the range crosshair into peak2Text, parses it into
 * spectrum.Peak2, and writes the integer percentage to value2 and a grade to assignment2. The
 * crosshair value is used as is, with no lower level subtracted, and the listener stays
 * registered, so every further click regrades until the button is deselected.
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

final class Peak2ToggleListener implements ActionListener {

    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    final NewSpectrum spectrum;

    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    Peak2ToggleListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot) {
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (spectrum.jRadioButton_peak2.isSelected()) {
            // setSelected fires no ActionEvent, so the strongest-peak button's own action
            // listeners are not run by this.
            spectrum.jRadioButton_strongest_peak.setSelected(false);
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panel.setHorizontalAxisTrace(true);
            panel.setVerticalAxisTrace(true);
            // Removing the listener of the previous selection first keeps repeated selections from
            // grading one click several times.
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                @Override
                public void chartMouseClicked(ChartMouseEvent event) {
                    if (spectrum.jRadioButton_peak2.isSelected()) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // The chart passes the click to the plot, which moves its crosshair there,
                        // so the range crosshair read next is the clicked y value.
                        chart.handleClick(x, y, panel.getChartRenderingInfo());
                        Double rangeCrosshairValue = plot.getRangeCrosshairValue();
                        // "%.0f" rounds half up, for example 870.5 becomes "871".
                        String val = String.format("%.0f", rangeCrosshairValue);
                        spectrum.peak2Text.setText(val);
                        try {
                            // The rounded text is parsed back. A crosshair value beyond the int
                            // range fails here, the dialog quotes the unrounded value, and the
                            // click ends ungraded.
                            spectrum.Peak2 = Integer.parseInt(spectrum.peak2Text.getText());
                        } catch (final Exception e) {
                            JOptionPane.showMessageDialog(null, "Please enter a valid number of '" + rangeCrosshairValue + "'", "Error at Peak 2", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // Integer division truncates: Peak2 = 899 and maximaPeak = 1000 give 89,
                        // graded "strong (s)". A maximaPeak of 0 throws ArithmeticException, which
                        // nothing here catches, and a Peak2 above 21474836 overflows the
                        // multiplication.
                        int percentage = spectrum.Peak2 * 100 / spectrum.maximaPeak;
                        // Bands: 1-9 very weak, 10-29 weak, 30-59 medium, 60-89 strong and 90-100
                        // very strong, each in red 11-point Tahoma. Above 100 only the text turns
                        // to "error", so the label keeps its earlier font and colour.
                        if (percentage < 10 && percentage > 0) {
                            spectrum.assignment2.setText("very weak (vw)");
                            spectrum.assignment2 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment2.setForeground(Color.RED);
                        } else if (percentage >= 10 && percentage < 30) {
                            spectrum.assignment2.setText("weak (w)");
                            spectrum.assignment2 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment2.setForeground(Color.RED);
                        } else if (percentage >= 30 && percentage < 60) {
                            spectrum.assignment2.setText("medium (m)");
                            spectrum.assignment2 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment2.setForeground(Color.RED);
                        } else if (percentage >= 60 && percentage < 90) {
                            spectrum.assignment2.setText("strong (s)");
                            spectrum.assignment2 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment2.setForeground(Color.RED);
                        } else if (percentage >= 90 && percentage <= 100) {
                            spectrum.assignment2.setText("very strong (vs)");
                            spectrum.assignment2 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment2.setForeground(Color.RED);
                        } else if (percentage > 100) {
                            spectrum.assignment2.setText("error");
                        }
                        spectrum.value2.setText(percentage + "%");
                        spectrum.value2 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                        spectrum.value2.setForeground(Color.RED);
                        if (percentage > 100) {
                            spectrum.value2.setText(percentage + "%");
                            spectrum.value2 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.value2.setForeground(Color.RED);
                        }
                        // Zero comes from a zero reading or from a peak under a hundredth of the
                        // maximum, such as 4 * 100 / 1000 = 0, and is graded "error".
                        if (percentage == 0) {
                            spectrum.value2.setText(percentage + "%");
                            spectrum.value2 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.value2.setForeground(Color.RED);
                        }
                        if (percentage == 0) {
                            spectrum.assignment2.setText("error");
                            spectrum.assignment2 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment2.setForeground(Color.RED);
                        }
                        // A negative reading against a positive maximum, such as -30 against 1000
                        // giving -3, leaves the grade blank.
                        if (percentage < 0) {
                            spectrum.assignment2.setText("");
                        }
                    } else if (spectrum.jRadioButton_peak2.isSelected() == false) {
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

        } else if (spectrum.jRadioButton_peak2.isSelected() == false) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            panel.setHorizontalAxisTrace(false);
            panel.setVerticalAxisTrace(false);
        }
    }
}
