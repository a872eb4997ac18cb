/*
 * Reads the maximum of the stronger peak from a chart click. It then works out the peak's height
 * as that maximum minus the minimum already held in slot 0 of the peaks array, and unlocks the
 * inputs for peaks 1 to 10. Selecting the radio button arms the panel with a hand cursor, axis
 * traces and a fresh chart mouse listener, and clearing it restores the panel. The armed listener
 * stores the rounded clicked value in slot 1 and shows the difference. Once the text field holds a
 * value, it marks the stronger peak as 100% very strong, enables every peak row and detaches
 * itself. The minimum has to be picked first, or slot 0 holds whatever it held before.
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
     * Helper class: maximum at stronger (cm−1) button position - mouse
     * listener.
     */
    final class StrongerPeakMaxListener implements ActionListener {

        final ChartPanel panel;
        final JFreeChart chart;
        final XYPlot plot;
        /**
         * Slot 0 must already hold the minimum and slot 1 receives the maximum. Both belong to the
         * caller, who sees the writes.
         */
        final int[] peaks;
        final NewSpectrum spectrum;

        // The chart listener of the last selection, removed before a new selection adds its own.
        private ChartMouseListener chartListener;

        StrongerPeakMaxListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks) {
            this.spectrum = spectrum;
            this.panel = panel;
            this.chart = chart;
            this.plot = plot;
            this.peaks = peaks;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            if (spectrum.jRadioButton_strongerpeak_max.isSelected()) {
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); //enable

                panel.setHorizontalAxisTrace(true);
                panel.setVerticalAxisTrace(true);
                // Drops the listener left by an earlier selection before adding a new one, so one
                // click is never handled twice.
                panel.removeChartMouseListener(chartListener);
                panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                    public void chartMouseClicked(ChartMouseEvent e) {
                        if (spectrum.jRadioButton_strongerpeak_max.isSelected()) {

                            int x = e.getTrigger().getX();
                            int y = e.getTrigger().getY();
                            // Forwarding the click lets the plot move its range crosshair to the
                            // clicked point before its value is read.
                            chart.handleClick(x, y, panel.getChartRenderingInfo());
                            Double data = plot.getRangeCrosshairValue();
                            // Rounds to a whole number for parseInt, e.g. 980.4 becomes "980". A
                            // value outside the int range makes parseInt throw here, outside the
                            // try block below.
                            String maximum = String.format("%.0f", data);
                            peaks[1] = Integer.parseInt(maximum);
                            System.out.println(peaks[1]);
                            // Difference between both peaks = stronger peak value
                            int strongerPeak = peaks[1] - peaks[0];
                            // With a minimum of 120 in slot 0 and a click at 980.4, slot 1 becomes
                            // 980 and the field shows 860. The result is negative if the minimum
                            // lies above the maximum.
                            spectrum.high_peak_stronger_Text.setText(String.valueOf(strongerPeak));

                            // filled is true whenever getText returns a non-null string, and an
                            // empty string also counts as filled.
                            boolean filled = spectrum.high_peak_stronger_Text.getText() == null ? false : true;
                            // Once obtained, send stronger peak value to textfield and enable  textfields peaks 1-10
                            if (filled) {
                                try {
                                    // The listener removes itself after the first reading it
                                    // accepts, so later clicks leave slot 1 and the shown value
                                    // unchanged. The cursor and axis traces are left as they are.
                                    panel.removeChartMouseListener(this);
                                    // The stronger peak is the reference for the other peaks, so
                                    // it is labelled 100% and very strong, in red.
                                    spectrum.high_value_stronger.setText("100%");
                                    spectrum.high_value_stronger.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value_stronger.setForeground(Color.RED);
                                    spectrum.high_assignment_stronger.setText("very strong (vs)");
                                    spectrum.high_assignment_stronger.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_assignment_stronger.setForeground(Color.RED);

                                    // Enables the two radio buttons, the peak text field, the
                                    // value label and the assignment label for each of peaks 1 to
                                    // 10, in that grouping. Before this point those inputs have no
                                    // stronger peak to be measured against.
                                    spectrum.jRadioButton_peak1_min.setEnabled(true);
                                    spectrum.jRadioButton_peak1_max.setEnabled(true);
                                    spectrum.high_peak1Text.setEnabled(true);
                                    spectrum.high_value1.setEnabled(true);
                                    spectrum.high_assignment1.setEnabled(true);

                                    spectrum.jRadioButton_peak2_min.setEnabled(true);
                                    spectrum.jRadioButton_peak2_max.setEnabled(true);
                                    spectrum.high_peak2Text.setEnabled(true);
                                    spectrum.high_assignment2.setEnabled(true);
                                    spectrum.high_value2.setEnabled(true);

                                    spectrum.jRadioButton_peak3_min.setEnabled(true);
                                    spectrum.jRadioButton_peak3_max.setEnabled(true);
                                    spectrum.high_peak3Text.setEnabled(true);
                                    spectrum.high_assignment3.setEnabled(true);
                                    spectrum.high_value3.setEnabled(true);

                                    spectrum.jRadioButton_peak4_min.setEnabled(true);
                                    spectrum.jRadioButton_peak4_max.setEnabled(true);
                                    spectrum.high_peak4Text.setEnabled(true);
                                    spectrum.high_value4.setEnabled(true);
                                    spectrum.high_assignment4.setEnabled(true);

                                    spectrum.jRadioButton_peak5_min.setEnabled(true);
                                    spectrum.jRadioButton_peak5_max.setEnabled(true);
                                    spectrum.high_peak5Text.setEnabled(true);
                                    spectrum.high_assignment5.setEnabled(true);
                                    spectrum.high_value5.setEnabled(true);

                                    spectrum.jRadioButton_peak6_min.setEnabled(true);
                                    spectrum.jRadioButton_peak6_max.setEnabled(true);
                                    spectrum.high_peak6Text.setEnabled(true);
                                    spectrum.high_assignment6.setEnabled(true);
                                    spectrum.high_value6.setEnabled(true);

                                    spectrum.jRadioButton_peak7_min.setEnabled(true);
                                    spectrum.jRadioButton_peak7_max.setEnabled(true);
                                    spectrum.high_peak7Text.setEnabled(true);
                                    spectrum.high_value7.setEnabled(true);
                                    spectrum.high_assignment7.setEnabled(true);

                                    spectrum.jRadioButton_peak8_max.setEnabled(true);
                                    spectrum.jRadioButton_peak8_min.setEnabled(true);
                                    spectrum.high_peak8Text.setEnabled(true);
                                    spectrum.high_value8.setEnabled(true);
                                    spectrum.high_assignment8.setEnabled(true);

                                    spectrum.jRadioButton_peak9_min.setEnabled(true);
                                    spectrum.jRadioButton_peak9_max.setEnabled(true);
                                    spectrum.high_peak9Text.setEnabled(true);
                                    spectrum.high_value9.setEnabled(true);
                                    spectrum.high_assignment9.setEnabled(true);

                                    spectrum.jRadioButton_peak10_max.setEnabled(true);
                                    spectrum.jRadioButton_peak10_min.setEnabled(true);
                                    spectrum.high_peak10Text.setEnabled(true);
                                    spectrum.high_value10.setEnabled(true);
                                    spectrum.high_assignment10.setEnabled(true);

                                } catch (NumberFormatException e2) {
                                    // The dialog has no parent component. It appears only for a
                                    // NumberFormatException raised inside this try block.
                                    JOptionPane.showMessageDialog(null, "Please make sure that Stronger peak is filled in with an integer!", "Error", JOptionPane.ERROR_MESSAGE);
                                }
                            }

                        } else if (!spectrum.jRadioButton_strongerpeak_max.isSelected()) {
                            // This branch runs on a click made after the button was cleared: it
                            // resets the panel and detaches this listener.
                            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); //disable
                            panel.setHorizontalAxisTrace(false);
                            panel.setVerticalAxisTrace(false);
                            panel.removeChartMouseListener(this);
                        }
                    }

                    public void chartMouseMoved(ChartMouseEvent e) {
                    }
                });
            } else if (!spectrum.jRadioButton_strongerpeak_max.isSelected()) {
                // Clearing the button only resets the panel. The listener stays attached until its
                // next click.
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); //disable
                panel.setHorizontalAxisTrace(false);
                panel.setVerticalAxisTrace(false);
            }
        }
    }
