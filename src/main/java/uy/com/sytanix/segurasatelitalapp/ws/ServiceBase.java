/*
 * Base for the SOAP calls. Each subclass constructor builds a request, stores its action name in
 * SOAP_ACTION and its envelope in envelope. callWS then posts that envelope and asks the
 * subclass's parseWSObject to turn envelope.getResponse() into a result. Construction must finish
 * before callWS, since the call reads both fields.
 */
package uy.com.sytanix.segurasatelitalapp.ws;

import java.io.IOException;
import java.net.Proxy;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public abstract class ServiceBase {

    // host:port of the service, the system property segurasatelital.ws where it is set
    protected static final String SERVER = System.getProperty("segurasatelital.ws", "203.0.113.10:8009");
    protected static final String MAIN_REQUEST_URL = "http://" + SERVER + "/wcAdmin/services/ServiceDataBykom";
    protected static final String MAIN_REQUEST_WS_URL = "http://" + SERVER + "/wcAdmin/services";
    protected static final String NAMESPACE = "http://ws.wc.web.com.ar";

    protected  String SESSION_ID;
    SoapSerializationEnvelope envelope;

    protected String SOAP_ACTION;

    protected abstract Object parseWSObject() throws SoapFault;

    protected final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject request) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.implicitTypes = true;

        envelope.setAddAdornments(false);
        envelope.setOutputSoapObject(request);

        return envelope;
    }

    protected final HttpTransportSE getHttpTransportSE() {
        // Requests go straight to MAIN_REQUEST_URL with no proxy and time out after 60 * 1000 =
        // 60000 ms. debug keeps the raw request and response text in the transport.
        HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY, MAIN_REQUEST_URL, 60 * 1000);
        ht.debug = true;

        ht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");

        return ht;
    }

    public Object callWS() throws SoapFault{

        HttpTransportSE aht = getHttpTransportSE();

        // Inside this try, timeouts, I/O errors and any failure in parseWSObject are logged and
        // give null. Only a SoapFault reaches the caller, so null stands both for a failed call
        // and for an unreadable reply.
        try {

            // The SOAPAction value is the services path plus the action name, while the request
            // itself is posted to MAIN_REQUEST_URL.
            aht.call(MAIN_REQUEST_WS_URL + "/" + SOAP_ACTION,this.envelope);
            return this.parseWSObject();

        }catch(SocketTimeoutException e){
            e.printStackTrace();
        }catch(SoapFault e){
            throw  e;
        }catch (IOException e) {
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

}
