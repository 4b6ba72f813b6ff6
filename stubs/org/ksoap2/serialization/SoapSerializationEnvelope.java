/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is served by no registry here): the
 * request is a SoapObject, written without type attributes; getResponse() gives the reply's
 * result, or throws its SOAP Fault.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public boolean dotNet;
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The stand-in writes no adornments (id and root attributes) either way. */
    public void setAddAdornments(boolean addAdornments) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** null without a result, the result itself when there is one, a Vector of them when several. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject response = (SoapObject) bodyIn;
        if (response == null || response.getPropertyCount() == 0) {
            return null;
        }
        if (response.getPropertyCount() == 1) {
            return response.getProperty(0);
        }
        Vector<Object> results = new Vector<Object>();
        for (int i = 0; i < response.getPropertyCount(); i++) {
            results.add(response.getProperty(i));
        }
        return results;
    }
}
