/*
 * Builds one window per spectrum file. readSpectrum turns a two-column text file into an XYSeries,
 * and the constructor plots it as a line chart with both crosshairs visible and wires every
 * control to its listener. Chart clicks move the crosshairs, and each redraw reaches
 * ChartOverlayListener, which draws the clicked position, the main peak and one marker for each
 * entry of model1, the list that the Find peaks button fills. The two assignment panels are built
 * from parallel arrays, so index i of the buttons, rows and listeners belongs to the same peak.
 * Listeners get the window itself and read and write its package-visible fields, and the min and
 * max listeners of one peak share an int[2] row.
 */
package CalroVo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Raman peak assignment window: the chart of one spectrum file, its peak lists, and the two
 * assignment panels, by intensity against the strongest peak and by height between a minimum
 * and a maximum pick.
 */
public class NewSpectrum extends JFrame {

    /** Parameter b, the intensity threshold of the automatic peak search. */
    static JTextField b = new JTextField(6);

    JLabel filenameJLabel = new JLabel();
    /**
     * Both fields are written by ChartOverlayListener after a redraw: the domain crosshair's Raman
     * shift and the x of the highest intensity in the dataset, each rounded to a whole number.
     */
    JTextField txt_mouse_click_peak = new JTextField(6);
    JTextField txt_main_peak = new JTextField(6);
    JToggleButton getThreshold = new JToggleButton("Pick b");
    JCheckBox getPeakCheckBox = new JCheckBox("Pick peaks");
    /**
     * model backs the Picked list and model1 backs the Found list, whose entries are rounded Raman
     * shifts stored as text. ChartOverlayListener compares model1's text on each redraw and parses
     * every entry back with Double.valueOf, so model1 must only ever hold numeric strings.
     */
    DefaultListModel<String> model = new DefaultListModel<String>();
    DefaultListModel<String> model1 = new DefaultListModel<String>();
    JList<String> peakList = new JList<String>(model);
    JList<String> peakListAutomatic = new JList<String>(model1);

    // Intensities against the strongest peak.
    JRadioButton jRadioButton_strongest_peak = new JRadioButton("Strongest peak");
    /**
     * Filled in the first row of the intensity panel, next to a fixed 100% label.
     */
    JTextField value_strongest_peak = new JTextField(6);
    int maximaPeak;
    /**
     * The constructor puts all fifteen in one ButtonGroup, so at most one is selected at a time,
     * and each starts disabled.
     */
    JRadioButton jRadioButton_peak1 = new JRadioButton("Peak 1"), jRadioButton_peak2 = new JRadioButton("Peak 2"),
            jRadioButton_peak3 = new JRadioButton("Peak 3"), jRadioButton_peak4 = new JRadioButton("Peak 4"),
            jRadioButton_peak5 = new JRadioButton("Peak 5"), jRadioButton_peak6 = new JRadioButton("Peak 6"),
            jRadioButton_peak7 = new JRadioButton("Peak 7"), jRadioButton_peak8 = new JRadioButton("Peak 8"),
            jRadioButton_peak9 = new JRadioButton("Peak 9"), jRadioButton_peak10 = new JRadioButton("Peak 10"),
            jRadioButton_peak11 = new JRadioButton("Peak 11"), jRadioButton_peak12 = new JRadioButton("Peak 12"),
            jRadioButton_peak13 = new JRadioButton("Peak 13"), jRadioButton_peak14 = new JRadioButton("Peak 14"),
            jRadioButton_peak15 = new JRadioButton("Peak 15");
    /**
     * Row i of the intensity panel lays out peak(i)Text, value(i) and assignment(i), in that
     * order, right after the button for peak i.
     */
    JTextField peak1Text = new JTextField(6), peak2Text = new JTextField(6), peak3Text = new JTextField(6),
            peak4Text = new JTextField(6), peak5Text = new JTextField(6), peak6Text = new JTextField(6),
            peak7Text = new JTextField(6), peak8Text = new JTextField(6), peak9Text = new JTextField(6),
            peak10Text = new JTextField(6), peak11Text = new JTextField(6), peak12Text = new JTextField(6),
            peak13Text = new JTextField(6), peak14Text = new JTextField(6), peak15Text = new JTextField(6);
    JLabel value1 = new JLabel(), value2 = new JLabel(), value3 = new JLabel(), value4 = new JLabel(),
            value5 = new JLabel(), value6 = new JLabel(), value7 = new JLabel(), value8 = new JLabel(),
            value9 = new JLabel(), value10 = new JLabel(), value11 = new JLabel(), value12 = new JLabel(),
            value13 = new JLabel(), value14 = new JLabel(), value15 = new JLabel();
    JLabel assignment1 = new JLabel(), assignment2 = new JLabel(), assignment3 = new JLabel(),
            assignment4 = new JLabel(), assignment5 = new JLabel(), assignment6 = new JLabel(),
            assignment7 = new JLabel(), assignment8 = new JLabel(), assignment9 = new JLabel(),
            assignment10 = new JLabel(), assignment11 = new JLabel(), assignment12 = new JLabel(),
            assignment13 = new JLabel(), assignment14 = new JLabel(), assignment15 = new JLabel();
    /**
     * Peak10 receives the peak-10 height, which Peak10MaxListener reads back from high_peak10Text
     * after writing it there.
     */
    int Peak1, Peak2, Peak3, Peak4, Peak5, Peak6, Peak7, Peak8, Peak9, Peak10, Peak11, Peak12, Peak13, Peak14, Peak15;

