package com.wellara.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the DLNA renderers of a LAN (TVs, boxes, speakers), which can't be had here: each
 * renderer is a UPnP MediaRenderer on its own loopback address and port (renderers on one address
 * are one box), with an AVTransport:1 and a RenderingControl:1 that answer SOAP actions from real
 * state: the URI set, the transport state, the position (which runs while it plays and ends the
 * clip after clipSeconds: it plays no media, but fetches the URI on Play), the volume in 0..100.
 * A renderer only takes media of the MIME types it sinks (else error 714). One SSDP responder on
 * 127.0.0.1 answers an M-SEARCH for MediaRenderers for all of them, as the multicast group would:
 * point the control point's "upnp.ssdp" property at {@link #ssdpAddress()}.
 */
public final class DlnaRenderers {

    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private final DatagramSocket ssdp;
    private final List<Renderer> renderers = new CopyOnWriteArrayList<>();

    private DlnaRenderers() throws IOException {
        ssdp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        Thread responder = new Thread(this::answerSearches, "ssdp-stand-in");
        responder.setDaemon(true);
        responder.start();
    }

    public static DlnaRenderers start() throws IOException {
        return new DlnaRenderers();
    }

    /** where the control point sends its M-SEARCH: host:port */
    public String ssdpAddress() {
        return "127.0.0.1:" + ssdp.getLocalPort();
    }

    /** A renderer at host (a loopback address) that sinks the MIME types given. */
    public Renderer add(String host, String friendlyName, String modelName, int clipSeconds, String... mimeTypes)
            throws IOException {
        Renderer renderer = new Renderer(host, friendlyName, modelName, clipSeconds, mimeTypes);
        renderers.add(renderer);
        return renderer;
    }

    /** Takes a renderer off the LAN. */
    public void remove(Renderer renderer) {
        renderers.remove(renderer);
        renderer.http.stop(0);
    }

    public void stop() {
        for (Renderer renderer : renderers) {
            remove(renderer);
        }
        ssdp.close();
    }

    private void answerSearches() {
        byte[] buffer = new byte[2048];
        while (!ssdp.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                ssdp.receive(request);
                String text = new String(buffer, 0, request.getLength(), StandardCharsets.US_ASCII);
                if (!text.startsWith("M-SEARCH") || !(text.contains(RENDERER) || text.contains("ssdp:all"))) {
                    continue;
                }
                for (Renderer renderer : renderers) {
                    byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: "
                            + renderer.location() + "\r\nSERVER: Linux/1.0 UPnP/1.0 stand-in/1.0\r\nST: " + RENDERER
                            + "\r\nUSN: " + renderer.udn + "::" + RENDERER + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                    ssdp.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                // closed, or one answer lost: UDP
            }
        }
    }

    /** One MediaRenderer. */
    public static final class Renderer {
        final String udn = "uuid:" + UUID.randomUUID();
        private final HttpServer http;
        private final String friendlyName;
        private final String modelName;
        private final int clipSeconds;
        private final String[] mimeTypes;

        private String uri;
        private String state = "NO_MEDIA_PRESENT";
        private String status = "OK";
        /** the position in ms when playing started or stopped moving, and when */
        private long positionMs;
        private long since;
        private int volume = 30;

        private Renderer(String host, String friendlyName, String modelName, int clipSeconds, String[] mimeTypes)
                throws IOException {
            this.friendlyName = friendlyName;
            this.modelName = modelName;
            this.clipSeconds = clipSeconds;
            this.mimeTypes = mimeTypes;
            http = HttpServer.create(new InetSocketAddress(host, 0), 0);
            http.createContext("/", this::serve);
            http.start();
        }

        public String udn() {
            return udn;
        }

        public String location() {
            return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/description.xml";
        }

        public synchronized String state() {
            position();
            return state;
        }

        public synchronized String uri() {
            return uri;
        }

        public synchronized int volume() {
            return volume;
        }

        /** seconds into the clip */
        public synchronized int position() {
            if (state.equals("PLAYING")) {
                long now = System.currentTimeMillis();
                positionMs += now - since;
                since = now;
                if (positionMs >= clipSeconds * 1000L) {
                    state = "STOPPED";
                    positionMs = 0;
                }
            }
            return (int) (positionMs / 1000);
        }

        private void serve(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            byte[] body = read(exchange.getRequestBody());
            if (path.equals("/description.xml")) {
                send(exchange, 200, description());
            } else if (path.equals("/RenderingControl.xml")) {
                send(exchange, 200, "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><serviceStateTable>"
                        + "<stateVariable sendEvents=\"yes\"><name>Volume</name><dataType>ui2</dataType>"
                        + "<allowedValueRange><minimum>0</minimum><maximum>100</maximum><step>1</step></allowedValueRange>"
                        + "</stateVariable></serviceStateTable></scpd>");
            } else if (path.equals("/AVTransport/control") || path.equals("/RenderingControl/control")) {
                String soapAction = exchange.getRequestHeaders().getFirst("SOAPACTION");
                String action = soapAction.substring(soapAction.indexOf('#') + 1).replace("\"", "");
                String service = path.startsWith("/AVTransport") ? "AVTransport" : "RenderingControl";
                Map<String, String> out = new LinkedHashMap<>();
                int error;
                synchronized (this) {
                    error = act(action, args(new String(body, StandardCharsets.UTF_8)), out);
                }
                if (error != 0) {
                    send(exchange, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring>"
                            + "<detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + error
                            + "</errorCode></UPnPError></detail></s:Fault>"));
                    return;
                }
                StringBuilder answer = new StringBuilder("<u:" + action + "Response xmlns:u=\"urn:schemas-upnp-org:service:"
                        + service + ":1\">");
                for (Map.Entry<String, String> arg : out.entrySet()) {
                    answer.append('<').append(arg.getKey()).append('>').append(escape(arg.getValue()))
                            .append("</").append(arg.getKey()).append('>');
                }
                send(exchange, 200, envelope(answer.append("</u:").append(action).append("Response>").toString()));
            } else {
                send(exchange, 404, "");
            }
        }

