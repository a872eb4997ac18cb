/*
 * Stores a lower reference level from chart clicks made while the peak-2 minimum radio button is
 * selected. Selecting the button turns on the hand cursor and axis traces, and installs a new
 * chart mouse listener in place of the one from the previous selection. Each click lets the chart
 * move its crosshair, rounds the range crosshair value to an int, and writes it to index 0 of the
 * peaks array passed in, overwriting earlier clicks. Nothing here reads that slot back.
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

final class Peak2MinListener implements ActionListener {

    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    final int[] peaks;
    final NewSpectrum spectrum;

    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    Peak2MinListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks) {
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
        this.peaks = peaks;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (spectrum.jRadioButton_peak2_min.isSelected()) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panel.setHorizontalAxisTrace(true);
            panel.setVerticalAxisTrace(true);
            // Replacing rather than adding keeps a single listener active however often the button
            // is selected.
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                @Override
                public void chartMouseClicked(ChartMouseEvent event) {
                    if (spectrum.jRadioButton_peak2_min.isSelected()) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        chart.handleClick(x, y, panel.getChartRenderingInfo());
                        Double rangeCrosshairValue = plot.getRangeCrosshairValue();
                        // Rounding is half up, so 87.5 gives "88"; parseInt throws
                        // NumberFormatException for a value outside the int range.
                        String val = String.format("%.0f", rangeCrosshairValue);
                        // lower reference level of the peak
                        peaks[0] = Integer.parseInt(val);
                        System.out.println(peaks[0]);

                    } else if (spectrum.jRadioButton_peak2_min.isSelected() == false) {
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

        } else if (spectrum.jRadioButton_peak2_min.isSelected() == false) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            panel.setHorizontalAxisTrace(false);
            panel.setVerticalAxisTrace(false);
        }
    }
}
