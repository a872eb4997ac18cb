/*
 * Runs the startup sequence. It draws on the JVM splash image, checks that the server can be
 * reached, draws up to six message lines read from a MySQL table, animates a progress bar, and
 * then opens the main window. Every drawing method shares the static splash, its Graphics2D and
 * the boxes that loadingMethod lays out, so loadingMethod has to run first, and main calls it
 * before mainMethod. Server and database failures are reported in message dialogs.
 */
package CalroVo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.SplashScreen;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class introScreen {
    /**
     * Shared state that loadingMethod fills in and the drawing methods read; all coordinates are
     * pixels on the splash image.
     */
    public  static SplashScreen loadingScreen;
    public  static Rectangle2D.Double loadingTextArea;
    public  static Rectangle2D.Double loadingProgressArea;
    public  static Graphics2D loadingGraphics;
    public  static Rectangle2D.Double loadingTextAreaUpdates;
    public  static Rectangle2D.Double loadingUpdatesArea;
    public  static Rectangle2D.Double loadingTextAreaYourVersion;

    public static void main(String[] args) {
        loadingMethod();
        mainMethod();
        // The splash stays up until mainMethod returns, which is after the whole loading loop has
        // run, unless a dialog has closed it before: Java closes it when the first window shows.
        if (loadingScreen != null && loadingScreen.isVisible()) {
            loadingScreen.close();
        }
    }

    /**
     * If no splash image was configured, loadingScreen stays null and every drawing method below
     * does nothing; so does each once a dialog has shown, as that closes the splash.
     */
    public static void loadingMethod() {
        loadingScreen = SplashScreen.getSplashScreen();
        if (loadingScreen == null) {
            return;
        }
        Dimension ssDim = loadingScreen.getSize();
        int height = ssDim.height;

        // These boxes sit at fixed pixel positions, reaching x 612 and y 390, while the two boxes
        // below scale with the image height.
        loadingTextAreaYourVersion = new Rectangle2D.Double(43, 96, 162, 23);

        loadingUpdatesArea = new Rectangle2D.Double(29, 245, 583, 130);
        loadingTextAreaUpdates = new Rectangle2D.Double(34, 260, 573, 130);

        // For a splash 400 pixels high, the status text box starts at y 328 (400 × 0.82) and the
        // progress bar at y 368 (400 × 0.92).
        loadingTextArea = new Rectangle2D.Double(29, height * 0.82, 583, 30);
        loadingProgressArea = new Rectangle2D.Double(29, height * 0.92, 583, 10);
        // One Graphics2D is kept for the splash overlay; what it draws appears only when
        // loadingScreen.update() is called.
        loadingGraphics = loadingScreen.createGraphics();
    }

    public static void loadingVersion() {
        if (loadingScreen != null && loadingScreen.isVisible()) {
            loadingGraphics.setPaint(Color.BLACK);
            // drawString treats y as the text baseline, so the version text sits on the top edge
            // of its box.
            loadingGraphics.drawString("Version: 2013.09.20", (int) loadingTextAreaYourVersion.getX(), (int) loadingTextAreaYourVersion.getY());
            loadingScreen.update();
        }
    }
    
    public static void loadingUpdates() {
        // The background colour is built from a packed RGB integer.
        Color c = new Color(13954028);
        if (loadingScreen != null && loadingScreen.isVisible()) {
            loadingGraphics.setPaint(c);
            // Filling the box first means a later call does not draw over old messages.
            loadingGraphics.fill(loadingUpdatesArea);
            loadingGraphics.setPaint(Color.BLACK);
            Connection connection = null;
            PreparedStatement pst = null;
            ResultSet rs = null;
            connection = openConnection();
            try
                {
                    // Six separate queries read the rows with ids 1 to 6, and a missing row leaves
                    // its line blank. Row 1 is drawn at the box's corner, and rows 2 to 6 are
                    // indented 10 pixels and stepped 20 pixels apart; for example, id 4 lands at
                    // (44, 320).
                    String sql = "select splash_message from RDSSMessage where id=1";
                    pst = connection.prepareStatement(sql);
                    rs = pst.executeQuery();
                    if (rs.next()) {
                        String splashmsg = rs.getString("splash_message");
                        loadingGraphics.drawString(splashmsg, (int) loadingTextAreaUpdates.getX(), (int) loadingTextAreaUpdates.getY());
                    }
                    
                    String sql2 = "select splash_message from RDSSMessage where id=2";
                    pst = connection.prepareStatement(sql2);
                    rs = pst.executeQuery();
                    if (rs.next()) {
                        String splashmsg = rs.getString("splash_message");
                        loadingGraphics.drawString(splashmsg, (int) loadingTextAreaUpdates.getX()+10, (int) loadingTextAreaUpdates.getY()+20);
                    }
                                        
                    String sql3 = "select splash_message from RDSSMessage where id=3";
                    pst = connection.prepareStatement(sql3);
                    rs = pst.executeQuery();
                    if (rs.next()) {
                        String splashmsg = rs.getString("splash_message");
                        loadingGraphics.drawString(splashmsg, (int) loadingTextAreaUpdates.getX()+10, (int) loadingTextAreaUpdates.getY()+40);
                    }
                                        
                    String sql4 = "select splash_message from RDSSMessage where id=4";
                    pst = connection.prepareStatement(sql4);
                    rs = pst.executeQuery();
                    if (rs.next()) {
                        String splashmsg = rs.getString("splash_message");
                        loadingGraphics.drawString(splashmsg, (int) loadingTextAreaUpdates.getX()+10, (int) loadingTextAreaUpdates.getY()+60);
                    }
                                        
                    String sql5 = "select splash_message from RDSSMessage where id=5";
                    pst = connection.prepareStatement(sql5);
                    rs = pst.executeQuery();
                    if (rs.next()) {
                        String splashmsg = rs.getString("splash_message");
                        loadingGraphics.drawString(splashmsg, (int) loadingTextAreaUpdates.getX()+10, (int) loadingTextAreaUpdates.getY()+80);
                    }
                                        
                    String sql6 = "select splash_message from RDSSMessage where id=6";
                    pst = connection.prepareStatement(sql6);
                    rs = pst.executeQuery();
                    if (rs.next()) {
                        String splashmsg = rs.getString("splash_message");
                        loadingGraphics.drawString(splashmsg, (int) loadingTextAreaUpdates.getX()+10, (int) loadingTextAreaUpdates.getY()+100);
                    }
                }
                catch(Exception e)
                {
                    // Any exception stops the remaining queries and is shown in a dialog; lines
                    // already drawn stay on the splash.
                    JOptionPane.showMessageDialog(null, e);
                }
                finally {
                    try
                    {
                        // Errors raised while closing are ignored.
                        rs.close();
                        pst.close();
                    } catch (Exception e)
                    {

                    }
                    // Closing the connection also closes the statements of the first five queries.
                    try
                    {
                        connection.close();
                    } catch (Exception e)
                    {

                    }
                }
            
            // The dialogs of a failed connection close the splash before this point.
            if (loadingScreen.isVisible()) {
                loadingScreen.update();
            }
        }
    }

    public static void loadingText(String text) {
        if (loadingScreen != null && loadingScreen.isVisible()) {
            loadingGraphics.setPaint(Color.LIGHT_GRAY);
            // The box is repainted grey before each message so the previous percentage is fully
            // covered.
            loadingGraphics.fill(loadingTextArea);
            loadingGraphics.setPaint(Color.BLACK);
            loadingGraphics.drawString(text, (int) loadingTextArea.getX() + 10, (int) loadingTextArea.getY() + 20);
            loadingScreen.update();
        }
    }

    public static void loadingProgress(int progress) {
        if (loadingScreen != null && loadingScreen.isVisible()) {
            loadingGraphics.setPaint(Color.LIGHT_GRAY);

            loadingGraphics.fill(loadingProgressArea);

            loadingGraphics.setPaint(Color.BLUE);

            loadingGraphics.draw(loadingProgressArea);

            int startX = (int) loadingProgressArea.getMinX();
            int startY = (int) loadingProgressArea.getMinY();
            int endX = (int) loadingProgressArea.getWidth();
            int endY = (int) loadingProgressArea.getHeight();

            // endX starts as the bar width and becomes the filled length, and a progress of 1000
            // fills the whole bar. Multiplying before dividing keeps small values from truncating
            // to 0: 500 on a 583-wide bar gives 500 × 583 / 1000 = 291 pixels.
            endX = progress * endX / 1000;

            loadingGraphics.setPaint(Color.BLUE);

            loadingGraphics.fillRect(startX, startY + 1, endX, endY);

            loadingScreen.update();
        }
    }

    /**
     * Returns a MySQL connection built from the rdss.db.url, rdss.db.user and rdss.db.password
     * system properties, with built-in defaults for each. On any failure it shows two dialogs, a
     * help message and then the exception, and returns null.
     */
    static Connection openConnection() {
            Connection con = null;
            String SQLUrl = "";
            String user = "";
            String password = "";

            
            try {
                // JDBC driver
                Class.forName("com.mysql.jdbc.Driver");
                // Database uri
                SQLUrl = System.getProperty("rdss.db.url", "jdbc:mysql://server.example:3306/rdrs_database");

                user = System.getProperty("rdss.db.user", "db_user");
                password = System.getProperty("rdss.db.password", "DB_PASSWORD_PLACEHOLDER");

                con = DriverManager.getConnection(SQLUrl, user, password);
                return con;
                
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "<html>No internet connection! Please connect to the internet and try again.<br> Also, the server is probably down or it's busy. Please come back later...<br><center>" + "http://server.example</center></html>");
                JOptionPane.showMessageDialog(null, e);
                return null;
            }
        }
    
    public  static void mainMethod() {

            try {
                // Opening a connection to the server URL only tests whether it can be reached;
                // nothing is read from it.
                URL server = new URL(System.getProperty("rdss.server", "http://server.example"));
                URLConnection urlConnect = server.openConnection();
                urlConnect.connect();
                System.out.print("Welcome to RDSS application.");
            }
            catch (MalformedURLException ex) {
                System.out.print("Server is down or it's busy. Please come back later... n/" + "http://server.example");
                JOptionPane pane = new JOptionPane(null, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                JDialog dialog = pane.createDialog(null ,"Server down or busy!");
                pane.setMessage("<html>" + "Server is down or it's busy. Please come back later..." + "<br>" + "http://server.example</html>");
                // The dialog from createDialog is modal, so setVisible blocks startup until the
                // user closes it.
                if (!dialog.isVisible()) {
                    dialog.setLocationRelativeTo(null);
                    dialog.pack();
                }
                dialog.setVisible(true);
            } catch (IOException ex) {
                System.out.print("Please connect to internet.");
                JOptionPane pane = new JOptionPane(null, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                JDialog dialog = pane.createDialog(null ,"Server down or busy!");
                pane.setMessage("<html>" + "Server is down or it's busy. Also check your internet connection." + "<br>" + " Please come back later..." + "<br>" + "http://server.example</html>");
                if (!dialog.isVisible()) {
                    dialog.setLocationRelativeTo(null);
                    dialog.pack();
                }
                dialog.setVisible(true);
            }
        
        try {
            // The Windows look and feel is used only when it is installed; otherwise the default
            // stays. This runs after the error dialogs, so those dialogs keep the default look.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(RDSSView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(RDSSView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(RDSSView.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(RDSSView.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Messages and the version are drawn once, before the progress loop starts.
        loadingUpdates();
        loadingVersion();
        // The loop counts 94 steps, from 7 to 100 percent, and 10 × j maps 100 percent to 1000,
        // which fills the bar. Each step also downloads temp.txt from the server and prints it, so
        // each step takes as long as that download. Read errors are ignored and the loop moves on.
        for (int j = 7; j <= 100; j++) {
            loadingText("Loading resources " + j + "%");
            loadingProgress(10 * j);
            try {
                URL temp = new URL(System.getProperty("rdss.server", "http://server.example") + "/temp.txt");
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(temp.openStream()));

                String inputLine;
                try {
                    while ((inputLine = in.readLine()) != null) {
                        System.out.print(inputLine);
                    }
                } finally {
                    // Closing in finally releases the stream even when a read fails partway
                    // through.
                    in.close();
                }

            } catch (MalformedURLException ex) {
            } catch (IOException ex) {
            }
        }
        // Swing components are built on the event dispatch thread, so the main window is queued
        // there once loading ends.
        EventQueue.invokeLater(new Runnable() {
            public final void run() {
                new RDSSView().setVisible(true);
            }
        });
    }
}
