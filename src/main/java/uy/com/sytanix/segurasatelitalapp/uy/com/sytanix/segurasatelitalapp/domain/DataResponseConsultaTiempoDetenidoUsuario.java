/*
 * Data holder for one stop record: the message time and coordinates as text, how long the stop
 * lasted, the id and name of the stop area, and an identifier; Vehicle keeps a list of these.
 */
package uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain;

public class DataResponseConsultaTiempoDetenidoUsuario {
    private String fechaMensaje;
    private String latitud;
    private String longitud;
    /**
     * Stop duration as an int, with no unit conversion or range check here, so zero or negative
     * values pass through as set.
     */
    private int tiempoDetencion;
    /**
     * Area id and name are separate fields, and nothing here ties one to the other.
     */
    private int areaDetencionId;
    private String areaDetencionNombre;
    private String identificador;
    public String getFechaMensaje() {
        return fechaMensaje;
    }

    public void setFechaMensaje(String fechaMensaje) {
        this.fechaMensaje = fechaMensaje;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public int getTiempoDetencion() {
        return tiempoDetencion;
    }

    public void setTiempoDetencion(int tiempoDetencion) {
        this.tiempoDetencion = tiempoDetencion;
    }

    public int getAreaDetencionId() {
        return areaDetencionId;
    }

    public void setAreaDetencionId(int areaDetencionId) {
        this.areaDetencionId = areaDetencionId;
    }

    public String getAreaDetencionNombre() {
        return areaDetencionNombre;
    }

    public void setAreaDetencionNombre(String areaDetencionNombre) {
        this.areaDetencionNombre = areaDetencionNombre;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }
}
