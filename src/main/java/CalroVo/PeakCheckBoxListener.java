/*
 * Builds a list of x positions by clicking the chart while the get-peak check box is ticked.
 * Ticking empties and enables peakList and its model, sets a hand cursor and axis traces, and
 * swaps in a fresh chart mouse listener. Each click then moves the plot's crosshairs and appends
 * the rounded domain (horizontal) crosshair value to the model. Unticking greys out, empties and
 * disables the list at once, while the listener removes itself on the next click.
 */
package CalroVo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;

final class PeakCheckBoxListener implements ActionListener {

	final ChartPanel panel;
	final JFreeChart chart;
	final XYPlot plot;
	final NewSpectrum spectrum;

	// The chart listener of the last selection, removed before a new selection adds its own.
	private ChartMouseListener chartListener;

	PeakCheckBoxListener(final NewSpectrum spectrum, final ChartPanel panel, final JFreeChart chart, final XYPlot plot) {
		this.spectrum = spectrum;
		this.panel = panel;
		this.chart = chart;
		this.plot = plot;
	}

	public final void actionPerformed(final ActionEvent e) {
		
		if (spectrum.getPeakCheckBox.isSelected() == true) {
			// Each tick starts a new list, so values from an earlier round are dropped.
			spectrum.model.removeAllElements();
			spectrum.model.clear();
			spectrum.peakList.setEnabled(true);
			spectrum.peakList.setBackground(new Color(255, 255, 255));
			panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		panel.setHorizontalAxisTrace(true);
    		panel.setVerticalAxisTrace(true);
    		// Each tick replaces the last one's listener, which a click made after unticking
    		// removes.
    		panel.removeChartMouseListener(chartListener);
    		panel.addChartMouseListener(chartListener = new ChartMouseListener() {

    			public final void chartMouseClicked(final ChartMouseEvent event) {
    				if (spectrum.getPeakCheckBox.isSelected() == true) {
    				int x = event.getTrigger().getX();
    	    		int y = event.getTrigger().getY();
    	    		chart.handleClick(x, y, panel.getChartRenderingInfo());
    	    		// Unlike the peak intensity listeners, this reads the domain crosshair; a
    	    		// click outside the data area leaves it unchanged and appends the previous
    	    		// value again.
    	    		Double peakValue = plot.getDomainCrosshairValue();
    	    		String formatPeakValue = String.format("%.0f", peakValue);
    	    		// Values are appended in click order as rounded strings, e.g. 1650.4 becomes
    	    		// "1650"; repeated values are kept.
    	    		spectrum.model.addElement(formatPeakValue);
    			}
    				else if (spectrum.getPeakCheckBox.isSelected() == false) {
    					panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		    		panel.setHorizontalAxisTrace(false);
    		    		panel.setVerticalAxisTrace(false);
    		    		panel.removeChartMouseListener(this);
    		    		// The grey background, empty model and disabled list match the state the
    		    		// outer else branch sets on unticking.
    		    		spectrum.peakList.setBackground(new Color(240, 240, 240));
    		    		spectrum.model.removeAllElements();
    	    			spectrum.model.clear();
    	    			spectrum.peakList.setEnabled(false);
    				}
    			}

    			public final void chartMouseMoved(final ChartMouseEvent event) {

    			}
    			});
    	} else if (spectrum.getPeakCheckBox.isSelected() == false) {
    		panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		panel.setHorizontalAxisTrace(false);
    		panel.setVerticalAxisTrace(false);
    		spectrum.peakList.setBackground(new Color(240, 240, 240));
    		spectrum.model.removeAllElements();
			spectrum.model.clear();
			spectrum.peakList.setEnabled(false);
    	}	
	}

}
