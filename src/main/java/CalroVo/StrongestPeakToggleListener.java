/*
 * Picks the height of the strongest peak on the chart and stores it in maximaPeak, the divisor
 * that Peak1ToggleListener rates Peak1 against. Each action first clears group. If
 * jRadioButton_strongest_peak is selected, it then enables the fifteen peak rows and puts the
 * panel into picking mode with a fresh click listener. Each click reads the range crosshair at the
 * clicked point, shows it rounded in value_strongest_peak and parses it into maximaPeak.
 * Deselecting restores the panel, and the click listener removes itself at its next click.
 */
package CalroVo;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

final class StrongestPeakToggleListener implements ActionListener {
    final ChartPanel panel;
    final JFreeChart chart;
    private ButtonGroup group;
    final XYPlot plot;
    final NewSpectrum spectrum;

    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    StrongestPeakToggleListener(NewSpectrum spectrum, ButtonGroup group, ChartPanel panel, JFreeChart chart, XYPlot plot) {
        this.spectrum = spectrum;
        this.group = group;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Runs before the check below, so if jRadioButton_strongest_peak belongs to group, it
        // reads as deselected there and the else branch runs.
        this.group.clearSelection();
        if (this.spectrum.jRadioButton_strongest_peak.isSelected()) {
			// Enables the radio button, text field, value component and assignment component of
			// each of the fifteen peak rows, 1 to 15; nothing here disables them again when the
			// button is deselected.
			spectrum.jRadioButton_peak1.setEnabled(true);
			spectrum.peak1Text.setEnabled(true);
			spectrum.value1.setEnabled(true);
			spectrum.assignment1.setEnabled(true);

			spectrum.jRadioButton_peak2.setEnabled(true);
			spectrum.peak2Text.setEnabled(true);
			spectrum.value2.setEnabled(true);
			spectrum.assignment2.setEnabled(true);

			spectrum.jRadioButton_peak3.setEnabled(true);
			spectrum.peak3Text.setEnabled(true);
			spectrum.value3.setEnabled(true);
			spectrum.assignment3.setEnabled(true);

			spectrum.jRadioButton_peak4.setEnabled(true);
			spectrum.peak4Text.setEnabled(true);
			spectrum.value4.setEnabled(true);
			spectrum.assignment4.setEnabled(true);

			spectrum.jRadioButton_peak5.setEnabled(true);
			spectrum.peak5Text.setEnabled(true);
			spectrum.value5.setEnabled(true);
			spectrum.assignment5.setEnabled(true);

			spectrum.jRadioButton_peak6.setEnabled(true);
			spectrum.peak6Text.setEnabled(true);
			spectrum.value6.setEnabled(true);
			spectrum.assignment6.setEnabled(true);

			spectrum.jRadioButton_peak7.setEnabled(true);
			spectrum.peak7Text.setEnabled(true);
			spectrum.value7.setEnabled(true);
			spectrum.assignment7.setEnabled(true);

			spectrum.jRadioButton_peak8.setEnabled(true);
			spectrum.peak8Text.setEnabled(true);
			spectrum.value8.setEnabled(true);
			spectrum.assignment8.setEnabled(true);


			spectrum.jRadioButton_peak9.setEnabled(true);
			spectrum.peak9Text.setEnabled(true);
			spectrum.value9.setEnabled(true);
			spectrum.assignment9.setEnabled(true);

			spectrum.jRadioButton_peak10.setEnabled(true);
			spectrum.peak10Text.setEnabled(true);
			spectrum.value10.setEnabled(true);
			spectrum.assignment10.setEnabled(true);

			spectrum.jRadioButton_peak11.setEnabled(true);
			spectrum.peak11Text.setEnabled(true);
			spectrum.value11.setEnabled(true);
			spectrum.assignment11.setEnabled(true);

			spectrum.jRadioButton_peak12.setEnabled(true);
			spectrum.peak12Text.setEnabled(true);
			spectrum.value12.setEnabled(true);
			spectrum.assignment12.setEnabled(true);

			spectrum.jRadioButton_peak13.setEnabled(true);
			spectrum.peak13Text.setEnabled(true);
			spectrum.value13.setEnabled(true);
			spectrum.assignment13.setEnabled(true);

			spectrum.jRadioButton_peak14.setEnabled(true);
			spectrum.peak14Text.setEnabled(true);
			spectrum.value14.setEnabled(true);
			spectrum.assignment14.setEnabled(true);

			spectrum.jRadioButton_peak15.setEnabled(true);
			spectrum.peak15Text.setEnabled(true);
			spectrum.value15.setEnabled(true);
			spectrum.assignment15.setEnabled(true);
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            this.panel.setHorizontalAxisTrace(true);
            this.panel.setVerticalAxisTrace(true);
            // Removes the listener of the previous selection, if any, so repeated selections don't
            // stack click listeners.
            this.panel.removeChartMouseListener(chartListener);
            this.panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                @Override
                public final void chartMouseClicked(ChartMouseEvent event) {
                    if (StrongestPeakToggleListener.this.spectrum.jRadioButton_strongest_peak.isSelected()) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // The plot moves its crosshair to the click, and the range crosshair value
                        // is read back as the strongest peak's height.
                        StrongestPeakToggleListener.this.chart.handleClick(x, y, StrongestPeakToggleListener.this.panel.getChartRenderingInfo());
                        Double d = StrongestPeakToggleListener.this.plot.getRangeCrosshairValue();
                        // E.g. 1234.6 becomes "1235", which is shown in value_strongest_peak and
                        // parsed as 1235.
                        String s = String.format("%.0f", d);
                        StrongestPeakToggleListener.this.spectrum.value_strongest_peak.setText(s);
                        try {
                            // This value is the divisor in Peak1ToggleListener's percentage, so
                            // later Peak1 picks are rated against the latest value stored here;
                            // e.g. maximaPeak 200 and Peak1 50 give 25%.
                            StrongestPeakToggleListener.this.spectrum.maximaPeak = Integer.parseInt(StrongestPeakToggleListener.this.spectrum.value_strongest_peak.getText());
                        } catch (Exception e) {
                            // On a parse failure, maximaPeak keeps its previous value while
                            // value_strongest_peak still shows the new text.
                            JOptionPane.showMessageDialog(null, "\r Bad number of maximum peak \n Please enter a valid number of maxima peak", "Error", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    } else if (!StrongestPeakToggleListener.this.spectrum.jRadioButton_strongest_peak.isSelected()) {
                        // Reached on the first click after the button was deselected, including
                        // when Peak1ToggleListener deselected it; the reset here also turns off
                        // the cursor and traces that the Peak1 mode set.
                        StrongestPeakToggleListener.this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        StrongestPeakToggleListener.this.panel.setHorizontalAxisTrace(false);
                        StrongestPeakToggleListener.this.panel.setVerticalAxisTrace(false);
                        StrongestPeakToggleListener.this.panel.removeChartMouseListener(this);
                    }
                }
                
                @Override
                public final void chartMouseMoved(ChartMouseEvent event) {
                }
            });
        } else if (!this.spectrum.jRadioButton_strongest_peak.isSelected()) {
            // Only the panel is reset here; the fifteen rows stay enabled, and the click listener
            // stays registered until its next click.
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.panel.setHorizontalAxisTrace(false);
            this.panel.setVerticalAxisTrace(false);
        }
    }
}
