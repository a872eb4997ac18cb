/*
 * Turns a selection of jRadioButton_peak8_max into a one-click pick on the chart. The rounded
 * range crosshair value of the click goes to peaks[1]. Its height above peaks[0] is written to
 * high_peak8Text and spectrum.Peak8. The height is then taken as a whole percentage of
 * high_peak_stronger_Text, shown in high_value8 and named in high_assignment8. Since peaks[0] is
 * read when the click comes, the base has to be stored first for the height to be relative to it.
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

final class Peak8MaxListener implements ActionListener {
	private NewSpectrum spectrum;
	private ChartPanel panel;
	private JFreeChart chart;
	private XYPlot plot;
	/**
	 * Held by reference, not copied, so writes here reach the caller's array; slot 0 is the base
	 * subtracted and slot 1 the clicked value, so two slots are needed.
	 */
	private int[] peaks;

	// The chart listener of the last selection, removed before a new selection adds its own.
	private ChartMouseListener chartListener;

	Peak8MaxListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart,
			XYPlot plot, int[] peaks) {
		this.spectrum = spectrum;
		this.panel = panel;
		this.chart = chart;
		this.plot = plot;
		this.peaks = peaks;
	}

	/**
	 * Decides from the radio button's state at the time of the event: selected means attach a new
	 * click listener, deselected means only reset the panel.
	 */
	public final void actionPerformed(ActionEvent me) {

		// ENTER THE NUMBERS
		if (spectrum.jRadioButton_peak8_max.isSelected()) {

			panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			panel.setHorizontalAxisTrace(true);
			panel.setVerticalAxisTrace(true);

			// Each selection replaces the last one's listener. It removes itself after one accepted
			// click, or on the first click after deselection.
			panel.removeChartMouseListener(chartListener);
			panel.addChartMouseListener(chartListener = new ChartMouseListener() {

				public void chartMouseMoved(ChartMouseEvent event) {

				}

				public void chartMouseClicked(ChartMouseEvent mouseEvent) {

					if (spectrum.jRadioButton_peak8_max.isSelected()) {

						int x = mouseEvent.getTrigger().getX();
						int y = mouseEvent.getTrigger().getY();

						// Must come before the crosshair read: handleClick lets the plot set its
						// crosshair from the clicked point, which getRangeCrosshairValue then
						// returns.
						chart.handleClick(x, y, panel.getChartRenderingInfo());

						Double d = plot.getRangeCrosshairValue();
						// %.0f rounds half up to a whole number, e.g. 612.5 gives "613" and 612.4
						// gives "612", a string parseInt accepts.
						String number = String.format("%.0f", d); // 0 decimal
						peaks[1] = Integer.parseInt(number);
						System.out.println(peaks[1]);

						// update Peak8High Text
						int peak8high = peaks[1] - peaks[0];
						// With a base of 80 in peaks[0] and a click at 612.7, peaks[1] becomes 613
						// and the field shows 533.
						spectrum.high_peak8Text
								.setText(String.valueOf(peak8high));

						// calculate ratio of Peak8high to
						// high_peak_stronger_Text

						boolean filled = spectrum.high_peak8Text.getText() != null;
						if (filled == true) {
							try {
								// Detaching first means the pick is taken once per selection,
								// whether or not the parsing below succeeds.
								panel.removeChartMouseListener(this);

								try {

									spectrum.Peak8 = Integer
											.parseInt(spectrum.high_peak8Text.getText());

								} catch (Exception E) {

									JOptionPane
											.showMessageDialog(
													null,
													"Please enter a valid number of '"
															+ peak8high + "'",
													"Error at Peak 8",
													JOptionPane.ERROR_MESSAGE);
									// Returns with this listener detached and high_value8 and
									// high_assignment8 left as they were.
									return;
								}

								// Integer division cuts the fraction: 533 against 700 gives 53300
								// / 700 = 76, and 599 against 600 gives 99, not 99.83.
								int ratio = (peak8high * 100)
										/ Integer
												.parseInt(spectrum.high_peak_stronger_Text
														.getText());

								// Percent bands: 1 to 9 very weak, 10 to 29 weak, 30 to 59 medium,
								// 60 to 89 strong, 90 to 100 very strong; above 100 only the text
								// "error" is set, and 0 or negative ratios fall through to the
								// checks below.
								if (ratio < 10 && ratio > 0) {
									spectrum.high_assignment8
											.setText("very weak (vw)");
									spectrum.high_assignment8
											.setFont(new java.awt.Font("Tahoma",
													Font.PLAIN, 11));
									spectrum.high_assignment8
											.setForeground(Color.RED);
								} else if (ratio >= 10 && ratio < 30) {
									spectrum.high_assignment8
											.setText("weak (w)");
									spectrum.high_assignment8
											.setFont(new java.awt.Font("Tahoma",
													Font.PLAIN, 11));
									spectrum.high_assignment8
											.setForeground(Color.RED);
								} else if (ratio >= 30 && ratio < 60) {
									spectrum.high_assignment8
											.setText("medium (m)");
									spectrum.high_assignment8
											.setFont(new java.awt.Font("Tahoma",
													Font.PLAIN, 11));
									spectrum.high_assignment8
											.setForeground(Color.RED);
								} else if (ratio >= 60 && ratio < 90) {
									spectrum.high_assignment8
											.setText("strong (s)");
									spectrum.high_assignment8
											.setFont(new java.awt.Font("Tahoma",
													Font.PLAIN, 11));
									spectrum.high_assignment8
											.setForeground(Color.RED);
								} else if (ratio >= 90 && ratio <= 100) {
									spectrum.high_assignment8
											.setText("very strong (vs)");
									spectrum.high_assignment8
											.setFont(new java.awt.Font("Tahoma",
													Font.PLAIN, 11));
									spectrum.high_assignment8
											.setForeground(Color.RED);
								} else if (ratio > 100) { // Peak 8 high
															// should be
															// lower than
															// the stronger
															// peak
									spectrum.high_assignment8.setText("error");
								}
								// adding % sign to the ratio
								CharSequence percent = "%";
								spectrum.high_value8
										.setText(ratio + percent.toString());

								spectrum.high_value8.setFont(new java.awt.Font(
										"Tahoma", Font.PLAIN, 11));
								spectrum.high_value8.setForeground(Color.RED);

								if (ratio > 100) { // Peak 8 high
													// should be lower
													// than the stronger
													// peak
									spectrum.high_value8
											.setText(ratio
													+ percent.toString());
									spectrum.high_value8
											.setFont(new java.awt.Font(
													"Tahoma", Font.PLAIN, 11));
									spectrum.high_value8.setForeground(Color.RED);
								}

								if (ratio == 0) { // we should have
													// found a peak
									spectrum.high_value8
											.setText(ratio
													+ percent.toString());
									spectrum.high_value8
											.setFont(new java.awt.Font(
													"Tahoma", Font.PLAIN, 11));
									spectrum.high_value8.setForeground(Color.RED);
								}

								// Zero fits no band; a height of 0, or a small one such as 4
								// against 500 (400 / 500 = 0), lands here and is marked "error" in
								// red.
								if (ratio == 0) { // we should have
													// found a peak
									spectrum.high_assignment8.setText("error");
									spectrum.high_assignment8
											.setFont(new java.awt.Font(
													"Tahoma", Font.PLAIN, 11));
									spectrum.high_assignment8
											.setForeground(Color.RED);
								}

								// A click below peaks[0] or a negative stronger value makes the
								// ratio negative; the assignment is cleared but high_value8 still
								// shows the percentage.
								if (ratio < 0) {
									spectrum.high_assignment8.setText("");
								}
							} // end of TRY block
							catch (NumberFormatException | ArithmeticException N) {
								// The stronger-peak parse and a zero stronger peak reach this handler.
								JOptionPane
										.showMessageDialog(
												null,
												"Please make sure that Peak8 is filled in with an integer!",
												"Error",
												JOptionPane.ERROR_MESSAGE);
								// Nothing past the failing parse was written, and the listener is
								// already detached, so trying again needs a fresh selection
								// action.
								return;
							}
						}

						return;
					}

					 // Every selected path returns above, so only a click after deselection gets
					 // here; it reads nothing and resets the panel.
					 if (!spectrum.jRadioButton_peak8_max.isSelected()) {

						 panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							panel.setHorizontalAxisTrace(false);
							 panel
						.setVerticalAxisTrace(false);
							panel.removeChartMouseListener(this);
					 }

				}

				
			});

		}
		else if (!spectrum.jRadioButton_peak8_max.isSelected()) {

			// Only the cursor and traces are reset; chartListener is not removed at this point.
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			panel.setHorizontalAxisTrace(false);
			panel.setVerticalAxisTrace(false);

			return;
		}
	}
}
