package uy.com.sytanix.segurasatelitalapp.adapters;

import android.widget.SearchView;

import java.util.List;

import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;

/**
 * Filters vehicles by an id that contains the query text. setVehicleList must be called before the
 * first text change.
 */
public class SearchVehicleAdapter implements SearchView.OnQueryTextListener {

    List<Vehicle> vehicleList;
    List<Vehicle> filtredVehicleList;

    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        for (Vehicle v :  vehicleList) {
            // The match ignores case, and an empty query matches every vehicle. The contains check
            // keeps a vehicle from being added twice across keystrokes.
            if((""+v.getId().toLowerCase()).contains(newText.toLowerCase())) {
                if(!filtredVehicleList.contains(v)){
                    filtredVehicleList.add(v);
                }
            }
        }
        return true;
    }

    public List<Vehicle> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<Vehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }
}
