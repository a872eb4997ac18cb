/*
 * Lets the user set peak 12's value by clicking the chart, then grades it against the strongest
 * peak. Selecting its radio button puts the panel into picking mode and registers a fresh chart
 * mouse listener. Each click then moves the plot's crosshairs and reads the range (vertical)
 * value. That value is rounded into peak12Text and spectrum.Peak12, and a percentage goes to
 * value12 with an intensity label in assignment12. spectrum.maximaPeak must hold a nonzero value
 * before any click.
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

final class Peak12ToggleListener implements ActionListener {

	final ChartPanel panel;
	final JFreeChart chart;
	final XYPlot plot;
	final NewSpectrum spectrum;

	// The chart listener of the last selection, removed before a new selection adds its own.
	private ChartMouseListener chartListener;

	Peak12ToggleListener(final NewSpectrum spectrum, final ChartPanel panel, final JFreeChart chart, final XYPlot plot) {
		this.spectrum = spectrum;
		this.panel = panel;
		this.chart = chart;
		this.plot = plot;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (spectrum.jRadioButton_peak12.isSelected() == true) {
    		spectrum.jRadioButton_strongest_peak.setSelected(false);
    		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		panel.setHorizontalAxisTrace(true);
    		panel.setVerticalAxisTrace(true);
    		// Each selection replaces the last one's listener, which stays registered until a
    		// click arrives while the button is off.
    		panel.removeChartMouseListener(chartListener);
    		// The new listener is kept in chartListener so the next selection can unregister it
    		// first; otherwise each re-selection would add one more listener, and a single click
    		// would run the grading once per copy.
    		panel.addChartMouseListener(chartListener = new ChartMouseListener() {

    			public final void chartMouseClicked(final ChartMouseEvent event) {
    				// Every registered chart listener receives every click, so this one acts only
    				// while its own button is on.
    				if (spectrum.jRadioButton_peak12.isSelected() == true) {
    				int x = event.getTrigger().getX();
    	    		int y = event.getTrigger().getY();
    	    		// handleClick converts the mouse position to data values and moves the plot's
    	    		// crosshairs there, so the crosshair must be read after this call; a click
    	    		// outside the data area leaves it unchanged and the old value is read again.
    	    		chart.handleClick(x, y, panel.getChartRenderingInfo());
    	    		Double peak12Value = plot.getRangeCrosshairValue();
    	    		// %.0f rounds half up to a whole number, e.g. a crosshair of 1234.6 gives
    	    		// "1235".
    	    		String formatPeak12 = String.format("%.0f", peak12Value);
    	    		spectrum.peak12Text.setText(formatPeak12);
    	    		try {
    	        		// Peak12 is parsed from the field, so it matches the shown text; text such
    	        		// as "NaN" or a number beyond the int range throws here, the dialog
    	        		// appears, and value12 and assignment12 keep their earlier values.
    	        		spectrum.Peak12 = Integer.parseInt(spectrum.peak12Text.getText());
    	        	}
    	        	catch(Exception f)
    	        	{
    	        		JOptionPane.showMessageDialog(null, "Please enter a valid number of '"+peak12Value+"'", "Error at Peak 12", JOptionPane.ERROR_MESSAGE);
    	        		return;
    	        	}
    	    		// intensity relative to the strongest peak, in percent
    	    		// The integer division truncates, e.g. 59.9 becomes 59 and reads "medium (m)".
    	    		int calcPeak12 = (spectrum.Peak12*100)/spectrum.maximaPeak;
    	    		// Bands are 1–9 vw, 10–29 w, 30–59 m, 60–89 s and 90–100 vs. Above 100 only
    	    		// the text becomes "error"; font and colour stay as they were.
    	    		if (calcPeak12 < 10 && calcPeak12 > 0) {
    	    			spectrum.assignment12.setText("very weak (vw)");
    	    			spectrum.assignment12.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment12.setForeground(Color.RED);
    	    		} else if (calcPeak12 >= 10 && calcPeak12 < 30) {
    	    			spectrum.assignment12.setText("weak (w)");
    	    			spectrum.assignment12.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment12.setForeground(Color.RED);
    	    		} else if (calcPeak12 >= 30 && calcPeak12 < 60) {
    	    			spectrum.assignment12.setText("medium (m)");
    	    			spectrum.assignment12.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment12.setForeground(Color.RED);
    	    		} else if (calcPeak12 >= 60 && calcPeak12 < 90) {
    	    			spectrum.assignment12.setText("strong (s)");
    	    			spectrum.assignment12.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment12.setForeground(Color.RED);
    	    		} else if (calcPeak12 >= 90 && calcPeak12 <= 100) {
    	    			spectrum.assignment12.setText("very strong (vs)");
    	    			spectrum.assignment12.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment12.setForeground(Color.RED);
    	    		} else if (calcPeak12 > 100) {
    	    			spectrum.assignment12.setText("error");
    	    		}
    	    		spectrum.value12.setText(calcPeak12+"%");
    	    		spectrum.value12.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	    		spectrum.value12.setForeground(Color.RED);
    	    		if (calcPeak12 > 100) {
    	    			spectrum.value12.setText(calcPeak12+"%");
    	        		spectrum.value12.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.value12.setForeground(Color.RED);
    	    		}
    	    		if (calcPeak12 == 0) {
    	    			spectrum.value12.setText(calcPeak12+"%");
    	        		spectrum.value12.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.value12.setForeground(Color.RED);
    	    		}
    	    		// A result of 0, e.g. Peak12 15 against maximaPeak 2000 (1500 / 2000), is
    	    		// labelled "error" in red.
    	    		if  (calcPeak12 == 0) {
    	    			spectrum.assignment12.setText("error");
    	    			spectrum.assignment12.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment12.setForeground(Color.RED);
    	    		}
    	    		// A negative result, e.g. Peak12 -40 against maximaPeak 2000 giving -2,
    	    		// empties the label but keeps its old font and colour.
    	    		if (calcPeak12 < 0) {
    	    			spectrum.assignment12.setText("");
    	    		}
    			}
    				else if (spectrum.jRadioButton_peak12.isSelected() == false) {
    					// This click is not graded; the listener only resets the cursor and traces
    					// and unregisters itself.
    					panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		    		panel.setHorizontalAxisTrace(false);
    		    		panel.setVerticalAxisTrace(false);
    		    		panel.removeChartMouseListener(this);
    				}
    			}

    			public final void chartMouseMoved(final ChartMouseEvent event) {

    			}
    			});
    	} else if (spectrum.jRadioButton_peak12.isSelected() == false) {
    		// Cursor and traces are panel state, so this reset applies to the whole panel; the
    		// fields and labels keep their last values.
    		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		panel.setHorizontalAxisTrace(false);
    		panel.setVerticalAxisTrace(false);
    	}	
	}

}
