package uy.com.sytanix.segurasatelitalapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import webservice.ServicioSoap;

/**
 * Starts the web-service stand-in with its data file on the loopback address that the build
 * points ServiceBase at (segurasatelital.ws), and waits for the app's tasks.
 */
public class ServicioDePrueba {

    private static boolean iniciado;

    public static synchronized void iniciar() throws IOException {
        if (!iniciado) {
            String puerto = System.getProperty("segurasatelital.ws").split(":")[1];
            try {
                ServicioSoap.iniciar(Integer.parseInt(puerto), Paths.get("stubs/webservice/datos.txt"));
            } catch (BindException e) {
                // started already, from another Robolectric sandbox of this JVM
            }
            iniciado = true;
        }
    }

    /** Runs the main looper until the condition holds: the app's AsyncTasks work on real threads. */
    public static void esperar(Callable<Boolean> condicion) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the app's task did not finish in 10 s");
    }
}
