package org.cybergarage.http;

import java.net.URI;

/**
 * Stands in for CyberLink for Java's HTTP helper (outside code no registry serves), under the
 * obfuscated names the SDK calls.
 */
public class b {

    /** the host of a URL */
    public static String b(String url) {
        return URI.create(url).getHost();
    }
}
