/*
 * Drives a NewSpectrum window, opened on a generated four-peak spectrum file, through chart
 * clicks, the two peak lists, both grading panels and printing, and checks what its fields, list
 * models and chart marks show. Before each test, open writes the file, builds and shows the window
 * on the event thread, and finds its ChartPanel and XYPlot. After each test, close disposes every
 * window. clickChart turns a wanted Raman shift and crosshair value into a pixel, so it relies on
 * settle having painted the chart first. The press and text helpers run button clicks and text
 * reads on the event thread.
 */
package CalroVo;

import static CalroVo.TestSupport.click;
import static CalroVo.TestSupport.disposeAll;
import static CalroVo.TestSupport.find;
import static CalroVo.TestSupport.onEdt;
import static CalroVo.TestSupport.waitForMessage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NewSpectrumTest {

    /**
     * JUnit makes a new temporary directory for each test and deletes it afterwards; the spectrum
     * file and the other test files are written there.
     */
    @TempDir
    File dir;

    /**
     * Built fresh in open for each test.
     */
    private NewSpectrum spectrum;
    /**
     * Found once per test; clickChart maps data values to pixels through it and its plot.
     */
    private ChartPanel panel;
    private XYPlot plot;

    /**
     * Four peaks on a baseline of 2: 30 at 250, 120 at 404 (the main peak), 62 at 1096 and 92 at
     * 1500; x runs from 100 to 1800 in steps of 2.
     */
    @BeforeEach
    void open() throws Exception {
        // The header line holds no number pair, so the reader has to skip it; the 851 points
        // checked later show that it does.
        StringBuilder text = new StringBuilder("Raman shift (cm-1);Intensity\n");
        // x from 100 to 1800 in steps of 2 gives (1800 - 100) / 2 + 1 = 851 points.
        for (int x = 100; x <= 1800; x += 2) {
            // Each bump is 1 at its centre, so at x = 404 the value is 2 + 118 = 120, and the
            // other bumps add almost nothing there; far from every centre, y is 2.
            double y = 2 + 28 * peak(x, 250) + 118 * peak(x, 404) + 60 * peak(x, 1096) + 90 * peak(x, 1500);
            text.append(x).append(';').append(y).append('\n');
        }
        final File file = TestSupport.file(dir, "spectrum.txt", text.toString());
        // Built and shown on the event thread; an IOException from the constructor comes back out
        // of onEdt.
        spectrum = onEdt(new Callable<NewSpectrum>() {
            public NewSpectrum call() throws IOException {
                NewSpectrum s = new NewSpectrum(file);
                s.setVisible(true);
                return s;
            }
        });
        // With no predicate, the first ChartPanel anywhere under the window is taken.
        panel = find(spectrum, ChartPanel.class, null);
        plot = panel.getChart().getXYPlot();
        // Paints the chart once so that its rendering info and data area exist before any
        // clickChart.
        settle();
    }

    /**
     * Gaussian of height 1 at centre: at centre ± 10 it is e^-1, about 0.37, and at ± 30 it is
     * e^-9, about 0.0001.
     */
    private static double peak(int x, int centre) {
        return Math.exp(-Math.pow((x - centre) / 10.0, 2));
    }

    @AfterEach
    void close() throws Exception {
        // Disposes every window, including any dialog a test left open, so that none carries over
        // into the next test.
        disposeAll();
    }

    /** Draws the chart now, twice, so that what its progress listener changes is drawn too. */
    private void settle() throws Exception {
        // paintImmediately draws at once on the event thread, whereas repaint would only schedule
        // a later paint.
        for (int i = 0; i < 2; i++) {
            onEdt(new Runnable() {
                public void run() {
                    panel.paintImmediately(0, 0, panel.getWidth(), panel.getHeight());
                }
            });
        }
    }

    /**
     * Clicks the chart near Raman shift x, at the height whose crosshair value rounds to y, and
     * returns the rounded Raman shift of the clicked pixel.
     */
    private String clickChart(double x, int y) throws Exception {
        // The data area comes from the last paint, so settle must have run since the chart last
        // changed.
        Rectangle2D area = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
        // The data x is rounded to the nearest whole pixel column, so the shift reported at the
        // end may differ a little from x.
        int px = (int) Math.round(plot.getDomainAxis().valueToJava2D(x, area, plot.getDomainAxisEdge()));
        // Scans the pixel rows from just inside the top of the data area downwards and clicks on
        // the first row whose range value rounds to y.
        for (int py = (int) area.getMinY() + 1; py < area.getMaxY(); py++) {
            // %.0f rounds half up, so a crosshair value of 61.6 reads as 62 and matches y = 62.
            if (String.format("%.0f", plot.getRangeAxis().java2DToValue(py, area, plot.getRangeAxisEdge())).equals(String.valueOf(y))) {
                click(panel, px, py);
                // Redraws so that whatever the click changed on the chart is painted before the
                // caller checks it.
                settle();
                // Reports the shift of the clicked pixel column, rounded in the same way, so that
                // callers can compare it with the list entries.
                return String.format("%.0f", plot.getDomainAxis().java2DToValue(px, area, plot.getDomainAxisEdge()));
            }
        }
        // Reached when no row rounds to y, for example when y lies outside the visible range axis.
        throw new AssertionError("no pixel for " + y);
    }

    /**
     * doClick fires the button's action listeners, and invokeAndWait waits until they have run.
     */
    private void press(final AbstractButton button) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /**
     * Any component that is neither a JLabel nor a JTextField fails the cast.
     */
    private String text(final Object component) throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                return component instanceof JLabel ? ((JLabel) component).getText() : ((JTextField) component).getText();
            }
        });
    }

    @Test
    void readsTwoNumbersALineWhateverTheSeparator() throws Exception {
        // The pairs are separated by a comma, a semicolon, a tab or runs of spaces. The header,
        // the blank line and the text line hold no pair, and reading goes on past them, so all
        // five pairs from 100 to 108 count.
        File file = TestSupport.file(dir, "mixed.txt", "shift intensity\n100,1\n102;2\n104\t3\n  106   4  \n\nend of data\n108, 5\n");
        assertEquals(5, NewSpectrum.readSpectrum(file).getItemCount());
        // The file that open wrote gives one point per x step.
        assertEquals(851, plot.getDataset().getItemCount(0));
        assertEquals("spectrum.txt", spectrum.filenameJLabel.getText());
        // A line of three numbers is not a pair, and the file has no other line, so it holds no
        // data and the constructor is expected to throw.
        File none = TestSupport.file(dir, "none.txt", "shift;intensity\n1;2;3\n");
        assertThrows(IOException.class, () -> new NewSpectrum(none));
    }

    @Test
    void aChartClickShowsItsPositionAndTheMainPeak() throws Exception {
        // A height of 2 is the baseline, so the click at 800 lands on the flat part of the curve.
        clickChart(800, 2);
        assertEquals("800", text(spectrum.txt_mouse_click_peak));
        // 404 is the x of the highest point, 120, wherever the click fell.
        assertEquals("404", text(spectrum.txt_main_peak));
    }

    @Test
    void tickedPeakBoxListsEachClickedPosition() throws Exception {
        // The list of clicked peaks stays disabled until the box is ticked.
        assertFalse(spectrum.peakList.isEnabled());
        // Ticked, unticked and ticked again before a chart click: each click is still listed once.
        press(spectrum.getPeakCheckBox);
        press(spectrum.getPeakCheckBox);
        press(spectrum.getPeakCheckBox);
        assertTrue(spectrum.peakList.isEnabled());
        // The shifts of the clicked pixels are kept, not 700 and 1200, because rounding to a pixel
        // can move them.
        String first = clickChart(700, 2);
        String second = clickChart(1200, 2);
        assertEquals("[" + first + ", " + second + "]", spectrum.model.toString());
        // Unticking disables the list, greys it and empties its model.
        press(spectrum.getPeakCheckBox);
        assertFalse(spectrum.peakList.isEnabled());
        assertEquals(new Color(240, 240, 240), spectrum.peakList.getBackground());
        assertEquals(0, spectrum.model.size());
    }

    @Test
    void findPeaksListsTheMaximaAtOrAboveBAndMarksThem() throws Exception {
        // The button has no field on the window, so it is found by its label.
        final JButton findPeaks = find(spectrum, JButton.class, b -> b.getText().equals("Find peaks"));
        // Pressed before and after the chart click that picks the threshold from the crosshair
        // value 62.
        press(spectrum.getThreshold);
        clickChart(800, 62);
        press(spectrum.getThreshold);
        // b is a static field, so one text field is shared by every NewSpectrum.
        assertEquals("62", text(NewSpectrum.b));
        press(findPeaks);
        settle();
        // With b = 62, the peaks at 404 (120), 1096 (62) and 1500 (92) are listed and 250 (30) is
        // not; the peak at 1096, exactly 62 high, shows that the bound is inclusive.
        assertEquals("[404, 1096, 1500]", spectrum.model1.toString());
        // Each listed peak gets one triangle text annotation.
        assertEquals(3, triangles());

        // A click in the list leaves one red line at that peak, also after the chart is drawn again.
        onEdt(new Runnable() {
            public void run() {
                // Selects the second entry, 1096, before the click, so the click handler finds it
                // selected.
                spectrum.peakListAutomatic.setSelectedIndex(1);
            }
        });
        // The list's own click event is what draws the red line.
        click(spectrum.peakListAutomatic, 5, 5);
        settle();
        // Painted twice more, so the line is checked after more than one redraw.
        settle();
        assertEquals(1, redLinesAt(1096));

        onEdt(new Runnable() {
            public void run() {
                // A value of b that is not a number.
                NewSpectrum.b.setText("high");
            }
        });
        // invokeLater rather than onEdt, because the message dialog would hold an invokeAndWait
        // call until it is closed.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                findPeaks.doClick();
            }
        });
        // Disposing the dialog lets the button click return.
        waitForMessage("parameter b").dispose();

        // A higher b lists and marks fewer peaks; the old marks go.
        onEdt(new Runnable() {
            public void run() {
                // Only the peak at 404, 120 high, reaches 95; the peak at 1500 is 92 and falls
                // short.
                NewSpectrum.b.setText("95");
            }
        });
        press(findPeaks);
        settle();
        assertEquals("[404]", spectrum.model1.toString());
        // The three earlier triangles are gone, so each search replaces the old marks.
        assertEquals(1, triangles());
    }

    /**
     * Counts the plot's text annotations that show the triangle, the mark for a found peak.
     */
    private int triangles() {
        int triangles = 0;
        for (Object a : plot.getAnnotations()) {
            if (a instanceof XYTextAnnotation && ((XYTextAnnotation) a).getText().equals("▼")) {
                triangles++;
            }
        }
        return triangles;
    }

    private int redLinesAt(double x) {
        List<Marker> markers = new ArrayList<Marker>();
        // getDomainMarkers returns null when the layer has no domain markers, so it is checked
        // before the loop.
        if (plot.getDomainMarkers(Layer.FOREGROUND) != null) {
            for (Object m : plot.getDomainMarkers(Layer.FOREGROUND)) {
                markers.add((Marker) m);
            }
        }
        int lines = 0;
        for (Marker m : markers) {
            // Only red ValueMarkers at exactly x are counted; markers of any other type or colour
            // are ignored.
            if (m instanceof ValueMarker && ((ValueMarker) m).getValue() == x && Color.RED.equals(m.getPaint())) {
                lines++;
            }
        }
        return lines;
    }

    /**
     * Each percent lies in a different grade band, in the same order as GRADES, so PERCENTS[k] is
     * expected to grade as GRADES[k].
     */
    private static final int[] PERCENTS = {10, 30, 60, 90};
    private static final String[] GRADES = {"weak (w)", "medium (m)", "strong (s)", "very strong (vs)"};

    @Test
    void eachPeakIsGradedAgainstTheStrongestPeak() throws Exception {
        // The fifteen grading rows; index i means the same row in each of the three arrays.
        JRadioButton[] buttons = {spectrum.jRadioButton_peak1, spectrum.jRadioButton_peak2, spectrum.jRadioButton_peak3,
                spectrum.jRadioButton_peak4, spectrum.jRadioButton_peak5, spectrum.jRadioButton_peak6, spectrum.jRadioButton_peak7,
                spectrum.jRadioButton_peak8, spectrum.jRadioButton_peak9, spectrum.jRadioButton_peak10, spectrum.jRadioButton_peak11,
                spectrum.jRadioButton_peak12, spectrum.jRadioButton_peak13, spectrum.jRadioButton_peak14, spectrum.jRadioButton_peak15};
        JLabel[] values = {spectrum.value1, spectrum.value2, spectrum.value3, spectrum.value4, spectrum.value5, spectrum.value6,
                spectrum.value7, spectrum.value8, spectrum.value9, spectrum.value10, spectrum.value11, spectrum.value12,
                spectrum.value13, spectrum.value14, spectrum.value15};
        JLabel[] grades = {spectrum.assignment1, spectrum.assignment2, spectrum.assignment3, spectrum.assignment4,
                spectrum.assignment5, spectrum.assignment6, spectrum.assignment7, spectrum.assignment8, spectrum.assignment9,
                spectrum.assignment10, spectrum.assignment11, spectrum.assignment12, spectrum.assignment13,
                spectrum.assignment14, spectrum.assignment15};
        // The last row is disabled until a strongest peak has been picked.
        assertFalse(spectrum.jRadioButton_peak15.isEnabled());
        press(spectrum.jRadioButton_strongest_peak);
        // A click at crosshair value 100 records 100 as the strongest height.
        clickChart(404, 100);
        assertEquals(100, spectrum.maximaPeak);
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(buttons[i].isEnabled());
            press(buttons[i]);
            // Cycles through 10, 30, 60, 90 over the rows; for example i = 5 gives PERCENTS[1] =
            // 30, so row 6 reads 30% and medium (m).
            int percent = PERCENTS[i % PERCENTS.length];
            // The clicked height is graded, not the spectrum's value at 1000, so percent out of
            // the strongest 100 reads as percent%.
            clickChart(1000, percent);
            assertEquals(percent + "%", text(values[i]), "peak " + (i + 1));
            assertEquals(GRADES[i % GRADES.length], text(grades[i]), "peak " + (i + 1));
        }
        // Above the strongest peak is an error; the strongest pick is kept.
        press(spectrum.jRadioButton_peak1);
        // 110 is above the strongest, 100.
        clickChart(1000, 110);
        assertEquals("error", text(spectrum.assignment1));
        assertEquals(100, spectrum.maximaPeak);
    }

    @Test
    void eachPeakHeightIsGradedAgainstTheStrongerPeak() throws Exception {
        JRadioButton[] mins = {spectrum.jRadioButton_peak1_min, spectrum.jRadioButton_peak2_min, spectrum.jRadioButton_peak3_min,
                spectrum.jRadioButton_peak4_min, spectrum.jRadioButton_peak5_min, spectrum.jRadioButton_peak6_min,
                spectrum.jRadioButton_peak7_min, spectrum.jRadioButton_peak8_min, spectrum.jRadioButton_peak9_min,
                spectrum.jRadioButton_peak10_min};
        JRadioButton[] maxs = {spectrum.jRadioButton_peak1_max, spectrum.jRadioButton_peak2_max, spectrum.jRadioButton_peak3_max,
                spectrum.jRadioButton_peak4_max, spectrum.jRadioButton_peak5_max, spectrum.jRadioButton_peak6_max,
                spectrum.jRadioButton_peak7_max, spectrum.jRadioButton_peak8_max, spectrum.jRadioButton_peak9_max,
                spectrum.jRadioButton_peak10_max};
        JTextField[] heights = {spectrum.high_peak1Text, spectrum.high_peak2Text, spectrum.high_peak3Text, spectrum.high_peak4Text,
                spectrum.high_peak5Text, spectrum.high_peak6Text, spectrum.high_peak7Text, spectrum.high_peak8Text,
                spectrum.high_peak9Text, spectrum.high_peak10Text};
        JLabel[] values = {spectrum.high_value1, spectrum.high_value2, spectrum.high_value3, spectrum.high_value4,
                spectrum.high_value5, spectrum.high_value6, spectrum.high_value7, spectrum.high_value8, spectrum.high_value9,
                spectrum.high_value10};
        JLabel[] grades = {spectrum.high_assignment1, spectrum.high_assignment2, spectrum.high_assignment3,
                spectrum.high_assignment4, spectrum.high_assignment5, spectrum.high_assignment6, spectrum.high_assignment7,
                spectrum.high_assignment8, spectrum.high_assignment9, spectrum.high_assignment10};
        // Row 10 starts disabled until the stronger peak is set.
        assertFalse(spectrum.high_value10.isEnabled());
        // The stronger peak runs from a minimum of 10 to a maximum of 110, so its height is 100.
        press(spectrum.jRadioButton_strongerpeak_min);
        clickChart(1000, 10);
        press(spectrum.jRadioButton_strongerpeak_max);
        clickChart(404, 110);
        assertEquals("100", text(spectrum.high_peak_stronger_Text));
        // 100 against itself is 100%, which grades as very strong.
        assertEquals("very strong (vs)", text(spectrum.high_assignment_stronger));
        for (int i = 0; i < mins.length; i++) {
            assertTrue(mins[i].isEnabled() && maxs[i].isEnabled() && heights[i].isEnabled());
            assertTrue(values[i].isEnabled() && grades[i].isEnabled(), "peak " + (i + 1));
            int percent = PERCENTS[i % PERCENTS.length];
            // A row's height is its maximum minus its minimum: clicks at 10 and 10 + percent, for
            // example 10 and 70 for i = 2, give 60, which is 60% of 100 and grades as strong (s).
            press(mins[i]);
            clickChart(1000, 10);
            press(maxs[i]);
            clickChart(1000, 10 + percent);
            assertEquals(String.valueOf(percent), text(heights[i]), "peak " + (i + 1));
            assertEquals(percent + "%", text(values[i]), "peak " + (i + 1));
            assertEquals(GRADES[i % GRADES.length], text(grades[i]), "peak " + (i + 1));
        }
    }

    @Test
    void bothPrintButtonsPrintTheTitleAboveTheWindowOnALandscapePage() throws Exception {
        // Registers the image-drawing TestPrinter, so that print service lookups include it and no
        // real printer is needed.
        PrintServiceLookup.registerService(new TestSupport.TestPrinter());
        final List<JButton> prints = new ArrayList<JButton>();
        // Each search after the first skips the buttons already found, and the loop ends when find
        // returns null.
        for (JButton b = find(spectrum, JButton.class, x -> x.getText().equals("Print")); b != null;
                b = find(spectrum, JButton.class, x -> x.getText().equals("Print") && !prints.contains(x))) {
            prints.add(b);
        }
        // The window has exactly two Print buttons.
        assertEquals(2, prints.size());
        for (final JButton print : prints) {
            // invokeLater because the print dialog would block an invokeAndWait call;
            // printFromDialog waits for it on this thread.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    print.doClick();
                }
            });
            // Both buttons give a job name that holds the spectrum's file name.
            assertEquals("Raman Peaks Assignment of spectrum.txt", TestSupport.printFromDialog());
            // The title, on top of the imageable area, is not painted over by the frame below it.
            TestSupport.assertLandscapeWithLine(TestSupport.TestPrinter.page, 72, 90);
        }
    }
}
