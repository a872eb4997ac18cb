/*
 * Records the base intensity of peak 6 from chart clicks. Selecting the min radio button shows the
 * hand cursor and the axis traces and attaches a chart mouse listener. Each click while the button
 * is selected rounds the clicked range crosshair value into peaks[0], replacing the previous
 * value. Peak6MinListener writes the base that Peak6MaxListener subtracts from the clicked top.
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

//Peak 6 ASSIGNMENT - MIN PEAK INTENSITY VALUES
final class Peak6MinListener implements ActionListener {
        final ChartPanel panel;
        final JFreeChart chart;
        final XYPlot plot;
        /**
         * Only slot 0 is written here; it holds the base intensity that the max listener
         * subtracts.
         */
        final int[] peaks;
        final NewSpectrum spectrum;

        // The chart listener of the last selection, removed before a new selection adds its own.
        private ChartMouseListener chartListener;

        Peak6MinListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, final int[] peaks) {
            this.spectrum = spectrum;
            this.panel = panel;
            this.chart = chart;
            this.plot = plot;
            this.peaks = peaks;
        }

        /**
         * Each action of the min radio button either installs a new click listener or, when the
         * button is deselected, resets the cursor and traces.
         */
        public final void actionPerformed(ActionEvent e) {
            if (spectrum.jRadioButton_peak6_min.isSelected() == true) {
                //Change cursor to 'hand'
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                //make 'crosshair' visible
                panel.setHorizontalAxisTrace(true);
                panel.setVerticalAxisTrace(true);
                // Removing the previous listener keeps reselection from registering duplicates.
                panel.removeChartMouseListener(chartListener);
                panel.addChartMouseListener(chartListener = new ChartMouseListener() {

                    public void chartMouseClicked(ChartMouseEvent cme) {
                        // The listener is not removed after a click, so every click while the
                        // button is selected overwrites peaks[0].
                        if (spectrum.jRadioButton_peak6_min.isSelected() == true) {
                            //Peak lowest intensity value - Get location of CLICK
                            int x = cme.getTrigger().getX();
                            int y = cme.getTrigger().getY();
                            // The plot converts the screen point into data values and stores them
                            // as crosshair values for the next line.
                            chart.handleClick(x, y, panel.getChartRenderingInfo());
                            Double rangeCrosshairValue = plot.getRangeCrosshairValue();
                            
                            //Round intensity value to nearest integer
                            String value = String.format("%.0f", rangeCrosshairValue);
                            // %.0f rounds half up, for example 99.5 becomes 100. Values outside
                            // the int range make parseInt throw.
                            peaks[0] = Integer.parseInt(value);
                            System.out.println(peaks[0]);
                        }

                        else if (spectrum.jRadioButton_peak6_min.isSelected() == false) {

                            //Reset cursor to default value
                            panel.setCursor(Cursor.getDefaultCursor());
                            //disable 'crosshair'
                            panel.setHorizontalAxisTrace(false);
                            panel.setVerticalAxisTrace(false);
                            // The listener detaches itself on the first click after the button is
                            // deselected.
                            panel.removeChartMouseListener(this);                  

                        }
                    }

                    @Override
                    public void chartMouseMoved(ChartMouseEvent cme) {
                    }

                });
            }

            else if (spectrum.jRadioButton_peak6_min.isSelected() == false) {

                //Reset cursor to default value
                panel.setCursor(Cursor.getDefaultCursor());
                //disable 'crosshair'
                panel.setHorizontalAxisTrace(false);
                // The listener is left registered here and removes itself when it is next clicked.
                panel.setVerticalAxisTrace(false);
               
            }

        }

    }
