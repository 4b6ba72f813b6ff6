/*
 * Keeps the vehicle markers, the selected marker and the vehicle list in public static fields, so
 * any class can read or replace them.
 */
package uy.com.sytanix.segurasatelitalapp.information;

import com.google.android.gms.maps.model.Marker;

import java.util.List;

import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;

public class Information {

    public static Marker[] vehicleMarkers;
    public static Marker selectedMarker;
    public static List<Vehicle> vehicles;

}
