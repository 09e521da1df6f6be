package org.cybergarage.xml;

import java.util.LinkedHashMap;

/**
 * Stands in for CyberLink for Java's attribute list (outside code no registry serves): XML
 * attributes by name, in order.
 */
public class AttributeList extends LinkedHashMap<String, String> {
}
