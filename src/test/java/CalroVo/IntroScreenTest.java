/*
 * Checks program startup against a local HTTP server that runs on a free port. The first test runs
 * introScreen.main in this JVM, waits for the RDSSView window, and then expects exactly 94
 * requests for /temp.txt and no showing window that holds a JOptionPane. The second test starts a
 * separate JVM with a splash screen. In that JVM, Splashed prints the text of each dialog and
 * closes it, and the parent test checks the combined output for the expected messages.
 */
package CalroVo;

import static CalroVo.TestSupport.disposeAll;
import static CalroVo.TestSupport.find;
import static CalroVo.TestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

class IntroScreenTest {

    @AfterEach
    void close() throws Exception {
        // The first test sets this property, so clearing it keeps a later test from getting an old
        // port.
        System.clearProperty("rdss.server");
        disposeAll();
    }

    private static Thread start() {
        // Main runs on its own thread, so the test thread can limit its wait with join and then
        // look for the window.
        Thread main = new Thread(new Runnable() {
            public void run() {
                introScreen.main(new String[0]);
            }
        });
        main.start();
        return main;
    }

    @Test
    void startupFetchesFromTheServerAndOpensTheMainWindow() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        HttpServer server = server(fetches);
        try {
            System.setProperty("rdss.server", "http://127.0.0.1:" + server.getAddress().getPort());
            // Join returns after at most 60 s even if main is still running, and the window check
            // follows either way.
            start().join(60000);
            waitForWindow(w -> w instanceof RDSSView);
            // The handler counts only /temp.txt requests, so a change in how often startup fetches
            // that path breaks this check.
            assertEquals(94, fetches.get());
            for (Window w : Window.getWindows()) {
                // Hidden windows are skipped, and only a showing window that contains a
                // JOptionPane fails the test.
                assertTrue(!w.isShowing() || find(w, JOptionPane.class, null) == null, "no error dialog");
            }
        } finally {
            server.stop(0);
        }
    }

    /** The web server's stand-in: it answers every address with "ok" and counts the fetches of temp.txt. */
    private static HttpServer server(final AtomicInteger fetches) throws Exception {
        // Port 0 lets the system pick a free port, which callers read back through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                if (exchange.getRequestURI().getPath().equals("/temp.txt")) {
                    fetches.incrementAndGet();
                }
                byte[] body = "ok".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    @Test
    void aDialogThatClosesTheSplashIsToldAndStartupGoesOn() throws Exception {
        // The server is down: its dialog closes the splash before the news are drawn on it.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        // The real database password is passed, so only the web server fails in this run.
        String said = startWithSplash("http://127.0.0.1:" + port, System.getProperty("rdss.db.password"));
        assertTrue(said.contains("Server is down or it's busy"), said);
        // The database refuses the login: its dialogs close the splash while the news are read.
        HttpServer server = server(new AtomicInteger());
        try {
            // Here the server answers, but the wrong password makes the database login fail.
            said = startWithSplash("http://127.0.0.1:" + server.getAddress().getPort(), "wrong");
            assertTrue(said.contains("No internet connection!"), said);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Starts the program in a JVM of its own with its splash, as the jar does, and returns what
     * its dialogs said once its main window showed.
     */
    private static String startWithSplash(String server, String password) throws Exception {
        File output = File.createTempFile("rdss", ".txt");
        output.deleteOnExit();
        // The child JVM uses the same java.home and class path as this one, and the -splash option
        // is given a file path built from the resource.
        Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-splash:" + new File(introScreen.class.getResource("splash.png").toURI()),
                "-Drdss.server=" + server, "-Drdss.db.url=" + System.getProperty("rdss.db.url"),
                "-Drdss.db.user=" + System.getProperty("rdss.db.user"), "-Drdss.db.password=" + password,
                "-cp", System.getProperty("java.class.path"), Splashed.class.getName())
                .redirectErrorStream(true).redirectOutput(output).start();
        // If the child is still running after 60 s, it is killed, and the extra waitFor makes sure
        // exitValue will not throw.
        if (!start.waitFor(60, TimeUnit.SECONDS)) {
            start.destroyForcibly().waitFor();
        }
        String said = new String(Files.readAllBytes(output.toPath()), "UTF-8");
        // The output is the assertion message, so a failure shows what the dialogs said and any
        // stack trace.
        assertEquals(0, start.exitValue(), said);
        return said;
    }

    /** introScreen's start, with each dialog closed soon after it opens, as a user who reads it and presses OK. */
    static class Splashed {
        public static void main(String[] args) {
            Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
                public void eventDispatched(AWTEvent event) {
                    if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog) {
                        final JDialog dialog = (JDialog) event.getSource();
                        // Printed text goes into the output file that the parent test reads.
                        System.out.println(find(dialog, JOptionPane.class, null).getMessage());
                        // A moment later, as a person pressing OK: the showing thread must be waiting first.
                        Timer ok = new Timer(300, e -> dialog.dispose());
                        ok.setRepeats(false);
                        ok.start();
                    }
                }
            }, AWTEvent.WINDOW_EVENT_MASK);
            try {
                introScreen.main(args);
                waitForWindow(w -> w instanceof RDSSView);
            } catch (Throwable t) {
                t.printStackTrace();
                // The exit code 1 fails the parent's check, and the explicit exits end the JVM
                // even while Swing threads are still alive.
                System.exit(1);
            }
            System.exit(0);
        }
    }
}
