/*
 * Rates the intensity of a user-picked peak, Peak1, against the strongest peak stored in
 * maximaPeak. Selecting jRadioButton_peak1 deselects the strongest-peak button and registers a
 * chart click listener. Each click reads the clicked height, shows it in peak1Text and parses it
 * into Peak1. It then turns Peak1 as a percentage of maximaPeak into a rating in assignment1 and a
 * percentage in value1. maximaPeak is written by StrongestPeakToggleListener's clicks, so that
 * pick has to come first for a meaningful rating, and the panel cursor and axis traces are shared
 * with the other pick listeners.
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

final class Peak1ToggleListener implements ActionListener {
    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    final NewSpectrum spectrum;

    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    Peak1ToggleListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot) {
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (this.spectrum.jRadioButton_peak1.isSelected()) {
			// Turns off the strongest-peak pick so clicks now rate Peak1; that mode's click
			// listener stays registered, and at its next click it finds its button off, resets the
			// shared cursor and traces and removes itself.
			spectrum.jRadioButton_strongest_peak.setSelected(false);
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            this.panel.setHorizontalAxisTrace(true);
            this.panel.setVerticalAxisTrace(true);
            this.panel.removeChartMouseListener(chartListener);
            this.panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                @Override
                public final void chartMouseClicked(ChartMouseEvent event) {
                    if (Peak1ToggleListener.this.spectrum.jRadioButton_peak1.isSelected()) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // The plot moves its crosshair to the clicked pixel position, and its
                        // range crosshair value is read back as the peak height.
                        Peak1ToggleListener.this.chart.handleClick(x, y, Peak1ToggleListener.this.panel.getChartRenderingInfo());
                        Double d = Peak1ToggleListener.this.plot.getRangeCrosshairValue();
                        // Rounded to a whole number, e.g. 57.4 gives "57", which the text field
                        // shows and which is parsed below.
                        String s = String.format("%.0f", d);
                        Peak1ToggleListener.this.spectrum.peak1Text.setText(s);
						try{
						// On a parse failure a dialog shows the raw value, Peak1 keeps its old
						// value and no rating is changed.
						Peak1ToggleListener.this.spectrum.Peak1=Integer.parseInt(Peak1ToggleListener.this.spectrum.peak1Text.getText());
						
						    }catch(Exception e){
					JOptionPane.showMessageDialog(null, "Please enter a valid number of '"+d+"'", "Error at Peak 1", JOptionPane.ERROR_MESSAGE);
					return;
					}
						
                        // Integer division truncates: Peak1 45 and maximaPeak 120 give 4500 / 120
                        // = 37, the medium band. maximaPeak must be nonzero or the division
                        // throws, leaving value1 and assignment1 untouched.
                        int percentage = ((Peak1ToggleListener.this.spectrum.Peak1 *100) / (Peak1ToggleListener.this.spectrum.maximaPeak));
				// Bands: 1-9 very weak, 10-29 weak, 30-59 medium, 60-89 strong, 90-100
				// very strong. Above 100 and exactly 0 give "error", and a negative percentage clears
				// the rating.
				if (percentage <10 && percentage>0)
				{
					Peak1ToggleListener.this.spectrum.assignment1.setText("very weak (vw)");
					Peak1ToggleListener.this.spectrum.assignment1.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak1ToggleListener.this.spectrum.assignment1.setForeground(Color.RED);
				}
				
				else if (percentage >=10 && percentage<30)
				{
					Peak1ToggleListener.this.spectrum.assignment1.setText("weak (w)");
					Peak1ToggleListener.this.spectrum.assignment1.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak1ToggleListener.this.spectrum.assignment1.setForeground(Color.RED);
				}
				else if (percentage >=30 && percentage<60)
				{
					Peak1ToggleListener.this.spectrum.assignment1.setText("medium (m)");
					Peak1ToggleListener.this.spectrum.assignment1.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak1ToggleListener.this.spectrum.assignment1.setForeground(Color.RED);
				}
				else if (percentage >=60 && percentage<90)
				{
					Peak1ToggleListener.this.spectrum.assignment1.setText("strong (s)");
					Peak1ToggleListener.this.spectrum.assignment1.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak1ToggleListener.this.spectrum.assignment1.setForeground(Color.RED);
				}
				else if (percentage >=90 && percentage<=100)
				{
					Peak1ToggleListener.this.spectrum.assignment1.setText("very strong (vs)");
					Peak1ToggleListener.this.spectrum.assignment1.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak1ToggleListener.this.spectrum.assignment1.setForeground(Color.RED);
				}
								else if (percentage >100)
				{
					// Only the text changes here, so the font and color stay whatever assignment1
					// had before.
					Peak1ToggleListener.this.spectrum.assignment1.setText("error");
				}
                        // The percentage is shown in every case, including 0, negative and
                        // above 100.
                        Peak1ToggleListener.this.spectrum.value1.setText(percentage+"%");
                        Peak1ToggleListener.this.spectrum.value1.setFont(new Font("Tahoma", Font.PLAIN, 11));
                        Peak1ToggleListener.this.spectrum.value1.setForeground(Color.RED);
						// For values above 100 and for 0, this sets the same text, font and color
						// that were just set above.
						if (percentage >100)
						{
							Peak1ToggleListener.this.spectrum.value1.setText(percentage+"%");
							Peak1ToggleListener.this.spectrum.value1.setFont(new Font("Tahoma", Font.PLAIN, 11));
							Peak1ToggleListener.this.spectrum.value1.setForeground(Color.RED);
						}
						if (percentage ==0)
						{
							Peak1ToggleListener.this.spectrum.value1.setText(percentage+"%");
							Peak1ToggleListener.this.spectrum.value1.setFont(new Font("Tahoma", Font.PLAIN, 11));
							Peak1ToggleListener.this.spectrum.value1.setForeground(Color.RED);
						}
						
						if (percentage ==0)
						{
							// Overrides the band result for 0, which the bands skip because very
							// weak starts above 0; e.g. Peak1 1 with maximaPeak 150 gives 100 /
							// 150 = 0.
							Peak1ToggleListener.this.spectrum.assignment1.setText("error");
							Peak1ToggleListener.this.spectrum.assignment1.setFont(new Font("Tahoma", Font.PLAIN, 11));
							Peak1ToggleListener.this.spectrum.assignment1.setForeground(Color.RED);
						}

						if (percentage < 0)
						{
							// A negative Peak1 with a positive maximaPeak leaves value1 showing
							// the negative number and assignment1 blank.
							Peak1ToggleListener.this.spectrum.assignment1.setText("");
						}                    } else if (!Peak1ToggleListener.this.spectrum.jRadioButton_peak1.isSelected()) {
                        // Reached when a click arrives after jRadioButton_peak1 was deselected;
                        // the panel is reset and the listener unregisters itself, so later clicks
                        // no longer rate Peak1.
                        Peak1ToggleListener.this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        Peak1ToggleListener.this.panel.setHorizontalAxisTrace(false);
                        Peak1ToggleListener.this.panel.setVerticalAxisTrace(false);
                        Peak1ToggleListener.this.panel.removeChartMouseListener(this);
                    }
                }
                
                @Override
                public final void chartMouseMoved(ChartMouseEvent event) {
                }
            });
        } else if (!this.spectrum.jRadioButton_peak1.isSelected()) {
            // Resets the panel only; the click listener remains until its next click removes it.
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.panel.setHorizontalAxisTrace(false);
            this.panel.setVerticalAxisTrace(false);
        }
    }
}
