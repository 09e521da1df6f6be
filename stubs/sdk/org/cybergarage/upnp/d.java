package org.cybergarage.upnp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for CyberLink for Java's UPnP device (outside code no registry serves), under the
 * obfuscated name and members the SDK calls: a device as its description at its location tells.
 */
public class d {

    private final String location;
    private final Map<String, String> fields = new HashMap<>();
    /** by service type: its control URL and its SCPD URL, absolute */
    private final Map<String, String[]> services = new HashMap<>();

    /**
     * Reads the description (the root element's first device); throws when it is no description.
     */
    public d(String location, String description) throws Exception {
        this.location = location;
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(description)));
        Element device = (Element) doc.getElementsByTagName("device").item(0);
        for (String name : new String[] {"deviceType", "friendlyName", "manufacturer", "modelName", "modelNumber", "UDN"}) {
            NodeList found = device.getElementsByTagName(name);
            fields.put(name, found.getLength() > 0 ? found.item(0).getTextContent().trim() : "");
        }
        NodeList list = device.getElementsByTagName("service");
        for (int i = 0; i < list.getLength(); i++) {
            Element service = (Element) list.item(i);
            services.put(text(service, "serviceType"), new String[] {
                    new URL(new URL(location), text(service, "controlURL")).toString(),
                    new URL(new URL(location), text(service, "SCPDURL")).toString()});
        }
    }

    private static String text(Element parent, String name) {
        return parent.getElementsByTagName(name).item(0).getTextContent().trim();
    }

    public String getDeviceType() {
        return fields.get("deviceType");
    }

    /** friendly name */
    public String r() {
        return fields.get("friendlyName");
    }

    /** manufacturer */
    public String s() {
        return fields.get("manufacturer");
    }

    /** model name */
    public String t() {
        return fields.get("modelName");
    }

    /** model number */
    public String u() {
        return fields.get("modelNumber");
    }

    /** UDN */
    public String v() {
        return fields.get("UDN");
    }

    /** the location URL of its description */
    public String k() {
        return location;
    }

    /** the control URL of a service it offers, or null */
    public String getControlURL(String serviceType) {
        String[] urls = services.get(serviceType);
        return urls == null ? null : urls[0];
    }

    /** the SCPD URL of a service it offers, or null */
    public String getSCPDURL(String serviceType) {
        String[] urls = services.get(serviceType);
        return urls == null ? null : urls[1];
    }

    @Override
    public String toString() {
        return r();
    }
}
