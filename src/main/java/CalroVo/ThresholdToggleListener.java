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
     * Helper class: Threshold (b) button position - mouse listener.
     */
    final class ThresholdToggleListener implements ActionListener {

        final ChartPanel panel;
        final JFreeChart chart;
        final XYPlot plot;
        final NewSpectrum spectrum;

        // The chart listener of the last selection, removed before a new selection adds its own.
        private ChartMouseListener chartListener;

        /**
         * The listener shares the panel, chart and plot of one spectrum view.
         */
        ThresholdToggleListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot) {
            this.spectrum = spectrum;
            this.panel = panel;
            this.chart = chart;
            this.plot = plot;
        }

        @Override
        public final void actionPerformed(ActionEvent e) {
            // Selecting the button arms a click listener; deselecting only restores the cursor and
            // trace.
            if (spectrum.getThreshold.isSelected()) {
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); //enable

                panel.setVerticalAxisTrace(true);

                // Each selection replaces the last one's listener. A listener removes itself on the first
                // click that arrives while the button is off.
                panel.removeChartMouseListener(chartListener);
                panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                    public void chartMouseClicked(ChartMouseEvent e) {
                        if (spectrum.getThreshold.isSelected()) {

                            int x = e.getTrigger().getX();
                            int y = e.getTrigger().getY();
                            // Must run before reading the crosshair: the plot moves the range
                            // crosshair to the click only while that crosshair is visible.
                            // Otherwise the old value is read.
                            chart.handleClick(x, y, panel.getChartRenderingInfo());
                            Double data = plot.getRangeCrosshairValue();
                            // Rounded to a whole number, e.g. 153.7 gives "154".
                            String param_b_value = String.format("%.0f", data);
                            // Once obtained, send parameter b value to the related textfield
                            NewSpectrum.b.setText(param_b_value);
                        } else if (!spectrum.getThreshold.isSelected()) {
                            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); //disable
                            panel.setVerticalAxisTrace(false);
                            panel.removeChartMouseListener(this);
                        }
                    }

                    public void chartMouseMoved(ChartMouseEvent e) {

                    }
                });
            } else if (!spectrum.getThreshold.isSelected()) {
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); //disable
                panel.setVerticalAxisTrace(false);
            }
        }
    }