    // Heights between a minimum and a maximum pick, against the stronger peak.
    JRadioButton jRadioButton_strongerpeak_min = new JRadioButton("Stronger min"), jRadioButton_strongerpeak_max = new JRadioButton("max");
    /**
     * Peak10MaxListener divides each height by the integer in this field. It must therefore hold a
     * non-zero integer before a max pick can be rated; otherwise that listener shows its error
     * dialog.
     */
    JTextField high_peak_stronger_Text = new JTextField(6);
    JLabel high_value_stronger = new JLabel(), high_assignment_stronger = new JLabel();
    /**
     * Ten min and max button pairs. Together with the two stronger-peak buttons, the constructor
     * puts them in one ButtonGroup, so a single pick mode is active across the whole height panel.
     */
    JRadioButton jRadioButton_peak1_min = new JRadioButton("Peak 1 min"), jRadioButton_peak2_min = new JRadioButton("Peak 2 min"),
            jRadioButton_peak3_min = new JRadioButton("Peak 3 min"), jRadioButton_peak4_min = new JRadioButton("Peak 4 min"),
            jRadioButton_peak5_min = new JRadioButton("Peak 5 min"), jRadioButton_peak6_min = new JRadioButton("Peak 6 min"),
            jRadioButton_peak7_min = new JRadioButton("Peak 7 min"), jRadioButton_peak8_min = new JRadioButton("Peak 8 min"),
            jRadioButton_peak9_min = new JRadioButton("Peak 9 min"), jRadioButton_peak10_min = new JRadioButton("Peak 10 min");
    JRadioButton jRadioButton_peak1_max = new JRadioButton("max"), jRadioButton_peak2_max = new JRadioButton("max"),
            jRadioButton_peak3_max = new JRadioButton("max"), jRadioButton_peak4_max = new JRadioButton("max"),
            jRadioButton_peak5_max = new JRadioButton("max"), jRadioButton_peak6_max = new JRadioButton("max"),
            jRadioButton_peak7_max = new JRadioButton("max"), jRadioButton_peak8_max = new JRadioButton("max"),
            jRadioButton_peak9_max = new JRadioButton("max"), jRadioButton_peak10_max = new JRadioButton("max");
    /**
     * Height rows in the order text, value, assignment. Peak10MaxListener writes the height into
     * high_peak10Text, the percentage into high_value10 and the rating into high_assignment10.
     */
    JTextField high_peak1Text = new JTextField(6), high_peak2Text = new JTextField(6), high_peak3Text = new JTextField(6),
            high_peak4Text = new JTextField(6), high_peak5Text = new JTextField(6), high_peak6Text = new JTextField(6),
            high_peak7Text = new JTextField(6), high_peak8Text = new JTextField(6), high_peak9Text = new JTextField(6),
            high_peak10Text = new JTextField(6);
    JLabel high_value1 = new JLabel(), high_value2 = new JLabel(), high_value3 = new JLabel(), high_value4 = new JLabel(),
            high_value5 = new JLabel(), high_value6 = new JLabel(), high_value7 = new JLabel(), high_value8 = new JLabel(),
            high_value9 = new JLabel(), high_value10 = new JLabel();
    JLabel high_assignment1 = new JLabel(), high_assignment2 = new JLabel(), high_assignment3 = new JLabel(),
            high_assignment4 = new JLabel(), high_assignment5 = new JLabel(), high_assignment6 = new JLabel(),
            high_assignment7 = new JLabel(), high_assignment8 = new JLabel(), high_assignment9 = new JLabel(),
            high_assignment10 = new JLabel();

