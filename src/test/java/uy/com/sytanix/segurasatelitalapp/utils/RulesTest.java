/*
 * Checks two rules through what they leave behind: the drawable that
 * ImageUtils.setVehicleMarkerIcon puts on a marker for a vehicle's ignition, speed and heading,
 * and how the battery setters turn raw readings into volt strings. The icon helper builds a
 * minimal vehicle, lets the rule set the icon on a detached marker and reads back the resource id.
 */
package uy.com.sytanix.segurasatelitalapp.utils;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;

import java.util.ArrayList;

import uy.com.sytanix.segurasatelitalapp.R;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaPosicionesConMediciones;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaUltimaPosicion;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;

/** The rules that the map screen rests on: the marker's icon and the battery scaling. */
public class RulesTest {

    private static int icon(String contacto, String velocidad, float heading) {
        Vehicle vehicle = new Vehicle();
        vehicle.setPosMedicion(new DataResponseConsultaPosicionesConMediciones());
        vehicle.getPosMedicion().setContacto(contacto);
        vehicle.getPosMedicion().setVelocidad(velocidad);
        vehicle.setPosLast(new DataResponseConsultaUltimaPosicion());
        // The marker sits on a throwaway list and is never added to a map; the list only serves
        // remove().
        Marker marker = new Marker(new ArrayList<Marker>(), new MarkerOptions());
        ImageUtils.setVehicleMarkerIcon(heading, marker, vehicle);
        // 0 means the rule left the marker without an icon.
        return marker.getIcon() == null ? 0 : marker.getIcon().getResourceId();
    }

    @Test
    public void markerIconByIgnitionSpeedAndHeading() {
        // Ignition "0" gives the grey car even at speed 80; with ignition "1", a speed of "1" or
        // "" still counts as stopped.
        assertEquals(R.drawable.car_grey, icon("0", "80", 90));
        assertEquals(R.drawable.car_on, icon("1", "1", 90));
        assertEquals(R.drawable.car_on, icon("1", "", 90));
        // An empty ignition value leaves no icon at all.
        assertEquals(0, icon("", "80", 90));
        // Headings 350 and 10 share carmoving1, so the north sector wraps across 0 degrees.
        assertEquals(R.drawable.carmoving1, icon("1", "80", 350));
        assertEquals(R.drawable.carmoving1, icon("1", "80", 10));
        int[] byHeading = {R.drawable.carmoving2, R.drawable.carmoving3, R.drawable.carmoving4, R.drawable.carmoving5,
                R.drawable.carmoving6, R.drawable.carmoving7, R.drawable.carmoving8};
        for (int i = 0; i < byHeading.length; i++) {
            // Eight sectors of 45 degrees: i = 0 gives heading 45 and carmoving2, i = 6 gives 315
            // and carmoving8.
            assertEquals(byHeading[i], icon("1", "80", 45 * (i + 1)));
        }
    }

    @Test
    public void batteriesAreScaledToVolts() {
        DataResponseConsultaPosicionesConMediciones m = new DataResponseConsultaPosicionesConMediciones();
        // Whole numbers are read as hundredths and trailing zeros are dropped: 1250 becomes 12.5,
        // 30 becomes 0.3. A value that already has a point, or isn't a number, comes back
        // unchanged.
        String[][] cases = {{"1250", "12.5"}, {"12.4", "12.4"}, {"2", "0.02"}, {"30", "0.3"}, {"n/d", "n/d"}};
        for (String[] c : cases) {
            m.setBateriaPrincipal(c[0]);
            m.setBateriaSecundaria(c[0]);
            assertEquals(c[1], m.getBateriaPrincipal());
            assertEquals(c[1], m.getBateriaSecundaria());
        }
        m.setBateriaPrincipal("");
        m.setBateriaSecundaria("");
        // On empty input the two getters differ: two decimals for the main battery, one for the
        // secondary.
        assertEquals("0.00", m.getBateriaPrincipal());
        assertEquals("0.0", m.getBateriaSecundaria());
    }
}
