/*
 * Holds the SharedPreferences file name and the key strings for the maximum speed and stop time
 * settings and for the stored user, password and user type.
 */
package uy.com.sytanix.segurasatelitalapp.utils;

public class Preferences {
    /**
     * SharedPreferences names
     */
    public static String SHARED_NAME = "SYTANIX";
    public static String CONFIG_MAX_SPEED = "CONFIG_MAX_SPEED";
    public static String CONFIG_STOP_TIME = "CONFIG_STOP_TIME";
    public static String USER = "USER";
    public static String PASSWORD = "PASSWORD";
    public static String USER_TYPE = "USER_TYPE";
}
