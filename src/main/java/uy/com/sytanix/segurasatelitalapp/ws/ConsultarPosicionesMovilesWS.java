/*
 * Requests the latest position with sensor readings for the given vehicle ids and maps the one
 * SoapObject reply into a DataResponseConsultaPosicionesConMediciones. The constructor puts user,
 * pass, tipo and movilIds into the request and stores the action for ServiceBase.callWS, which
 * sends it and then calls parseWSObject. Parsing reads every property as text, then converts the
 * message time and the numeric fields. If any step outside the door readings fails, the caller
 * gets null. Door readings that are not integers only stop the door setters.
 */
package uy.com.sytanix.segurasatelitalapp.ws;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

import uy.com.sytanix.segurasatelitalapp.R;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaPosicionesConMediciones;

public class ConsultarPosicionesMovilesWS extends ServiceBase {

    private static final String SOAP_ACTION = "http://www.w3schools.com/webservices/FahrenheitToCelsius";

    public ConsultarPosicionesMovilesWS(Context context, String user, String pass, String movilesId, int tipo) {

        String accion = context.getString(R.string.ws_consultarPosicionesMoviles);
        SoapObject request = new SoapObject(NAMESPACE, accion);
        request.addProperty("user", user);
        request.addProperty("pass", pass);
        request.addProperty("tipo", tipo);
        request.addProperty("movilIds", movilesId);

        super.SOAP_ACTION = accion;
        this.envelope = super.getSoapSerializationEnvelope(request);
    }

