/*
 * Chooses a map marker icon for a vehicle from its contact state, speed and heading, then labels
 * the marker with the vehicle id and the last message time.
 */
package uy.com.sytanix.segurasatelitalapp.utils;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import uy.com.sytanix.segurasatelitalapp.R;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;

public class ImageUtils {

    /**
     * vehicle must carry both a measured position and a last position, since both are read here
     * without a null check.
     */
    public static void setVehicleMarkerIcon(float hd, Marker m, Vehicle vehicle) {
        // stays null (icon untouched) when the contact state is neither "0" nor "1"
        BitmapDescriptor bd = null;
        //DOUBLE FOR SPEED
        double velNum = 0;
        // Speed arrives as text, and a value that does not parse leaves velNum at 0, so with
        // contact "1" the stopped icon car_on is chosen.
        try {
            velNum = Double.parseDouble(vehicle.getPosMedicion().getVelocidad());
        } catch (NumberFormatException nfe) {
            // there is a valid default so ignore it
        }
        // CHECK FOR CONTACT
        if (vehicle.getPosMedicion().getContacto().equals("0")) {
            bd = BitmapDescriptorFactory.fromResource(R.drawable.car_grey);
        } else if (velNum < 2 && vehicle.getPosMedicion().getContacto().equals("1")) {
            bd = BitmapDescriptorFactory.fromResource(R.drawable.car_on);
        } else if (velNum > 1 && vehicle.getPosMedicion().getContacto().equals("1")) {
            bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving1);
            // CHECK FOR HEADING
            if (hd < 22 || hd > 338) {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving1);
            } else if (hd < 67 && hd >= 22) {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving2);
            } else if (hd < 112 && hd >= 67) {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving3);
            } else if (hd < 157 && hd >= 112) {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving4);
            } else if (hd < 202 && hd >= 157) {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving5);
            } else if (hd < 247 && hd >= 202) {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving6);
            } else if (hd < 292 && hd >= 247) {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving7);
            } else if (hd < 337 && hd >= 292) {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving8);
            } else {
                bd = BitmapDescriptorFactory.fromResource(R.drawable.carmoving1);
            }
        }
        if (bd != null) {
            m.setIcon(bd);
        }
        // Title and snippet are set in every case, even when the icon was left unchanged.
        m.setTitle(vehicle.getId());
        m.setSnippet(vehicle.getPosLast().getFechaMensaje());
    }
}
