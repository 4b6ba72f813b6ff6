/*
 * Requests the positions of one vehicle between fechaDesde and fechaHasta and returns them as a
 * list of DataResponseConsultaPosiciones, in the order the service sent them. The constructor
 * fills the request and action for ServiceBase.callWS, which sends it and then calls
 * parseWSObject. Parsing accepts either a Vector of SoapObject or one SoapObject and converts each
 * message time using the offset written in it. It drops any position that fails to parse while
 * keeping the others.
 */
package uy.com.sytanix.segurasatelitalapp.ws;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

import uy.com.sytanix.segurasatelitalapp.R;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaPosiciones;

public class ConsultarPosicionesWS extends ServiceBase {

    private static final String SOAP_ACTION = "http://www.w3schools.com/webservices/FahrenheitToCelsius";

    public ConsultarPosicionesWS(Context context, String user, String pass, String movilId, String fechaDesde, String fechaHasta,Integer tipo) {

        String accion = context.getString(R.string.ws_consultarPosiciones);
        SoapObject request = new SoapObject(NAMESPACE, accion);
        request.addProperty("user", user);
        request.addProperty("pass", pass);
        request.addProperty("tipo", tipo);
        request.addProperty("movilId", movilId);
        request.addProperty("fechaDesde", fechaDesde);
        request.addProperty("fechaHasta", fechaHasta);

        super.SOAP_ACTION = accion;
        this.envelope = super.getSoapSerializationEnvelope(request);
    }

    @Override
    protected Object parseWSObject() throws SoapFault {

        List<DataResponseConsultaPosiciones> listaPosiciones 	= new ArrayList<DataResponseConsultaPosiciones>();
        Vector <SoapObject> objectResponseSW 	= null;
        SoapObject 		objectResponse 	 		= null;

        Object response = this.envelope.getResponse();
        // Wrapping the single reply in a one-element Vector lets one loop handle both reply
        // shapes.
        if (response instanceof SoapObject) {
            // A single position comes back as a plain SoapObject instead of a Vector
            objectResponseSW = new Vector<SoapObject>();
            objectResponseSW.add((SoapObject) response);
        } else {
            objectResponseSW = (Vector <SoapObject>) response;
        }

        for (int i = 0; i < objectResponseSW.size(); i++) {

            objectResponse = objectResponseSW.get(i);

            // The try is per position, so a bad time or a movilId that is not an integer drops
            // just that entry after logging it. The list can end up shorter than the reply, or
            // empty.
            try{

                String fechaMensajeUTC = objectResponse.getPrimitivePropertyAsString("fechaMensaje");

                fechaMensajeUTC = fechaMensajeUTC.replace("T", " ");
                // e.g. "-03:00", after the seconds and any fraction of them
                String offset = fechaMensajeUTC.substring(19).replaceFirst("^\\.\\d+", "");
                String fecha = fechaMensajeUTC.substring(0, 19);

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format.parse(fecha);

                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // The offset found in the text becomes the zone for the wall-clock fields. A tail
                // of .500-03:00 leaves -03:00, GMT-03:00 gives a raw offset of -10800000 ms, and
                // the time is then printed in the device's default zone. With no offset the tail
                // is empty, GMT gives 0 and the fields are read as UTC. Java also maps an id it
                // does not recognize to GMT.
                cal.set(Calendar.ZONE_OFFSET, TimeZone.getTimeZone("GMT" + offset).getRawOffset());
                cal.set(Calendar.DST_OFFSET, 0);
                date = cal.getTime();
                String fechaMensaje = format.format(date);

                String historicoId = objectResponse.getPrimitivePropertyAsString("historicoId");
                String identificador = objectResponse.getPrimitivePropertyAsString("identificador");
                String latitud = objectResponse.getPrimitivePropertyAsString("latitud");
                String longitud = objectResponse.getPrimitivePropertyAsString("longitud");
                String movilId = objectResponse.getPrimitivePropertyAsString("movilId");
                String sentido = objectResponse.getPrimitivePropertyAsString("sentido");
                String velocidad = objectResponse.getPrimitivePropertyAsString("velocidad");

                DataResponseConsultaPosiciones historico = new DataResponseConsultaPosiciones();

                historico.setFechaMensaje(fechaMensaje);
                historico.setLatitud(latitud);
                historico.setLongitud(longitud);
                // Only movilId is converted to a number; the other fields are stored as the text
                // received.
                historico.setMovilId(Integer.parseInt(movilId));
                historico.setSentido(sentido);
                historico.setVelocidad(velocidad);
                historico.setIdentificador(identificador);
                historico.setHistoricoId(historicoId);

                listaPosiciones.add(historico);

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return listaPosiciones;
    }
}
