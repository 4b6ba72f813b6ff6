/*
 * Data holder for a vehicle's latest position together with its sensor readings: contact,
 * temperatures with their times, two batteries, eight doors, odometers, rpm and a digitales
 * string. Most accessors store or return the field unchanged; only the two battery getters
 * transform their value, dividing readings outside the range 2 to 30 by 100 and falling back to
 * the raw text when it does not parse. Vehicle holds one of these as its measured position, and
 * ImageUtils reads its contact and speed to pick the marker icon.
 */
package uy.com.sytanix.segurasatelitalapp.uy.com.sytanix.segurasatelitalapp.domain;

public class DataResponseConsultaPosicionesConMediciones {
    private String fechaMensaje;
    private String latitud;
    private String longitud;
    private String sentido;
    /**
     * Speed as text; ImageUtils parses it and treats anything unparsable as 0.
     */
    private String velocidad;
    /**
     * ImageUtils only recognizes "0" and "1" here, and any other value leaves the marker icon as
     * it was; the field must be non-null when the icon is chosen, because equals is called on it.
     */
    private String contacto;
    private int movilId;

    /**
     * Each temperature reading is paired with its own date string, and both are stored and
     * returned as given.
     */
    private String dateTemperatura1;
    private String temperatura1;
    private String dateTemperatura2;
    private String temperatura2;
    private String dateTemperatura3;
    private String temperatura3;
    private String dateTemperatura4;
    private String temperatura4;
    private String dateTemperaturaMotor;
    private String temperaturaMotor;

    private String bateriaPrincipal;
    private String bateriaSecundaria;

    /**
     * Door values are plain ints, stored and returned without any check.
     */
    private int puerta1;
    private int puerta2;
    private int puerta3;
    private int puerta4;
    private int puerta5;
    private int puerta6;
    private int puerta7;
    private int puerta8;

    /**
     * Odometer and rpm values are ints kept exactly as set.
     */
    private int odometroTotal;
    private int odometroParcial;
    private int rpm;
    private String digitales;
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

    public int getMovilId() {
        return movilId;
    }

