// Stand-in for the timetable API (railapp.example) and the photo API (api.photrain.net), which can't
// be reached from here: a small HTTP server on 127.0.0.1 that answers from stubs/timetable.json (each
// stop there has the code of its station in the app's station list), and a URL handler for this JVM that sends the code's https hosts to it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimetableServer {

    public static final String[] HOSTS = {"railapp.example", "api.photrain.net"};
    private static final String PORT_PROPERTY = "standin.timetable.port";

    private static JSONObject trains;
    private static JSONArray photos;

    // Starts the server once for the JVM (a later Robolectric sandbox finds it running) and returns its port
    public static synchronized int start() throws Exception {
        String running = System.getProperty(PORT_PROPERTY);
        if (running != null) {
            return Integer.parseInt(running);
        }
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/timetable.json")), StandardCharsets.UTF_8));
        trains = data.getJSONObject("trains");
        photos = data.getJSONArray("photos");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(server, "/api/timetables/train", TimetableServer::train);
        serve(server, "/api/timetables/station", TimetableServer::station);
        serve(server, "/photos/featured", TimetableServer::photo);
        server.start();
        int port = server.getAddress().getPort();
        URL defaultHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                for (String host : HOSTS) {
                    if (host.equalsIgnoreCase(url.getHost())) {
                        return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                    }
                }
                return new URL(defaultHttps, url.toExternalForm()).openConnection();
            }
        });
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        return port;
    }

    // train?train=&date=&type= : the train as the data file has it; an unknown train has no Operator
    private static void train(HttpExchange exchange) throws Exception {
        if (!query(exchange).getOrDefault("date", "").matches("\\d{4}-\\d{2}-\\d{2}")) {
            send(exchange, 400, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        JSONObject train = trains.optJSONObject(query(exchange).getOrDefault("train", ""));
        send(exchange, 200, (train == null ? new JSONObject() : train).toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    // station?station=<code>&date=&time1=&time2=&type=0|1|2 : departures, arrivals or both between time1 and time2
    private static void station(HttpExchange exchange) throws Exception {
        Map<String, String> query = query(exchange);
        String code = query.getOrDefault("station", "");
        String from = query.getOrDefault("time1", "00:00");
        String to = query.getOrDefault("time2", "23:59");
        String type = query.getOrDefault("type", "2");
        List<JSONObject> rows = new ArrayList<>();
        for (Iterator<String> numbers = trains.keys(); numbers.hasNext(); ) {
            String number = numbers.next();
            JSONObject train = trains.getJSONObject(number);
            JSONArray table = train.getJSONArray("TrainTable");
            for (int i = 0; i < table.length(); i++) {
                JSONObject stop = table.getJSONObject(i);
                if (!stop.optString("Code").equals(code) || !stop.optBoolean("Stop", true)) continue;
                String arrival = stop.optString("StartHour", ""), departure = stop.optString("EndHour", "");
                String time = type.equals("0") ? departure : type.equals("1") ? arrival : departure.isEmpty() ? arrival : departure;
                if (time.isEmpty() || time.compareTo(from) < 0 || time.compareTo(to) > 0) continue;
                JSONObject row = new JSONObject();
                row.put("Number", Integer.parseInt(number));
                row.put("HourArrival", arrival);
                row.put("HourDeparture", departure);
                row.put("Type", train.getString("Type"));
                row.put("Origin", table.getJSONObject(0).getString("Station"));
                row.put("Destination", table.getJSONObject(table.length() - 1).getString("Station"));
                row.put("Operator", train.getString("Operator"));
                row.put("Status", train.getString("Status"));
                row.put("Passed", stop.optBoolean("Passed", false));
                row.put("sort", time);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> a.optString("sort").compareTo(b.optString("sort")));
        JSONArray answer = new JSONArray();
        for (JSONObject row : rows) {
            row.remove("sort");
            answer.put(row);
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    // photos/featured?t1=<unit>&... : a placeholder picture for a unit that has one
    private static void photo(HttpExchange exchange) throws Exception {
        String unit = query(exchange).getOrDefault("t1", "");
        for (int i = 0; i < photos.length(); i++) {
            if (photos.getString(i).equals(unit)) {
                send(exchange, 200, Files.readAllBytes(Paths.get("stubs/photo.png")), "image/png");
                return;
            }
        }
        send(exchange, 404, new byte[0], "text/plain");
    }

    private interface Answer {
        void answer(HttpExchange exchange) throws Exception;
    }

    private static void serve(HttpServer server, String path, Answer answer) {
        server.createContext(path, exchange -> {
            try {
                answer.answer(exchange);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