    /**
     * Opens the window on a text spectrum, two numbers a line (Raman shift and intensity);
     * throws IOException when the file holds no such line.
     */
    public NewSpectrum(File file) throws IOException {
        // The spectrum is read before any field or layout is set up, so a file without data throws
        // right away and the IOException passes to the caller with no window built.
        final XYSeries series = readSpectrum(file);
        filenameJLabel.setText(file.getName());
        setTitle("RDSS - Raman Peak(s) Assignment - " + file.getName());
        // Closing disposes only this window and does not end the program.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        XYSeriesCollection dataset = new XYSeriesCollection(series);
        // The three flags turn off the legend, turn on tooltips and turn off URLs.
        final JFreeChart chart = ChartFactory.createXYLineChart(file.getName(), "Raman shift (cm⁻¹)", "Intensity", dataset,
                PlotOrientation.VERTICAL, false, true, false);
        XYPlot plot = chart.getXYPlot();
        // ChartOverlayListener draws nothing while the domain crosshair is hidden, so it must stay
        // visible for the clicked, main-peak and found-peak overlays to appear.
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        ChartPanel panel = new ChartPanel(chart);
        // Clicks are handed to the chart at screen pixels, so the chart is drawn unscaled.
        panel.setMaximumDrawWidth(4096);
        panel.setMaximumDrawHeight(4096);
        // The overlay listener gets the same dataset the chart shows, so its main-peak search
        // covers exactly the loaded series.
        chart.addProgressListener(new ChartOverlayListener(this, chart, plot, dataset));

        // Peak picking: manual list, threshold b and automatic list.
        getPeakCheckBox.addActionListener(new PeakCheckBoxListener(this, panel, chart, plot));
        // The Picked list starts disabled and greyed. Nothing in this constructor enables it
        // again.
        peakList.setEnabled(false);
        peakList.setBackground(new Color(240, 240, 240));
        getThreshold.addActionListener(new ThresholdToggleListener(this, panel, chart, plot));
        JButton findPeaks = new JButton("Find peaks");
        findPeaks.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                double threshold;
                try {
                    // b is trimmed before parsing. An empty or non-numeric value shows the error
                    // and returns before model1 is cleared, so the previous results stay listed.
                    threshold = Double.parseDouble(b.getText().trim());
                } catch (NumberFormatException ex) {
                    JOptionPane.showMessageDialog(null, "Please enter a valid number of parameter b", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Every local maximum at or above b, by its rounded Raman shift.
                model1.clear();
                // The first and last points are never candidates, since each one needs a left and
                // a right neighbour. XYSeries built with just a key keeps its points sorted by x,
                // so neighbours are adjacent shifts. The left neighbour must be strictly lower and
                // the right one lower or equal, so a flat top is reported once, at its first
                // point: intensities 3, 8, 8, 2 add only the second point.
                for (int i = 1; i < series.getItemCount() - 1; i++) {
                    double y = series.getY(i).doubleValue();
                    if (y >= threshold && y > series.getY(i - 1).doubleValue() && y >= series.getY(i + 1).doubleValue()) {
                        // Stored as rounded text, e.g. 1001.6 becomes "1002". Two close maxima
                        // that round to the same shift are both added, so the entry appears twice.
                        model1.addElement(String.format("%.0f", series.getX(i).doubleValue()));
                    }
                }
                // Forces a redraw. ChartOverlayListener then sees that model1's text has changed
                // and redraws the triangle and dashed line for every found peak.
                chart.fireChartChanged();
            }
        });

