/*
 * Groups everything held for one tracked vehicle: its latest measured position, its last position,
 * its position history and stop records, plus plate, id, a visibility flag and a movilId. Identity
 * rests on movilId alone through equals and hashCode, so two Vehicle objects with the same movilId
 * but different data count as the same element in lists and hash-based collections. ImageUtils
 * reads posMedicion and posLast from it, and Information holds a static list of these vehicles.
 */
package uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain;

import java.util.List;

public class Vehicle {
    /**
     * Must be set before ImageUtils draws the marker, because it reads the contact and speed from
     * here.
     */
    private DataResponseConsultaPosicionesConMediciones posMedicion;
    /**
     * Its message time becomes the marker snippet in ImageUtils.
     */
    private DataResponseConsultaUltimaPosicion posLast;
    private List<DataResponseConsultaPosiciones> posicionesList;
    private List<DataResponseConsultaTiempoDetenidoUsuario> posicionesParadaList;
    private String patente;
    private String id;
    private boolean visible;
    /**
     * Kept as a String here, while the position records carry movilId as an int.
     */
    private String movilId;

    public String getMovilId() {
        return movilId;
    }

    public void setMovilId(String movilId) {
        this.movilId = movilId;
    }

    public String getPatente() {
        return patente;
    }

    public void setPatente(String patente) {
        this.patente = patente;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DataResponseConsultaPosicionesConMediciones getPosMedicion() {
        return posMedicion;
    }

    public void setPosMedicion(DataResponseConsultaPosicionesConMediciones posMedicion) {
        this.posMedicion = posMedicion;
    }

    public DataResponseConsultaUltimaPosicion getPosLast() {
        return posLast;
    }

    public void setPosLast(DataResponseConsultaUltimaPosicion posLast) {
        this.posLast = posLast;
    }

    public List<DataResponseConsultaPosiciones> getPosicionesList() {
        return posicionesList;
    }

    public void setPosicionesList(List<DataResponseConsultaPosiciones> posicionesList) {
        this.posicionesList = posicionesList;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<DataResponseConsultaTiempoDetenidoUsuario> getPosicionesParadaList() {
        return posicionesParadaList;
    }

    public void setPosicionesParadaList(List<DataResponseConsultaTiempoDetenidoUsuario> posicionesParadaList) {
        this.posicionesParadaList = posicionesParadaList;
    }
    /**
     * Two vehicles are equal when their movilId strings match, so contains and indexOf on vehicle
     * lists match on movilId alone. null and other types are not equal; the other vehicle must have
     * a movilId. hashCode follows the same movilId.
     */
    @Override
    public boolean equals(Object v) {
        // The other vehicle's movilId is the receiver of equals, so this vehicle's movilId may be
        // null, and the result is then false.
        return v instanceof Vehicle && ((Vehicle)v).getMovilId().equals(this.getMovilId());
    }

    @Override
    public int hashCode() {
        // Hashes only movilId to match equals, so vehicles with equal movilId strings get equal
        // hashes in a HashSet or HashMap; a null movilId hashes to 0.
        return movilId != null ? movilId.hashCode() : 0;
    }
}