    @Override
    protected Object parseWSObject() throws SoapFault {

        DataResponseConsultaPosicionesConMediciones historico 	= null;
        SoapObject objectResponse = null;

        // This cast is outside the try, so a reply that is not a SoapObject, such as a Vector of
        // several positions, throws out of this method to callWS, which logs it and returns null.
        objectResponse =  (SoapObject) this.envelope.getResponse();

        try {


            String bateriaPrincipal = objectResponse.getPrimitivePropertyAsString("bateriaPrincipal");
            String bateriaSecundaria = objectResponse.getPrimitivePropertyAsString("bateriaSecundaria");
            String contacto = objectResponse.getPrimitivePropertyAsString("contacto");
            String dateTemperatura1 = objectResponse.getPrimitivePropertyAsString("dateTemperatura1");
            String dateTemperatura2 = objectResponse.getPrimitivePropertyAsString("dateTemperatura2");
            String dateTemperatura3 = objectResponse.getPrimitivePropertyAsString("dateTemperatura3");
            String dateTemperatura4 = objectResponse.getPrimitivePropertyAsString("dateTemperatura4");
            String dateTemperaturaMotor = objectResponse.getPrimitivePropertyAsString("dateTemperaturaMotor");
            String temperatura1 = objectResponse.getPrimitivePropertyAsString("temperatura1");
            String temperatura2 = objectResponse.getPrimitivePropertyAsString("temperatura2");
            String temperatura3 = objectResponse.getPrimitivePropertyAsString("temperatura3");
            String temperatura4 = objectResponse.getPrimitivePropertyAsString("temperatura4");
            String temperaturaMotor = objectResponse.getPrimitivePropertyAsString("temperaturaMotor");
            String digitales = objectResponse.getPrimitivePropertyAsString("digitales");
            String fechaMensajeUTC = objectResponse.getPrimitivePropertyAsString("fechaMensaje");

            // The service time has the form yyyy-MM-ddTHH:mm:ss, possibly followed by more text.
            // Swapping T for a space and keeping the first 19 characters leaves only the part the
            // pattern below can parse. A string shorter than 19 characters throws, and the result
            // becomes null.
            fechaMensajeUTC = fechaMensajeUTC.replace("T", " ");
            fechaMensajeUTC = fechaMensajeUTC.substring(0, 19);

            // The pattern has no time zone, so parse uses the device's default zone. Only the
            // wall-clock fields matter, because the next steps reassign the offset.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(fechaMensajeUTC);

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The parsed wall-clock fields are kept and reread as UTC−3 with no daylight saving,
            // then printed in the device's default zone. For example, 12:00:00 read as UTC−3 is
            // 15:00:00 UTC, so a device set to UTC shows 15:00:00, while a device at UTC−3 shows
            // 12:00:00 unchanged.
            cal.set(Calendar.ZONE_OFFSET, -3 * 60 * 60 * 1000);
            cal.set(Calendar.DST_OFFSET, 0);
            date = cal.getTime();
            String fechaMensaje = format.format(date);


            String latitud = objectResponse.getPrimitivePropertyAsString("latitud");
            String longitud = objectResponse.getPrimitivePropertyAsString("longitud");
            String movilId = objectResponse.getPrimitivePropertyAsString("movilId");
            String odometroParcial = objectResponse.getPrimitivePropertyAsString("odometroParcial");
            String odometroTotal = objectResponse.getPrimitivePropertyAsString("odometroTotal");
            String puerta1 = objectResponse.getPrimitivePropertyAsString("puerta1");
            String puerta2 = objectResponse.getPrimitivePropertyAsString("puerta2");
            String puerta3 = objectResponse.getPrimitivePropertyAsString("puerta3");
            String puerta4 = objectResponse.getPrimitivePropertyAsString("puerta4");
            String puerta5 = objectResponse.getPrimitivePropertyAsString("puerta5");
            String puerta6 = objectResponse.getPrimitivePropertyAsString("puerta6");
            String puerta7 = objectResponse.getPrimitivePropertyAsString("puerta7");
            String puerta8 = objectResponse.getPrimitivePropertyAsString("puerta8");
            String rpm = objectResponse.getPrimitivePropertyAsString("rpm");
            String sentido = objectResponse.getPrimitivePropertyAsString("sentido");
            String velocidad = objectResponse.getPrimitivePropertyAsString("velocidad");

            historico = new DataResponseConsultaPosicionesConMediciones();

            historico.setBateriaPrincipal(bateriaPrincipal);
            historico.setBateriaSecundaria(bateriaSecundaria);
            historico.setContacto(contacto);
            historico.setDateTemperatura1(dateTemperatura1);
            historico.setDateTemperatura2(dateTemperatura2);
            historico.setDateTemperatura3(dateTemperatura3);
            historico.setDateTemperatura4(dateTemperatura4);
            historico.setDateTemperaturaMotor(dateTemperaturaMotor);
            historico.setDigitales(digitales);
            historico.setFechaMensaje(fechaMensaje);
            historico.setLatitud(latitud);
            historico.setLongitud(longitud);
            // movilId and both odometers must be integer text. An empty or decimal value throws
            // NumberFormatException, which the outer catch turns into a null result.
            historico.setMovilId(Integer.parseInt(movilId));
            historico.setOdometroParcial(Integer.parseInt(odometroParcial));
            historico.setOdometroTotal(Integer.parseInt(odometroTotal));

            // Door readings are parsed in order inside their own try. The first one that is not an
            // integer leaves that door and all later doors unset, while the rest of the record is
            // still filled and returned.
            try {
                historico.setPuerta1(Integer.parseInt(puerta1));
                historico.setPuerta2(Integer.parseInt(puerta2));
                historico.setPuerta3(Integer.parseInt(puerta3));
                historico.setPuerta4(Integer.parseInt(puerta4));
                historico.setPuerta5(Integer.parseInt(puerta5));
                historico.setPuerta6(Integer.parseInt(puerta6));
                historico.setPuerta7(Integer.parseInt(puerta7));
                historico.setPuerta8(Integer.parseInt(puerta8));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Sentido, the temperatures and velocidad stay as the raw text the service sent.
            historico.setSentido(sentido);
            historico.setTemperatura1(temperatura1);
            historico.setTemperatura2(temperatura2);
            historico.setTemperatura3(temperatura3);
            historico.setTemperatura4(temperatura4);
            historico.setTemperaturaMotor(temperaturaMotor);

            historico.setVelocidad(velocidad);

        } catch (Exception e) {
            e.printStackTrace();
            // a position that can't be read is no measurement: the callers check for null
            historico = null;
        }

        return historico;
    }
}
