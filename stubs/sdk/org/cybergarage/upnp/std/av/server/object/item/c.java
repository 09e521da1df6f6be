package org.cybergarage.upnp.std.av.server.object.item;

import org.cybergarage.upnp.std.av.server.object.b;
import org.cybergarage.xml.AttributeList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for CyberLink for Java's item node (outside code no registry serves), under the
 * obfuscated names the SDK calls: a media item, as DIDL-Lite metadata and the URL to play.
 */
public class c {

    private int id;
    private String upnpClass = "object.item";
    private String title = "";
    private String url;
    private final List<b> properties = new ArrayList<>();
    private final StringBuilder resources = new StringBuilder();

    /** upnp:class */
    public void c(String upnpClass) {
        this.upnpClass = upnpClass;
    }

    /** dc:title */
    public void e(String title) {
        this.title = title;
    }

    /** adds a property element */
    public void a(b property) {
        properties.add(property);
    }

    /** the item's id */
    public void b(int id) {
        this.id = id;
    }

    /** the URL to play */
    public void g(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Adds a res element: the URL as it is to be written (escaped by the caller), its protocolInfo
     * and further attributes.
     */
    public void a(String url, String protocolInfo, AttributeList attributes) {
        resources.append("<res protocolInfo=\"").append(b.escape(protocolInfo)).append('"');
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            resources.append(' ').append(attribute.getKey()).append("=\"").append(b.escape(attribute.getValue())).append('"');
        }
        resources.append('>').append(url).append("</res>");
    }

    /** the item as DIDL-Lite */
    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        xml.append("<item id=\"").append(id).append("\" parentID=\"0\" restricted=\"1\">");
        xml.append("<dc:title>").append(b.escape(title)).append("</dc:title>");
        xml.append("<upnp:class>").append(b.escape(upnpClass)).append("</upnp:class>");
        for (b property : properties) {
            xml.append(property);
        }
        return xml.append(resources).append("</item></DIDL-Lite>").toString();
    }
}
