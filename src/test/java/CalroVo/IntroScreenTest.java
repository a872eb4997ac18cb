package CalroVo;

import static CalroVo.TestSupport.disposeAll;
import static CalroVo.TestSupport.find;
import static CalroVo.TestSupport.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

class IntroScreenTest {

    @AfterEach
    void close() throws Exception {
        System.clearProperty("rdss.server");
        disposeAll();
    }

    private static Thread start() {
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
        final AtomicInteger fetches = new AtomicInteger();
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
        try {
            System.setProperty("rdss.server", "http://127.0.0.1:" + server.getAddress().getPort());
            start().join(60000);
            waitForWindow(w -> w instanceof RDSSView);
            assertEquals(94, fetches.get());
            for (Window w : Window.getWindows()) {
                assertTrue(!w.isShowing() || find(w, JOptionPane.class, null) == null, "no error dialog");
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    void aServerThatIsDownIsToldAndStartupGoesOn() throws Exception {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        System.setProperty("rdss.server", "http://127.0.0.1:" + port);
        start();
        Window dialog = TestSupport.waitForMessage("Server is down or it's busy");
        dialog.dispose();
        waitForWindow(w -> w instanceof RDSSView);
    }
}
