// Stand-in for the app's REST server and its SMS gateway, which can't be had here. It keeps in
// memory what the app sends (users, complaints, suggestions, ratings, accidents, images) and
// answers every list from that or from the seed data file, paged and filtered as the request asks.
// Start: mvn -q test-compile exec:java -Dexec.mainClass=stub.StubServer -Dexec.classpathScope=test [-Dstub.port=8089]
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class StubServer {
    private static final Gson GSON = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Path seedDir;
    private final JsonObject seed;
    private final HttpServer http;

    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> activationCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final List<JsonObject> complaints = new ArrayList<>();
    private final List<JsonObject> mainComplaints = new ArrayList<>();
    private final List<JsonObject> suggestions = new ArrayList<>();
    private final List<JsonObject> ratings = new ArrayList<>();
    private final List<JsonObject> accidents = new ArrayList<>();
    private String lastSms;

    public StubServer(int port, Path seedFile) throws IOException {
        seedDir = seedFile.getParent();
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.getInteger("stub.port", 8089), Paths.get("stubs/server/seed.json"));
        server.start();
        System.out.println("Stub server on " + server.link());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String link() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Forgets every token, as the real server does when it restarts. */
    public synchronized void forgetTokens() {
        tokens.clear();
    }

    /** Stands in for the SMS gateway: the message goes to the log instead of a phone. */
    private void sendSms(String phone, String code) {
        lastSms = "SMS to 0" + phone + ": activation code " + code;
        System.out.println(lastSms);
    }

    /** The last message the SMS gateway sent, as the phone would show it. */
    public synchronized String lastSms() {
        return lastSms;
    }

    private static final class Reply extends Exception {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply error(int status, String code) {
        return new Reply(status, "{\"Message\":\"" + code + "\"}");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/Media/")) {
                String name = URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8");
                body = media.get(name);
                Path file = seedDir.resolve("media").resolve(name);
                if (body == null && Files.isRegularFile(file)) body = Files.readAllBytes(file);
                if (body == null) throw new Reply(404, "");
                type = name.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                body = route(exchange, path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Reply reply) {
            status = reply.status;
            body = reply.body.getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = ("{\"Message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String route(HttpExchange exchange, String path) throws IOException, Reply {
        String method = exchange.getRequestMethod();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] raw = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = contentType.startsWith("application/x-www-form-urlencoded")
                ? form(new String(raw, StandardCharsets.UTF_8)) : new HashMap<>();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String owner = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        String api = path.startsWith("/api/") ? path.substring(5) : path;
        String route = method + " " + api;

        switch (route) {
            case "POST /Token":
                return token(params);
            case "POST Account/Register":
                return register(params);
            case "GET UserApplicationInformations":
                return userInformation(query);
            case "POST activation":
                return activate(params);
            case "POST Uploadimage":
                return "\"" + saveImage(raw, contentType, findUser(query.get("ID")).get("Id").getAsString()) + "\"";
            case "GET News":
                return page(seed.getAsJsonArray("News"), query, x -> true);
            case "GET Company":
                if (query.containsKey("Comp_id")) return byId(seed.getAsJsonArray("Company"), "id", query.get("Comp_id")).toString();
                return page(seed.getAsJsonArray("Company"), query, x -> true);
            case "GET Service":
                return filter(seed.getAsJsonArray("Service"), x -> str(x, "Comp_id").equals(query.get("Comp_id")));
            case "GET Center":
                return filter(seed.getAsJsonArray("Center"), x -> str(x, "Comp_id").equals(query.get("Comp_id")));
            case "GET ServiceProvider":
                if (query.containsKey("Comp_id")) return byId(seed.getAsJsonArray("ServiceProvider"), "id", query.get("Comp_id")).toString();
                return page(seed.getAsJsonArray("ServiceProvider"), query, x -> true);
            case "GET Accident/Icon":
                return page(seed.getAsJsonArray("AccidentIcon"), query, x -> true);
            case "POST SearchDoctor/Search":
                return page(seed.getAsJsonArray("Doctor"), params, x -> str(x, "City").equals(params.get("City"))
                        && str(x, "CompanyName").equals(params.get("CompanyName")) && str(x, "type").equals(params.get("type")));
            case "POST SearchDoctor/GetOne":
                return byId(seed.getAsJsonArray("Doctor"), "id", params.get("id")).toString();
            case "GET SearchVoil":
                return filter(seed.getAsJsonArray("Violation"), x -> str(x, "carNum").equals(query.get("carNum"))
                        && str(x, "city").equals(query.get("city")));
            default:
                break;
        }

        // Everything below belongs to the user whose token came with the request.
        if (owner == null) throw new Reply(401, "{\"Message\":\"Authorization has been denied for this request.\"}");
        if (route.startsWith("GET Accident/") && !api.equals("Accident/Icon")) {
            JsonObject accident = byId(toArray(accidents), "ID", api.substring("Accident/".length()));
            if (!str(accident, "User_id").equals(owner)) throw new Reply(404, "");
            return accident.toString();
        }
        switch (route) {
            case "POST UpdateUser":
                return updateUser(params.containsKey("id") ? params.get("id") : owner, params);
            case "POST Complaint":
                return store(complaints, params, owner);
            case "GET Complaint":
                return page(toArray(complaints), query, x -> str(x, "User_id").equals(owner));
            case "POST MainComplaint":
                return store(mainComplaints, params, owner);
            case "GET MainComplaint":
                return page(toArray(mainComplaints), query, x -> str(x, "User_id").equals(owner));
            case "POST MainSuggestions":
                return store(suggestions, params, owner);
            case "GET MainSuggestions":
                return page(toArray(suggestions), query, x -> str(x, "User_id").equals(owner));
            case "POST Rate":
                return store(ratings, params, owner);
            case "POST Accident": {
                JsonObject accident = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                accident.addProperty("User_id", owner);
                accident.addProperty("ID", accidents.size() + 1);
                accident.add("images", new JsonArray());
                accidents.add(accident);
                JsonObject reply = new JsonObject();
                reply.addProperty("ID", accidents.size());
                return reply.toString();
            }
            case "GET Accident": {
                JsonArray rows = new JsonArray();
                for (JsonObject accident : accidents) {
                    if (!str(accident, "User_id").equals(owner)) continue;
                    JsonObject row = new JsonObject();
                    row.add("Acc_id", accident.get("ID"));
                    JsonArray images = accident.getAsJsonArray("images");
                    if (images.size() > 0) row.add("First_image", images.get(0));
                    rows.add(row);
                }
                return page(rows, query, x -> true);
            }
            case "POST Accident/image": {
                JsonObject accident = byId(toArray(accidents), "ID", query.get("id"));
                if (!str(accident, "User_id").equals(owner)) throw new Reply(404, "");
                String name = saveImage(raw, contentType, "accident" + query.get("id"));
                accident.getAsJsonArray("images").add(name);
                return "\"" + name + "\"";
            }
            default:
                throw new Reply(404, "{\"Message\":\"No route " + route + "\"}");
        }
    }

    private String token(Map<String, String> params) throws Reply {
        String username = String.valueOf(params.get("username"));
        String id = username.endsWith("@UserApp.com") ? username.substring(0, username.length() - "@UserApp.com".length()) : "";
        String password = String.valueOf(params.get("password"));
        JsonObject user = users.stream().filter(u -> str(u, "Id").equals(id)).findFirst().orElse(null);
        if (user == null || !"password".equals(params.get("grant_type")) || !password.contains(id)) {
            throw new Reply(400, "{\"error\":\"invalid_grant\"}");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, id);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", 1209599);
        return reply.toString();
    }

    private String register(Map<String, String> params) throws Reply {
        String phone = phone(params.get("Phonenumber"));
        if (users.stream().anyMatch(u -> str(u, "Phonenumber").equals(phone))) throw error(400, "1");
        JsonObject user = new JsonObject();
        user.addProperty("Id", String.valueOf(users.size() + 1));
        user.addProperty("Firstname", params.get("Firstname"));
        user.addProperty("Lastname", params.get("Lastname"));
        user.addProperty("Phonenumber", phone);
        user.addProperty("Image", "");
        user.addProperty("Block", false);
        users.add(user);
        newCode(user);
        return str(user, "Id");
    }

    private String userInformation(Map<String, String> query) throws Reply {
        String phone = phone(query.get("Phonenumber"));
        JsonObject user = users.stream().filter(u -> str(u, "Phonenumber").equals(phone)
                && (!query.containsKey("id") || str(u, "Id").equals(query.get("id")))).findFirst().orElse(null);
        if (user == null) throw error(400, "4");
        newCode(user);
        return user.toString();
    }

    private String activate(Map<String, String> params) throws Reply {
        JsonObject user = findUser(params.get("id"));
        String code = activationCodes.get(str(user, "Id"));
        if (code == null || !code.equals(params.get("Activecode"))) throw error(400, "5");
        activationCodes.remove(str(user, "Id"));
        return String.valueOf(user.get("Block").getAsBoolean());
    }

    private String updateUser(String id, Map<String, String> params) throws Reply {
        JsonObject user = findUser(id);
        String phone = phone(params.get("Phonenumber"));
        if (users.stream().anyMatch(u -> u != user && str(u, "Phonenumber").equals(phone))) throw error(400, "1");
        user.addProperty("Firstname", params.get("Firstname"));
        user.addProperty("Lastname", params.get("Lastname"));
        if (!phone.equals(str(user, "Phonenumber"))) {
            user.addProperty("Phonenumber", phone);
            newCode(user);
        }
        return user.toString();
    }

    private void newCode(JsonObject user) {
        String code = String.format("%06d", random.nextInt(1000000));
        activationCodes.put(str(user, "Id"), code);
        sendSms(str(user, "Phonenumber"), code);
    }

    private JsonObject findUser(String id) throws Reply {
        return users.stream().filter(u -> str(u, "Id").equals(id)).findFirst().orElseThrow(() -> error(400, "4"));
    }

    /** A number as the server keeps it: digits without the leading 0, e.g. 912345678; code 3 when not a mobile number. */
    private static String phone(String value) throws Reply {
        String digits = value == null ? "" : value.trim();
        if (!digits.matches("0?9\\d{8}")) throw error(400, "3");
        return digits.startsWith("0") ? digits.substring(1) : digits;
    }

    private String store(List<JsonObject> list, Map<String, String> params, String owner) {
        JsonObject row = GSON.toJsonTree(params).getAsJsonObject();
        row.addProperty("id", list.size() + 1);
        row.addProperty("User_id", owner);
        row.addProperty("Create_at", java.time.LocalDate.now().toString());
        list.add(row);
        return "true";
    }

    /** Takes the "file" part of a multipart body, keeps it under a new name, and returns that name. */
    private String saveImage(byte[] raw, String contentType, String prefix) throws Reply {
        int at = contentType.indexOf("boundary=");
        if (at < 0) throw new Reply(400, "{\"Message\":\"No file\"}");
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(mark))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) continue;
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = prefix + "_" + (media.size() + 1) + ".jpg";
            media.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            return name;
        }
        throw new Reply(400, "{\"Message\":\"No file\"}");
    }

    /** Page 0 and 1 both give the first page, as the app asks for either first. */
    private static String page(JsonArray all, Map<String, String> query, Predicate<JsonObject> keep) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("Page", "1")));
        int size = Integer.parseInt(query.getOrDefault("PageSize", "10"));
        JsonArray matching = new JsonArray();
        for (JsonElement e : all) if (keep.test(e.getAsJsonObject())) matching.add(e);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) out.add(matching.get(i));
        return out.toString();
    }

    private static String filter(JsonArray all, Predicate<JsonObject> keep) {
        return page(all, Map.of("PageSize", String.valueOf(Integer.MAX_VALUE)), keep);
    }

    private static JsonObject byId(JsonArray all, String key, String id) throws Reply {
        for (JsonElement e : all) if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        throw new Reply(404, "{\"Message\":\"Not found\"}");
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
