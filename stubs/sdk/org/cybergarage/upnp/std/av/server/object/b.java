package org.cybergarage.upnp.std.av.server.object;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for CyberLink for Java's content property node (outside code no registry serves),
 * under the obfuscated names the SDK calls: an element of a DIDL-Lite item with its attributes.
 */
public class b {

    private final String name;
    private final String value;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public b(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /** sets an attribute */
    public void a(String attribute, String value) {
        attributes.put(attribute, value);
    }

    /** the element as XML */
    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
        }
        return xml.append('>').append(escape(value)).append("</").append(name).append('>').toString();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
