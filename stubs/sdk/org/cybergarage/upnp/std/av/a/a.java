package org.cybergarage.upnp.std.av.a;

import org.cybergarage.upnp.d;
import org.cybergarage.upnp.std.av.server.object.item.c;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for CyberLink for Java's AV media controller (outside code no registry serves), under
 * the obfuscated names the SDK calls: a UPnP control point for MediaRenderers. It searches by
 * SSDP, an M-SEARCH to the address in the system property "upnp.ssdp" (host:port, by default this
 * machine's 127.0.0.1:1900; a LAN's renderers answer at the UPnP group), and sends a renderer the
 * AVTransport:1 and RenderingControl:1 actions as SOAP requests. An action that fails answers false or null.
 */
public class a {

    /** GetTransportInfo's answer: b, the CurrentTransportStatus */
    public static class b {
        public String b;
    }

    /** GetPositionInfo's answer: a() the RelTime, b() the TrackDuration */
    public static class a_2 {
        private String relTime;
        private String trackDuration;

        public void a(String relTime) {
            this.relTime = relTime;
        }

        public String a() {
            return relTime;
        }

        public void b(String trackDuration) {
            this.trackDuration = trackDuration;
        }

        public String b() {
            return trackDuration;
        }
    }

    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";

    private final List<d> devices = new CopyOnWriteArrayList<>();

    /**
     * Replaces the device list with the renderers that answer; it ends a second after the last
     * answer.
     */
    public void search() {
        List<d> found = new ArrayList<>();
        String[] address = System.getProperty("upnp.ssdp", "127.0.0.1:1900").split(":");
        byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: "
                + RENDERER + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(1000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(address[0]),
                    Integer.parseInt(address[1])));
            Set<String> locations = new HashSet<>();
            byte[] buffer = new byte[2048];
            while (true) {
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                socket.receive(answer);
                String location = header(new String(buffer, 0, answer.getLength(), StandardCharsets.US_ASCII), "LOCATION");
                if (location != null && locations.add(location)) {
                    try {
                        d device = new d(location, new String(get(location), StandardCharsets.UTF_8));
                        if (RENDERER.equals(device.getDeviceType())) {
                            found.add(device);
                        }
                    } catch (Exception e) {
                        // no description there: not a device
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            // no more answers
        } catch (IOException e) {
            // the search could not be sent
        }
        devices.clear();
        devices.addAll(found);
    }

    public List<d> getDeviceList() {
        return new ArrayList<>(devices);
    }

    /** Play */
    public boolean e(d device) {
        return action(device, AVT, "Play", "InstanceID", "0", "Speed", "1") != null;
    }

    /** Pause */
    public boolean h(d device) {
        return action(device, AVT, "Pause", "InstanceID", "0") != null;
    }

    /** Stop */
    public boolean f(d device) {
        return action(device, AVT, "Stop", "InstanceID", "0") != null;
    }

    /** Seek to a relative time, "HH:MM:SS" */
    public boolean a(d device, String target) {
        return action(device, AVT, "Seek", "InstanceID", "0", "Unit", "REL_TIME", "Target", target) != null;
    }

    /** SetVolume */
    public boolean a(d device, int volume) {
        return action(device, RC, "SetVolume", "InstanceID", "0", "Channel", "Master", "DesiredVolume",
                Integer.toString(volume)) != null;
    }

    /** GetVolume: the CurrentVolume */
    public String j(d device) {
        Map<String, String> out = action(device, RC, "GetVolume", "InstanceID", "0", "Channel", "Master");
        return out == null ? null : out.get("CurrentVolume");
    }

    /** the Volume range of the renderer's RenderingControl description: "min max" */
    public String i(d device) {
        try {
            Document scpd = parse(get(device.getSCPDURL(RC)));
            NodeList variables = scpd.getElementsByTagName("stateVariable");
            for (int n = 0; n < variables.getLength(); n++) {
                Element variable = (Element) variables.item(n);
                if ("Volume".equals(child(variable, "name"))) {
                    Element range = (Element) variable.getElementsByTagName("allowedValueRange").item(0);
                    return child(range, "minimum") + " " + child(range, "maximum");
                }
            }
        } catch (Exception e) {
            // no range to tell
        }
        return null;
    }

    /** GetTransportInfo: the CurrentTransportState; info, when given, gets the status */
    public String a(d device, b info) {
        Map<String, String> out = action(device, AVT, "GetTransportInfo", "InstanceID", "0");
        if (out == null) {
            return null;
        }
        if (info != null) {
            info.b = out.get("CurrentTransportStatus");
        }
        return out.get("CurrentTransportState");
    }

    /** GetPositionInfo, into info */
    public boolean a(d device, a_2 info) {
        Map<String, String> out = action(device, AVT, "GetPositionInfo", "InstanceID", "0");
        if (out == null) {
            return false;
        }
        info.a(out.get("RelTime"));
        info.b(out.get("TrackDuration"));
        return true;
    }

    /** GetMediaInfo: the MediaDuration */
    public String g(d device) {
        Map<String, String> out = action(device, AVT, "GetMediaInfo", "InstanceID", "0");
        return out == null ? null : out.get("MediaDuration");
    }

    /** SetAVTransportURI: the item's URL with its DIDL-Lite metadata */
    public boolean a(d device, c item) {
        return action(device, AVT, "SetAVTransportURI", "InstanceID", "0", "CurrentURI", item.getUrl(),
                "CurrentURIMetaData", item.toString()) != null;
    }

    /**
     * Sends an action (arguments as name, value pairs) and answers its out arguments by name, null
     * when it fails.
     */
    private Map<String, String> action(d device, String service, String name, String... args) {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
        body.append("<u:").append(name).append(" xmlns:u=\"").append(service).append("\">");
        for (int n = 0; n < args.length; n += 2) {
            body.append('<').append(args[n]).append('>')
                    .append(org.cybergarage.upnp.std.av.server.object.b.escape(args[n + 1]))
                    .append("</").append(args[n]).append('>');
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(device.getControlURL(service)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", "\"" + service + "#" + name + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            // Envelope, Body, the response element
            Node answer = firstElement(firstElement(parse(read(connection.getInputStream())).getDocumentElement()));
            Map<String, String> out = new HashMap<>();
            for (Node arg = answer.getFirstChild(); arg != null; arg = arg.getNextSibling()) {
                if (arg.getNodeType() == Node.ELEMENT_NODE) {
                    out.put(arg.getNodeName(), arg.getTextContent());
                }
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static String header(String message, String name) {
        for (String line : message.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static Node firstElement(Node parent) {
        Node node = parent.getFirstChild();
        while (node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return node;
    }

    private static String child(Element parent, String name) {
        return parent.getElementsByTagName(name).item(0).getTextContent().trim();
    }

    private static Document parse(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml));
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        return read(connection.getInputStream());
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
