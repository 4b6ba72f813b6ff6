/*
 * Shows a list of vehicles whose cursor rows carry list positions, and turns a tapped row into a
 * map action. A tap toggles the vehicle's selection and removes its marker and path. When the
 * vehicle becomes visible, a background task calls three web services and then places the marker,
 * sets the speed gauge and draws the day's path. redrawVehicleAskingForPositions starts a second
 * task for a given date range, which also fetches stop records drawn as stop markers. State is
 * shared through the static Information.vehicles and Information.vehicleMarkers, both indexed by
 * list position, and through the line and lineStopsMarker lists. redrawVehicleTrackedPath clears
 * those lists on every call and refills them only while the vehicle is visible.
 */
package uy.com.sytanix.segurasatelitalapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sccomponents.widgets.ScArcGauge;
import com.sccomponents.widgets.ScCopier;
import com.sccomponents.widgets.ScGauge;
import com.sccomponents.widgets.ScNotches;
import com.sccomponents.widgets.ScPointer;
import com.sccomponents.widgets.ScWriter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import uy.com.sytanix.segurasatelitalapp.DistanceActivity;
import uy.com.sytanix.segurasatelitalapp.MainActivity;
import uy.com.sytanix.segurasatelitalapp.PathsActivity;
import uy.com.sytanix.segurasatelitalapp.R;
import uy.com.sytanix.segurasatelitalapp.information.Information;
import uy.com.sytanix.segurasatelitalapp.utils.ImageUtils;
import uy.com.sytanix.segurasatelitalapp.utils.Preferences;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaPosiciones;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaPosicionesConMediciones;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaTiempoDetenidoUsuario;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.DataResponseConsultaUltimaPosicion;
import uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain.Vehicle;
import uy.com.sytanix.segurasatelitalapp.ws.ConsultarPosicionesMovilesWS;
import uy.com.sytanix.segurasatelitalapp.ws.ConsultarPosicionesWS;
import uy.com.sytanix.segurasatelitalapp.ws.ConsultarTiempoDetenidoUsuario;
import uy.com.sytanix.segurasatelitalapp.ws.ConsultarUltimaPosicionWS;
import uy.com.sytanix.segurasatelitalapp.ws.ServiceBase;

/**
 * The cursor's first column holds list positions as strings, and one position indexes items,
 * Information.vehicles and Information.vehicleMarkers alike, so those three must stay aligned.
 */
public class VehicleListAdapter extends CursorAdapter {

    /**
     * Request code passed to startActivityForResult when the tracks button opens PathsActivity.
     */
    public static int requestCodePaths = 101;
    /**
     * Holds the most recent day task; each row click that makes a vehicle visible creates and
     * starts a new one here.
     */
    private ConsultarPosicionesMovilesTask mConsultarPosicionesTask = null;
    /**
     * Vehicles whose ids are shown in rows; getPosition and getVehicle scan this list in order.
     */
    private List<Vehicle> items;
    private MainActivity mActivity;
    private View mProgressView;
    /**
     * Polylines of the path segments now on the map, one per pair of consecutive positions.
     */
    List<Polyline> line;
    /**
     * Stop markers now on the map; like line, emptied and refilled by redrawVehicleTrackedPath.
     */
    List<Marker> lineStopsMarker;

    public VehicleListAdapter(MainActivity context, Cursor c, List<Vehicle> items, View progressview) {
        // The false flag turns off auto-requery, so the cursor is not reloaded when its content
        // changes.
        super(context, c, false);
        this.items = items;
        this.mActivity = context;
        this.mProgressView = progressview;
        // Both lists start empty rather than null, so the removal loops run from the first click
        // on.
        this.line = new ArrayList<Polyline>();
        lineStopsMarker = new ArrayList<Marker>();//marcas de pararon
    }