        JPanel tools = new JPanel();
        tools.add(filenameJLabel);
        tools.add(new JLabel("Clicked at:"));
        tools.add(txt_mouse_click_peak);
        tools.add(new JLabel("Main peak:"));
        tools.add(txt_main_peak);
        tools.add(getThreshold);
        tools.add(new JLabel("b:"));
        tools.add(b);
        tools.add(findPeaks);
        tools.add(getPeakCheckBox);

        // Picked and Found sit side by side in one row, placed to the right of the chart below.
        JPanel lists = new JPanel(new GridLayout(1, 2));
        lists.add(titled(new JScrollPane(peakList), "Picked"));
        lists.add(titled(new JScrollPane(peakListAutomatic), "Found"));

        // Intensity assignment: the strongest peak, then peaks 1 to 15.
        ButtonGroup group = new ButtonGroup();
        // peakButtons, peakRows and peakListeners are parallel arrays: index i holds the button
        // for peak i+1, its three row components and its listener, and the loop below wires them
        // by position. Reordering one array without the others attaches the wrong listener.
        JRadioButton[] peakButtons = {jRadioButton_peak1, jRadioButton_peak2, jRadioButton_peak3, jRadioButton_peak4,
                jRadioButton_peak5, jRadioButton_peak6, jRadioButton_peak7, jRadioButton_peak8, jRadioButton_peak9,
                jRadioButton_peak10, jRadioButton_peak11, jRadioButton_peak12, jRadioButton_peak13, jRadioButton_peak14,
                jRadioButton_peak15};
        JComponent[][] peakRows = {
                {peak1Text, value1, assignment1}, {peak2Text, value2, assignment2}, {peak3Text, value3, assignment3},
                {peak4Text, value4, assignment4}, {peak5Text, value5, assignment5}, {peak6Text, value6, assignment6},
                {peak7Text, value7, assignment7}, {peak8Text, value8, assignment8}, {peak9Text, value9, assignment9},
                {peak10Text, value10, assignment10}, {peak11Text, value11, assignment11}, {peak12Text, value12, assignment12},
                {peak13Text, value13, assignment13}, {peak14Text, value14, assignment14}, {peak15Text, value15, assignment15}};
        ActionListener[] peakListeners = {new Peak1ToggleListener(this, panel, chart, plot), new Peak2ToggleListener(this, panel, chart, plot),
                new Peak3ToggleListener(this, panel, chart, plot), new Peak4ToggleListener(this, panel, chart, plot),
                new Peak5ToggleListener(this, panel, chart, plot), new Peak6ToggleListener(this, panel, chart, plot),
                new Peak7ToggleListener(this, panel, chart, plot), new Peak8ToggleListener(this, panel, chart, plot),
                new Peak9ToggleListener(this, panel, chart, plot), new Peak10ToggleListener(this, panel, chart, plot),
                new Peak11ToggleListener(this, panel, chart, plot), new Peak12ToggleListener(this, panel, chart, plot),
                new Peak13ToggleListener(this, panel, chart, plot), new Peak14ToggleListener(this, panel, chart, plot),
                new Peak15ToggleListener(this, panel, chart, plot)};
        // The strongest-peak button is handed the group of the fifteen peak buttons but is not
        // itself added to it.
        jRadioButton_strongest_peak.addActionListener(new StrongestPeakToggleListener(this, group, panel, chart, plot));
        // Four columns per row: button, text field, value label, assignment label. The strongest
        // row uses a fixed 100% label and an empty filler label so that the following rows stay
        // aligned.
        JPanel intensity = new JPanel(new GridLayout(0, 4));
        intensity.add(jRadioButton_strongest_peak);
        intensity.add(value_strongest_peak);
        intensity.add(new JLabel("100%"));
        intensity.add(new JLabel());
        // Every peak button and every component of its row start disabled; nothing in this
        // constructor enables them.
        for (int i = 0; i < peakButtons.length; i++) {
            group.add(peakButtons[i]);
            peakButtons[i].addActionListener(peakListeners[i]);
            peakButtons[i].setEnabled(false);
            intensity.add(peakButtons[i]);
            for (JComponent c : peakRows[i]) {
                c.setEnabled(false);
                intensity.add(c);
            }
        }
        JButton printIntensity = new JButton("Print");
        // Both Print buttons get a ReportPrintListener built the same way from this window.
        printIntensity.addActionListener(new ReportPrintListener(this, this));

