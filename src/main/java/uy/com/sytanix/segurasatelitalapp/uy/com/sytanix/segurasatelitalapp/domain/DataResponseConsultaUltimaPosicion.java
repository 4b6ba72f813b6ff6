/*
 * Holds one vehicle's last reported position, as parsed from the web service's reply. Every field
 * is kept as the text that arrived, so coordinates, heading and speed stay strings here. Only
 * fechaMensaje has a getter in this class; the other fields are only written.
 */
package uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain;

/**
 * A vehicle's last position as ConsultarUltimaPosicionWS reads it. fechaMensaje becomes the
 * marker's snippet.
 */
public class DataResponseConsultaUltimaPosicion {
    /**
     * Message timestamp as sent by the service. The map tests find it in the marker snippet, for
     * example containing "T08:45:00".
     */
    private String fechaMensaje;
    private String identificador;
    private String latitud;
    private String longitud;
    private String movilId;
    private String sentido;
    private String velocidad;

    public String getFechaMensaje() {
        return fechaMensaje;
    }

    public void setFechaMensaje(String fechaMensaje) {
        this.fechaMensaje = fechaMensaje;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public void setMovilId(String movilId) {
        this.movilId = movilId;
    }

    public void setSentido(String sentido) {
        this.sentido = sentido;
    }

    public void setVelocidad(String velocidad) {
        this.velocidad = velocidad;
    }
}
