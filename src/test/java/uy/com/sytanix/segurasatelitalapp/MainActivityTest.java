/*
 * Exercises MainActivity with the user "flota"'s three vehicles, fetched straight from the service
 * in setUp so the map screen starts as it would after a login. The tests click list rows, tap
 * markers and type queries, then check the map's markers, polylines, colours and camera and the
 * detail views. They also drive PathsActivity and DistanceActivity through their date and time
 * pickers and feed the results back to the map screen. Drawing and service calls run on background
 * threads, so assertions follow ServicioDePrueba.esperar or an idle main looper.
 */
package uy.com.sytanix.segurasatelitalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import uy.com.sytanix.segurasatelitalapp.fragments.DatePickerFragment;
import uy.com.sytanix.segurasatelitalapp.fragments.TimePickerFragment;
import uy.com.sytanix.segurasatelitalapp.information.Information;
import uy.com.sytanix.segurasatelitalapp.adapters.VehicleListAdapter;
import uy.com.sytanix.segurasatelitalapp.utils.Preferences;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;
import uy.com.sytanix.segurasatelitalapp.ws.ConsultarMovilesUsuario;

/** The map screen with the vehicles of the user "flota", as its login leaves them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private GoogleMap map;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        ServicioDePrueba.iniciar();
        Context app = RuntimeEnvironment.getApplication();
        // The later screens read these credentials from the preferences. One test overwrites the
        // password to make the service refuse.
        app.getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE).edit()
                .putString(Preferences.USER, "flota").putString(Preferences.PASSWORD, "flota123")
                .putInt(Preferences.USER_TYPE, 3).apply();
        // Information.vehicles must be filled before the activity is built, because onCreate sizes
        // the marker array from it.
        Information.vehicles = (List<Vehicle>) new ConsultarMovilesUsuario(app, "flota", "flota123", 3).callWS();
        // visible() attaches the window, so the ListView lays out row views that the tests can
        // click and read.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Relies on the map callback having arrived during setup(); otherwise this holds null.
        map = main.getmMap();
        list = main.findViewById(R.id.lv_vehicles);
    }

    /**
     * Idles the main looper first so adapter and filter changes reach the ListView. Only row views
     * currently laid out are read.
     */
    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_vehicle_id)).getText().toString());
        }
        return rows;
    }

    /**
     * The path is drawn asynchronously, so this waits for the first polyline. The first row's
     * marker lives in slot 0 of Information.vehicleMarkers, matching list position 0.
     */
    private Marker showFirstVehicle() throws Exception {
        rows();
        list.getChildAt(0).performClick();
        ServicioDePrueba.esperar(() -> !map.getPolylines().isEmpty());
        return Information.vehicleMarkers[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingARowShowsTheVehicleAndItsDayAndTappingAgainHidesIt() throws Exception {
        Marker marker = showFirstVehicle();
        assertEquals(R.drawable.carmoving2, marker.getIcon().getResourceId());
        assertEquals("Camion 01", marker.getTitle());
        // The snippet carries the last position's fechaMensaje.
        assertTrue(marker.getSnippet().contains("T08:45:00"));
        assertEquals(-34.898, marker.getPosition().latitude, 1e-9);
        assertEquals(-34.898, map.getCameraTarget().latitude, 1e-9);
        // The camera is centred on the vehicle at zoom 14.
        assertEquals(14, map.getCameraZoom(), 0);
        assertEquals("70", text(main, R.id.counter));
        // today's 8 positions: the segment ending at 110 km/h is over the limit of 100
        List<Polyline> path = map.getPolylines();
        // N positions give N-1 segments between consecutive points, so 8 positions draw 7
        // polylines.
        assertEquals(7, path.size());
        for (int i = 0; i < path.size(); i++) {
            // Only the third segment, index 2, ends above the speed limit and is red; every other
            // segment is green.
            assertEquals(i == 2 ? Color.RED : Color.GREEN, path.get(i).getColor());
        }
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_row_car_selected).getVisibility());

        // A second click on the same row removes the vehicle's marker and path and clears the
        // row's selection mark.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(map.getPolylines().isEmpty());
        // The selection image is made INVISIBLE, not GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_row_car_selected).getVisibility());
    }

    @Test
    public void eachQueryNarrowsTheListAgain() {
        assertEquals(3, rows().size());
        SearchView search = main.findViewById(R.id.search_vehicle);
        // "CAMION" matches regardless of case: both "Camion 01" and "Camioneta 02" start with it.
        // Adding the "e" in "camione" drops "Camion 01".
        search.setQuery("CAMION", false);
        assertEquals(List.of("Camion 01", "Camioneta 02"), rows());
        search.setQuery("camione", false);
        assertEquals(List.of("Camioneta 02"), rows());
        // Clearing the query brings back all three vehicles.
        search.setQuery("", false);
        assertEquals(3, rows().size());
    }

    @Test
    public void tappingTheMarkerShowsItsDetailsAndTappingAgainHidesThem() throws Exception {
        Marker marker = showFirstVehicle();
        // Tapping the marker shows the detail panel and the tracks/distance buttons, filled with
        // the service's battery and odometer values.
        map.tapMarker(marker);
        assertEquals(View.VISIBLE, main.findViewById(R.id.car_info).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_tracks_distance_buttons).getVisibility());
        assertEquals("12.7", text(main, R.id.tv_battery_status_primary));
        assertEquals("4.1", text(main, R.id.tv_battery_status_secondary));
        assertEquals("120305", text(main, R.id.tv_odo_total_value));
        assertEquals("305", text(main, R.id.tv_odo_partial_value));

        // Tapping the same marker again hides both panels with GONE.
        map.tapMarker(marker);
        assertEquals(View.GONE, main.findViewById(R.id.car_info).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_tracks_distance_buttons).getVisibility());
    }

    /** Picks yesterday, from..to (HH:mm; null leaves the time unpicked), through the screen's pickers. */
    private static void pickYesterday(PathsActivity paths, String from, String to) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        paths.showDateFromPickerDialog(null);
        paths.showDateToPickerDialog(null);
        paths.showTimeFromPickerDialog(null);
        paths.showTimeToPickerDialog(null);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = paths.getFragmentManager();
        for (String tag : new String[]{"Fecha desde", "Fecha hasta"}) {
            ((DatePickerFragment) fragments.findFragmentByTag(tag)).onDateSet(null,
                    day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        }
        String[][] times = {{"Hora desde", from}, {"Hora hasta", to}};
        for (String[] time : times) {
            if (time[1] != null) {
                ((TimePickerFragment) fragments.findFragmentByTag(time[0])).onTimeSet(null,
                        Integer.parseInt(time[1].substring(0, 2)), Integer.parseInt(time[1].substring(3)));
            }
        }
    }

    @Test
    public void aPickedRangeComesBackAsItsPathAndStops() throws Exception {
        // The marker must be tapped first, because the tracks button sits in the panel that the
        // tap reveals.
        map.tapMarker(showFirstVehicle());
        main.findViewById(R.id.tv_tracks).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // PathsActivity is built from the intent that the map screen sent, so it carries that
        // vehicle's vListPos.
        PathsActivity paths = Robolectric.buildActivity(PathsActivity.class, request.intent).setup().get();
        pickYesterday(paths, "08:00", "12:00");
        paths.findViewById(R.id.btn_get_path).performClick();
        // A complete range makes PathsActivity finish with RESULT_OK right away, with no service
        // call of its own.
        assertTrue(paths.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paths).getResultCode());

        // Delivering the result runs onActivityResult, which asks for the positions and stops in
        // the range.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(paths).getResultIntent());
        // Three markers means the vehicle plus its two stops.
        ServicioDePrueba.esperar(() -> map.getMarkers().size() == 3);
        // yesterday's 6 positions, the one at 120 km/h over the limit, and its two stops
        assertEquals(5, map.getPolylines().size());
        assertEquals(Color.RED, map.getPolylines().get(3).getColor());
        // Each stop's title ends with its duration: one of 0 min and one of 1 h 30 min, the latter
        // with the stop icon.
        assertTrue(map.getMarkers().get(1).getTitle().endsWith(" - 0 min"));
        assertTrue(map.getMarkers().get(2).getTitle().endsWith(" - 1 h 30 min"));
        assertEquals(R.drawable.stopico, map.getMarkers().get(2).getIcon().getResourceId());
        assertEquals("70", text(main, R.id.counter));
    }

    @Test
    public void aRangeWhoseMeasurementsTheServiceRefusesOnlyClearsTheProgress() throws Exception {
        // With the changed password the service refuses the position query for this range.
        RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE).edit()
                .putString(Preferences.PASSWORD, "cambiada").apply();
        // Starts PathsActivity for result on the second vehicle, without showing it on the map
        // first.
        main.startActivityForResult(new Intent(main, PathsActivity.class).putExtra("vListPos", 1), VehicleListAdapter.requestCodePaths);
        Intent range = new Intent().putExtra("dateFrom", new Date()).putExtra("dateTo", new Date()).putExtra("vListPos", 1);
        // The result is injected directly, with both ends of the range set to now.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, range);
        View progress = main.findViewById(R.id.progress);
        // The progress view is shown synchronously inside onActivityResult, before the request
        // returns.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // After the refusal the progress view is the only thing that changes: it is hidden and no
        // marker is drawn.
        ServicioDePrueba.esperar(() -> progress.getVisibility() == View.GONE);
        assertTrue(map.getMarkers().isEmpty());
    }

    @Test
    public void aRangeWithATimeUnpickedKeepsThePathScreenOpen() {
        Intent intent = new Intent(main, PathsActivity.class).putExtra("vListPos", 0);
        PathsActivity paths = Robolectric.buildActivity(PathsActivity.class, intent).setup().get();
        pickYesterday(paths, "08:00", null);
        paths.findViewById(R.id.btn_get_path).performClick();
        assertFalse(paths.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paths).getResultCode());
    }

    /**
     * Picks the whole of yesterday, from 00:00 to 23:59. Waits until GetDistanceTask has written
     * any text into tv_distance.
     */
    private DistanceActivity distanceScreen(Intent intent) throws Exception {
        DistanceActivity distance = Robolectric.buildActivity(DistanceActivity.class, intent).setup().get();
        pickYesterday(distance, "00:00", "23:59");
        distance.findViewById(R.id.btn_get_path).performClick();
        ServicioDePrueba.esperar(() -> text(distance, R.id.tv_distance).length() > 0);
        return distance;
    }

    @Test
    public void theDistanceScreenShowsTheDistanceOfThePickedRange() throws Exception {
        map.tapMarker(showFirstVehicle());
        main.findViewById(R.id.tv_distances).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The first vehicle's movilid, "101", is passed to the distance screen.
        assertEquals("101", intent.getStringExtra("movilid"));
        DistanceActivity distance = distanceScreen(intent);
        // A successful answer is shown in black, with the distance in km.
        assertEquals("Distancia recorrida: 4 km", text(distance, R.id.tv_distance));
        assertEquals(Color.BLACK, ((TextView) distance.findViewById(R.id.tv_distance)).getCurrentTextColor());
    }

    @Test
    public void theDistanceScreenShowsAFaultInRed() throws Exception {
        // The movilid "999" is not one of this user's vehicles, so the service's fault message is
        // shown in red.
        DistanceActivity distance = distanceScreen(new Intent(main, DistanceActivity.class).putExtra("movilid", "999"));
        assertEquals("El móvil 999 no pertenece al usuario", text(distance, R.id.tv_distance));
        assertEquals(Color.RED, ((TextView) distance.findViewById(R.id.tv_distance)).getCurrentTextColor());
    }
}
