/*
 * Stand-in for ksoap2's HttpTransportSE (ksoap2 is served by no registry here): POSTs the
 * envelope to the service's url with its SOAPAction, within the timeout, and reads the reply
 * into the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    /** The stand-in keeps no dumps of requests and replies either way. */
    public boolean debug;

    private final Proxy proxy;
    private final String url;
    private final int timeout;
    private String xmlVersionTag = "";

    public HttpTransportSE(Proxy proxy, String url, int timeout) {
        this.proxy = proxy;
        this.url = url;
        this.timeout = timeout;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] bytes = (xmlVersionTag + envelope.toXml()).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(proxy);
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            // a SOAP Fault comes with status 500
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            try (InputStream reply = in) {
                envelope.parse(reply);
            }
        } finally {
            connection.disconnect();
        }
    }
}
