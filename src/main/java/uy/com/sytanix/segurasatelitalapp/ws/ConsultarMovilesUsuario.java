/*
 * Fetches the vehicles of a user and turns the reply into a list of Vehicle objects, each holding
 * the identificador, movilId and patente properties. The constructor sends user, pass and tipo
 * under the action named by the ws_login string resource. ServiceBase.callWS sends that request
 * and then calls parseWSObject. A reply with several vehicles arrives as a Vector of SoapObject,
 * while a single vehicle arrives as one SoapObject, so both shapes are handled and give the same
 * kind of list.
 */
package uy.com.sytanix.segurasatelitalapp.ws;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

import uy.com.sytanix.segurasatelitalapp.R;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;

public class ConsultarMovilesUsuario extends ServiceBase {

    private static final String SOAP_ACTION = "http://www.w3schools.com/webservices/FahrenheitToCelsius";

    public ConsultarMovilesUsuario(Context context, String user, String pass, Integer tipo) {

        String	accion = context.getString(R.string.ws_login);
        SoapObject request = new SoapObject(NAMESPACE, accion);
        request.addProperty("user", user);
        request.addProperty("pass", pass);
        request.addProperty("tipo", tipo);

        super.SOAP_ACTION = accion;
        this.envelope = super.getSoapSerializationEnvelope(request);

    }

    @Override
    protected Object parseWSObject() throws SoapFault {

        Vehicle	movil					= null;
        List<Vehicle>	listaVehiculos			= new ArrayList<Vehicle>();
        Vector <SoapObject> objectResponseSW 	= null;
        SoapObject 		objectResponse 	 		= null;

        try{

            // When the reply is a single SoapObject this cast throws. The catch then builds the
            // one Vehicle and leaves objectResponseSW null, so the loop below does nothing.
            objectResponseSW = (Vector <SoapObject>) this.envelope.getResponse();

        }catch (ClassCastException e){
            // A single vehicle comes back as a plain SoapObject instead of a Vector
            objectResponse = (SoapObject) this.envelope.getResponse();

            String identificador = objectResponse.getPrimitivePropertyAsString("identificador");
            String movilId = objectResponse.getPrimitivePropertyAsString("movilId");
            String patente = objectResponse.getPrimitivePropertyAsString("patente");

            movil = new Vehicle();
            movil.setId(identificador);
            movil.setMovilId(movilId);
            movil.setPatente(patente);

            listaVehiculos.add(movil);
        }

        // The null check lets the single-vehicle path skip the loop, and an empty Vector gives an
        // empty list.
        for (int i = 0; objectResponseSW != null && i < objectResponseSW.size(); i++) {

            objectResponse = objectResponseSW.get(i);

            String identificador = objectResponse.getPrimitivePropertyAsString("identificador");
            String movilId = objectResponse.getPrimitivePropertyAsString("movilId");
            String patente = objectResponse.getPrimitivePropertyAsString("patente");

            movil = new Vehicle();
            movil.setId(identificador);
            movil.setMovilId(movilId);
            movil.setPatente(patente);

            listaVehiculos.add(movil);
        }

        return listaVehiculos;
    }
}