        // Height assignment: the stronger peak, then peaks 1 to 10, each between its min and max.
        int[] stronger = new int[2];
        // One int[2] is shared by both stronger-peak listeners, the same way each row of heights
        // below is shared by a peak's min and max listeners.
        jRadioButton_strongerpeak_min.addActionListener(new StrongerPeakMinListener(this, panel, chart, plot, stronger));
        jRadioButton_strongerpeak_max.addActionListener(new StrongerPeakMaxListener(this, panel, chart, plot, stronger));
        JRadioButton[] minButtons = {jRadioButton_peak1_min, jRadioButton_peak2_min, jRadioButton_peak3_min,
                jRadioButton_peak4_min, jRadioButton_peak5_min, jRadioButton_peak6_min, jRadioButton_peak7_min,
                jRadioButton_peak8_min, jRadioButton_peak9_min, jRadioButton_peak10_min};
        JRadioButton[] maxButtons = {jRadioButton_peak1_max, jRadioButton_peak2_max, jRadioButton_peak3_max,
                jRadioButton_peak4_max, jRadioButton_peak5_max, jRadioButton_peak6_max, jRadioButton_peak7_max,
                jRadioButton_peak8_max, jRadioButton_peak9_max, jRadioButton_peak10_max};
        JComponent[][] heightRows = {
                {high_peak1Text, high_value1, high_assignment1}, {high_peak2Text, high_value2, high_assignment2},
                {high_peak3Text, high_value3, high_assignment3}, {high_peak4Text, high_value4, high_assignment4},
                {high_peak5Text, high_value5, high_assignment5}, {high_peak6Text, high_value6, high_assignment6},
                {high_peak7Text, high_value7, high_assignment7}, {high_peak8Text, high_value8, high_assignment8},
                {high_peak9Text, high_value9, high_assignment9}, {high_peak10Text, high_value10, high_assignment10}};
        // heights[i] goes to both the min and the max listener of peak i+1, so those two share one
        // array. Peak10MaxListener reads heights[9][0] as the minimum and writes heights[9][1].
        // Each row starts at 0, 0 until picks are made.
        int[][] heights = new int[10][2];
        // minListeners, maxListeners, minButtons, maxButtons and heightRows are parallel arrays,
        // matched by index in the loop below, so each peak's min and max listener must sit at the
        // same position as its buttons.
        ActionListener[] minListeners = {new Peak1MinListener(this, panel, chart, plot, heights[0]),
                new Peak2MinListener(this, panel, chart, plot, heights[1]), new Peak3MinAction(this, panel, chart, plot, heights[2]),
                new Peak4MinAction(this, panel, chart, plot, heights[3]), new Peak5MinListener(this, panel, chart, plot, heights[4]),
                new Peak6MinListener(this, panel, chart, plot, heights[5]), new Peak7MinListener(this, panel, chart, plot, heights[6]),
                new Peak8MinListener(this, panel, chart, plot, heights[7]), new Peak9MinListener(this, panel, chart, plot, heights[8]),
                new Peak10MinListener(this, panel, chart, plot, heights[9])};
        ActionListener[] maxListeners = {new Peak1MaxListener(this, panel, chart, plot, heights[0]),
                new Peak2MaxAction(this, panel, chart, plot, heights[1]), new Peak3MaxAction(this, panel, chart, plot, heights[2]),
                new Peak4MaxAction(this, panel, chart, plot, heights[3]), new Peak5MaxListener(this, panel, chart, plot, heights[4]),
                new Peak6MaxListener(this, panel, chart, plot, heights[5]), new Peak7MaxListener(this, panel, chart, plot, heights[6]),
                new Peak8MaxListener(this, panel, chart, plot, heights[7]), new Peak9MaxListener(this, panel, chart, plot, heights[8]),
                new Peak10MaxListener(this, panel, chart, plot, heights[9])};
        // One group holds all twenty-two height buttons. Selecting any min or max deselects every
        // other one, so only one pick waits for a chart click.
        ButtonGroup heightGroup = new ButtonGroup();
        heightGroup.add(jRadioButton_strongerpeak_min);
        heightGroup.add(jRadioButton_strongerpeak_max);
        // Five columns per row: min button, max button, text field, value label, assignment label.
        // The stronger row fills them in the same order.
        JPanel height = new JPanel(new GridLayout(0, 5));
        height.add(jRadioButton_strongerpeak_min);
        height.add(jRadioButton_strongerpeak_max);
        height.add(high_peak_stronger_Text);
        height.add(high_value_stronger);
        height.add(high_assignment_stronger);
        // Each min and max pair and its row start disabled, as in the intensity panel.
        for (int i = 0; i < minButtons.length; i++) {
            heightGroup.add(minButtons[i]);
            heightGroup.add(maxButtons[i]);
            minButtons[i].addActionListener(minListeners[i]);
            maxButtons[i].addActionListener(maxListeners[i]);
            minButtons[i].setEnabled(false);
            maxButtons[i].setEnabled(false);
            height.add(minButtons[i]);
            height.add(maxButtons[i]);
            for (JComponent c : heightRows[i]) {
                c.setEnabled(false);
                height.add(c);
            }
        }
        JButton printHeight = new JButton("Print");
        printHeight.addActionListener(new ReportPrintListener(this, this));