    public void setMovilId(int movilId) {
        this.movilId = movilId;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public int getPuerta1() {
        return puerta1;
    }

    public void setPuerta1(int puerta1) {
        this.puerta1 = puerta1;
    }

    public int getPuerta2() {
        return puerta2;
    }

    public void setPuerta2(int puerta2) {
        this.puerta2 = puerta2;
    }

    public int getPuerta3() {
        return puerta3;
    }

    public void setPuerta3(int puerta3) {
        this.puerta3 = puerta3;
    }

    public int getPuerta4() {
        return puerta4;
    }

    public void setPuerta4(int puerta4) {
        this.puerta4 = puerta4;
    }

    public int getPuerta5() {
        return puerta5;
    }

    public void setPuerta5(int puerta5) {
        this.puerta5 = puerta5;
    }

    public int getPuerta6() {
        return puerta6;
    }

    public void setPuerta6(int puerta6) {
        this.puerta6 = puerta6;
    }

    public int getPuerta7() {
        return puerta7;
    }

    public void setPuerta7(int puerta7) {
        this.puerta7 = puerta7;
    }

    public int getPuerta8() {
        return puerta8;
    }

    public void setPuerta8(int puerta8) {
        this.puerta8 = puerta8;
    }

    /**
     * A reading strictly between 2 and 30 is returned as its original text, and any other number
     * is divided by 100, so "1250" gives "12.5" and "2" gives "0.02"; an empty field gives "0.00",
     * and unparsable text such as "n/a" is returned unchanged.
     */
    public String getBateriaPrincipal() {
        Double bat = 0.0;
        String valBat = "0.00";
        try {
            // The field must not be null, since isEmpty is called on it and the catch below only
            // handles NumberFormatException.
            if(!bateriaPrincipal.isEmpty()){
                bat = Double.parseDouble(bateriaPrincipal);
                if( bat > 2.0 && bat < 30.0){
                    valBat = bateriaPrincipal;
                }else{
                    bat = Double.parseDouble(bateriaPrincipal);
                    // The division also applies at the bounds and below them, so "30" becomes
                    // "0.3" and "-500" becomes "-5.0".
                    bat = bat/100;
                    valBat = bat.toString();
                }
            }



        } catch (NumberFormatException nfe) {
            valBat = bateriaPrincipal;
        }
        return valBat;
    }

    public void setBateriaPrincipal(String bateriaPrincipal) {
        this.bateriaPrincipal = bateriaPrincipal;
    }

    /**
     * Uses the same scaling as the principal battery, but an empty field gives "0.0", the text of
     * Double 0.0, rather than "0.00".
     */
    public String getBateriaSecundaria() {
        Double bat = 0.0;
        String valBat = bat.toString();
        // This getter also requires a non-null field, for the same isEmpty call.
        if(!bateriaSecundaria.isEmpty()){
            try
            {
                bat = Double.parseDouble(bateriaSecundaria);
                if( bat > 2.0 && bat < 30.0){
                    valBat = bateriaSecundaria;
                }else{
                    bat = Double.parseDouble(bateriaSecundaria);
                    bat = bat/100;
                    valBat = bat.toString();
                }
            }
            catch (NumberFormatException nfe)
            {
                valBat = bateriaSecundaria;
            }
        }
        return valBat;
    }

    public void setBateriaSecundaria(String bateriaSecundaria) {
        this.bateriaSecundaria = bateriaSecundaria;
    }

    public String getDateTemperatura1() {
        return dateTemperatura1;
    }

    public void setDateTemperatura1(String dateTemperatura1) {
        this.dateTemperatura1 = dateTemperatura1;
    }

    public String getTemperatura1() {
        return temperatura1;
    }

    public void setTemperatura1(String temperatura1) {
        this.temperatura1 = temperatura1;
    }

    public String getDateTemperatura2() {
        return dateTemperatura2;
    }

    public void setDateTemperatura2(String dateTemperatura2) {
        this.dateTemperatura2 = dateTemperatura2;
    }

    public String getTemperatura2() {
        return temperatura2;
    }

    public void setTemperatura2(String temperatura2) {
        this.temperatura2 = temperatura2;
    }

    public String getDateTemperatura3() {
        return dateTemperatura3;
    }

    public void setDateTemperatura3(String dateTemperatura3) {
        this.dateTemperatura3 = dateTemperatura3;
    }

    public String getTemperatura3() {
        return temperatura3;
    }

    public void setTemperatura3(String temperatura3) {
        this.temperatura3 = temperatura3;
    }

    public String getDateTemperatura4() {
        return dateTemperatura4;
    }

    public void setDateTemperatura4(String dateTemperatura4) {
        this.dateTemperatura4 = dateTemperatura4;
    }

    public String getTemperatura4() {
        return temperatura4;
    }

    public void setTemperatura4(String temperatura4) {
        this.temperatura4 = temperatura4;
    }

    public int getOdometroTotal() {
        return odometroTotal;
    }

    public void setOdometroTotal(int odometroTotal) {
        this.odometroTotal = odometroTotal;
    }

    public int getOdometroParcial() {
        return odometroParcial;
    }

    public void setOdometroParcial(int odometroParcial) {
        this.odometroParcial = odometroParcial;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }

    public String getDateTemperaturaMotor() {
        return dateTemperaturaMotor;
    }

    public void setDateTemperaturaMotor(String dateTemperaturaMotor) {
        this.dateTemperaturaMotor = dateTemperaturaMotor;
    }

    public String getTemperaturaMotor() {
        return temperaturaMotor;
    }

    public void setTemperaturaMotor(String temperaturaMotor) {
        this.temperaturaMotor = temperaturaMotor;
    }

    public String getDigitales() {
        return digitales;
    }

    public void setDigitales(String digitales) {
        this.digitales = digitales;
    }
}
