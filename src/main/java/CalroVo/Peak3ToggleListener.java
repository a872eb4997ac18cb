/*
 * Grades the height of peak 3, picked by a chart click, as a share of spectrum.maximaPeak. While
 * the peak-3 radio button is selected, a single chart mouse listener installed by actionPerformed
 * handles every click. It rounds the range crosshair, shows it in peak3Text, parses it into
 * spectrum.Peak3, and fills value3 with the integer percentage and assignment3 with its grade.
 * Selecting the button also clears the strongest-peak button, and the absolute crosshair value is
 * graded with no baseline subtracted.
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

final class Peak3ToggleListener implements ActionListener {

    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    final NewSpectrum spectrum;

    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    Peak3ToggleListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot) {
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (spectrum.jRadioButton_peak3.isSelected()) {
            // Programmatic setSelected sends no ActionEvent, so this deselection triggers none of
            // that button's action listeners.
            spectrum.jRadioButton_strongest_peak.setSelected(false);
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panel.setHorizontalAxisTrace(true);
            panel.setVerticalAxisTrace(true);
            // The listener from the last selection is dropped before the new one is added, so one
            // click is graded only once however often the button is selected.
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                @Override
                public void chartMouseClicked(ChartMouseEvent event) {
                    if (spectrum.jRadioButton_peak3.isSelected()) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // Forwarding the click lets the plot place its crosshair at the clicked
                        // point before the range value is read.
                        chart.handleClick(x, y, panel.getChartRenderingInfo());
                        Double rangeCrosshairValue = plot.getRangeCrosshairValue();
                        String val = String.format("%.0f", rangeCrosshairValue);
                        spectrum.peak3Text.setText(val);
                        try {
                            // A rounded value outside the int range fails to parse; the dialog
                            // then shows the raw crosshair value and the click is not graded.
                            spectrum.Peak3 = Integer.parseInt(spectrum.peak3Text.getText());
                        } catch (final Exception e) {
                            JOptionPane.showMessageDialog(null, "Please enter a valid number of '" + rangeCrosshairValue + "'", "Error at Peak 3", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // Worked example: Peak3 = 305 and maximaPeak = 1000 give 30, graded
                        // "medium (m)", while 299 gives 29, "weak (w)". A maximaPeak of 0 throws
                        // ArithmeticException, uncaught here, and a Peak3 above 21474836 overflows
                        // the product.
                        int percentage = spectrum.Peak3 * 100 / spectrum.maximaPeak;
                        // Grade bands in red 11-point Tahoma: 1-9 very weak, 10-29 weak, 30-59
                        // medium, 60-89 strong and 90-100 very strong. Over 100 sets only the text
                        // "error", so the font and colour stay as before.
                        if (percentage < 10 && percentage > 0) {
                            spectrum.assignment3.setText("very weak (vw)");
                            spectrum.assignment3 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment3.setForeground(Color.RED);
                        } else if (percentage >= 10 && percentage < 30) {
                            spectrum.assignment3.setText("weak (w)");
                            spectrum.assignment3 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment3.setForeground(Color.RED);
                        } else if (percentage >= 30 && percentage < 60) {
                            spectrum.assignment3.setText("medium (m)");
                            spectrum.assignment3 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment3.setForeground(Color.RED);
                        } else if (percentage >= 60 && percentage < 90) {
                            spectrum.assignment3.setText("strong (s)");
                            spectrum.assignment3 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment3.setForeground(Color.RED);
                        } else if (percentage >= 90 && percentage <= 100) {
                            spectrum.assignment3.setText("very strong (vs)");
                            spectrum.assignment3 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment3.setForeground(Color.RED);
                        } else if (percentage > 100) {
                            spectrum.assignment3.setText("error");
                        }
                        spectrum.value3.setText(percentage + "%");
                        spectrum.value3 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                        spectrum.value3.setForeground(Color.RED);
                        if (percentage > 100) {
                            spectrum.value3.setText(percentage + "%");
                            spectrum.value3 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.value3.setForeground(Color.RED);
                        }
                        // A zero result, such as 7 * 100 / 1000 = 0 after truncation, displays
                        // "0%" and the grade "error".
                        if (percentage == 0) {
                            spectrum.value3.setText(percentage + "%");
                            spectrum.value3 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.value3.setForeground(Color.RED);
                        }
                        if (percentage == 0) {
                            spectrum.assignment3.setText("error");
                            spectrum.assignment3 .setFont(new Font("Tahoma", Font.PLAIN, 11));
                            spectrum.assignment3.setForeground(Color.RED);
                        }
                        // Negative readings against a positive maximum, for example -20 against
                        // 1000 giving -2, blank the grade.
                        if (percentage < 0) {
                            spectrum.assignment3.setText("");
                        }
                    } else if (spectrum.jRadioButton_peak3.isSelected() == false) {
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

        } else if (spectrum.jRadioButton_peak3.isSelected() == false) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            panel.setHorizontalAxisTrace(false);
            panel.setVerticalAxisTrace(false);
        }
    }
}
