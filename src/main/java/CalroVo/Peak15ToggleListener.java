/*
 * Lets the user set peak 15's value by clicking the chart, then grades it against the strongest
 * peak. Selecting its radio button clears the strongest-peak button, turns on picking mode on the
 * panel, and swaps in a fresh chart mouse listener. Each click moves the plot's crosshairs and
 * reads the range (vertical) value. That value is stored rounded in peak15Text and
 * spectrum.Peak15, with a percentage in value15 and a label in assignment15. spectrum.maximaPeak
 * must be nonzero before a click.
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

final class Peak15ToggleListener implements ActionListener {

	final ChartPanel panel;
	final JFreeChart chart;
	final XYPlot plot;
	final NewSpectrum spectrum;

	// The chart listener of the last selection, removed before a new selection adds its own.
	private ChartMouseListener chartListener;

	Peak15ToggleListener(final NewSpectrum spectrum, final ChartPanel panel, final JFreeChart chart, final XYPlot plot) {
		this.spectrum = spectrum;
		this.panel = panel;
		this.chart = chart;
		this.plot = plot;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (spectrum.jRadioButton_peak15.isSelected() == true) {
    		spectrum.jRadioButton_strongest_peak.setSelected(false);
    		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		panel.setHorizontalAxisTrace(true);
    		panel.setVerticalAxisTrace(true);
    		// Each selection replaces the last one's listener, which stays registered until a
    		// click arrives while the button is off.
    		panel.removeChartMouseListener(chartListener);
    		// Keeping the listener in chartListener lets the next selection unregister it; without
    		// that step a single click would be graded once per stacked listener.
    		panel.addChartMouseListener(chartListener = new ChartMouseListener() {

    			public final void chartMouseClicked(final ChartMouseEvent event) {
    				// Each chart click reaches every registered listener, so this one acts only
    				// while its own button is on.
    				if (spectrum.jRadioButton_peak15.isSelected() == true) {
    				int x = event.getTrigger().getX();
    	    		int y = event.getTrigger().getY();
    	    		// handleClick converts the mouse position to data values and moves the
    	    		// crosshairs, so the range value is read after it; a click outside the data
    	    		// area re-reads the previous value.
    	    		chart.handleClick(x, y, panel.getChartRenderingInfo());
    	    		Double peak15Value = plot.getRangeCrosshairValue();
    	    		// %.0f rounds half up, e.g. 2450.5 gives "2451".
    	    		String formatPeak15 = String.format("%.0f", peak15Value);
    	    		spectrum.peak15Text.setText(formatPeak15);
    	    		try {
    	        		// Peak15 is parsed from the field so both agree; "NaN" or a number beyond
    	        		// the int range throws here.
    	        		spectrum.Peak15 = Integer.parseInt(spectrum.peak15Text.getText());
    	        	}
    	        	catch(Exception f)
    	        	{
    	        		// After the dialog the field keeps the rounded text, while Peak15, value15
    	        		// and assignment15 keep their earlier values.
    	        		JOptionPane.showMessageDialog(null, "Please enter a valid number of '"+peak15Value+"'", "Error at Peak 15", JOptionPane.ERROR_MESSAGE);
    	        		return;
    	        	}
    	    		// intensity relative to the strongest peak, in percent
    	    		// The integer division truncates, e.g. 29.9 becomes 29 and reads "weak (w)".
    	    		int calcPeak15 = (spectrum.Peak15*100)/spectrum.maximaPeak;
    	    		// Bands are 1–9 vw, 10–29 w, 30–59 m, 60–89 s and 90–100 vs. Above 100 only
    	    		// the text becomes "error"; font and colour stay as they were.
    	    		if (calcPeak15 < 10 && calcPeak15 > 0) {
    	    			spectrum.assignment15.setText("very weak (vw)");
    	    			spectrum.assignment15.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment15.setForeground(Color.RED);
    	    		} else if (calcPeak15 >= 10 && calcPeak15 < 30) {
    	    			spectrum.assignment15.setText("weak (w)");
    	    			spectrum.assignment15.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment15.setForeground(Color.RED);
    	    		} else if (calcPeak15 >= 30 && calcPeak15 < 60) {
    	    			spectrum.assignment15.setText("medium (m)");
    	    			spectrum.assignment15.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment15.setForeground(Color.RED);
    	    		} else if (calcPeak15 >= 60 && calcPeak15 < 90) {
    	    			spectrum.assignment15.setText("strong (s)");
    	    			spectrum.assignment15.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment15.setForeground(Color.RED);
    	    		} else if (calcPeak15 >= 90 && calcPeak15 <= 100) {
    	    			spectrum.assignment15.setText("very strong (vs)");
    	    			spectrum.assignment15.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment15.setForeground(Color.RED);
    	    		} else if (calcPeak15 > 100) {
    	    			spectrum.assignment15.setText("error");
    	    		}
    	    		spectrum.value15.setText(calcPeak15+"%");
    	    		spectrum.value15.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	    		spectrum.value15.setForeground(Color.RED);
    	    		if (calcPeak15 > 100) {
    	    			spectrum.value15.setText(calcPeak15+"%");
    	        		spectrum.value15.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.value15.setForeground(Color.RED);
    	    		}
    	    		if (calcPeak15 == 0) {
    	    			spectrum.value15.setText(calcPeak15+"%");
    	        		spectrum.value15.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.value15.setForeground(Color.RED);
    	    		}
    	    		// A result of 0, e.g. Peak15 24 against maximaPeak 2500 (2400 / 2500), is
    	    		// labelled "error" in red.
    	    		if  (calcPeak15 == 0) {
    	    			spectrum.assignment15.setText("error");
    	    			spectrum.assignment15.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment15.setForeground(Color.RED);
    	    		}
    	    		// A negative result, e.g. Peak15 -50 against maximaPeak 2500 giving -2,
    	    		// empties the label and leaves its font and colour unchanged.
    	    		if (calcPeak15 < 0) {
    	    			spectrum.assignment15.setText("");
    	    		}
    			}
    				else if (spectrum.jRadioButton_peak15.isSelected() == false) {
    					// This click is not graded; the listener resets the cursor and traces and
    					// unregisters itself.
    					panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		    		panel.setHorizontalAxisTrace(false);
    		    		panel.setVerticalAxisTrace(false);
    		    		panel.removeChartMouseListener(this);
    				}
    			}

    			public final void chartMouseMoved(final ChartMouseEvent event) {

    			}
    			});
    	} else if (spectrum.jRadioButton_peak15.isSelected() == false) {
    		// Cursor and traces are panel state, so the reset is panel-wide; the fields and labels
    		// keep their last values.
    		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		panel.setHorizontalAxisTrace(false);
    		panel.setVerticalAxisTrace(false);
    	}	
	}

}
