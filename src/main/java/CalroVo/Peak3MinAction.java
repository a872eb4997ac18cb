/*
 * Records a baseline for peak 3 from the chart. Selecting jRadioButton_peak3_min arms a chart
 * mouse listener, and each click while selected rounds the plot's range crosshair into peaks[0].
 * Unlike the max actions, it computes nothing else and stays attached after a reading, so further
 * clicks overwrite the baseline. A max action built with the same array subtracts this value from
 * its reading.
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

/**
 * Action listener for the peak 3 minimum radio button.
 */
final class Peak3MinAction implements ActionListener {
       
    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    /**
     * Only index 0 is written here, with the latest baseline.
     */
    final int[] peaks;
    final NewSpectrum spectrum;    
    
    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    Peak3MinAction(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, int[] peaks){
        
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
        this.peaks = peaks;
        
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {

        if (spectrum.jRadioButton_peak3_min.isSelected() == true) {
            
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panel.setHorizontalAxisTrace(true);
            panel.setVerticalAxisTrace(true);
            // Keeps repeated selections from stacking listeners; null on the first selection is
            // ignored by Swing.
            panel.removeChartMouseListener(chartListener);
            panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                
                @Override
                public final void chartMouseClicked(ChartMouseEvent event) {

                    // Rechecked per click since the button may have been deselected.
                    if (spectrum.jRadioButton_peak3_min.isSelected() == true) {
                        int x = event.getTrigger().getX();
                        int y = event.getTrigger().getY();
                        // Lets the plot move its crosshair to the clicked point before it is read.
                        chart.handleClick(x, y, panel.getChartRenderingInfo());
                  
                        Double minPoint = plot.getRangeCrosshairValue();
                        
                        String s = String.format("%.0f", minPoint);
                        // Half-up rounding, e.g. 199.5 stores 200; the listener stays attached, so
                        // the last click wins.
                        peaks[0] = Integer.parseInt(s);
                        System.out.println(peaks[0]);           
                    }else if(spectrum.jRadioButton_peak3_min.isSelected() == false){
                        // The first click after deselection detaches this listener without
                        // reading.
                        panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));               
                        panel.setHorizontalAxisTrace(false);
                        panel.setVerticalAxisTrace(false);
                        panel.removeChartMouseListener(this);
                    }
                }
            @Override
                public void chartMouseMoved(ChartMouseEvent ce) {
                    //Not needed
                }
            });

        } else if (spectrum.jRadioButton_peak3_min.isSelected() == false) {
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            panel.setHorizontalAxisTrace(false);
            panel.setVerticalAxisTrace(false);
        }
    }
}
