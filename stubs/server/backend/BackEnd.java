/*
 * Decodes each request body into form fields and routes by path under one lock. /login needs uid
 * and token and stores a fresh session. /order needs that session and a positive amount of at most
 * nine significant digits, and numbers orders MY1, MY2 and so on. /role stores the form, and
 * anything else answers result 0.
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the game's back end: an in-memory HTTP server for the three calls that
 * com.miyu.game.lib.util.Util makes. Run: java stubs/server/backend/BackEnd.java [port] (8765 by default).
 */
public class BackEnd {
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public static BackEnd start(int port) throws IOException {
        BackEnd backEnd = new BackEnd();
        backEnd.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        backEnd.server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length == 2) form.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
            }
            String path = exchange.getRequestURI().getPath();
            String reply = backEnd.handle(path, form);
            System.out.println("back end " + path + " " + form + " -> " + reply);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        backEnd.server.start();
        System.out.println("back end listening on localhost:" + port);
        return backEnd;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String handle(String path, Map<String, String> form) {
        String uid = form.getOrDefault("uid", "").replaceAll("[\"\\\\]", "");
        String amount = form.getOrDefault("amount", "");
        if (path.equals("/login") && !uid.isEmpty() && !form.getOrDefault("token", "").isEmpty()) {
            sessions.put(uid, UUID.randomUUID().toString());
            return "{\"result\":1,\"uid\":\"" + uid + "\",\"token\":\"" + sessions.get(uid) + "\"}";
        } else if (path.equals("/order") && sessions.containsKey(uid) && amount.matches("0*[1-9]\\d{0,8}")) {
            String orderId = "MY" + (orders.size() + 1);
            orders.put(orderId, form);
            return "{\"result\":1,\"orderid\":\"" + orderId + "\",\"amount\":" + Integer.parseInt(amount) + "}";
        } else if (path.equals("/role")) {
            roles.put(uid + "/" + form.get("roleId"), form);
            return "{\"result\":1}";
        }
        return "{\"result\":0}";
    }
}
