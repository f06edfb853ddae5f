package stubs.keyserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the lock vendor's key server, which can't be had: HTTP on this machine, JSON with
 * the SDK's names. Accounts and their keys come from a data file (keys.json beside this file);
 * fetch_keys answers an account's keys in the {code, msg, data} envelope, report_auth keeps each
 * unlock report in memory so it can be read back.
 */
public class KeyServer {
    private final JsonArray accounts;
    private final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<JsonObject>());
    private HttpServer server;

    public KeyServer(String dataFile) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        accounts = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("accounts");
    }

    /**
     * Listens on the loopback address; port 0 takes a free one. Returns the base URL.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/fetch_keys", exchange -> handle(exchange, true));
        server.createContext("/report_auth", exchange -> handle(exchange, false));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The unlock reports received so far, each as the JSON the SDK posted.
     */
    public List<JsonObject> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private void handle(HttpExchange exchange, boolean fetch) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            JsonObject request = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
            JsonObject account = findAccount(request);
            if (account == null) {
                answer.addProperty("code", 1001);
                answer.addProperty("msg", "凭证无效");
            } else if (fetch) {
                answer.addProperty("code", 0);
                answer.addProperty("msg", "成功");
                answer.add("data", account.getAsJsonArray("keys"));
            } else if (!ownsKey(account, text(request, "key_id"))) {
                answer.addProperty("code", 1002);
                answer.addProperty("msg", "钥匙不存在");
            } else {
                reports.add(request);
                answer.addProperty("code", 0);
                answer.addProperty("msg", "成功");
            }
        } catch (RuntimeException e) {
            answer.addProperty("code", 1000);
            answer.addProperty("msg", "请求格式错误");
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject findAccount(JsonObject request) {
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (text(account, "app_key").equals(text(request, "app_key"))
                    && text(account, "accid").equals(text(request, "accid"))
                    && text(account, "token").equals(text(request, "token"))) {
                return account;
            }
        }
        return null;
    }

    private static boolean ownsKey(JsonObject account, String keyId) {
        for (JsonElement key : account.getAsJsonArray("keys")) {
            if (text(key.getAsJsonObject(), "id").equals(keyId)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Usage: KeyServer PORT DATA_FILE
     */
    public static void main(String[] args) throws IOException {
        KeyServer server = new KeyServer(args[1]);
        System.out.println("key server at " + server.start(Integer.parseInt(args[0])));
    }
}
