/*
 * Turns one chart click into the peak-10 maximum and rates the resulting height. Selecting the
 * button arms a chart mouse listener. A click goes through handleClick to move the crosshairs, the
 * rounded range crosshair goes into peaks[1], and peaks[0] is subtracted from it; peaks[0] is the
 * heights row shared with the peak-10 min button's listener. The difference fills high_peak10Text
 * and spectrum.Peak10, and its whole-number percentage of the stronger-peak field sets
 * high_value10 and the rating in high_assignment10. The mouse listener removes itself after one
 * pick, or on the first click after the button loses its selection.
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

/**
 * Listener for the peak-10 maximum button. It records peaks[1] and rates the peak-10 height
 * against the stronger-peak field.
 */
final class Peak10MaxListener implements ActionListener {
    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    /**
     * peaks is heights[9] from NewSpectrum, the same array handed to the peak-10 min listener, so
     * [0] and [1] hold the two picks of one peak.
     */
    final int[] peaks;
    final NewSpectrum spectrum;

    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    Peak10MaxListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks) {
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
        this.peaks = peaks;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Selecting arms the pick: the hand cursor and axis traces show where a click will land.
        if (this.spectrum.jRadioButton_peak10_max.isSelected()) {
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            this.panel.setHorizontalAxisTrace(true);
            this.panel.setVerticalAxisTrace(true);
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                @Override
                public final void chartMouseClicked(ChartMouseEvent event) {
                    // A radio button fires no action event when another button in its group takes
                    // the selection. This check, rather than actionPerformed, is what notices the
                    // deselection, on the next click.
                    if (Peak10MaxListener.this.spectrum.jRadioButton_peak10_max.isSelected()) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // The click pixel is mapped through the last rendering info and the
                        // crosshairs move there, so the range crosshair now holds the intensity at
                        // the clicked height.
                        Peak10MaxListener.this.chart.handleClick(x, y, Peak10MaxListener.this.panel.getChartRenderingInfo());
                        Double d1 = Peak10MaxListener.this.plot.getRangeCrosshairValue();
                        // Rounds half up to a whole number, e.g. 519.5 becomes "520".
                        String s = String.format("%.0f", d1);
                        Peak10MaxListener.this.peaks[1] = Integer.parseInt(s);
                        System.out.println(Peak10MaxListener.this.peaks[1]);
						int diff=0;
						// The height is maximum minus minimum, so peaks[0] must already hold the
						// minimum pick, e.g. 520 - 70 = 450.
						diff=Peak10MaxListener.this.peaks[1]-Peak10MaxListener.this.peaks[0];
						// The raw height is shown before any rating, even when it is zero or
						// negative.
						spectrum.high_peak10Text.setText(String.valueOf(diff));
					
                        boolean filled = Peak10MaxListener.this.spectrum.high_peak10Text.getText() != null;
                        
                        if (filled) {
							try {
							
					// After one pick the listener detaches, so another pick needs the button
					// selected again.
					Peak10MaxListener.this.panel.removeChartMouseListener(this);
				try{
                    // Peak10 receives the height by parsing back the text just written to the
                    // field.
                    Peak10MaxListener.this.spectrum.Peak10=Integer.parseInt(Peak10MaxListener.this.spectrum.high_peak10Text.getText());
                        
                    }catch(Exception e){
					JOptionPane.showMessageDialog(null, "Please enter a valid number of '"+diff+"'", "Error at Peak 10", JOptionPane.ERROR_MESSAGE);
					return;
					}
					
            
				// Integer percentage of the stronger peak, truncated: 450*100/1200 = 37, rated
				// "medium (m)". A non-numeric stronger field ends in the NumberFormatException
				// dialog below.
				int percentage = ((diff *100) / (Integer.parseInt(Peak10MaxListener.this.spectrum.high_peak_stronger_Text.getText())));
				// Bands: 1-9 very weak, 10-29 weak, 30-59 medium, 60-89 strong, 90-100
				// very strong, and above 100 gives "error".
				if (percentage <10 && percentage>0)
				{
					// Every rating is drawn in plain red Tahoma 11; only the text differs from
					// band to band.
					Peak10MaxListener.this.spectrum.high_assignment10.setText("very weak (vw)");
					Peak10MaxListener.this.spectrum.high_assignment10.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak10MaxListener.this.spectrum.high_assignment10.setForeground(Color.RED);
				}
				
				else if (percentage >=10 && percentage<30)
				{
					Peak10MaxListener.this.spectrum.high_assignment10.setText("weak (w)");
					Peak10MaxListener.this.spectrum.high_assignment10.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak10MaxListener.this.spectrum.high_assignment10.setForeground(Color.RED);
				}
				else if (percentage >=30 && percentage<60)
				{
					Peak10MaxListener.this.spectrum.high_assignment10.setText("medium (m)");
					Peak10MaxListener.this.spectrum.high_assignment10.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak10MaxListener.this.spectrum.high_assignment10.setForeground(Color.RED);
				}
				else if (percentage >=60 && percentage<90)
				{
					Peak10MaxListener.this.spectrum.high_assignment10.setText("strong (s)");
					Peak10MaxListener.this.spectrum.high_assignment10.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak10MaxListener.this.spectrum.high_assignment10.setForeground(Color.RED);
				}
				else if (percentage >=90 && percentage<=100)
				{
					Peak10MaxListener.this.spectrum.high_assignment10.setText("very strong (vs)");
					Peak10MaxListener.this.spectrum.high_assignment10.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak10MaxListener.this.spectrum.high_assignment10.setForeground(Color.RED);
				}
								else if (percentage >100)
				{
					Peak10MaxListener.this.spectrum.high_assignment10.setText("error");
				}

				// The percentage is shown in every case, including 0, negative and above 100.
				Peak10MaxListener.this.spectrum.high_value10.setText(percentage+"%");
				Peak10MaxListener.this.spectrum.high_value10.setFont(new Font("Tahoma", Font.PLAIN, 11));
				Peak10MaxListener.this.spectrum.high_value10.setForeground(Color.RED);
				
				if (percentage >100)
				{
					Peak10MaxListener.this.spectrum.high_value10.setText(percentage+"%");
					Peak10MaxListener.this.spectrum.high_value10.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak10MaxListener.this.spectrum.high_value10.setForeground(Color.RED);
				}
				// Zero comes from a diff of 0 or from any height under 1% of the stronger field,
				// since 5 * 100 / 1200 truncates to 0.
				if (percentage ==0)
				{
					Peak10MaxListener.this.spectrum.high_value10.setText(percentage+"%");
					Peak10MaxListener.this.spectrum.high_value10.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak10MaxListener.this.spectrum.high_value10.setForeground(Color.RED);
				}
				
				// Exactly 0 is rated "error". A negative percentage clears the rating but keeps the
				// percentage shown.
				if (percentage ==0)
				{
					Peak10MaxListener.this.spectrum.high_assignment10.setText("error");
					Peak10MaxListener.this.spectrum.high_assignment10.setFont(new Font("Tahoma", Font.PLAIN, 11));
					Peak10MaxListener.this.spectrum.high_assignment10.setForeground(Color.RED);
				}

				// Division truncates toward zero: a diff of -10 against 1200 gives 0 and is rated
				// "error", while -600 gives -50 and clears the rating.
				if (percentage < 0)
				{
					Peak10MaxListener.this.spectrum.high_assignment10.setText("");
				}  
					
					
                        } catch (NumberFormatException | ArithmeticException e) {
                            // Reached when the stronger-peak field is empty or non-numeric, or
                            // when it is 0, which divides by zero. The height is already set, but
                            // both rating labels keep their old text. Because the listener has
                            // already detached, the button must be selected again.
                            JOptionPane.showMessageDialog(null, "Please make sure that Peak10 is filled in with an integer!",
                                    "Error", JOptionPane.ERROR_MESSAGE);
                        }
                        }
                    } else if (!Peak10MaxListener.this.spectrum.jRadioButton_peak10_max.isSelected()) {
                        // Handles a click that arrives after another height button took the
                        // selection. The cursor and traces are reset, and this listener detaches
                        // without recording anything.
                        Peak10MaxListener.this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        Peak10MaxListener.this.panel.setHorizontalAxisTrace(false);
                        Peak10MaxListener.this.panel.setVerticalAxisTrace(false);
                        Peak10MaxListener.this.panel.removeChartMouseListener(this);
                    }
                }
                
                @Override
                public final void chartMouseMoved(ChartMouseEvent event) {
                }
            });
        } else if (!this.spectrum.jRadioButton_peak10_max.isSelected()) {
            // Restores the default cursor and hides the traces. An armed chart listener stays
            // attached until its next click.
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.panel.setHorizontalAxisTrace(false);
            this.panel.setVerticalAxisTrace(false);
        }
    }
}
