package CalroVo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jfree.chart.plot.ValueMarker;

/**
 * On a click, draws a red domain marker 2 pixels wide on outer.plot at the peak selected in
 * peakListAutomatic.
 */
final class PeakSelectionListener extends MouseAdapter {
            
    private ChartOverlayListener outer;

    PeakSelectionListener(ChartOverlayListener outer) {
        this.outer = outer;
    }
    
    @Override
    public final void mouseClicked(MouseEvent event) {
        Object selectedPeaks =  outer.spectrum.peakListAutomatic.getSelectedValue();     
            // Nothing is selected yet:
            if (selectedPeaks == null) {
                return;
            }
            // The selected value's text must parse as a number, or NumberFormatException is
            // thrown.
            double marker = Double.valueOf(selectedPeaks.toString()).doubleValue();              
            System.out.println(marker);              
          
                                     
            ValueMarker marker1 = new ValueMarker(marker);
            marker1.setStroke(new BasicStroke(2));
            marker1.setPaint(Color.RED);
            // Each click adds another marker, and earlier markers stay.
            outer.plot.addDomainMarker(marker1);                   
    }
    
}
