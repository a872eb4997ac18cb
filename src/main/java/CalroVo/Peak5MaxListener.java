/*
 * Lets the user pick the top of peak 5 by clicking the chart, then grades that peak against the
 * strongest peak. Selecting the max radio button shows the hand cursor and the axis traces and
 * attaches one chart mouse listener. A click becomes a range crosshair value, which is rounded and
 * stored in peaks[1]. Subtracting peaks[0] gives the peak height, which is written out with a
 * percentage band into the spectrum's labels. The listener detaches itself when a click reaches
 * the grading step, and deselecting the button restores the cursor and traces.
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

//Peak 5 ASSIGNMENT - MAX PEAK INTENSITY VALUES 
final class Peak5MaxListener implements ActionListener {
        /**
         * Chart view that supplies the click coordinates, cursor and crosshair traces; the click
         * listener is attached to it and removed from it.
         */
        final ChartPanel panel;
        final JFreeChart chart;
        /**
         * After handleClick, this plot's range crosshair value holds the clicked intensity in data
         * units.
         */
        final XYPlot plot;
        /**
         * Two slots: index 0 is read as the low intensity of the peak, and index 1 receives the
         * clicked high intensity. Peak5MinListener writes index 0, so the difference means
         * something only when both listeners receive the same array.
         */
        final int[] peaks;
        final NewSpectrum spectrum;

        // The chart listener of the last selection, removed before a new selection adds its own.
        private ChartMouseListener chartListener;

        Peak5MaxListener(NewSpectrum spectrum, ChartPanel panel, JFreeChart chart, XYPlot plot, final int[] peaks) {
            this.spectrum = spectrum;
            this.panel = panel;
            this.chart = chart;
            this.plot = plot;
            this.peaks = peaks;
        }

        /**
         * Runs on each action of the max radio button. When the button is selected, it swaps in a
         * fresh click listener; otherwise it only restores the cursor and turns the traces off.
         */
        public final void actionPerformed(ActionEvent e) {
            if (spectrum.jRadioButton_peak5_max.isSelected() == true) {
                //Change cursor to 'hand'
                panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                //make 'crosshair' visible
                panel.setHorizontalAxisTrace(true);
                panel.setVerticalAxisTrace(true);
                // Dropping the previous selection's listener first keeps repeated selections from
                // stacking listeners that would each grade the same click.
                panel.removeChartMouseListener(chartListener);
                panel.addChartMouseListener(chartListener = new ChartMouseListener() {
                    public void chartMouseClicked(ChartMouseEvent cme) {

                        // The button is checked again at click time, because it can be deselected
                        // while this listener is still attached.
                        if (spectrum.jRadioButton_peak5_max.isSelected() == true) {
                            //Get location of CLICK
                            int x = cme.getTrigger().getX();
                            int y = cme.getTrigger().getY();
                            // handleClick passes the screen point to the plot, which converts it
                            // to data values and stores them as crosshair values; the next line
                            // depends on that.
                            chart.handleClick(x, y, panel.getChartRenderingInfo());
                            Double rangeCrosshairValue = plot.getRangeCrosshairValue();

                            // Round intensity value to nearest integer
                            String value = String.format("%.0f", rangeCrosshairValue);
                            // %.0f rounds half up, so 1234.5 becomes "1235" and parses as 1235. A
                            // value outside the int range makes parseInt throw here, before the
                            // try below is entered.
                            peaks[1] = Integer.parseInt(value);
                            System.out.println(peaks[1]);

                            // Height above the base: with peaks[0] = 200 and a click rounded to
                            // 650, diff is 450.
                            int diff = peaks[1] - peaks[0];
                            spectrum.high_peak5Text.setText(String.valueOf(diff));

                            if (spectrum.high_peak5Text.getText() != null) {
                                try {
                                    // Detaching before grading means only one click is taken per
                                    // selection, even when the grading fails; to pick again, the
                                    // button must be selected again.
                                    panel.removeChartMouseListener(this);

                                    try {
                                        // The text written just above is parsed back, so Peak5
                                        // ends up equal to diff.
                                        spectrum.Peak5 = Integer.parseInt(spectrum.high_peak5Text.getText());
                                    } catch (Exception e) {
                                        JOptionPane.showMessageDialog(null, "Please enter a valid number of '" + diff + "'", "Error at Peak " + "5", JOptionPane.ERROR_MESSAGE);
                                        return;
                                    }

                                    // Integer percentage of the strongest peak, truncated toward
                                    // zero: diff 450 against 1000 gives 45. A field that isn't an
                                    // integer throws NumberFormatException and a zero field throws
                                    // ArithmeticException; both go to the catch below.
                                    int percentage = 100 * diff / Integer.parseInt(spectrum.high_peak_stronger_Text.getText());

                                    //Only one single porcentage is permitted with the following uppercase/lowercase values ASSIGNMENTS
                                    //Very weak < 10%  
                                    //Weak >= 10% < 30%  
                                    //Medium >= 30% < 60% 
                                    //Strong >= 60% < 90% 
                                    //Very strong >= 90% <= 100
                                    // Error > 100% or == 0%
                                    if (percentage < 10 && percentage > 0) {
                                        // The bands are tested in rising order and at most one
                                        // matches; 45 falls in the 30 to 59 band and shows medium
                                        // (m). Percentages of 0 or below match none of them and
                                        // are handled further down.
                                        spectrum.high_assignment5.setText("very weak (vw)");
                                        spectrum.high_assignment5.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                        spectrum.high_assignment5.setForeground(Color.red);
                                    } else if (percentage >= 10 && percentage < 30) {
                                        spectrum.high_assignment5.setText("weak (w)");
                                        spectrum.high_assignment5.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                        spectrum.high_assignment5.setForeground(Color.red);
                                    } else if (percentage >= 30 && percentage < 60) {
                                        spectrum.high_assignment5.setText("medium (m)");
                                        spectrum.high_assignment5.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                        spectrum.high_assignment5.setForeground(Color.red);
                                    } else if (percentage >= 60 && percentage < 90) {
                                        spectrum.high_assignment5.setText("strong (s)");
                                        spectrum.high_assignment5.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                        spectrum.high_assignment5.setForeground(Color.red);
                                    } else if (percentage >= 90 && percentage <= 100) {
                                        spectrum.high_assignment5.setText("very strong (vs)");
                                        spectrum.high_assignment5.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                        spectrum.high_assignment5.setForeground(Color.red);
                                    } else if (percentage > 100) {
                                        // Above 100 the assignment reads error, but its font and
                                        // colour stay as they were.
                                        spectrum.high_assignment5.setText("error");
                                    }
                                    // The percentage is shown for every outcome, including 0,
                                    // values over 100 and negatives such as -12%.
                                    spectrum.high_value5.setText(percentage + "%");
                                    spectrum.high_value5.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                    spectrum.high_value5.setForeground(Color.red);
                                    if (percentage > 100) {
                                        spectrum.high_value5.setText(percentage + "%");
                                        spectrum.high_value5.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                        spectrum.high_value5.setForeground(Color.red);
                                    }
                                    if (percentage == 0) {
                                        spectrum.high_value5.setText(percentage + "%");
                                        spectrum.high_value5.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                        spectrum.high_value5.setForeground(Color.red);
                                    }
                                    // 0 matches no band above, so it is marked as an error here in
                                    // the same red style.
                                    if (percentage == 0) {
                                        spectrum.high_assignment5.setText("error");
                                        spectrum.high_assignment5.setFont(new Font("Tahoma", Font.PLAIN, 11));
                                        spectrum.high_assignment5.setForeground(Color.red);
                                    }
                                    // A negative difference, from a click below peaks[0], clears
                                    // the assignment while the value label still shows the
                                    // negative percentage.
                                    if (percentage < 0) {
                                        spectrum.high_assignment5.setText("");
                                    }
                                } //Catch error message for non interger values
                                catch (NumberFormatException | ArithmeticException nfex) {
                                    // The listener has already detached itself by this point, so
                                    // after this message the user must select the button again to
                                    // retry.
                                    JOptionPane.showMessageDialog(null, "Please make sure that Peak" + "5" + " is filled in with an integer!", "Error", JOptionPane.ERROR_MESSAGE);
                                }
                            }

                        } else if (spectrum.jRadioButton_peak5_max.isSelected() == false) {
                            //Reset cursor to default value
                            panel.setCursor(Cursor.getDefaultCursor());
                            //disable 'crosshair'
                            panel.setHorizontalAxisTrace(false);
                            panel.setVerticalAxisTrace(false);
                            // A click made after deselection detaches the listener; this is how a
                            // listener left attached by the else branch of actionPerformed is
                            // removed.
                            panel.removeChartMouseListener(this);

                        }
                    }

                    @Override
                    public void chartMouseMoved(ChartMouseEvent cme) {
                    }

                });
            } else if (spectrum.jRadioButton_peak5_max.isSelected() == false) {
                //Reset cursor to default value
                panel.setCursor(Cursor.getDefaultCursor());
                //disable 'crosshair'
                panel.setHorizontalAxisTrace(false);
                // The click listener is not removed here; it stays attached until its next click
                // finds the button unselected.
                panel.setVerticalAxisTrace(false);

            }

        }

    }
