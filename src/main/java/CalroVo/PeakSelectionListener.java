/*
 * Marks a chosen peak on a chart. A click reads the selected entry of the spectrum's automatic
 * peak list through the overlays object it holds, and adds that value as a domain marker on the
 * same object's plot.
 */
package CalroVo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jfree.chart.plot.ValueMarker;

/**
 * On a click, draws a red domain marker 2 pixels wide on overlays.plot at the peak selected in
 * peakListAutomatic.
 */
final class PeakSelectionListener extends MouseAdapter {
            
    private ChartOverlayListener overlays;

    PeakSelectionListener(ChartOverlayListener overlays) {
        this.overlays = overlays;
    }
    
    @Override
    public final void mouseClicked(MouseEvent event) {
        Object selectedPeaks =  overlays.spectrum.peakListAutomatic.getSelectedValue();     
            // Nothing is selected yet:
            if (selectedPeaks == null) {
                return;
            }
            // The entry's text must parse as a number, such as "404.5"; any other text throws
            // NumberFormatException out of the handler.
            double marker = Double.parseDouble(selectedPeaks.toString());              
            System.out.println(marker);              
          
                                     
            ValueMarker marker1 = new ValueMarker(marker);
            marker1.setStroke(new BasicStroke(2));
            marker1.setPaint(Color.RED);
            // Markers accumulate: none are removed here, so every click adds one more, even for
            // the same peak.
            overlays.plot.addDomainMarker(marker1);                   
    }
    
}
