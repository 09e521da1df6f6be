// Stand-in for the SDK's native p2p download proxy engine (a native library no registry serves),
// which ProxyInitializer starts and LocalPlayManager feeds: a plain-Java local HTTP relay on
// loopback. Each task is a play's CDN URLs; GET http://127.0.0.1:<port>/<task> is answered from
// the first of them that answers 2xx (a Range header passed on), counting the bytes relayed. No
// p2p, no disk cache, no prefetch.
package com.tencent.httpproxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class P2PProxyEngine {

    private static final String VERSION = "1.0.0";
    private static final Map<Integer, Task> TASKS = new ConcurrentHashMap<>();
    private static ServerSocket server;
    private static volatile String cookie = "";

    private static final class Task {
        final String[] urls;
        final AtomicLong relayed = new AtomicLong();
        volatile int current;

        Task(String[] urls) {
            this.urls = urls;
        }
    }

    private P2PProxyEngine() {
    }

    /** The engine's library is present: this stand-in is plain Java. */
    public static boolean load() {
        return true;
    }

    public static String version() {
        return VERSION;
    }

    /** Opens the relay's socket on a free loopback port, once. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket socket = server;
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket client = socket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "p2pproxy-relay").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "p2pproxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The Cookie header sent with every CDN request. */
    public static void setCookie(String newCookie) {
        cookie = newCookie == null ? "" : newCookie;
    }

    public static void addTask(int id, String[] urls) {
        TASKS.put(id, new Task(urls));
    }

    public static void removeTask(int id) {
        TASKS.remove(id);
    }

    /** The local URL the task is played from, null for an unknown task or before start. */
    public static synchronized String playUrl(int id) {
        if (server == null || !TASKS.containsKey(id)) {
            return null;
        }
        return "http://127.0.0.1:" + server.getLocalPort() + "/" + id;
    }

    /** The CDN URL the task is served from now, null for an unknown task. */
    public static String currentUrl(int id) {
        Task task = TASKS.get(id);
        return task == null ? null : task.urls[task.current];
    }

    /** Bytes relayed for the task so far. */
    public static long relayedBytes(int id) {
        Task task = TASKS.get(id);
        return task == null ? 0 : task.relayed.get();
    }

    private static void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String[] requestLine = readLine(in).split(" ");
            String range = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("range:")) {
                    range = line.substring("range:".length()).trim();
                }
            }
            Task task = null;
            if (requestLine.length > 1 && requestLine[1].matches("/\\d+")) {
                task = TASKS.get(Integer.parseInt(requestLine[1].substring(1)));
            }
            if (task == null) {
                writeHead(out, "404 Not Found", null, 0, null);
                return;
            }
            for (int i = task.current; i < task.urls.length; i++) {
                HttpURLConnection cdn = (HttpURLConnection) new URL(task.urls[i]).openConnection();
                try {
                    if (range != null) {
                        cdn.setRequestProperty("Range", range);
                    }
                    if (!cookie.isEmpty()) {
                        cdn.setRequestProperty("Cookie", cookie);
                    }
                    int code = cdn.getResponseCode();
                    if (code / 100 != 2) {
                        continue;
                    }
                    task.current = i;
                    writeHead(out, code + " " + cdn.getResponseMessage(), cdn.getContentType(),
                            cdn.getContentLengthLong(), cdn.getHeaderField("Content-Range"));
                    try (InputStream body = cdn.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = body.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            task.relayed.addAndGet(n);
                        }
                    }
                    return;
                } catch (IOException e) {
                    // this CDN failed: try the next
                } finally {
                    cdn.disconnect();
                }
            }
            writeHead(out, "502 Bad Gateway", null, 0, null);
        } catch (IOException e) {
            // the player went away
        }
    }

    private static void writeHead(OutputStream out, String status, String type, long length, String contentRange)
            throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        if (type != null) {
            head.append("Content-Type: ").append(type).append("\r\n");
        }
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        if (contentRange != null) {
            head.append("Content-Range: ").append(contentRange).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
