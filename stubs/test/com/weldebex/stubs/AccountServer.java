// Stand-in for the account API server, which can't be had here: POST /app/signup and /app/login
// with JSON, as MainActivity.callApi sends and reads them. Accounts live in memory, by e-mail and
// by token; each new account gets a fresh token and its own WireGuard config. Listens on 127.0.0.1.
package com.weldebex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountServer {
    private final Map<String, JSONObject> byEmail = new HashMap<>();
    private final Map<String, JSONObject> byToken = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String serverPublicKey = Base64.getEncoder().encodeToString(randomBytes(32));
    private final HttpServer http;

    public AccountServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app/signup", exchange -> answer(exchange, true));
        http.createContext("/app/login", exchange -> answer(exchange, false));
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void answer(HttpExchange exchange, boolean signup) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String email = request.optString("email");
            String token = request.optString("token");
            if (signup) {
                if (byEmail.containsKey(email)) {
                    status = 409;
                    reply = new JSONObject().put("error", "Un compte existe déjà pour " + email);
                } else {
                    reply = create(email);
                }
            } else {
                reply = token.isEmpty() ? byEmail.get(email) : byToken.get(token);
                if (reply == null) {
                    status = 401;
                    reply = new JSONObject().put("error",
                            token.isEmpty() ? "Aucun compte pour " + email : "Session expirée, reconnectez-vous");
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject create(String email) throws JSONException {
        String config = "[Interface]\n"
                + "PrivateKey = " + Base64.getEncoder().encodeToString(randomBytes(32)) + "\n"
                + "Address = 10.66." + (byEmail.size() / 250) + "." + (byEmail.size() % 250 + 2) + "/32\n"
                + "[Peer]\n"
                + "PublicKey = " + serverPublicKey + "\n"
                + "AllowedIPs = 0.0.0.0/0\n"
                + "Endpoint = 127.0.0.1:51820\n";
        JSONObject account = new JSONObject().put("token", HexFormat.of().formatHex(randomBytes(16)))
                .put("email", email).put("plan", "Gratuit").put("config", config);
        byEmail.put(email, account);
        byToken.put(account.getString("token"), account);
        return account;
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }
}