        /** Runs an action on the state; answers 0 or the UPnP error code. */
        private int act(String action, Map<String, String> in, Map<String, String> out) {
            int position = position();
            boolean loaded = uri != null;
            switch (action) {
                case "SetAVTransportURI":
                    Matcher mime = Pattern.compile("protocolInfo=\"[^:\"]*:[^:\"]*:([^:\"]*)").matcher(in.get("CurrentURIMetaData"));
                    if (!mime.find() || !java.util.Arrays.asList(mimeTypes).contains(mime.group(1))) {
                        return 714; // Illegal MIME-type
                    }
                    uri = in.get("CurrentURI");
                    state = "STOPPED";
                    status = "OK";
                    positionMs = 0;
                    return 0;
                case "Play":
                    if (!loaded) {
                        return 701; // Transition not available
                    }
                    if (!state.equals("PLAYING")) {
                        status = fetches(uri) ? "OK" : "ERROR_OCCURRED";
                        state = status.equals("OK") ? "PLAYING" : "STOPPED";
                        since = System.currentTimeMillis();
                    }
                    return 0;
                case "Pause":
                    if (!state.equals("PLAYING")) {
                        return 701;
                    }
                    state = "PAUSED_PLAYBACK";
                    return 0;
                case "Stop":
                    if (!loaded) {
                        return 701;
                    }
                    state = "STOPPED";
                    positionMs = 0;
                    return 0;
                case "Seek":
                    Matcher time = Pattern.compile("(\\d+):(\\d+):(\\d+)").matcher(in.get("Target"));
                    if (!state.equals("PLAYING") && !state.equals("PAUSED_PLAYBACK") || !time.matches()) {
                        return 701;
                    }
                    int target = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Integer.parseInt(time.group(3));
                    if (target >= clipSeconds) {
                        return 711; // Illegal seek target
                    }
                    positionMs = target * 1000L;
                    since = System.currentTimeMillis();
                    return 0;
                case "GetTransportInfo":
                    out.put("CurrentTransportState", state);
                    out.put("CurrentTransportStatus", status);
                    out.put("CurrentSpeed", "1");
                    return 0;
                case "GetPositionInfo":
                    out.put("Track", loaded ? "1" : "0");
                    out.put("TrackDuration", time(loaded ? clipSeconds : 0));
                    out.put("TrackURI", loaded ? uri : "");
                    out.put("RelTime", time(position));
                    out.put("AbsTime", time(position));
                    return 0;
                case "GetMediaInfo":
                    out.put("NrTracks", loaded ? "1" : "0");
                    out.put("MediaDuration", time(loaded ? clipSeconds : 0));
                    out.put("CurrentURI", loaded ? uri : "");
                    return 0;
                case "SetVolume":
                    int desired = Integer.parseInt(in.get("DesiredVolume"));
                    if (desired < 0 || desired > 100) {
                        return 601; // Argument value out of range
                    }
                    volume = desired;
                    return 0;
                case "GetVolume":
                    out.put("CurrentVolume", Integer.toString(volume));
                    return 0;
                default:
                    return 401; // Invalid action
            }
        }

        private static boolean fetches(String uri) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                read(connection.getInputStream());
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        private String description() {
            return "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><specVersion><major>1</major>"
                    + "<minor>0</minor></specVersion><device><deviceType>" + RENDERER + "</deviceType><friendlyName>"
                    + escape(friendlyName) + "</friendlyName><manufacturer>Wellara</manufacturer><modelName>"
                    + escape(modelName) + "</modelName><modelNumber>1</modelNumber><UDN>" + udn + "</UDN><serviceList>"
                    + service("AVTransport") + service("RenderingControl") + "</serviceList></device></root>";
        }

        private static String service(String name) {
            return "<service><serviceType>urn:schemas-upnp-org:service:" + name + ":1</serviceType><serviceId>"
                    + "urn:upnp-org:serviceId:" + name + "</serviceId><SCPDURL>/" + name + ".xml</SCPDURL><controlURL>/"
                    + name + "/control</controlURL><eventSubURL>/" + name + "/event</eventSubURL></service>";
        }
    }

    /** The arguments of a SOAP action, unescaped. */
    static Map<String, String> args(String body) {
        Map<String, String> args = new LinkedHashMap<>();
        Matcher arg = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(body);
        while (arg.find()) {
            args.put(arg.group(1), arg.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                    .replace("&amp;", "&"));
        }
        return args;
    }

    static String time(int seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
