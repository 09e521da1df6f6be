/*
 * Parses a video info XML response, held as a string, into a DOM document and answers questions
 * about it. parse must run and return true before isOk, parseTimestamp or needsRetry, since those
 * read the document it sets. parseTimestamp also writes the shared server time, random string and
 * receive time in VinfoTiming, which VinfoRequester uses to build its key.
 */
package com.tencent.httpproxy.vinfo;

import android.os.SystemClock;

import com.tencent.httpproxy.utils.HttpProxyLog;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlResponseParser {
    private Document document;
    private String xml = "";
    /**
     * Both codes stay 0 unless parse finds em and exem elements together.
     */
    private int errorCode = 0;
    private int subErrorCode = 0;

    public XmlResponseParser() {
    }

    public XmlResponseParser(String xml) {
        this.xml = xml;
    }

    public boolean parse() {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                // External entities are turned off where the parser allows it; if it refuses,
                // parsing goes on with its defaults.
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // the platform parser does not support these features
            }
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            this.document = documentBuilder.parse(new InputSource(new StringReader(this.xml)));
            NodeList em = this.document.getElementsByTagName("em");
            NodeList exem = this.document.getElementsByTagName("exem");
            if (em.getLength() > 0 && exem.getLength() > 0) {
                this.errorCode = HttpProxyLog.parseInt(firstText(em), 0);
                this.subErrorCode = HttpProxyLog.parseInt(firstText(exem), 0);
            }

            return true;
        } catch (Exception e) {
            // Any exception, such as from malformed XML, is caught here and reported as false.
            return false;
        }
    }

    public boolean isOk() {
        // True only when the first s element in document order has text exactly o; no s element
        // gives false.
        NodeList s = this.document.getElementsByTagName("s");
        return s.getLength() > 0 ? firstText(s).equals("o") : false;
    }

    public boolean parseTimestamp() {
        NodeList s = this.document.getElementsByTagName("s");
        NodeList em = this.document.getElementsByTagName("em");
        NodeList type = this.document.getElementsByTagName("type");
        // Updates VinfoTiming only when s is f, em is 85 and type is -3; any other combination
        // returns false and changes nothing.
        if (s.getLength() > 0 && em.getLength() > 0 && type.getLength() > 0) {
            if (!firstText(s).equals("f")) {
                return false;
            } else {
                int _em = HttpProxyLog.parseInt(firstText(em), 0);
                int _type = HttpProxyLog.parseInt(firstText(type), 0);
                if (_em == 85 && _type == -3) {
                    NodeList curTime = this.document.getElementsByTagName("curTime");
                    if (curTime.getLength() > 0) {
                        // A non-numeric curTime is stored as 0. receivedAt is set regardless,
                        // pairing the server time with the local elapsed clock.
                        VinfoTiming.curTime = HttpProxyLog.parseInt(firstText(curTime), 0);
                    }

                    NodeList rand = this.document.getElementsByTagName("rand");
                    if (rand.getLength() > 0) {
                        VinfoTiming.rand = firstText(rand);
                    }

                    VinfoTiming.receivedAt = SystemClock.elapsedRealtime();
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public boolean needsRetry() {
        NodeList retry = this.document.getElementsByTagName("retry");
        if (retry.getLength() > 0) {
            // A missing, empty or non-numeric retry value parses to 0, which gives false.
            int retryCount = HttpProxyLog.parseInt(firstText(retry), 0);
            return retryCount > 0;
        } else {
            return false;
        }
    }

    /**
     * Expects a non-empty list; an element with no children gives the empty string.
     */
    private static String firstText(NodeList list) {
        Node child = list.item(0).getFirstChild();
        return child == null ? "" : child.getNodeValue();
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getSubErrorCode() {
        return this.subErrorCode;
    }
}
