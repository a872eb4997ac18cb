package CalroVo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.event.ChartProgressEvent;
import org.jfree.chart.event.ChartProgressListener;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

/**
     * Helper class: Listener for the chart for clicking operations.
     */
    final class ChartOverlayListener implements ChartProgressListener {

        /**
         * Holds the chart, plot and dataset given at construction; the main peak is always
         * searched in this dataset, not in whatever the chart shows later.
         */
        private JFreeChart chart;
        final XYPlot plot;
        private XYDataset dataset;
        final NewSpectrum spectrum;

        ChartOverlayListener(NewSpectrum spectrum, JFreeChart chart, XYPlot plot, XYDataset dataset) {
            this.spectrum = spectrum;
            this.chart = chart;
            this.plot = plot;
            this.dataset = dataset;
        }

        /**
         * The crosshair, range and peak list that the overlays were last drawn for.
         */
        private String drawn;

        /**
         * The peak list's click listener, removed before each redraw adds it again.
         */
        private PeakSelectionListener selection;

        @Override
        public final void chartProgress(ChartProgressEvent event) {

            // Overlays are redrawn only after a drawing and only when what they show has changed:
            // redrawing them changes the plot, which draws the chart again, so redrawing them on
            // every event never ends.
            String state = plot.getDomainCrosshairValue() + " " + plot.getRangeCrosshairValue() + " "
                    + chart.getXYPlot().getRangeAxis().getRange() + " " + spectrum.model1;
            if (event.getType() == ChartProgressEvent.DRAWING_STARTED || state.equals(drawn)) {
                return;
            }
            drawn = state;

            // This wipes all annotations and domain markers on the plot, including any added
            // elsewhere. Overlays that must persist have to be re-added below.
            chart.getXYPlot().clearAnnotations();
            chart.getXYPlot().clearDomainMarkers();

            // While the domain crosshair is hidden, nothing is drawn. The overlays stay cleared
            // and the text fields keep their last values.
            if (!this.plot.isDomainCrosshairVisible()) {
            } else {
                double x = this.plot.getDomainCrosshairValue();
                double y = this.plot.getRangeCrosshairValue();
                double valMin = chart.getXYPlot().getRangeAxis().getLowerBound();
                double valMax = chart.getXYPlot().getRangeAxis().getUpperBound();

                /**
                 * Draw on the chart the cm-1 position for the peak marked by
                 * mouse.
                 */
                double increment = (((valMax - valMin) * 10) / 100);
                y = y + increment;
                // Rounded to a whole wavenumber, e.g. 1234.6 gives "1235".
                String x_peak = String.format("%.0f", x);
                spectrum.txt_mouse_click_peak.setText(x_peak);

                XYTextAnnotation annotation1 = new XYTextAnnotation("—› " + x_peak, x, y);

                annotation1.setTextAnchor(TextAnchor.BOTTOM_CENTER);
                annotation1.setFont(new Font("Tahoma", Font.PLAIN, 12));
                annotation1.setTextAnchor(TextAnchor.TOP_LEFT);
                annotation1.setX(x);
                chart.getXYPlot().addAnnotation(annotation1);

                /**
                 * Draw vertical line at the clicked peak cm-1 position.
                 */
                ValueMarker marker1 = new ValueMarker(x);
                marker1.setStroke(new BasicStroke(1.0f));
                marker1.setPaint(Color.red);
                plot.addDomainMarker(marker1);

                /**
                 * Main peak letter and line marker Code block
                 * ===========================================================================
                 * Find the peak with the higher intensity.
                 */
                Number higherPeak = DatasetUtilities.findMaximumRangeValue(this.dataset);
                Number x_value = DatasetUtilities.findMinimumDomainValue(this.dataset);
                for (int i = 0; i < this.dataset.getSeriesCount(); i++) {
                    for (int j = 0; j < this.dataset.getItemCount(i); j++) {
                        Number y_value = this.dataset.getY(i, j);
                        // Among equal-height maxima the one with the largest x wins. Strict ">"
                        // keeps the first of identical x values.
                        if (y_value.equals(higherPeak) && (this.dataset.getX(i, j).floatValue() > x_value.floatValue())) {
                            x_value = this.dataset.getX(i, j);
                        }
                    }

                }
                // Draw vertical line at the main peak position
                ValueMarker marker2 = new ValueMarker(x_value.floatValue());
                x_peak = String.format("%.0f", x_value);
                spectrum.txt_main_peak.setText(x_peak);
                marker2.setPaint(Color.green);
                marker2.setLabel("—› Main peak at: " + x_peak + " cm⁻¹");
                marker2.setLabelFont(new Font("SansSerif", Font.PLAIN, 11));
                marker2.setLabelOffset(new RectangleInsets(5, -3.0, 0, 0));
                marker2.setLabelPaint(Color.BLACK);
                marker2.setLabelTextAnchor(TextAnchor.TOP_LEFT);
                marker2.setStroke(new BasicStroke(2.0f));
                // Drawn in the background layer so the green line sits behind the series.
                plot.addDomainMarker(marker2, Layer.BACKGROUND);

                /**
                 * Peaks markers Code block
                 * ===========================================================================
                 */
                // Draw vertical line at the peaks positions
                // First check if there are peaks loaded into the peak list
                if (spectrum.model1.size() > 0) {
                    for (int k = 0; k < spectrum.peakListAutomatic.getModel().getSize(); k++) {
                        Object value1 = spectrum.peakListAutomatic.getModel().getElementAt(k);
                        System.out.println("Peak = " + value1);
                        // Each list element's text must parse as a double, or
                        // NumberFormatException stops the whole redraw.
                        double number = Double.valueOf(value1.toString());
                        // Offset below the current axis top, based on the range span taken above
                        increment = (((valMax - valMin) * 20) / 100);
                        double markerY = chart.getXYPlot().getRangeAxis().getUpperBound() - increment;

                        /**
                         * Draw on the chart an upper triangle marker shape over
                         * each peak.
                         */
                        XYTextAnnotation annotation2 = new XYTextAnnotation("▼", number, markerY);
                        annotation2.setTextAnchor(TextAnchor.CENTER);
                        annotation2.setFont(new Font("SansSerif", Font.PLAIN, 11));
                        annotation2.setX(number);
                        chart.getXYPlot().addAnnotation(annotation2);

                        ValueMarker marker3 = new ValueMarker(number);

                        //Define dashed lines to represent peak markers
                        BasicStroke graphStroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[]{2.0f, 4.0f}, 0.0f);
                        marker3.setStroke(graphStroke);
                        marker3.setPaint(Color.DARK_GRAY);
                        plot.addDomainMarker(marker3);

                        /**
                         * Enable mouselistener in peaklist panel.
                         */
                        spectrum.peakListAutomatic.removeMouseListener(selection);
                        spectrum.peakListAutomatic.addMouseListener(selection = new PeakSelectionListener(this));
                    }
                }
            }
        }
    }
