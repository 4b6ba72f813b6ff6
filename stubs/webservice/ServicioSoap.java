/*
 * Stand-in for the fleet SOAP web service that the app calls (ServiceBase), which can't be had
 * here: a small working server of its six operations at /wcAdmin/services/ServiceDataBykom, its
 * answers computed from a data file of users, vehicles and timed positions (datos.txt beside it).
 * Start: java -cp target/classes webservice.ServicioSoap [port, 8009] [data file, stubs/webservice/datos.txt]
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServicioSoap {

    public static final String RUTA = "/wcAdmin/services/ServiceDataBykom";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NAMESPACE = "http://ws.wc.web.com.ar";
    /** The measurements of a position line, after its place, heading and speed; the temperatures may be left out. */
    static final String[] MEDICIONES = {"contacto", "bateriaPrincipal", "bateriaSecundaria", "odometroTotal", "odometroParcial",
            "puerta1", "puerta2", "puerta3", "puerta4", "puerta5", "puerta6", "puerta7", "puerta8",
            "temperatura1", "temperatura2", "temperatura3", "temperatura4", "temperaturaMotor"};
    static final DateTimeFormatter RANGO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    static class Usuario {
        String clave;
        int tipo;
        List<String> moviles;
    }

    static class Posicion {
        int historicoId;
        String movilId;
        ZonedDateTime fecha;
        Map<String, String> campos = new LinkedHashMap<String, String>();

        double velocidad() {
            return Double.parseDouble(campos.get("velocidad"));
        }

        double latitud() {
            return Double.parseDouble(campos.get("latitud"));
        }

        double longitud() {
            return Double.parseDouble(campos.get("longitud"));
        }
    }

    static class Falla extends Exception {
        Falla(String mensaje) {
            super(mensaje);
        }
    }

    private final Map<String, Usuario> usuarios = new HashMap<String, Usuario>();
    private final Map<String, String[]> moviles = new HashMap<String, String[]>();
    /** In the order of time, as the data file gives them. */
    private final List<Posicion> posiciones = new ArrayList<Posicion>();
    /** The service keeps Uruguay's time, which the app takes its times for. */
    private final ZoneId zona = ZoneId.of("America/Montevideo");

    /**
     * Lines: "usuario;name;password;type;movilId,movilId", "movil;movilId;identificador;patente"
     * and "posicion;movilId;day (0 today, -1 yesterday);HH:mm:ss;latitud;longitud;sentido;velocidad;"
     * followed by MEDICIONES. Lines starting with # are comments.
     */
    public ServicioSoap(Path datos) throws IOException {
        LocalDate hoy = LocalDate.now(zona);
        for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
            String[] f = linea.trim().split(";");
            if (f[0].equals("usuario")) {
                Usuario u = new Usuario();
                u.clave = f[2];
                u.tipo = Integer.parseInt(f[3]);
                u.moviles = Arrays.asList(f[4].split(","));
                usuarios.put(f[1], u);
            } else if (f[0].equals("movil")) {
                moviles.put(f[1], new String[]{f[2], f[3]});
            } else if (f[0].equals("posicion")) {
                Posicion p = new Posicion();
                p.historicoId = posiciones.size() + 1;
                p.movilId = f[1];
                p.fecha = hoy.plusDays(Integer.parseInt(f[2])).atTime(LocalTime.parse(f[3])).atZone(zona);
                p.campos.put("latitud", f[4]);
                p.campos.put("longitud", f[5]);
                p.campos.put("sentido", f[6]);
                p.campos.put("velocidad", f[7]);
                for (int i = 0; i < MEDICIONES.length && 8 + i < f.length; i++) {
                    p.campos.put(MEDICIONES[i], f[8 + i]);
                }
                posiciones.add(p);
            }
        }
    }

    public static HttpServer iniciar(int puerto, Path datos) throws IOException {
        final ServicioSoap servicio = new ServicioSoap(datos);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        server.createContext(RUTA, exchange -> servicio.atender(exchange));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8009;
        Path datos = Paths.get(args.length > 1 ? args[1] : "stubs/webservice/datos.txt");
        iniciar(puerto, datos);
        System.out.println("Servicio SOAP en http://127.0.0.1:" + puerto + RUTA);
    }

    private void atender(HttpExchange exchange) throws IOException {
        int estado = 200;
        String cuerpo;
        try {
            Element pedido;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                        .getElementsByTagNameNS(ENV, "Body").item(0);
                pedido = hijos(body).get(0);
            } catch (Exception e) {
                throw new Falla("Pedido SOAP ilegible");
            }
            Map<String, String> p = new HashMap<String, String>();
            for (Element e : hijos(pedido)) {
                p.put(e.getLocalName(), e.getTextContent());
            }
            String operacion = pedido.getLocalName();
            List<Map<String, String>> resultados = responder(operacion, p);
            StringBuilder xml = new StringBuilder("<ns:" + operacion + "Response xmlns:ns=\"" + NAMESPACE + "\">");
            for (Map<String, String> r : resultados) {
                xml.append("<return>");
                for (Map.Entry<String, String> e : r.entrySet()) {
                    xml.append('<').append(e.getKey()).append('>').append(texto(e.getValue())).append("</").append(e.getKey()).append('>');
                }
                xml.append("</return>");
            }
            cuerpo = xml.append("</ns:").append(operacion).append("Response>").toString();
        } catch (Falla f) {
            estado = 500;
            cuerpo = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + texto(f.getMessage()) + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + cuerpo + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
        exchange.sendResponseHeaders(estado, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    List<Map<String, String>> responder(String operacion, Map<String, String> p) throws Falla {
        Usuario u = usuarios.get(p.get("user"));
        if (u == null || !u.clave.equals(p.get("pass")) || !String.valueOf(u.tipo).equals(p.get("tipo"))) {
            throw new Falla("Usuario o contraseña incorrectos");
        }
        List<Map<String, String>> resultados = new ArrayList<Map<String, String>>();
        if (operacion.equals("login")) {
            for (String movilId : u.moviles) {
                Map<String, String> r = new LinkedHashMap<String, String>();
                r.put("identificador", moviles.get(movilId)[0]);
                r.put("movilId", movilId);
                r.put("patente", moviles.get(movilId)[1]);
                resultados.add(r);
            }
            return resultados;
        }
        String movilId = p.containsKey("movilIds") ? p.get("movilIds") : p.get("movilId");
        if (!u.moviles.contains(movilId)) {
            throw new Falla("El móvil " + movilId + " no pertenece al usuario");
        }
        List<Posicion> delMovil = new ArrayList<Posicion>();
        for (Posicion posicion : posiciones) {
            if (posicion.movilId.equals(movilId)) {
                delMovil.add(posicion);
            }
        }
        if (operacion.equals("consultarUltimaPosicion") || operacion.equals("consultarPosicionesMoviles")) {
            if (delMovil.isEmpty()) {
                throw new Falla("El móvil " + movilId + " no tiene posiciones");
            }
            Posicion ultima = delMovil.get(delMovil.size() - 1);
            Map<String, String> r = campos(ultima);
            if (operacion.equals("consultarUltimaPosicion")) {
                r.keySet().removeAll(Arrays.asList(MEDICIONES));
            }
            resultados.add(r);
            return resultados;
        }
        List<Posicion> enRango = enRango(delMovil, p.get("fechaDesde"), p.get("fechaHasta"));
        if (operacion.equals("consultarPosiciones")) {
            for (Posicion posicion : enRango) {
                Map<String, String> r = campos(posicion);
                r.keySet().removeAll(Arrays.asList(MEDICIONES));
                r.put("historicoId", String.valueOf(posicion.historicoId));
                resultados.add(r);
            }
        } else if (operacion.equals("consultarTiempoDetenidoUsuario")) {
            long minimo = p.get("tiempo") == null || p.get("tiempo").isEmpty() ? 0 : Long.parseLong(p.get("tiempo"));
            for (int i = 0; i < enRango.size(); i++) {
                if (enRango.get(i).velocidad() != 0) {
                    continue;
                }
                // a stop: consecutive positions at speed 0, from the first to the last of them
                int fin = i;
                while (fin + 1 < enRango.size() && enRango.get(fin + 1).velocidad() == 0) {
                    fin++;
                }
                long segundos = enRango.get(fin).fecha.toEpochSecond() - enRango.get(i).fecha.toEpochSecond();
                if (segundos >= minimo) {
                    Map<String, String> r = new LinkedHashMap<String, String>();
                    r.put("fechaMensaje", enRango.get(i).fecha.format(ISO));
                    r.put("identificador", moviles.get(movilId)[0]);
                    r.put("latitud", enRango.get(i).campos.get("latitud"));
                    r.put("longitud", enRango.get(i).campos.get("longitud"));
                    r.put("tiempoDetencion", String.valueOf(segundos));
                    resultados.add(r);
                }
                i = fin;
            }
        } else if (operacion.equals("consultarDistanciaRecorrida")) {
            double km = 0;
            for (int i = 1; i < enRango.size(); i++) {
                km += distanciaKm(enRango.get(i - 1), enRango.get(i));
            }
            Map<String, String> r = new LinkedHashMap<String, String>();
            r.put("distanciaTotal", String.format(Locale.ROOT, "%.3f", km));
            resultados.add(r);
        } else {
            throw new Falla("Operación desconocida: " + operacion);
        }
        return resultados;
    }

    private Map<String, String> campos(Posicion posicion) {
        Map<String, String> r = new LinkedHashMap<String, String>(posicion.campos);
        r.put("fechaMensaje", posicion.fecha.format(ISO));
        r.put("identificador", moviles.get(posicion.movilId)[0]);
        r.put("movilId", posicion.movilId);
        return r;
    }

    private List<Posicion> enRango(List<Posicion> delMovil, String desde, String hasta) throws Falla {
        ZonedDateTime inicio;
        ZonedDateTime fin;
        try {
            inicio = LocalDateTime.parse(desde, RANGO).atZone(zona);
            fin = LocalDateTime.parse(hasta, RANGO).atZone(zona);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Falla("Fechas inválidas, se esperan como yyyy-MM-dd HH:mm:ss");
        }
        List<Posicion> enRango = new ArrayList<Posicion>();
        for (Posicion posicion : delMovil) {
            if (!posicion.fecha.isBefore(inicio) && !posicion.fecha.isAfter(fin)) {
                enRango.add(posicion);
            }
        }
        return enRango;
    }

    /** Great-circle (haversine) distance between two positions, in km. */
    static double distanciaKm(Posicion a, Posicion b) {
        double dLat = Math.toRadians(b.latitud() - a.latitud());
        double dLon = Math.toRadians(b.longitud() - a.longitud());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitud())) * Math.cos(Math.toRadians(b.latitud())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    private static List<Element> hijos(Element padre) {
        List<Element> hijos = new ArrayList<Element>();
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                hijos.add((Element) n);
            }
        }
        return hijos;
    }

    private static String texto(String valor) {
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
