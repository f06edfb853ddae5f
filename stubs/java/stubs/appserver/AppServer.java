package stubs.appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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

/**
 * Stand-in for the app's server, which can't be had: HTTP on this machine, JSON, its state held in
 * memory and seeded from a data file (app.json beside this file; files it names, such as the
 * splash image and the voice clips, are read from the same folder). Comments are liked, unliked
 * and deleted in that state; help posts and contacts are stored in it, and the users' addresses
 * are listed, deleted and made default there.
 */
public class AppServer {
    private final JsonObject data;
    private final Path folder;
    private HttpServer server;
    private String baseUrl;

    public AppServer(String dataFile) throws IOException {
        Path path = Paths.get(dataFile).toAbsolutePath();
        folder = path.getParent();
        data = JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Listens on the loopback address; port 0 takes a free one. Returns the base URL.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        try {
            switch (path) {
                case "/app/resource":
                    json(exchange, appResource());
                    break;
                case "/vendor":
                    json(exchange, data.get("vendor"));
                    break;
                case "/splash/link":
                    json(exchange, data.get("splashAdLink"));
                    break;
                case "/feed/area":
                    json(exchange, areaFeed(parameter(query, "keyword")));
                    break;
                case "/comment/like":
                    json(exchange, like(form(exchange), true));
                    break;
                case "/comment/unlike":
                    json(exchange, like(form(exchange), false));
                    break;
                case "/comment/delete":
                    json(exchange, deleteComment(form(exchange)));
                    break;
                case "/audio":
                    JsonElement audio = data.getAsJsonObject("audio").get(String.valueOf(parameter(query, "id")));
                    file(exchange, audio == null ? "" : "/files/" + audio.getAsString());
                    break;
                case "/clip/tags":
                    json(exchange, data.get("tags"));
                    break;
                case "/clip/publish":
                    json(exchange, publishClip(form(exchange)));
                    break;
                case "/contact/save":
                    json(exchange, saveContact(form(exchange)));
                    break;
                case "/address/list":
                    json(exchange, addresses(parameter(query, "userId")));
                    break;
                case "/address/delete":
                    json(exchange, deleteAddress(form(exchange)));
                    break;
                case "/address/default":
                    json(exchange, setDefaultAddress(form(exchange)));
                    break;
                case "/video":
                    json(exchange, video(parameter(query, "id")));
                    break;
                case "/privacy/children":
                    send(exchange, 200, "text/html; charset=utf-8", data.get("privacyChildren").getAsString().getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    file(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The splash settings, the image named as a URL on this server.
     */
    private JsonObject appResource() {
        JsonObject splash = data.getAsJsonObject("splash").deepCopy();
        splash.addProperty("splash", baseUrl + "files/" + splash.remove("image").getAsString());
        return splash;
    }

    /**
     * A video with its voice clips, the files they name as URLs on this server; null if unknown.
     * A clip without a source ("-1" or none) is passed on as stored.
     */
    private JsonElement video(String id) {
        JsonElement stored = data.getAsJsonObject("videos").get(String.valueOf(id));
        if (stored == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject video = stored.getAsJsonObject().deepCopy();
        video.addProperty("path", baseUrl + "files/" + video.get("path").getAsString());
        for (JsonElement element : video.getAsJsonArray("audios")) {
            JsonObject audio = element.getAsJsonObject();
            JsonElement audioUrl = audio.get("audioUrl");
            if (audioUrl != null && !audioUrl.getAsString().equals("-1")) {
                audio.addProperty("audioUrl", baseUrl + "files/" + audioUrl.getAsString());
            }
            JsonArray images = audio.getAsJsonArray("images");
            for (int i = 0; images != null && i < images.size(); i++) {
                images.set(i, new JsonPrimitive(baseUrl + "files/" + images.get(i).getAsString()));
            }
        }
        return video;
    }

    private JsonArray areaFeed(String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("areaFeed")) {
            JsonObject item = element.getAsJsonObject();
            if (keyword == null || item.get("title").getAsString().contains(keyword)
                    || item.getAsJsonArray("keywords").contains(new JsonPrimitive(keyword))) {
                found.add(item);
            }
        }
        return found;
    }

    private JsonObject findComment(String id) {
        for (JsonElement element : data.getAsJsonArray("comments")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds the user to the comment's likers, or takes them out, and counts the likes.
     */
    private synchronized JsonObject like(String form, boolean like) {
        JsonObject comment = findComment(parameter(form, "id"));
        if (comment == null) {
            return message(1, "评论不存在");
        }
        JsonArray likers = comment.getAsJsonArray("likers");
        JsonPrimitive user = new JsonPrimitive(String.valueOf(parameter(form, "userId")));
        if (likers.contains(user) == like) {
            return message(2, like ? "已经赞过了" : "还没有赞过");
        }
        if (like) {
            likers.add(user);
        } else {
            likers.remove(user);
        }
        comment.addProperty("likeCount", likers.size());
        return message(0, "成功");
    }

    private synchronized JsonObject deleteComment(String form) {
        JsonObject comment = findComment(parameter(form, "id"));
        if (comment == null) {
            return message(1, "评论不存在");
        }
        data.getAsJsonArray("comments").remove(comment);
        return message(0, "成功");
    }

    /**
     * Stores a post with a new id; a title under 5 characters is refused (null).
     */
    private synchronized JsonElement publishClip(String form) {
        String title = parameter(form, "title");
        if (title == null || title.trim().length() < 5) {
            return JsonNull.INSTANCE;
        }
        JsonArray clips = data.getAsJsonArray("clips");
        JsonObject clip = new JsonObject();
        clip.addProperty("id", "clip-" + (clips.size() + 1));
        for (String name : new String[]{"userId", "title", "content", "location", "address"}) {
            clip.addProperty(name, parameter(form, name));
        }
        clip.addProperty("locationType", Integer.parseInt(parameter(form, "locationType")));
        clips.add(clip);
        return clip;
    }

    /**
     * Stores the user's phone; one that is not 11 digits is refused (null).
     */
    private synchronized JsonElement saveContact(String form) {
        String phone = parameter(form, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return JsonNull.INSTANCE;
        }
        JsonObject contact = new JsonObject();
        contact.addProperty("phone", phone);
        data.getAsJsonObject("contacts").add(String.valueOf(parameter(form, "userId")), contact);
        return contact;
    }

    private synchronized JsonArray addresses(String userId) {
        JsonArray found = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("addresses")) {
            if (element.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                found.add(element);
            }
        }
        return found;
    }

    private JsonObject findAddress(String form) {
        for (JsonElement element : addresses(parameter(form, "userId"))) {
            if (element.getAsJsonObject().get("id").getAsString().equals(parameter(form, "id"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized JsonObject deleteAddress(String form) {
        JsonObject address = findAddress(form);
        if (address == null) {
            return message(1, "地址不存在");
        }
        data.getAsJsonArray("addresses").remove(address);
        return message(0, "成功");
    }

    /**
     * Makes the address the user's only default, or no longer the default.
     */
    private synchronized JsonObject setDefaultAddress(String form) {
        JsonObject address = findAddress(form);
        if (address == null) {
            return message(1, "地址不存在");
        }
        boolean isDefault = Boolean.parseBoolean(parameter(form, "isDefault"));
        if (isDefault) {
            for (JsonElement other : addresses(parameter(form, "userId"))) {
                other.getAsJsonObject().addProperty("isDefault", false);
            }
        }
        address.addProperty("isDefault", isDefault);
        return message(0, "成功");
    }

    private static JsonObject message(int code, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("code", code);
        message.addProperty("message", text);
        return message;
    }

    private static String form(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        Path file = path.startsWith("/files/") ? folder.resolve(path.substring(7)).normalize() : null;
        if (file == null || !file.startsWith(folder) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, Files.probeContentType(file), Files.readAllBytes(file));
        }
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Usage: AppServer PORT DATA_FILE
     */
    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args[1]);
        System.out.println("app server at " + server.start(Integer.parseInt(args[0])));
    }
}
