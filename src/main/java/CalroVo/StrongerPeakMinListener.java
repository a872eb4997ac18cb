/*
 * Reads the minimum of the stronger peak from a chart click while its radio button is selected.
 * Each button action either arms the panel, with a hand cursor, axis traces and a chart mouse
 * listener in place of the previous one, or resets it. The armed listener stores the rounded
 * clicked value in slot 0 of the peaks array, where the maximum's listener later subtracts it. The
 * listener stays attached and overwrites slot 0 on each click. The first click after the button is
 * cleared resets the panel and detaches the listener.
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
     * Helper class: minimum at stronger (cm−1) button position - mouse
     * listener.
     */
    final class StrongerPeakMinListener implements ActionListener {

        final ChartPanel panel;
        final JFreeChart chart;
        final XYPlot plot;
        /**
         * Slot 0 receives the minimum, and it must be set before the maximum's listener computes
         * the difference.
         */
        final int[] peaks;
        final NewSpectrum spectrum;

        // The chart listener of the last selection, removed before a new selection adds its own.
        private ChartMouseListener chartListener;

        StrongerPeakMinListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks) {
            this.spectrum = spectrum;
            this.panel = panel;
            this.chart = chart;
            this.plot = plot;
            this.peaks = peaks;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            if (spectrum.jRadioButton_strongerpeak_min.isSelected()) {
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); //enable

                panel.setHorizontalAxisTrace(true);
                panel.setVerticalAxisTrace(true);
                panel.removeChartMouseListener(chartListener);
                panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                    public void chartMouseClicked(ChartMouseEvent e) {
                        if (spectrum.jRadioButton_strongerpeak_min.isSelected()) {

                            int x = e.getTrigger().getX();
                            int y = e.getTrigger().getY();
                            // Passing the click to the chart moves the plot's range crosshair to
                            // the clicked point, which is read on the next line.
                            chart.handleClick(x, y, panel.getChartRenderingInfo());
                            Double data = plot.getRangeCrosshairValue();
                            // Rounds to a whole number, e.g. 119.5 becomes "120", so that parseInt
                            // accepts it. Values outside the int range make parseInt throw.
                            String minimum = String.format("%.0f", data);
                            peaks[0] = Integer.parseInt(minimum);
                            System.out.println(peaks[0]);

                        } else if (!spectrum.jRadioButton_strongerpeak_min.isSelected()) {
                            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); //disable
                            panel.setHorizontalAxisTrace(false);
                            panel.setVerticalAxisTrace(false);
                            panel.removeChartMouseListener(this);
                        }
                    }

                    public void chartMouseMoved(ChartMouseEvent e) {
                    }
                });
            } else if (!spectrum.jRadioButton_strongerpeak_min.isSelected()) {
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); //disable
                panel.setHorizontalAxisTrace(false);
                panel.setVerticalAxisTrace(false);
            }
        }
    }
