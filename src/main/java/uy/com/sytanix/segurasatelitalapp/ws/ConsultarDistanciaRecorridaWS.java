/*
 * Asks the service for the distance covered by the given vehicle ids between two dates and returns
 * it as the text the service sends back. The constructor builds the envelope and action name that
 * ServiceBase.callWS sends, and parseWSObject then reads the single distanciaTotal property of the
 * reply.
 */
package uy.com.sytanix.segurasatelitalapp.ws;

import android.content.Context;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

import uy.com.sytanix.segurasatelitalapp.R;

public class ConsultarDistanciaRecorridaWS extends ServiceBase {


    public ConsultarDistanciaRecorridaWS(Context context, String user, String pass, String movilesId, String fechaDesde, String fechaHasta, Integer tipo) {

        String accion = context.getString(R.string.ws_consultarDistanciaRecorrida);
        SoapObject request = new SoapObject(NAMESPACE, accion);
        request.addProperty("user", user);
        request.addProperty("pass", pass);
        request.addProperty("tipo", tipo);
        request.addProperty("movilId", movilesId);
        request.addProperty("fechaDesde", fechaDesde);
        request.addProperty("fechaHasta", fechaHasta);

        SOAP_ACTION = accion;
        this.envelope = super.getSoapSerializationEnvelope(request);
    }

    @Override
    protected Object parseWSObject() throws SoapFault {

        SoapObject objectResponseSW = (SoapObject) this.envelope.getResponse();
        // Returned as text, with no number parsing.
        String distanciaTotal = objectResponseSW.getPrimitivePropertyAsString("distanciaTotal");
        return distanciaTotal;
    }
}