    /**
     * Parses the first column as an int (a non-numeric value throws NumberFormatException), then
     * shows the id of items at that position and the selection icon from Information.vehicles at
     * that same position. For example, a cursor value of "3" shows items.get(3).getId().
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView tv_vehicle_id = (TextView) view.findViewById(R.id.tv_vehicle_id);
        int index = Integer.parseInt(cursor.getString(0));
        tv_vehicle_id.setText("" + items.get(index).getId());
        Vehicle v = Information.vehicles.get(index);
        View image = view.findViewById(R.id.iv_row_car_selected);
        // changeRowCarSelectedVisibility treats only INVISIBLE as unselected, so any other hidden
        // state would be read as selected on the next tap.
        image.setVisibility(v.isVisible() ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Inflates the row and attaches the click listener that drives all map work for that vehicle;
     * bindView fills the row's text and icon afterwards.
     */
    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.vehicle_list_row_layout, parent, false);
        final TextView tv_vehicle_id = (TextView) view.findViewById(R.id.tv_vehicle_id);
        String vListPosId = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
        view.setTag(vListPosId);
        int vListPos = Integer.parseInt(vListPosId);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleMap mMap = mActivity.getmMap();
                String strVehicleId = ((TextView) v.findViewById(R.id.tv_vehicle_id)).getText().toString();
                // The position is looked up again from the id shown in the row at click time,
                // because CursorAdapter reuses views and bindView may since have bound this view
                // to another position.
                final int vListPos = getPosition(strVehicleId);

                // The marker in this slot is removed and the slot nulled, so a later onPostExecute
                // sees null and adds a fresh marker.
                Marker vehicleMarker = Information.vehicleMarkers[vListPos];
                if (line != null) {
                    // This removes the segments from the map but leaves them in line;
                    // redrawVehicleTrackedPath removes them again and clears the list.
                    for (Polyline polyline : line) {
                        polyline.remove();
                    }
                }
                if (vehicleMarker != null) {
                    vehicleMarker.remove();
                    Information.vehicleMarkers[vListPos] = null;
                }

                // The selected marker may be the one just removed, so the reference is dropped.
                Information.selectedMarker = null;

                Vehicle vehicle = Information.vehicles.get(vListPos);
                // The map has a single marker click listener, so each row click replaces it. The
                // new listener captures this click's vListPos, which the tracks button passes on,
                // while the distances button uses the vehicle of the tapped marker.
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        // Set before the vehicle lookup, so any tapped marker becomes the selected
                        // one, including markers that match no vehicle.
                        Information.selectedMarker = marker;
                        marker.showInfoWindow();
                        // Returning true tells the map the event was consumed, which skips its
                        // default camera move. Returning false, as for markers matching no
                        // vehicle, keeps the default.
                        boolean ret = false;

                        // Matches the marker title against vehicle ids. A stop marker, titled with
                        // a date and a duration, matches no id and gives null.
                        final Vehicle markerVehicle = getVehicle(marker, null);
                        if (markerVehicle != null) {
                            ret = true;
                            RelativeLayout rlInfo = (RelativeLayout) mActivity.findViewById(R.id.car_info);
                            final RelativeLayout rlTracksAndDistancesButtons = (RelativeLayout) mActivity.findViewById(R.id.rl_tracks_distance_buttons);

                            // The panel works as a toggle: a second tap on a vehicle marker hides
                            // the info and the buttons together.
                            if (rlInfo.getVisibility() == View.VISIBLE) {
                                rlInfo.setVisibility(View.GONE);
                                rlTracksAndDistancesButtons.setVisibility(View.GONE);
                            } else {
                                //Se hace visible la seccion ce carcateristicas tecnixcas
                                rlInfo.setVisibility(View.VISIBLE);
                                rlTracksAndDistancesButtons.setVisibility(View.VISIBLE);
                                //Se setean los valores de voltaje de baterias
                                TextView batteryStatusPrimary = (TextView) rlInfo.findViewById(R.id.tv_battery_status_primary);
                                // Values come from the measurement stored on the vehicle by the
                                // last completed fetch.
                                batteryStatusPrimary.setText(markerVehicle.getPosMedicion().getBateriaPrincipal());
                                TextView batteryStatusSecondary = (TextView) rlInfo.findViewById(R.id.tv_battery_status_secondary);
                                batteryStatusSecondary.setText(markerVehicle.getPosMedicion().getBateriaSecundaria());
                                //Se setean los valores de kilometraje
                                TextView odoValueTotal = (TextView) rlInfo.findViewById(R.id.tv_odo_total_value);
                                odoValueTotal.setText("" + markerVehicle.getPosMedicion().getOdometroTotal());
                                TextView odoValuePartial = (TextView) rlInfo.findViewById(R.id.tv_odo_partial_value);
                                odoValuePartial.setText("" + markerVehicle.getPosMedicion().getOdometroParcial());

                                TextView tvTracks = (TextView) rlTracksAndDistancesButtons.findViewById(R.id.tv_tracks);
                                TextView tvDistances = (TextView) rlTracksAndDistancesButtons.findViewById(R.id.tv_distances);

                                // The listeners are set again each time the panel opens, so they
                                // capture the vehicle of the marker tapped this time.
                                tvDistances.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, DistanceActivity.class);
                                        // The vehicle's movil id is sent under the key "movilid".
                                        intent.putExtra("movilid", markerVehicle.getMovilId());
                                        mActivity.startActivity(intent);
                                    }
                                });

                                tvTracks.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mActivity, PathsActivity.class);
                                        // Sends the row position under "vListPos" and waits for a
                                        // result tagged with requestCodePaths.
                                        intent.putExtra("vListPos", vListPos);
                                        mActivity.startActivityForResult(intent, requestCodePaths);
                                    }
                                });
                            }
                        }
                        return ret;
                    }
                });
                // Order matters. The toggle comes first, so hiding the vehicle clears its path,
                // and the fetch below starts only when the toggle has just made it visible.
                changeRowCarSelectedVisibility(v, vehicle);
                // When the toggle has just made the vehicle visible, this draws the positions it
                // already holds from an earlier fetch, and the task below redraws once new data
                // arrives.
                redrawVehicleTrackedPath(vehicle, mMap);

                SharedPreferences prefs = context.getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE);
                // Credentials and user type come from the shared preferences, defaulting to an
                // empty string and 0 when absent.
                final String mEmail = prefs.getString(Preferences.USER, "");
                final String mPassword = prefs.getString(Preferences.PASSWORD, "");
                Integer mUserType = prefs.getInt(Preferences.USER_TYPE, 0);

                //hide keyboard
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard, using the row's window token.
                imm.hideSoftInputFromWindow(tv_vehicle_id.getWindowToken(), 0);
                if (vehicle.isVisible()) {
                    mConsultarPosicionesTask = new ConsultarPosicionesMovilesTask(mEmail, mPassword, vehicle, mMap, mUserType);
                    mConsultarPosicionesTask.execute(vListPos);
                }
            }
        });
        return view;
    }

    /**
     * Linear scan of items for the first id equal to strVehicleId. Because i is incremented before
     * each get, the first index checked is 0. For ids ["A","B","C"] and "B": i=0 does not match,
     * i=1 matches, and the loop stops and returns 1.
     */
    private int getPosition(String strVehicleId) {
        int vListPos = -1;
        int i = -1;
        while (i < items.size() && vListPos == -1) {
            i++;
            if (items.get(i).getId().equals(strVehicleId)) {
                vListPos = i;
            }
        }
        return vListPos;
    }

    /**
     * Returns ret unchanged if the caller passes a non-null vehicle. Otherwise it scans items for
     * the first id equal to the marker title and returns null when none matches. The bound size-1
     * keeps i within the list, and an empty list returns null without a lookup.
     */
    @Nullable
    private Vehicle getVehicle(Marker marker, Vehicle ret) {
        int i = -1;
        while (ret == null && i < items.size() - 1) {
            i++;
            if (items.get(i).getId().equals(marker.getTitle()))
                ret = items.get(i);
        }
        return ret;
    }

    /**
     * Flips the row icon and the vehicle's visible flag together, so the flag always matches what
     * the row shows. INVISIBLE means unselected.
     */
    private void changeRowCarSelectedVisibility(View view, Vehicle v) {
        ImageView image = (ImageView) view.findViewById(R.id.iv_row_car_selected);
        if (image.getVisibility() == View.INVISIBLE) {
            image.setVisibility(View.VISIBLE);
            v.setVisible(true);
        } else {
            image.setVisibility(View.INVISIBLE);
            v.setVisible(false);
        }
        // Requests a redraw of the icon with its new state.
        image.invalidate();
    }


    /**
     * Fetches the last position, the latest measurements and the day's positions for one vehicle
     * off the UI thread, then places its marker, updates the speedometer and draws its path. The
     * Integer passed to execute is the list position. It comes back unchanged to onPostExecute to index
     * Information.vehicleMarkers.
     */
    public class ConsultarPosicionesMovilesTask extends AsyncTask<Integer, Void, Integer> {

        /**
         * Credentials and user type are passed to every web service call in doInBackground.
         */
        private final String mEmail;
        private final String mPassword;
        /**
         * The same Vehicle instance held in Information.vehicles, so results written to it in the
         * background are what the marker panel and later redraws read.
         */
        private final Vehicle mVehicle;
        private final GoogleMap mMap;
        private final Integer mUserType;
        /**
         * Not set by the constructor; while either stays null, doInBackground queries the whole
         * current day.
         */
        private Date mDateFrom;
        private Date mDateTo;

        ConsultarPosicionesMovilesTask(String email, String password, Vehicle vehicle, GoogleMap map, Integer userType) {
            mEmail = email;
            mPassword = password;
            mVehicle = vehicle;
            mMap = map;
            mUserType = userType;
        }

        public Vehicle getmVehicle() {
            return mVehicle;
        }

        public GoogleMap getmMap() {
            return mMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute turns the indicator off at its end.
            mActivity.showProgress(true);
        }

        @Override
        protected void onPostExecute(Integer vListPos) {
            super.onPostExecute(vListPos);
            if (mVehicle.getPosMedicion() != null) {
                // Latitude and longitude arrive as strings; a non-numeric value throws here.
                LatLng pos = new LatLng(Double.parseDouble(mVehicle.getPosMedicion().getLatitud()), Double.parseDouble(mVehicle.getPosMedicion().getLongitud()));

                // Centers without changing zoom first; the zoomed move near the end sets the final
                // view.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(pos));

                float rotation;
                Marker vehicleMarker;

                // The heading string becomes the marker rotation, and an unparseable value gives 0
                // so the marker is still drawn.
                try {
                    rotation = Float.parseFloat(mVehicle.getPosMedicion().getSentido());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    rotation = 0f;
                }


                // Reuses the marker already in this slot, or adds one if the slot is null, for
                // example right after a row click cleared it.
                if (Information.vehicleMarkers[vListPos] == null) {
                    vehicleMarker = mMap.addMarker(new MarkerOptions().position(pos));
                    Information.vehicleMarkers[vListPos] = vehicleMarker;
                } else {
                    vehicleMarker = Information.vehicleMarkers[vListPos];
                }
                vehicleMarker.setPosition(pos);
                //===============================speedometer=========================================
                final ScArcGauge gauge = (ScArcGauge) mActivity.findViewById(R.id.gauge);
                final TextView counter = (TextView) mActivity.findViewById(R.id.counter);

                gauge.bringOnTop("ScGauge_Base");
                gauge.bringOnTop("ScGauge_Notches");
                // Sets the gauge from the speed on a 0–180 range. The event listener below turns
                // the percentage back into a value, so a speed of 90 is 50 percent and the counter
                // shows 90.
                gauge.setHighValue(Float.parseFloat(mVehicle.getPosMedicion().getVelocidad()), 0, 180);
                gauge.setOnEventListener(new ScGauge.OnEventListener() {
                    @Override
                    public void onValueChange(float oldValue, float newValue) {
                        // The int cast truncates, so 72.6 is shown as 72.
                        int value = (int) ScGauge.percentageToValue(newValue, 0, 180);
                        counter.setText(Integer.toString(value));
                    }
                });
                gauge.setOnDrawListener(new ScGauge.OnDrawListener() {
                    @Override
                    public void onBeforeDrawCopy(ScCopier.CopyInfo info) {
                        if (info.source.getTag() == "ScGauge_Progress") {
                            // Only the copy whose source is tagged ScGauge_Progress is drawn at
                            // 95% scale and shifted by 14 on both axes.
                            info.scale = new PointF(0.95f, 0.95f);
                            info.offset = new PointF(14, 14);
                        }
                    }

                    @Override
                    public void onBeforeDrawNotch(ScNotches.NotchInfo info) {
                        // The notch at index 0 and the one at index equal to the count are drawn
                        // long (15 dip), and all others short (5 dip).
                        info.length = gauge.dipToPixel(info.index == 0 || info.index == info.source.getCount() ? 15 : 5);
                        // Notches with index above 6 are drawn red, and the rest white.
                        info.color = info.index > 6 ? Color.RED : Color.WHITE;
                    }

                    @Override
                    public void onBeforeDrawToken(ScWriter.TokenInfo info) {
                        Rect rect = new Rect();
                        info.source.getPainter().getTextBounds(info.text, 0, info.text.length(), rect);
                        // Hides the first label, keeps all labels upright, and drops each one by
                        // half its text height plus 5.
                        info.visible = info.index != 0;
                        info.angle = 0f;
                        info.offset.y = rect.height() / 2 + 5;
                        // The float cast avoids integer division. For a 20-wide label at index 3
                        // of 10 tokens, the offset is -20 × 0.3 = -6. Without the cast, 3/10 would
                        // give 0.
                        info.offset.x = -rect.width() * ((float) info.index / info.source.getTokens().length);
                    }

                    @Override
                    public void onBeforeDrawPointer(ScPointer.PointerInfo info) {
                    }
                });
                // The value is set again now that both listeners are attached; the earlier call
                // ran before they were set.
                gauge.setHighValue(Float.parseFloat(mVehicle.getPosMedicion().getVelocidad()), 0, 180);

                Information.vehicleMarkers[vListPos] = vehicleMarker;
                // Sets the marker icon for this vehicle, using the parsed heading.
                ImageUtils.setVehicleMarkerIcon(rotation, vehicleMarker, mVehicle);
                UiSettings settings = mMap.getUiSettings();
                settings.setZoomControlsEnabled(true);
                // The final camera step centers on the vehicle at zoom 14 and needs the zoom
                // controls enabled just above.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 14));
                // today's positions from doInBackground
                redrawVehicleTrackedPath(mVehicle, mMap);
            }
            // Reached whether or not a measurement was stored, so the indicator set in
            // onPreExecute is always cleared.
            mActivity.showProgress(false);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                ServiceBase service = new ConsultarUltimaPosicionWS(mContext, mEmail, mPassword, mVehicle, mUserType);
                mVehicle.setPosLast((DataResponseConsultaUltimaPosicion) service.callWS());

                service = new ConsultarPosicionesMovilesWS(mContext, mEmail, mPassword, mVehicle.getMovilId(), mUserType);
                mVehicle.setPosMedicion((DataResponseConsultaPosicionesConMediciones) service.callWS());

                // The same pattern formats both range bounds sent to the positions service.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String strFechaDesde;
                String strFechaHasta;

                // without a date range, the whole current day is queried
                if (mDateFrom == null || mDateTo == null) {
                    // The range runs from today 00:00:00 to today 23:59:59. If the task runs at
                    // 15:42, both bounds fall on the same calendar day around that time.
                    Calendar calendar = GregorianCalendar.getInstance();
                    calendar.set(GregorianCalendar.SECOND, 0);
                    calendar.set(GregorianCalendar.MILLISECOND, 0);
                    calendar.set(GregorianCalendar.MINUTE, 0);
                    calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
                    strFechaDesde = dateFormat.format(calendar.getTime());
                    calendar.set(GregorianCalendar.SECOND, 59);
                    // The milliseconds do not appear in the formatted string, so only the seconds
                    // value matters for the upper bound.
                    calendar.set(GregorianCalendar.MILLISECOND, 59);
                    calendar.set(GregorianCalendar.MINUTE, 59);
                    calendar.set(GregorianCalendar.HOUR_OF_DAY, 23);
                    strFechaHasta = dateFormat.format(calendar.getTime());
                } else {
                    strFechaDesde = dateFormat.format(mDateFrom);
                    strFechaHasta = dateFormat.format(mDateTo);
                }

                service = new ConsultarPosicionesWS(mContext, mEmail, mPassword, mVehicle.getMovilId(), strFechaDesde, strFechaHasta, mUserType);
                // The result is cast to a list of positions; redrawVehicleTrackedPath reads this
                // list on the UI thread.
                mVehicle.setPosicionesList((List<DataResponseConsultaPosiciones>) service.callWS());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Hands the list position on to onPostExecute.
            return params[0];
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Builds a path task for the vehicle at vListPos with the given range. It uses the stored
     * credentials and the value under Preferences.CONFIG_STOP_TIME, which defaults to 0. The task
     * then fetches stops as well as positions and redraws both.
     */
    public void redrawVehicleAskingForPositions(Date desde, Date hasta, int vListPos) {
        SharedPreferences prefs = mContext.getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE);
        String mEmail = prefs.getString(Preferences.USER, "");
        String mPassword = prefs.getString(Preferences.PASSWORD, "");
        Integer mUserType = prefs.getInt(Preferences.USER_TYPE, 0);
        Integer tiempoDetenido = prefs.getInt(Preferences.CONFIG_STOP_TIME, 0);
        Vehicle vehicle = Information.vehicles.get(vListPos);
        ConsultarPosicionesMovilesPathTask mConsultarPosicionesPathTask = new ConsultarPosicionesMovilesPathTask(mEmail, mPassword, vehicle, mActivity.getmMap(), mUserType, desde, hasta, tiempoDetenido);
        mConsultarPosicionesPathTask.execute(vListPos);

    }

    /**
     * Same flow as the day task, with a caller-given date range and an extra call for stop
     * records. Its onPostExecute leaves right after clearing the progress indicator when no
     * measurement was stored.
     */
    public class ConsultarPosicionesMovilesPathTask extends AsyncTask<Integer, Void, Integer> {

        private final String mEmail;
        private final String mPassword;
        private final Vehicle mVehicle;
        private final GoogleMap mMap;
        private final Integer mUserType;
        private Date mDateFrom;
        private Date mDateTo;
        /**
         * Passed to ConsultarTiempoDetenidoUsuario together with the date range.
         */
        private Integer mStopTime;

        ConsultarPosicionesMovilesPathTask(String email, String password, Vehicle vehicle, GoogleMap map, Integer userType, Date dateFrom, Date dateTo, Integer stopTime) {
            mEmail = email;
            mPassword = password;
            mVehicle = vehicle;
            mMap = map;
            mUserType = userType;
            mDateFrom = dateFrom;
            mDateTo = dateTo;
            mStopTime = stopTime;
        }

        public Vehicle getmVehicle() {
            return mVehicle;
        }

        public GoogleMap getmMap() {
            return mMap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared either on the early return or at the end of onPostExecute.
            mActivity.showProgress(true);
        }

        @Override
        protected void onPostExecute(Integer vListPos) {
            super.onPostExecute(vListPos);
            // As in the day task, without a measurement only the progress indicator is cleared.
            if (mVehicle.getPosMedicion() == null) {
                mActivity.showProgress(false);
                return;
            }
            // From here on, the steps match the day task's onPostExecute: center, rotate, create
            // or reuse the marker, set the gauge, zoom to 14 and redraw the path.
            LatLng pos = new LatLng(Double.parseDouble(mVehicle.getPosMedicion().getLatitud()), Double.parseDouble(mVehicle.getPosMedicion().getLongitud()));

            mMap.moveCamera(CameraUpdateFactory.newLatLng(pos));

            float rotation;
            Marker vehicleMarker;

            try {
                rotation = Float.parseFloat(mVehicle.getPosMedicion().getSentido());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                rotation = 0f;
            }


            // A slot nulled by a row click gets a new marker; otherwise the existing marker is
            // moved.
            if (Information.vehicleMarkers[vListPos] == null) {
                vehicleMarker = mMap.addMarker(new MarkerOptions().position(pos));
                Information.vehicleMarkers[vListPos] = vehicleMarker;
            } else {
                vehicleMarker = Information.vehicleMarkers[vListPos];
            }
            vehicleMarker.setPosition(pos);
            //===============================speedometer=========================================
            final ScArcGauge gauge = (ScArcGauge) mActivity.findViewById(R.id.gauge);
            final TextView counter = (TextView) mActivity.findViewById(R.id.counter);

            gauge.bringOnTop("ScGauge_Base");
            gauge.bringOnTop("ScGauge_Notches");
            gauge.setHighValue(Float.parseFloat(mVehicle.getPosMedicion().getVelocidad()), 0, 180);
            gauge.setOnEventListener(new ScGauge.OnEventListener() {
                @Override
                public void onValueChange(float oldValue, float newValue) {
                    int value = (int) ScGauge.percentageToValue(newValue, 0, 180);
                    counter.setText(Integer.toString(value));
                }
            });
            gauge.setOnDrawListener(new ScGauge.OnDrawListener() {
                @Override
                public void onBeforeDrawCopy(ScCopier.CopyInfo info) {
                    if (info.source.getTag() == "ScGauge_Progress") {
                        info.scale = new PointF(0.95f, 0.95f);
                        info.offset = new PointF(14, 14);
                    }
                }

                @Override
                public void onBeforeDrawNotch(ScNotches.NotchInfo info) {
                    info.length = gauge.dipToPixel(info.index == 0 || info.index == info.source.getCount() ? 15 : 5);
                    info.color = info.index > 6 ? Color.RED : Color.WHITE;
                }

                @Override
                public void onBeforeDrawToken(ScWriter.TokenInfo info) {
                    Rect rect = new Rect();
                    info.source.getPainter().getTextBounds(info.text, 0, info.text.length(), rect);
                    info.visible = info.index != 0;
                    info.angle = 0f;
                    info.offset.y = rect.height() / 2 + 5;
                    info.offset.x = -rect.width() * ((float) info.index / info.source.getTokens().length);
                }

                @Override
                public void onBeforeDrawPointer(ScPointer.PointerInfo info) {
                }
            });
            // Repeated after the listeners are attached, as in the day task.
            gauge.setHighValue(Float.parseFloat(mVehicle.getPosMedicion().getVelocidad()), 0, 180);

            Information.vehicleMarkers[vListPos] = vehicleMarker;
            ImageUtils.setVehicleMarkerIcon(rotation, vehicleMarker, mVehicle);
            UiSettings settings = mMap.getUiSettings();
            settings.setZoomControlsEnabled(true);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 14));
            // Draws both the positions and the stop records fetched in doInBackground.
            redrawVehicleTrackedPath(mVehicle, mMap);

            mActivity.showProgress(false);
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // The first two calls are the same as in the day task, so the marker and gauge use
                // fresh data.
                ServiceBase service = new ConsultarUltimaPosicionWS(mContext, mEmail, mPassword, mVehicle, mUserType);
                mVehicle.setPosLast((DataResponseConsultaUltimaPosicion) service.callWS());

                service = new ConsultarPosicionesMovilesWS(mContext, mEmail, mPassword, mVehicle.getMovilId(), mUserType);
                mVehicle.setPosMedicion((DataResponseConsultaPosicionesConMediciones) service.callWS());

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                // Calendar.getTime returns a new Date for the same instant, so the task keeps its
                // own Date objects rather than the caller's.
                calendar.setTime(mDateFrom);
                mDateFrom = calendar.getTime();
                calendar = Calendar.getInstance();
                calendar.setTime(mDateTo);
                mDateTo = calendar.getTime();

                String strFechaDesde;
                String strFechaHasta;


                if (mDateFrom == null || mDateTo == null) {
                    calendar = GregorianCalendar.getInstance();
                    calendar.set(GregorianCalendar.SECOND, 0);
                    calendar.set(GregorianCalendar.MILLISECOND, 0);
                    calendar.set(GregorianCalendar.MINUTE, 0);
                    calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
                    strFechaDesde = dateFormat.format(calendar.getTime());
                    calendar.set(GregorianCalendar.SECOND, 59);
                    calendar.set(GregorianCalendar.MILLISECOND, 59);
                    calendar.set(GregorianCalendar.MINUTE, 59);
                    calendar.set(GregorianCalendar.HOUR_OF_DAY, 23);
                    strFechaHasta = dateFormat.format(calendar.getTime());
                } else {
                    // The pattern has second precision, so any milliseconds in the given dates are
                    // dropped from the bounds.
                    strFechaDesde = dateFormat.format(mDateFrom);
                    strFechaHasta = dateFormat.format(mDateTo);
                }
                // Stop records are fetched before positions for the same range, with mStopTime
                // passed along; this call uses the activity as its context.
                ConsultarTiempoDetenidoUsuario stopService = new ConsultarTiempoDetenidoUsuario(mActivity, mEmail, mPassword, mVehicle.getMovilId(), strFechaDesde, strFechaHasta, mUserType, mStopTime);
                mVehicle.setPosicionesParadaList((List<DataResponseConsultaTiempoDetenidoUsuario>) stopService.callWS());

                service = new ConsultarPosicionesWS(mContext, mEmail, mPassword, mVehicle.getMovilId(), strFechaDesde, strFechaHasta, mUserType);
                // If this call fails, the stop list already set is kept and the previous positions
                // list stays in place.
                mVehicle.setPosicionesList((List<DataResponseConsultaPosiciones>) service.callWS());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The position passed to execute goes back unchanged to onPostExecute for indexing the
            // marker slot.
            return params[0];
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * First removes every drawn segment and stop marker and empties both lists. Then, only if the
     * vehicle is visible, it draws one segment per pair of consecutive positions and one marker
     * per stop record. So n positions give n-1 segments, and a hidden vehicle ends with nothing
     * drawn.
     */
    private void redrawVehicleTrackedPath(Vehicle v, GoogleMap map) {
        SharedPreferences prefs = mContext.getSharedPreferences(Preferences.SHARED_NAME, Context.MODE_PRIVATE);
        // The speed threshold comes from preferences and defaults to 100.
        Integer maxSpeed = prefs.getInt(Preferences.CONFIG_MAX_SPEED, 100);

        if (lineStopsMarker != null) {
            for (Marker marker : lineStopsMarker) {
                marker.remove();
            }
            lineStopsMarker.clear();
        }
        if (line != null) {
            for (Polyline polyline : line) {
                polyline.remove();
            }
            line.clear();
        }
        if (v.isVisible()) {
            // segments at or above the configured max speed are drawn red
            for (int k = 1; v.getPosicionesList() != null && k < v.getPosicionesList().size(); k++) {
                Polyline poly;
                try {
                    DataResponseConsultaPosiciones data = v.getPosicionesList().get(k - 1);
                    DataResponseConsultaPosiciones data1 = v.getPosicionesList().get(k);
                    LatLng point = new LatLng(Double.parseDouble(data.getLatitud()), Double.parseDouble(data.getLongitud()));
                    LatLng point1 = new LatLng(Double.parseDouble(data1.getLatitud()), Double.parseDouble(data1.getLongitud()));
                    if (Double.parseDouble(data1.getVelocidad()) >= maxSpeed) {
                        PolylineOptions options = new PolylineOptions().add(point, point1)
                                .width(5)
                                .color(Color.RED)
                                .geodesic(true);
                        poly = map.addPolyline(options);
                        line.add(poly);
                    } else {
                        PolylineOptions options = new PolylineOptions().add(point, point1)
                                .width(5)
                                .color(Color.GREEN)
                                .geodesic(true);
                        poly = map.addPolyline(options);
                        line.add(poly);
                    }
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                    System.out.println("valor de velocidad no numerico o vacio");
                } catch (NullPointerException npe) {
                    System.out.println("Point 1 o 2 vino vacio");
                    npe.printStackTrace();
                } catch (Exception e) {
                    System.out.println("excepcion generica VehicleListAdapter ");
                    e.printStackTrace();
                }
            }//aca pinto los marcadores de paradas
            // A null stop list gives a bound of 0, so no markers are added.
            for (int k = 0; k < (v.getPosicionesParadaList() != null ? v.getPosicionesParadaList().size() : 0); k++) {
                Marker marker;
                try {
                    DataResponseConsultaTiempoDetenidoUsuario data = v.getPosicionesParadaList().get(k);
                    LatLng point = new LatLng(Double.parseDouble(data.getLatitud()), Double.parseDouble(data.getLongitud()));
                    BitmapDescriptor stopIcon = BitmapDescriptorFactory.fromResource(R.drawable.stopico);
                    // Replacing T with a space and keeping 16 characters turns a value shaped
                    // yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm, which the pattern below parses.
                    String pinDateString = data.getFechaMensaje().replace("T", " ");
                    pinDateString = pinDateString.substring(0, 16);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Calendar c = Calendar.getInstance();
                    // The date is parsed and then formatted back with the same pattern for the
                    // title.
                    c.setTime(sdf.parse(pinDateString));
                    final MarkerOptions options;
                    // The stored stop time is divided by 60, then split by 60 into whole hours and
                    // remaining minutes. For example, 5400 gives 90, which is 1 hour and 30
                    // minutes. Integer division drops leftovers, so 5459 also gives 90.
                    final int tiempo = data.getTiempoDetencion() / 60;
                    final int timeHours = tiempo / 60;
                    final int tiempoMinutes = (tiempo % 60);
                    // The hours part is left out of the title when it is zero, so a 45-minute stop
                    // shows only minutes.
                    final String hsMsg = (timeHours > 0 ?
                            timeHours + mActivity.getString(R.string.config_unit_vehicle_stopped_at_hours) + " " : "");
                    options = new MarkerOptions()
                            .position(point)
                            .icon(stopIcon)
                            .title(sdf.format(c.getTime())
                                    + " - " + hsMsg + tiempoMinutes +
                                    mActivity.getString(R.string.config_unit_vehicle_stopped_at));
                    // Each marker is kept in lineStopsMarker so the next redraw can remove it.
                    marker = map.addMarker(options);
                    lineStopsMarker.add(marker);


                } catch (ParseException e) {
                    // A record whose date fails to parse, or whose fields are missing or
                    // non-numeric, is skipped, and the remaining stops are still drawn.
                    e.printStackTrace();
                } catch (NumberFormatException pe) {
                    pe.printStackTrace();
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

        }


    }

}
