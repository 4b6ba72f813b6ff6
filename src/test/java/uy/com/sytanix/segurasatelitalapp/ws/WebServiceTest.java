/*
 * Runs all six operation classes under Robolectric against ServicioDePrueba and checks the objects
 * their callWS returns. setUp starts that service before each test, takes the application context
 * and works out today's and yesterday's dates. The ranges and the expected timestamps are built
 * from those same date strings, so the checks hold on whatever day they run. Each operation takes
 * a user, a password and an int, and returns a plain Object that the test casts to the type it
 * expects.
 */
package uy.com.sytanix.segurasatelitalapp.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import uy.com.sytanix.segurasatelitalapp.ServicioDePrueba;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaPosiciones;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaPosicionesConMediciones;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaTiempoDetenidoUsuario;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaUltimaPosicion;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;

/** The six operations through the ws classes, against the service stand-in and its data file. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    private Context context;
    /**
     * Yesterday's and today's dates as yyyy-MM-dd, set afresh by setUp for every test.
     */
    private String ayer;
    private String hoy;

    @Before
    public void setUp() throws Exception {
        // Started before every test, so each test's calls reach the service.
        ServicioDePrueba.iniciar();
        context = RuntimeEnvironment.getApplication();
        Calendar c = Calendar.getInstance();
        hoy = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // hoy is formatted before c is moved back, because add changes c in place. On the 1st of a
        // month, add rolls over to the last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, -1);
        ayer = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void loginGivesOneVehicleOrSeveral() throws Exception {
        // These credentials succeed with 3 here and fail with 4 in the next test, so the last
        // argument takes part in the login check.
        List<Vehicle> flota = (List<Vehicle>) new ConsultarMovilesUsuario(context, "flota", "flota123", 3).callWS();
        assertEquals(3, flota.size());
        assertEquals("Camioneta 02", flota.get(1).getId());
        assertEquals("102", flota.get(1).getMovilId());
        assertEquals("SBB 5678", flota.get(1).getPatente());

        // A user with a single vehicle still gets a list, with one element.
        List<Vehicle> alias = (List<Vehicle>) new ConsultarMovilesUsuario(context, "alias", "alias123", 4).callWS();
        assertEquals(1, alias.size());
        assertEquals("102", alias.get(0).getMovilId());
    }

    @Test
    public void wrongCredentialsReachTheCallerAsSoapFault() {
        try {
            // The fault has to come out of callWS uncaught; fail reports a call that returned
            // normally.
            new ConsultarMovilesUsuario(context, "flota", "flota123", 4).callWS();
            fail("no fault");
        } catch (SoapFault fault) {
            assertEquals("Usuario o contraseña incorrectos", fault.faultstring);
        }
    }

    @Test
    public void lastPositionAndMeasurementsAreTheLatest() throws Exception {
        Vehicle vehicle = new Vehicle();
        vehicle.setMovilId("101");
        DataResponseConsultaUltimaPosicion last = (DataResponseConsultaUltimaPosicion)
                new ConsultarUltimaPosicionWS(context, "flota", "flota123", vehicle, 3).callWS();
        // The actual timestamp is the assertion message, so a failure shows it.
        assertTrue(last.getFechaMensaje(), last.getFechaMensaje().contains("T08:45:00"));

        DataResponseConsultaPosicionesConMediciones measured = (DataResponseConsultaPosicionesConMediciones)
                new ConsultarPosicionesMovilesWS(context, "flota", "flota123", "101", 3).callWS();
        assertEquals("70", measured.getVelocidad());
        assertEquals("45", measured.getSentido());
        assertEquals("1", measured.getContacto());
        assertEquals("12.7", measured.getBateriaPrincipal());
        assertEquals("4.1", measured.getBateriaSecundaria());
        // Odometers and movilId come back as numbers; the other fields stay strings as sent,
        // including the sign of -17.5.
        assertEquals(120305, measured.getOdometroTotal());
        assertEquals(305, measured.getOdometroParcial());
        assertEquals(101, measured.getMovilId());
        // the service's UTC-3 time, on a device in Uruguay
        assertEquals(hoy + " 08:45:00", measured.getFechaMensaje());
        assertEquals("4.5", measured.getTemperatura1());
        assertEquals("-17.5", measured.getTemperatura4());
        assertEquals("88", measured.getTemperaturaMotor());
    }

    @Test
    public void positionsOfARange() throws Exception {
        List<DataResponseConsultaPosiciones> positions = (List<DataResponseConsultaPosiciones>) new ConsultarPosicionesWS(
                context, "flota", "flota123", "101", ayer + " 09:05:00", ayer + " 23:59:59", 3).callWS();
        // The range opens at 09:05 and the first position is at 09:10, so the five positions all
        // fall inside it.
        assertEquals(5, positions.size());
        assertEquals("-34.8900", positions.get(0).getLatitud());
        assertEquals("50", positions.get(0).getVelocidad());
        assertEquals("Camion 01", positions.get(0).getIdentificador());
        assertEquals("120", positions.get(3).getVelocidad());
        assertEquals(ayer + " 09:10:00", positions.get(0).getFechaMensaje());

        // a single position comes back as itself, not in a Vector
        positions = (List<DataResponseConsultaPosiciones>) new ConsultarPosicionesWS(
                context, "flota", "flota123", "103", hoy + " 00:00:00", hoy + " 23:59:59", 3).callWS();
        assertEquals(1, positions.size());
        assertEquals("Furgon 03", positions.get(0).getIdentificador());
    }

    @Test
    public void stopsOfARangeLeaveOutTheShortOnes() throws Exception {
        List<DataResponseConsultaTiempoDetenidoUsuario> stops = (List<DataResponseConsultaTiempoDetenidoUsuario>)
                new ConsultarTiempoDetenidoUsuario(context, "flota", "flota123", "101", ayer + " 00:00:00", ayer + " 23:59:59", 3, 0).callWS();
        assertEquals(2, stops.size());
        assertEquals(0, stops.get(0).getTiempoDetencion());

        stops = (List<DataResponseConsultaTiempoDetenidoUsuario>)
                new ConsultarTiempoDetenidoUsuario(context, "flota", "flota123", "101", ayer + " 00:00:00", ayer + " 23:59:59", 3, 60).callWS();
        assertEquals(1, stops.size());
        assertEquals(5400, stops.get(0).getTiempoDetencion());
        assertEquals("-34.9000", stops.get(0).getLatitud());
        assertEquals(ayer + " 09:20:00", stops.get(0).getFechaMensaje());
    }

    @Test
    public void distanceOfARangeIsTheGreatCircleSum() throws Exception {
        // The distance comes back as a String and is parsed before the comparison.
        String km = (String) new ConsultarDistanciaRecorridaWS(context, "flota", "flota123", "101", ayer + " 00:00:00", ayer + " 23:59:59", 3).callWS();
        // 1.112 + 1.112 + 0 + 1.200 + 1.200 km between the six positions of yesterday
        assertEquals(4.62, Double.parseDouble(km), 0.05);
    }
}
