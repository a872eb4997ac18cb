/*
 * Turns a click on the spectrum chart into an intensity grade for the fourth peak while its radio
 * button is selected. When the button is selected, actionPerformed clears the strongest-peak
 * button, turns on the hand cursor and axis traces, and installs a fresh chart mouse listener in
 * place of the last one. Each click reads the plot's range crosshair value and writes it, rounded,
 * into peak4Text. It stores the value in Peak4 and fills value4 and assignment4 from its
 * percentage of maximaPeak. All the state it reads or writes lives on the shared NewSpectrum.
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
 * Keeps the chart objects it was built with, so the chart listener it installs can still use them
 * after actionPerformed returns.
 */
final class Peak4ToggleListener
  implements ActionListener
{
  final ChartPanel panel;
  final JFreeChart chart;
  final XYPlot plot;
  /**
   * Supplies the radio buttons, peak4Text, the value4 and assignment4 labels, and the Peak4 and
   * maximaPeak values that each click reads or writes.
   */
  final NewSpectrum spectrum;
  
  // The chart listener of the last selection, removed before a new selection adds its own.
  private ChartMouseListener chartListener;

  Peak4ToggleListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot)
  {
    this.spectrum = spectrum;
    this.panel = panel;
    this.chart = chart;
    this.plot = plot;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    // The click has already toggled the button, so this tells whether it was just selected or just
    // deselected.
    if (spectrum.jRadioButton_peak4.isSelected())
    {
      // AbstractButton.setSelected fires no ActionEvent, so the strongest-peak button's own action
      // handler does not run here.
      spectrum.jRadioButton_strongest_peak.setSelected(false);
      panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      panel.setHorizontalAxisTrace(true);
      panel.setVerticalAxisTrace(true);
      // Each selection replaces the last one's listener, which removes itself on a click made
      // after the button is deselected.
      panel.removeChartMouseListener(chartListener);
      panel.addChartMouseListener(chartListener = new ChartMouseListener()
      {
        private Peak4ToggleListener outer=Peak4ToggleListener.this;
        
        public final void chartMouseClicked(ChartMouseEvent mouseEvent)
        {
          int percentage;
          // The button is checked again on each click because the listener stays registered after
          // a deselection until its next click.
          if (outer.spectrum.jRadioButton_peak4.isSelected())
          {
            int x=mouseEvent.getTrigger().getX();
            int y=mouseEvent.getTrigger().getY();
            // The chart must handle the click before the range crosshair value is read below, or
            // the read would return the previous crosshair.
            outer.chart.handleClick(x, y, outer.panel.getChartRenderingInfo());
            Double rangeCrosshairValue = outer.plot.getRangeCrosshairValue();
            // Formatter rounds half up to a whole number without grouping, e.g. 1234.6 becomes
            // "1235", which Integer.parseInt can read back.
            String formatedRangeAxisValue = String.format( "%.0f", rangeCrosshairValue);
            outer.spectrum.peak4Text.setText(formatedRangeAxisValue);
            try
            {
            	// Parsing the field's text rather than the double keeps Peak4 equal to what
            	// peak4Text shows; a value outside the int range lands in the catch.
            	outer.spectrum.Peak4 = Integer.parseInt(outer.spectrum.peak4Text.getText());
            }
            catch (Exception e)
            {
              
              // Returning keeps Peak4 and the labels from the last good click.
              JOptionPane.showMessageDialog(null, "Please enter a valid number of '" + rangeCrosshairValue + "'", "Error at Peak 4", JOptionPane.ERROR_MESSAGE);
              return;
            }
            // intensity relative to the strongest peak, in percent
            percentage = outer.spectrum.Peak4 * 100 / outer.spectrum.maximaPeak;
            // Bands cover 1 to 9, 10 to 29, 30 to 59, 60 to 89 and 90 to 100 of the truncated
            // integer percentage, e.g. Peak4 450 against maximaPeak 1200 gives 45000 / 1200 = 37,
            // which is medium; a maximaPeak of 0 throws ArithmeticException above, outside the
            // try.
            if ((percentage < 10) && (percentage > 0))
            {
            	outer.spectrum.assignment4.setText("very weak (vw)");
            	outer.spectrum.assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
            	outer.spectrum.assignment4.setForeground(Color.RED);
            }
            else if ((percentage >= 10) && (percentage < 30))
            {
            	outer.spectrum.assignment4.setText("weak (w)");
            	outer.spectrum.assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
            	outer.spectrum.assignment4.setForeground(Color.RED);
            }
            else if ((percentage >= 30) && (percentage < 60))
            {
            	outer.spectrum.assignment4.setText("medium (m)");
            	outer.spectrum.assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
            	outer.spectrum.assignment4.setForeground(Color.RED);
            }
            else if ((percentage >= 60) && (percentage < 90))
            {
            	outer.spectrum.assignment4.setText("strong (s)");
            	outer.spectrum.assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
            	outer.spectrum.assignment4.setForeground(Color.RED);
            }
            else if ((percentage >= 90) && (percentage <= 100))
            {
            	outer.spectrum.assignment4.setText("very strong (vs)");
            	outer.spectrum.assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
            	outer.spectrum.assignment4.setForeground(Color.RED);
            }
            else if (percentage > 100)
            {
            	// Above 100 only the text changes, so the label keeps whatever font and colour it
            	// had before.
            	outer.spectrum.assignment4.setText("error");
            }
            // value4 is written on every parsed click, whatever band the percentage fell into.
            outer.spectrum.value4.setText(percentage + "%");
            outer.spectrum.value4.setFont(new Font("Tahoma", Font.PLAIN, 11));
            outer.spectrum.value4.setForeground(Color.RED);
            if (percentage > 100)
            {
            	outer.spectrum.value4.setText(percentage + "%");
            	outer.spectrum.value4.setFont(new Font("Tahoma", Font.PLAIN, 11));
            	outer.spectrum.value4.setForeground(Color.RED);
            }
            if (percentage == 0)
            {
            	outer.spectrum.value4.setText(percentage + "%");
            	outer.spectrum.value4.setFont(new Font("Tahoma", Font.PLAIN, 11));
            	outer.spectrum.value4.setForeground(Color.RED);
            }
            // Zero results whenever Peak4 * 100 is below maximaPeak, e.g. 5 against 1200 gives 500
            // / 1200 = 0.
            if (percentage == 0)
            {
            	outer.spectrum.assignment4.setText("error");
            	outer.spectrum.assignment4.setFont(new Font("Tahoma", Font.PLAIN, 11));
            	outer.spectrum.assignment4.setForeground(Color.RED);
            }
            // A negative percentage blanks the grade, while value4 still shows the negative percent.
            if (percentage < 0) {
            	outer.spectrum.assignment4.setText("");
            }
          }
          else if (!outer.spectrum.jRadioButton_peak4.isSelected())
          {
            // A click after deselection is not measured; it restores the default cursor, turns the
            // traces off and unregisters this listener.
            outer.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            outer.panel.setHorizontalAxisTrace(false);
            outer.panel.setVerticalAxisTrace(false);
            outer.panel.removeChartMouseListener(this);
          }
        }
        
        public final void chartMouseMoved(ChartMouseEvent mouseEvent) {}
      });
    }
    else
    {
      // A deselection only resets the cursor and traces; the chart listener stays until it sees
      // its next click.
      if (!spectrum.jRadioButton_peak4.isSelected())
      {
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        panel.setHorizontalAxisTrace(false);
        panel.setVerticalAxisTrace(false);
      }
    }
  }
}
