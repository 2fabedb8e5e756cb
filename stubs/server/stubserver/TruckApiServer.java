/*
 * Stand-in for the app's backend, the food-truck API server. It serves the trucks of
 * stubs/trucks.json on 127.0.0.1 under the base URL's path /api/mobile/, filtering them for each
 * query, and the pictures of stubs/pictures/ that the data's "{pictures}" URLs name:
 *   trucks/v3?north&east&south&west&dayOfWeek&startTimeMinutes&endTimeMinutes[&foodTypeId]
 *   trucks/v2?latitude&longitude&radius (metres)&dayOfWeek&startTimeMinutes&endTimeMinutes[&foodTypeId]
 *     both: one {truck, address, hours} per truck address in the area with hours on that day
 *     that overlap the time window; a missing or bad parameter, or a radius under 1, gives 400;
 *   trucks/{id}: the whole truck, or 404.
 * Run: java stubserver.TruckApiServer [port] (default 8080) from the project's root.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;

public class TruckApiServer {
    private static final String API_PATH = "/api/mobile/";
    private static final double EARTH_RADIUS_METRES = 6371000;

    private final HttpServer server;
    private final JsonArray trucks;
    private final Path pictures;

    public TruckApiServer(Path stubsDir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String data = Files.readString(stubsDir.resolve("trucks.json"))
                .replace("{pictures}", "http://127.0.0.1:" + getPort() + "/pictures/");
        trucks = new JsonParser().parse(data).getAsJsonArray();
        pictures = stubsDir.resolve("pictures");
        server.createContext(API_PATH, this::answerApi);
        server.createContext("/pictures/", this::answerPicture);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + API_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void answerApi(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(API_PATH.length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (call.equals("trucks/v3")) {
                send(exchange, 200, search(query, null));
            } else if (call.equals("trucks/v2")) {
                double radius = number(query, "radius");
                if (radius < 1) {
                    throw new IllegalArgumentException("radius");
                }
                send(exchange, 200, search(query, radius));
            } else if (call.startsWith("trucks/")) {
                JsonObject truck = findTruck(call.substring("trucks/".length()));
                send(exchange, truck == null ? 404 : 200, truck == null ? new JsonObject() : truck);
            } else {
                send(exchange, 404, new JsonObject());
            }
        } catch (RuntimeException e) {
            send(exchange, 400, new JsonObject());
        }
    }

    private JsonObject findTruck(String id) {
        for (JsonElement truck : trucks) {
            if (truck.getAsJsonObject().get("id").getAsString().equals(id)) {
                return truck.getAsJsonObject();
            }
        }
        return null;
    }

    /** A box search when radius is null, else a search around latitude and longitude. */
    private JsonArray search(Map<String, String> query, Double radius) {
        int day = Integer.parseInt(query.get("dayOfWeek"));
        long start = Long.parseLong(query.get("startTimeMinutes"));
        long end = Long.parseLong(query.get("endTimeMinutes"));
        String foodTypeId = query.get("foodTypeId");
        BiPredicate<Double, Double> inArea;
        if (radius == null) {
            double north = number(query, "north"), south = number(query, "south");
            double east = number(query, "east"), west = number(query, "west");
            inArea = (latitude, longitude) -> latitude <= north && latitude >= south && longitude <= east && longitude >= west;
        } else {
            double centreLatitude = number(query, "latitude"), centreLongitude = number(query, "longitude");
            inArea = (latitude, longitude) -> distance(centreLatitude, centreLongitude, latitude, longitude) <= radius;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : trucks) {
            JsonObject truck = element.getAsJsonObject();
            if (foodTypeId != null && !truck.get("foodTypeId").getAsString().equals(foodTypeId)) {
                continue;
            }
            for (JsonElement addressElement : truck.getAsJsonArray("addresses")) {
                JsonObject address = addressElement.getAsJsonObject();
                JsonObject hours = inArea.test(address.get("latitude").getAsDouble(), address.get("longitude").getAsDouble())
                        ? hoursInWindow(address, day, start, end) : null;
                if (hours != null) {
                    JsonObject entry = new JsonObject();
                    entry.add("truck", truck);
                    entry.add("address", address);
                    entry.add("hours", hours);
                    result.add(entry);
                }
            }
        }
        return result;
    }

    private static JsonObject hoursInWindow(JsonObject address, int day, long start, long end) {
        for (JsonElement element : address.getAsJsonArray("truckHoursList")) {
            JsonObject hours = element.getAsJsonObject();
            if (hours.get("dayOfWeek").getAsInt() == day && hours.get("opening").getAsLong() <= end
                    && hours.get("closing").getAsLong() >= start) {
                return hours;
            }
        }
        return null;
    }

    private static double number(Map<String, String> query, String name) {
        return Double.parseDouble(query.get(name));
    }

    /** Great-circle distance in metres. */
    static double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLat = Math.toRadians(latitude2 - latitude1);
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private void answerPicture(HttpExchange exchange) throws IOException {
        Path file = pictures.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            reply(exchange, 200, Files.readAllBytes(file));
        } else {
            reply(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        reply(exchange, status, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        TruckApiServer server = new TruckApiServer(Path.of("stubs"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving " + server.getBaseUrl());
    }
}
