/*
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no registry here): a SOAP 1.1 envelope
 * that writes its request (bodyOut) and reads the body of the reply (bodyIn).
 */
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The request, a SoapObject. */
    public Object bodyOut;
    /** The reply: a SoapObject holding the results, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /**
     * ksoap2's SoapEnvelope has no toXml and writes through an XmlSerializer; this stub builds the
     * XML text itself and takes bodyOut as a SoapObject.
     */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<v:Envelope xmlns:v=\"" + ENV + "\"><v:Header/><v:Body>");
        SoapObject request = (SoapObject) bodyOut;
        xml.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
        writeProperties(xml, request);
        return xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder xml, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            xml.append('<').append(name).append('>');
            if (value instanceof SoapObject) {
                writeProperties(xml, (SoapObject) value);
            } else if (value != null) {
                xml.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            }
            xml.append("</").append(name).append('>');
        }
    }

    /**
     * ksoap2 parses from an XmlPullParser, and its base SoapEnvelope keeps a body that is not a
     * Fault as a kdom Node; this stub reads a stream and makes that body a SoapObject.
     */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply", e);
        }
        if (body == null) {
            throw new IOException("SOAP reply without a Body");
        }
        Element response = firstElement(body.getFirstChild());
        if (response != null && "Fault".equals(response.getLocalName())) {
            bodyIn = new SoapFault(childText(response, "faultcode"), childText(response, "faultstring"));
        } else {
            bodyIn = response == null ? new SoapObject(null, null) : read(response);
        }
    }

    private static SoapObject read(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child = firstElement(element.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
            boolean nested = firstElement(child.getFirstChild()) != null;
            object.addProperty(child.getLocalName(), nested ? read(child) : child.getTextContent());
        }
        return object;
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String childText(Element element, String localName) {
        for (Element child = firstElement(element.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
            if (localName.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }
}
