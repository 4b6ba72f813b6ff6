/*
 * Data holder for one entry of a vehicle's position history, with a getter and setter per field
 * and no validation or conversion; Vehicle keeps a list of these.
 */
package uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain;

public class DataResponseConsultaPosiciones {
    private String fechaMensaje;
    /**
     * Coordinates, heading and speed are stored as text exactly as set, so any caller that needs
     * numbers must parse them and handle bad input.
     */
    private String latitud;
    private String longitud;
    private String historicoId;
    /**
     * movilId is an int here while Vehicle keeps its movilId as a String, so matching the two
     * needs a conversion.
     */
    private int movilId;
    private String sentido;
    private String velocidad;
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

    public String getHistoricoId() {
        return historicoId;
    }

    public void setHistoricoId(String historicoId) {
        this.historicoId = historicoId;
    }

    public int getMovilId() {
        return movilId;
    }

    public void setMovilId(int movilId) {
        this.movilId = movilId;
    }

    public String getSentido() {
        return sentido;
    }

    public void setSentido(String sentido) {
        this.sentido = sentido;
    }

    public String getVelocidad() {
        return velocidad;
    }

    public void setVelocidad(String velocidad) {
        this.velocidad = velocidad;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }
}
