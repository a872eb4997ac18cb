/*
 * Records a base value for Peak 8: while jRadioButton_peak8_min is selected, each chart click
 * reads the plot's range crosshair, rounds it and stores it in peaks[0]. Nothing is displayed.
 * Peak8MaxListener subtracts peaks[0] at its own click, so with a shared array this pick has to
 * come first.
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

final class Peak8MinListener implements ActionListener {
	private NewSpectrum spectrum;
	private ChartPanel panel;
	private JFreeChart chart;
	private XYPlot plot;
	private int[] peaks;

	// The chart listener of the last selection, removed before a new selection adds its own.
	private ChartMouseListener chartListener;

	Peak8MinListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart,
			XYPlot plot, int[] peaks) {
		this.spectrum = spectrum;
		this.panel = panel;
		this.chart = chart;
		this.plot = plot;
		this.peaks = peaks;
	}

	public final void actionPerformed(ActionEvent me) {

		// ENTER THE NUMBERS
		if (spectrum.jRadioButton_peak8_min.isSelected()) {

			panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			panel.setHorizontalAxisTrace(true);
			panel.setVerticalAxisTrace(true);

			// chartListener is null before the first selection; later selections drop the old
			// listener so this object never keeps two attached.
			panel.removeChartMouseListener(chartListener);
			panel.addChartMouseListener(chartListener = new ChartMouseListener() {

				public void chartMouseMoved(ChartMouseEvent event) {

				}

				public void chartMouseClicked(ChartMouseEvent mouseEvent) {

					if (spectrum.jRadioButton_peak8_min.isSelected()) {

						int x = mouseEvent.getTrigger().getX();
						int y = mouseEvent.getTrigger().getY();

						chart.handleClick(x, y, panel.getChartRenderingInfo());

						Double d = plot.getRangeCrosshairValue();
						String number = String.format("%.0f", d); // 0 decimal
						// Unlike the max pick, this listener stays attached, so each further click
						// while selected overwrites peaks[0]; a crosshair value of 118.5 is stored
						// as 119.
						peaks[0] = Integer.parseInt(number);
						System.out.println(peaks[0]);

						return;
					}

					 if (!spectrum.jRadioButton_peak8_min.isSelected()) {

						 panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							panel.setHorizontalAxisTrace(false);
							 panel
						.setVerticalAxisTrace(false);
							// A click after deselection stores nothing and detaches this listener.
							panel.removeChartMouseListener(this);
					 }

				}

				
			});

		}
		else if (!spectrum.jRadioButton_peak8_min.isSelected()) {

			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			panel.setHorizontalAxisTrace(false);
			panel.setVerticalAxisTrace(false);

			return;
		}
	}
}
