/*
 * Lets the user pick a height on the spectrum chart and store it in peaks[0] while
 * jRadioButton_peak10_min is selected. Selecting the button puts the panel into a picking mode and
 * registers a chart click listener. Each click turns the click point into a range value, rounds it
 * and writes it into peaks[0], an array shared with whoever built this listener. Deselecting
 * restores the cursor and traces, and the click listener unregisters itself at its next click.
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

final class Peak10MinListener implements ActionListener {
    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    /**
     * Written in place at index 0, so the caller sees each pick through its own reference to this
     * array; it must have length at least 1.
     */
    final int[] peaks;
    final NewSpectrum spectrum;

    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    Peak10MinListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks) {
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
        this.peaks = peaks;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (this.spectrum.jRadioButton_peak10_min.isSelected()) {
            // The axis traces draw crosshair lines that follow the mouse while picking.
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            this.panel.setHorizontalAxisTrace(true);
            this.panel.setVerticalAxisTrace(true);
            // Each selection replaces the last one's listener. It removes itself when a click
            // arrives while the button is deselected.
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                @Override
                public final void chartMouseClicked(ChartMouseEvent event) {
                    if (Peak10MinListener.this.spectrum.jRadioButton_peak10_min.isSelected()) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // Passes the mouse's pixel position to the chart so the plot can move its
                        // crosshair there; the range crosshair is then read back as the clicked
                        // height.
                        Peak10MinListener.this.chart.handleClick(x, y, Peak10MinListener.this.panel.getChartRenderingInfo());
                        Double d1 = Peak10MinListener.this.plot.getRangeCrosshairValue();
                        // Rounds to a whole number before parsing, e.g. 42.6 becomes "43" and then
                        // 43.
                        String s = String.format("%.0f", d1);
                        Peak10MinListener.this.peaks[0] = Integer.parseInt(s);
                        System.out.println(Peak10MinListener.this.peaks[0]);
                    } else if (!Peak10MinListener.this.spectrum.jRadioButton_peak10_min.isSelected()) {
                        // Reached only on a click that arrives after the button was deselected;
                        // the panel is reset and this listener unregisters itself.
                        Peak10MinListener.this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        Peak10MinListener.this.panel.setHorizontalAxisTrace(false);
                        Peak10MinListener.this.panel.setVerticalAxisTrace(false);
                        Peak10MinListener.this.panel.removeChartMouseListener(this);
                    }
                }
                
                @Override
                public final void chartMouseMoved(ChartMouseEvent event) {
                }
            });
        } else if (!this.spectrum.jRadioButton_peak10_min.isSelected()) {
            // Only resets the panel; the click listener stays registered until its next click.
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.panel.setHorizontalAxisTrace(false);
            this.panel.setVerticalAxisTrace(false);
        }
    }
}
