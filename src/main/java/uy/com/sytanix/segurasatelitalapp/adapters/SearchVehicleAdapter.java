package uy.com.sytanix.segurasatelitalapp.adapters;

import android.database.MatrixCursor;
import android.support.v4.widget.CursorAdapter;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;

/**
 * Filters vehicles by an id that contains the query text, and hands the result to the vehicle
 * list as its cursor: each match's position in vehicleList. setVehicleList must be called before
 * the first text change.
 */
public class SearchVehicleAdapter implements SearchView.OnQueryTextListener {

    List<Vehicle> vehicleList;
    List<Vehicle> filtredVehicleList;
    private final CursorAdapter listAdapter;

    public SearchVehicleAdapter(CursorAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filtredVehicleList = new ArrayList<Vehicle>();
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (Vehicle v :  vehicleList) {
            // The match ignores case, and an empty query matches every vehicle. Each change of
            // the query filters the whole list again.
            if((""+v.getId().toLowerCase()).contains(newText.toLowerCase())) {
                if(!filtredVehicleList.contains(v)){
                    filtredVehicleList.add(v);
                    cursor.addRow(new Object[]{"" + vehicleList.indexOf(v)});
                }
            }
        }
        listAdapter.changeCursor(cursor);
        return true;
    }

    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }
}
