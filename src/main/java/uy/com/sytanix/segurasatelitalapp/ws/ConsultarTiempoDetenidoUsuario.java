/*
 * Requests the stops of one vehicle between two dates and turns them into a list of
 * DataResponseConsultaTiempoDetenidoUsuario. The constructor adds a tiempo value to the usual
 * user, pass, tipo, movilId and date range. It stores the action for ServiceBase.callWS, which
 * sends the request and then calls parseWSObject. That method works out whether the reply is a
 * Vector or a single SoapObject and hands each item to getStoppedTime. It then removes the null
 * that getStoppedTime returns for any item it cannot read.
 */
package uy.com.sytanix.segurasatelitalapp.ws;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

import uy.com.sytanix.segurasatelitalapp.R;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaTiempoDetenidoUsuario;

public class ConsultarTiempoDetenidoUsuario extends ServiceBase {

    private static final String SOAP_ACTION = "http://www.w3schools.com/webservices/FahrenheitToCelsius";

    public ConsultarTiempoDetenidoUsuario(Context context, String user, String pass, String movilId, String fechaDesde, String fechaHasta,Integer tipo, Integer tiempo) {

        String accion = context.getString(R.string.ws_consultarTiempoDetenidoUsuario);
        SoapObject request = new SoapObject(NAMESPACE, accion);
        request.addProperty("user", user);
        request.addProperty("pass", pass);
        request.addProperty("tipo", tipo);
        request.addProperty("movilId", movilId);
        request.addProperty("fechaDesde", fechaDesde);
        request.addProperty("fechaHasta", fechaHasta);
        request.addProperty("tiempo", tiempo);

        super.SOAP_ACTION = accion;
        this.envelope = super.getSoapSerializationEnvelope(request);
    }

    @Override
    protected Object parseWSObject() throws SoapFault {

        List<DataResponseConsultaTiempoDetenidoUsuario>	listaTiempoDetenido		= new ArrayList<DataResponseConsultaTiempoDetenidoUsuario>();
        Vector<SoapObject> 		objectResponseSW 		= null;
        SoapObject 		objectResponse 	 		= null;

        try {

            // When the reply is one SoapObject this cast throws, and the catch keeps that object
            // for the single-item branch below.
            objectResponseSW = (Vector<SoapObject>) this.envelope.getResponse();

        } catch (Exception e) {

            // A single result comes back as a plain SoapObject instead of a Vector
            objectResponse = (SoapObject) this.envelope.getResponse();
        }

        // A non-empty Vector takes the loop; otherwise the single object, if any, is used. An
        // empty Vector with no single object gives an empty list.
        if(objectResponseSW != null && objectResponseSW.size() > 0){
            for (int i = 0; i < objectResponseSW.size(); i++) {

                objectResponse = objectResponseSW.get(i);

                listaTiempoDetenido.add(getStoppedTime(objectResponse));
            }

        }else if (objectResponse != null){
            listaTiempoDetenido.add(getStoppedTime(objectResponse));
        }
        // a stop that can't be read is left out
        listaTiempoDetenido.removeAll(Collections.singleton(null));

        return listaTiempoDetenido;
    }

    /**
     * Builds one stop from a reply item. It returns null instead of throwing when a field cannot
     * be read or parsed, so one bad item does not lose the rest.
     */
    private DataResponseConsultaTiempoDetenidoUsuario getStoppedTime(SoapObject posicion) {

        DataResponseConsultaTiempoDetenidoUsuario	tiempoDetenido	= null;

        try {

            String fechaMensajeUTC = posicion.getPrimitivePropertyAsString("fechaMensaje");
            String identificador = posicion.getPrimitivePropertyAsString("identificador");
            String latitud = posicion.getPrimitivePropertyAsString("latitud");
            String longitud = posicion.getPrimitivePropertyAsString("longitud");
            String tiempoDetencion = posicion.getPrimitivePropertyAsString("tiempoDetencion");
            String areaDetencionId = posicion.getPrimitivePropertyAsString("areaDetencionId");
            String areaDetencionNombre = posicion.getPrimitivePropertyAsString("areaDetencionNombre");

            tiempoDetenido = new DataResponseConsultaTiempoDetenidoUsuario();

            fechaMensajeUTC = fechaMensajeUTC.replace("T", " ");
            // Only the first 19 characters, yyyy-MM-dd HH:mm:ss once the T is replaced, are
            // parsed. A shorter string throws, and the item becomes null.
            fechaMensajeUTC = fechaMensajeUTC.substring(0, 19);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(fechaMensajeUTC);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The parsed wall-clock fields are reread as UTC−3 without daylight saving and printed
            // in the device's default zone. For example, 08:30:00 becomes 11:30:00 on a device set
            // to UTC.
            cal.set(Calendar.ZONE_OFFSET, -3 * 60 * 60 * 1000);
            cal.set(Calendar.DST_OFFSET, 0);
            date = cal.getTime();
            fechaMensajeUTC = format.format(date);

            tiempoDetenido.setFechaMensaje(fechaMensajeUTC);
            tiempoDetenido.setLatitud(latitud);
            tiempoDetenido.setLongitud(longitud);

            tiempoDetenido.setAreaDetencionNombre(areaDetencionNombre);
            // An empty areaDetencionId or tiempoDetencion becomes 0. Any other value that is not
            // an integer throws, and the whole item becomes null.
            tiempoDetenido.setAreaDetencionId(!areaDetencionId.isEmpty() ? Integer.parseInt(areaDetencionId) : 0);

            tiempoDetenido.setTiempoDetencion(!tiempoDetencion.isEmpty() ? Integer.parseInt(tiempoDetencion) : 0);

            tiempoDetenido.setIdentificador(identificador);

        } catch (Exception e) {
            e.printStackTrace();
            tiempoDetenido = null;
        }

        return tiempoDetenido;
    }
}