        JPanel intensityPanel = new JPanel(new BorderLayout());
        intensityPanel.add(intensity, BorderLayout.CENTER);
        intensityPanel.add(printIntensity, BorderLayout.SOUTH);
        JPanel heightPanel = new JPanel(new BorderLayout());
        // The height grid goes NORTH so its rows keep their preferred height, while the intensity
        // grid fills CENTER.
        heightPanel.add(height, BorderLayout.NORTH);
        heightPanel.add(printHeight, BorderLayout.SOUTH);
        JPanel assignments = new JPanel(new GridLayout(1, 2));
        assignments.add(titled(intensityPanel, "Intensity against the strongest peak"));
        assignments.add(titled(heightPanel, "Height between minimum and maximum"));

        // The chart fills the middle with the lists to its right. The toolbar goes above and both
        // assignment panels go below.
        JPanel top = new JPanel(new BorderLayout());
        top.add(panel, BorderLayout.CENTER);
        top.add(lists, BorderLayout.EAST);
        getContentPane().add(tools, BorderLayout.NORTH);
        getContentPane().add(top, BorderLayout.CENTER);
        getContentPane().add(assignments, BorderLayout.SOUTH);
        setSize(1200, 950);
        setLocationRelativeTo(null);
    }

    /**
     * Returns the same component after setting its titled border, so it can be used inline inside
     * add calls.
     */
    private static JComponent titled(JComponent component, String title) {
        component.setBorder(BorderFactory.createTitledBorder(title));
        return component;
    }

    /**
     * Reads each line that holds two numbers, separated by a comma, semicolon, tab or spaces;
     * other lines, such as headers, are skipped.
     */
    static XYSeries readSpectrum(File file) throws IOException {
        // Built with only a key, the series sorts points by x and allows repeated x values. Find
        // peaks relies on that order.
        XYSeries series = new XYSeries("Spectrum");
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                // Trimmed first, so leading spaces give no empty first token. Separators may
                // repeat and mix, e.g. "1000.5 ,  230" splits into exactly two tokens.
                String[] numbers = line.trim().split("[,;\\s]+");
                // Blank lines and lines with one, three or more tokens are skipped. A two-word
                // header reaches the parse and is dropped by the catch.
                if (numbers.length == 2) {
                    try {
                        series.add(Double.parseDouble(numbers[0]), Double.parseDouble(numbers[1]));
                    } catch (NumberFormatException e) {
                        // Not a data line.
                    }
                }
            }
        } finally {
            // The reader is closed in finally, so it is closed even when reading throws.
            in.close();
        }
        // A file in which every line was skipped is rejected here, so callers always get a series
        // with at least one point.
        if (series.getItemCount() == 0) {
            throw new IOException("No spectrum data in " + file.getName());
        }
        return series;
    }
}
