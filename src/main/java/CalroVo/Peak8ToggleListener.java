/*
 * Lets the user set Peak 8's intensity by clicking the spectrum chart, then grades it against the
 * strongest peak. When the Peak 8 radio button becomes selected, actionPerformed clears the
 * strongest-peak button, gives the panel a hand cursor and axis traces, and registers a chart
 * mouse listener; deselecting it restores the cursor and traces. Each click while the button stays
 * selected reads the plot's range crosshair value, rounds it into peak8Text and the spectrum's
 * Peak8 field, and divides it by maximaPeak to get a whole percent. That percent fills value8 and
 * picks the text of assignment8. The NewSpectrum object is shared state: this code reads its radio
 * buttons and maximaPeak and writes Peak8 and three of its widgets.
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
 * Ties one spectrum view's panel, chart and plot to the spectrum form, so the click listener it
 * creates can reach all four through its owner field.
 */
final class Peak8ToggleListener implements ActionListener {
    /**
     * These references are set once in the constructor; the click handler reads them through
     * owner, and panel also takes the cursor and trace settings.
     */
    final ChartPanel panel;
    final JFreeChart chart;
    final XYPlot plot;
    final NewSpectrum spectrum;
    
    // The chart listener of the last selection, removed before a new selection adds its own.
    private ChartMouseListener chartListener;

    /**
     * Only stores the references; no chart listener exists until the Peak 8 button is first
     * selected.
     */
    Peak8ToggleListener(final NewSpectrum spectrum, final ChartPanel panel, final JFreeChart chart, final XYPlot plot) {
        this.spectrum = spectrum;
        this.panel = panel;
        this.chart = chart;
        this.plot = plot;
    }
    
