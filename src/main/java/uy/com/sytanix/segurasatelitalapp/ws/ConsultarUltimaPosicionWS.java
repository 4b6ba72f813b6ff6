/*
 * Requests the last known position of one vehicle and returns it as a
 * DataResponseConsultaUltimaPosicion holding the fields exactly as the service sent them. The
 * constructor reads movilId from the given Vehicle, so that vehicle must not be null. It stores
 * the action for ServiceBase.callWS, which sends the request and then calls parseWSObject.
 */
package uy.com.sytanix.segurasatelitalapp.ws;

import android.content.Context;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

import uy.com.sytanix.segurasatelitalapp.R;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaUltimaPosicion;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;

public class ConsultarUltimaPosicionWS extends ServiceBase {

    private static final String SOAP_ACTION = "http://www.w3schools.com/webservices/FahrenheitToCelsius";

    private Vehicle mVehicle;

    public ConsultarUltimaPosicionWS(Context context, String user, String pass, Vehicle vehicle, Integer tipo) {

        String accion = context.getString(R.string.ws_consultarUltimaPosicion);
        SoapObject request = new SoapObject(NAMESPACE, accion);
        request.addProperty("user", user);
        request.addProperty("pass", pass);
        request.addProperty("tipo", tipo);
        request.addProperty("movilId", vehicle.getMovilId());

        mVehicle = vehicle;

        super.SOAP_ACTION = accion;
        this.envelope = super.getSoapSerializationEnvelope(request);
    }

    @Override
    protected Object parseWSObject() throws SoapFault {

        DataResponseConsultaUltimaPosicion	posicion 	= null;
        SoapObject 		objectResponse 	 		    = null;

        // Unlike the other position queries, nothing here converts the time or the numbers, and
        // there is no try. A reply that is not a SoapObject throws out to callWS, which logs it
        // and returns null.
        objectResponse = (SoapObject) this.envelope.getResponse();

        String fechaMensaje = objectResponse.getPrimitivePropertyAsString("fechaMensaje");
        String identificador = objectResponse.getPrimitivePropertyAsString("identificador");
        String latitud = objectResponse.getPrimitivePropertyAsString("latitud");
        String longitud = objectResponse.getPrimitivePropertyAsString("longitud");
        String movilId = objectResponse.getPrimitivePropertyAsString("movilId");
        String sentido = objectResponse.getPrimitivePropertyAsString("sentido");
        String velocidad = objectResponse.getPrimitivePropertyAsString("velocidad");

        posicion = new DataResponseConsultaUltimaPosicion();

        posicion.setFechaMensaje(fechaMensaje);
        posicion.setIdentificador(identificador);
        posicion.setLatitud(latitud);
        posicion.setLongitud(longitud);
        // movilId stays text here, while the other position results parse it to an int.
        posicion.setMovilId(movilId);
        posicion.setSentido(sentido);
        posicion.setVelocidad(velocidad);

        return posicion;
    }
}
