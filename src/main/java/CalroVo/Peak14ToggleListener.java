/*
 * Lets the user set peak 14's value by clicking the chart, then grades it against the strongest
 * peak. When its radio button turns on, the panel gets a hand cursor and axis traces, and a fresh
 * chart mouse listener replaces the previous one. Each click moves the plot's crosshairs and reads
 * the range (vertical) value. That value is stored rounded in peak14Text and spectrum.Peak14, and
 * a percentage goes to value14 with a label in assignment14. spectrum.maximaPeak must be nonzero
 * before a click.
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

final class Peak14ToggleListener implements ActionListener {

	final ChartPanel panel;
	final JFreeChart chart;
	final XYPlot plot;
	final NewSpectrum spectrum;

	// The chart listener of the last selection, removed before a new selection adds its own.
	private ChartMouseListener chartListener;

	Peak14ToggleListener(final NewSpectrum spectrum, final ChartPanel panel, final JFreeChart chart, final XYPlot plot) {
		this.spectrum = spectrum;
		this.panel = panel;
		this.chart = chart;
		this.plot = plot;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (spectrum.jRadioButton_peak14.isSelected() == true) {
    		spectrum.jRadioButton_strongest_peak.setSelected(false);
    		panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		panel.setHorizontalAxisTrace(true);
    		panel.setVerticalAxisTrace(true);
    		// Each selection replaces the last one's listener, which stays registered until a
    		// click arrives while the button is off.
    		panel.removeChartMouseListener(chartListener);
    		// chartListener remembers this listener so the next selection removes it before adding
    		// a new one; otherwise listeners would pile up and each click would be graded several
    		// times.
    		panel.addChartMouseListener(chartListener = new ChartMouseListener() {

    			public final void chartMouseClicked(final ChartMouseEvent event) {
    				// Every registered chart listener gets every click, so the grading runs only
    				// while this button is on.
    				if (spectrum.jRadioButton_peak14.isSelected() == true) {
    				int x = event.getTrigger().getX();
    	    		int y = event.getTrigger().getY();
    	    		// handleClick maps the mouse position to data values and moves the crosshairs;
    	    		// the range value must be read after it, and a click outside the data area
    	    		// leaves the old value in place.
    	    		chart.handleClick(x, y, panel.getChartRenderingInfo());
    	    		Double peak14Value = plot.getRangeCrosshairValue();
    	    		// %.0f rounds half up to a whole number, e.g. 312.49 gives "312".
    	    		String formatPeak14 = String.format("%.0f", peak14Value);
    	    		spectrum.peak14Text.setText(formatPeak14);
    	    		try {
    	        		// Peak14 is parsed from the field so it equals the shown text; "NaN" or a
    	        		// number beyond the int range throws here.
    	        		spectrum.Peak14 = Integer.parseInt(spectrum.peak14Text.getText());
    	        	}
    	        	catch(Exception f)
    	        	{
    	        		// On failure the field keeps the rounded text, but Peak14, value14 and
    	        		// assignment14 keep their previous values.
    	        		JOptionPane.showMessageDialog(null, "Please enter a valid number of '"+peak14Value+"'", "Error at Peak 14", JOptionPane.ERROR_MESSAGE);
    	        		return;
    	        	}
    	    		// intensity relative to the strongest peak, in percent
    	    		// The integer division truncates, e.g. 9.8 becomes 9 and reads "very weak (vw)".
    	    		int calcPeak14 = (spectrum.Peak14*100)/spectrum.maximaPeak;
    	    		// Bands are 1–9 vw, 10–29 w, 30–59 m, 60–89 s and 90–100 vs. Above 100 only
    	    		// the text becomes "error"; font and colour stay as they were.
    	    		if (calcPeak14 < 10 && calcPeak14 > 0) {
    	    			spectrum.assignment14.setText("very weak (vw)");
    	    			spectrum.assignment14.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment14.setForeground(Color.RED);
    	    		} else if (calcPeak14 >= 10 && calcPeak14 < 30) {
    	    			spectrum.assignment14.setText("weak (w)");
    	    			spectrum.assignment14.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment14.setForeground(Color.RED);
    	    		} else if (calcPeak14 >= 30 && calcPeak14 < 60) {
    	    			spectrum.assignment14.setText("medium (m)");
    	    			spectrum.assignment14.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment14.setForeground(Color.RED);
    	    		} else if (calcPeak14 >= 60 && calcPeak14 < 90) {
    	    			spectrum.assignment14.setText("strong (s)");
    	    			spectrum.assignment14.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment14.setForeground(Color.RED);
    	    		} else if (calcPeak14 >= 90 && calcPeak14 <= 100) {
    	    			spectrum.assignment14.setText("very strong (vs)");
    	    			spectrum.assignment14.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment14.setForeground(Color.RED);
    	    		} else if (calcPeak14 > 100) {
    	    			spectrum.assignment14.setText("error");
    	    		}
    	    		spectrum.value14.setText(calcPeak14+"%");
    	    		spectrum.value14.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	    		spectrum.value14.setForeground(Color.RED);
    	    		if (calcPeak14 > 100) {
    	    			spectrum.value14.setText(calcPeak14+"%");
    	        		spectrum.value14.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.value14.setForeground(Color.RED);
    	    		}
    	    		if (calcPeak14 == 0) {
    	    			spectrum.value14.setText(calcPeak14+"%");
    	        		spectrum.value14.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.value14.setForeground(Color.RED);
    	    		}
    	    		// A result of 0, e.g. Peak14 10 against maximaPeak 1500 (1000 / 1500), is
    	    		// labelled "error" in red.
    	    		if  (calcPeak14 == 0) {
    	    			spectrum.assignment14.setText("error");
    	    			spectrum.assignment14.setFont(new Font("Tahoma", Font.PLAIN, 11));
    	        		spectrum.assignment14.setForeground(Color.RED);
    	    		}
    	    		// Negative results truncate toward zero, e.g. Peak14 -20 against maximaPeak
    	    		// 1500 gives -1; the label is emptied and keeps its old font and colour.
    	    		if (calcPeak14 < 0) {
    	    			spectrum.assignment14.setText("");
    	    		}
    			}
    				else if (spectrum.jRadioButton_peak14.isSelected() == false) {
    					// The click is not graded; the listener only resets the cursor and traces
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
    	} else if (spectrum.jRadioButton_peak14.isSelected() == false) {
    		// This reset acts on the panel as a whole, since cursor and traces are panel state;
    		// the fields and labels keep their last values.
    		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		panel.setHorizontalAxisTrace(false);
    		panel.setVerticalAxisTrace(false);
    	}	
	}

}