    /**
     * Runs on each action of the Peak 8 radio button and branches on the button's state after the
     * change, not on anything in the event.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        if (this.spectrum.jRadioButton_peak8.isSelected()) {
            // setSelected fires no action event, so the strongest-peak button's own action
            // listener does not run from this call.
            this.spectrum.jRadioButton_strongest_peak.setSelected(false);
            // The axis traces draw lines that follow the mouse, to help aim at the peak.
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            this.panel.setHorizontalAxisTrace(true);
            this.panel.setVerticalAxisTrace(true);
            // Each selection replaces the last one's listener, which detaches itself on its
            // first click after Peak 8 is deselected.
            this.panel.removeChartMouseListener(chartListener);
            // The new listener is also stored in chartListener so that the next selection can
            // remove it first.
            this.panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                // owner is the enclosing toggle listener, giving the click handler its spectrum,
                // chart, plot and panel.
                private Peak8ToggleListener owner;
                
                {
                    this.owner = Peak8ToggleListener.this;
                }
                
                @Override
                public final void chartMouseClicked(final ChartMouseEvent event) {
                    // The button is checked again on each click because the listener stays
                    // registered after deselection until a click reaches it.
                    if (this.owner.spectrum.jRadioButton_peak8.isSelected()) {
                        final int x = event.getTrigger().getX();
                        final int y = event.getTrigger().getY();
                        // handleClick hands the panel point to the plot, which turns a click
                        // inside the data area into axis values and stores them as crosshair
                        // values; the range value read next is the vertical-axis value under the
                        // pointer.
                        this.owner.chart.handleClick(x, y, this.owner.panel.getChartRenderingInfo());
                        final Double rangeCrosshairValue = this.owner.plot.getRangeCrosshairValue();
                        // %.0f rounds half up to a whole number, so 120.5 becomes "121"; the text
                        // field shows this string even if parsing below fails.
                        final String value = String.format("%.0f", rangeCrosshairValue);
                        this.owner.spectrum.peak8Text.setText(value);
                        try {
                            // Parsing fails for a value beyond int range or a non-finite one such
                            // as NaN; the dialog then shows the raw double, and the click ends
                            // with Peak8 and both labels unchanged.
                            this.owner.spectrum.Peak8 = Integer.parseInt(this.owner.spectrum.peak8Text.getText());
                        }
                        catch (Exception e) {
                            JOptionPane.showMessageDialog(null, "Please enter a valid number of '" + rangeCrosshairValue + "'", "Error at Peak 8", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        // Intensity relative to the strongest peak, in percent
                        final int scaledPeak = this.owner.spectrum.Peak8 * 100;
                        // Integer division truncates toward zero: Peak8 = 121 with maximaPeak =
                        // 800 gives 12100 / 800 = 15, shown as "15%" and graded weak. maximaPeak
                        // must be nonzero, or the division throws ArithmeticException.
                        final int percentage = scaledPeak / this.owner.spectrum.maximaPeak;
                        // Bands on the truncated percent: 1–9 very weak, 10–29 weak, 30–59 medium,
                        // 60–89 strong, 90–100 very strong.
                        if (percentage < 10 && percentage > 0) {
                            // Reached for 1 to 9 percent; the chain as a whole skips 0 and
                            // negatives, which the checks after the value label handle.
                            this.owner.spectrum.assignment8.setText("very weak (vw)");
                            this.owner.spectrum.assignment8.setFont(new Font("Tahoma", Font.PLAIN, 11));
                            this.owner.spectrum.assignment8.setForeground(Color.RED);
                        }
                        else if (percentage >= 10 && percentage < 30) {
                            this.owner.spectrum.assignment8.setText("weak (w)");
                            this.owner.spectrum.assignment8.setFont(new Font("Tahoma", Font.PLAIN, 11));
                            this.owner.spectrum.assignment8.setForeground(Color.RED);
                        }
                        else if (percentage >= 30 && percentage < 60) {
                            this.owner.spectrum.assignment8.setText("medium (m)");
                            this.owner.spectrum.assignment8.setFont(new Font("Tahoma", Font.PLAIN, 11));
                            this.owner.spectrum.assignment8.setForeground(Color.RED);
                        }
                        else if (percentage >= 60 && percentage < 90) {
                            this.owner.spectrum.assignment8.setText("strong (s)");
                            this.owner.spectrum.assignment8.setFont(new Font("Tahoma", Font.PLAIN, 11));
                            this.owner.spectrum.assignment8.setForeground(Color.RED);
                        }
                        else if (percentage >= 90 && percentage <= 100) {
                            this.owner.spectrum.assignment8.setText("very strong (vs)");
                            this.owner.spectrum.assignment8.setFont(new Font("Tahoma", Font.PLAIN, 11));
                            this.owner.spectrum.assignment8.setForeground(Color.RED);
                        }
                        else if (percentage > 100) {
                            // Above 100 only the text changes; assignment8 keeps whatever font and
                            // color it had before.
                            this.owner.spectrum.assignment8.setText("error");
                        }
                        // value8 always shows the truncated percent in red 11-point Tahoma, and
                        // the blocks below for above 100 and for 0 leave it the same.
                        this.owner.spectrum.value8.setText(percentage + "%");
                        this.owner.spectrum.value8.setFont(new Font("Tahoma", Font.PLAIN, 11));
                        this.owner.spectrum.value8.setForeground(Color.RED);
                        if (percentage > 100) {
                            this.owner.spectrum.value8.setText(percentage + "%");
                            this.owner.spectrum.value8.setFont(new Font("Tahoma", Font.PLAIN, 11));
                            this.owner.spectrum.value8.setForeground(Color.RED);
                        }
                        if (percentage == 0) {
                            this.owner.spectrum.value8.setText(percentage + "%");
                            this.owner.spectrum.value8.setFont(new Font("Tahoma", Font.PLAIN, 11));
                            this.owner.spectrum.value8.setForeground(Color.RED);
                        }
                        if (percentage == 0) {
                            // A zero percent, such as Peak8 = 7 with maximaPeak = 800 giving 700 /
                            // 800 = 0, is labeled "error" rather than very weak.
                            this.owner.spectrum.assignment8.setText("error");
                            this.owner.spectrum.assignment8.setFont(new Font("Tahoma", Font.PLAIN, 11));
                            this.owner.spectrum.assignment8.setForeground(Color.RED);
                        }
                        if (percentage < 0) {
                            // A negative percent, from a negative range value or a negative
                            // maximaPeak, leaves assignment8 blank while value8 shows the negative
                            // figure.
                            this.owner.spectrum.assignment8.setText("");
                        }
                    }
                    else if (!this.owner.spectrum.jRadioButton_peak8.isSelected()) {
                        // Peak no longer selected: restore the panel and detach this listener
                        this.owner.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        this.owner.panel.setHorizontalAxisTrace(false);
                        this.owner.panel.setVerticalAxisTrace(false);
                        // Removing itself ends further clicks for this listener; chartListener
                        // still refers to it, and the next selection passes it to
                        // removeChartMouseListener again.
                        this.owner.panel.removeChartMouseListener(this);
                    }
                }
                
                // Only clicks matter here; pointer movement needs no handling.
                @Override
                public final void chartMouseMoved(final ChartMouseEvent event) {
                }
            });
        }
        else if (!this.spectrum.jRadioButton_peak8.isSelected()) {
            // On deselection this restores the default cursor and stops the traces. A listener
            // added earlier stays attached until its next click.
            this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.panel.setHorizontalAxisTrace(false);
            this.panel.setVerticalAxisTrace(false);
        }
    }
}
