/*
 * Holds the map screen. It shows the vehicle list that the login left in Information.vehicles and
 * lets VehicleListAdapter draw vehicles and paths on the map. A search box filters the same
 * adapter through SearchVehicleAdapter. The map arrives later through getMapAsync, and until
 * onMapReady runs getmMap returns null. When PathsActivity returns a date range, the vehicle at
 * that list position is redrawn with its positions and stops for that range.
 */
package uy.com.sytanix.segurasatelitalapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.Date;

import uy.com.sytanix.segurasatelitalapp.adapters.SearchVehicleAdapter;
import uy.com.sytanix.segurasatelitalapp.adapters.VehicleListAdapter;
import uy.com.sytanix.segurasatelitalapp.information.Information;

/**
 * The map with the list of the vehicles that the login loaded into Information.vehicles, and
 * the search box that narrows that list.
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private View mProgressView;
    private VehicleListAdapter mVehicleListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mProgressView = findViewById(R.id.progress);
        // Holds one marker slot per vehicle, indexed by list position. Information.vehicles must
        // already be non-null here, or this line throws.
        Information.vehicleMarkers = new Marker[Information.vehicles.size()];
        mVehicleListAdapter = new VehicleListAdapter(this, null, Information.vehicles, mProgressView);
        ((ListView) findViewById(R.id.lv_vehicles)).setAdapter(mVehicleListAdapter);

        // The search listener fills the list's cursor; the empty query lists every vehicle.
        SearchVehicleAdapter searchVehicleAdapter = new SearchVehicleAdapter(mVehicleListAdapter);
        searchVehicleAdapter.setVehicleList(Information.vehicles);
        // Running the empty query once fills the list before the user types anything.
        searchVehicleAdapter.onQueryTextChange("");
        ((SearchView) findViewById(R.id.search_vehicle)).setOnQueryTextListener(searchVehicleAdapter);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called back later, so code that reaches the map must cope with mMap still
        // being null.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
    }

    public GoogleMap getmMap() {
        return mMap;
    }

    public void showProgress(boolean show) {
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The range picked in PathsActivity redraws that vehicle's path and stops.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the paths request is handled. A cancelled PathsActivity
        // leaves the map as it was.
        if (requestCode == VehicleListAdapter.requestCodePaths && resultCode == RESULT_OK) {
            // vListPos falls back to 0 when absent, which is the first vehicle in the list.
            mVehicleListAdapter.redrawVehicleAskingForPositions((Date) data.getSerializableExtra("dateFrom"),
                    (Date) data.getSerializableExtra("dateTo"), data.getIntExtra("vListPos", 0));
        }
    }
}
