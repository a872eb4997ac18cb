/*
 * Lets the user pick the peak 7 minimum by clicking the chart while its radio button is selected.
 * Each button action either arms the panel, with a hand cursor, both axis traces and a new chart
 * mouse listener in place of the previous one, or restores the default cursor and turns the traces
 * off. The armed listener turns each click into a rounded range value stored in slot 0 of the
 * peaks array. A click that arrives after the button is off resets the panel and detaches that
 * listener.
 */
package CalroVo;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

    /**
     * Helper class: minimum at peak 7 (cm−1) button position - mouse
     * listener.
     */
    final class Peak7MinListener implements ActionListener {

        final ChartPanel panel;
        final JFreeChart chart;
        final XYPlot plot;
        /**
         * Receives the click results in slot 0. The array is the caller's own, so the caller sees
         * each write.
         */
        final int[] peaks;
        final NewSpectrum spectrum;

        // The chart listener of the last selection, removed before a new selection adds its own.
        private ChartMouseListener chartListener;

        Peak7MinListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks) {
            this.spectrum = spectrum;
            this.panel = panel;
            this.chart = chart;
            this.plot = plot;
            this.peaks = peaks;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            if (spectrum.jRadioButton_peak7_min.isSelected()) {
                // The hand cursor and the traces are switched on here, and the else branch below
                // switches them back off.
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); //enable

                panel.setHorizontalAxisTrace(true);
                panel.setVerticalAxisTrace(true);
                // Each selection replaces the last one's listener. It detaches on the first click
                // received after the button is turned off.
                panel.removeChartMouseListener(chartListener);
                panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                    public void chartMouseClicked(ChartMouseEvent e) {
                        if (spectrum.jRadioButton_peak7_min.isSelected()) {

                            int x = e.getTrigger().getX();
                            int y = e.getTrigger().getY();
                            // Handing the click to the chart lets the plot move its crosshairs to
                            // the clicked point, so the range crosshair read next holds the
                            // clicked y value.
                            chart.handleClick(x, y, panel.getChartRenderingInfo());
                            Double data = plot.getRangeCrosshairValue();
                            // %.0f rounds to a whole number so that parseInt can read it, e.g.
                            // 412.6 becomes "413". A value outside the int range would make
                            // parseInt throw.
                            String minimum = String.format("%.0f", data);
                            peaks[0] = Integer.parseInt(minimum);
                            System.out.println(peaks[0]);

                        } else if (!spectrum.jRadioButton_peak7_min.isSelected()) {
                            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); //disable
                            panel.setHorizontalAxisTrace(false);
                            panel.setVerticalAxisTrace(false);
                            panel.removeChartMouseListener(this);
                        }
                    }

                    public void chartMouseMoved(ChartMouseEvent e) {
                    }
                });
            } else if (!spectrum.jRadioButton_peak7_min.isSelected()) {
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); //disable
                panel.setHorizontalAxisTrace(false);
                panel.setVerticalAxisTrace(false);
            }
        }
    }
