/*
 * Stand-in for the contract server (outside code): a small local HTTP server that takes the
 * contract form post, keeps each form it was sent, and answers {"success":…,"message":…}.
 * A form that lacks a required field is refused with a message naming it.
 */
package contractserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContractServer {
    public static final String PATH = "/contract/updateContractInfo";
    public static final String[] REQUIRED = {"contractId", "type", "name", "gender", "age", "mobile",
            "idCard", "address", "qq", "email", "emergencyPerson", "emergencyMobile", "emergencyRelationship"};

    private final HttpServer server;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    /** Starts on this machine's loopback address; port 0 takes a free one. */
    public ContractServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The base address, such as http://localhost:8360/. */
    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Every form that arrived, in order. */
    public List<Map<String, String>> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        received.add(form);
        String missing = null;
        for (String key : REQUIRED) {
            String value = form.get(key);
            if (value == null || value.trim().isEmpty()) {
                missing = key;
                break;
            }
        }
        String reply = missing == null
                ? "{\"success\":true,\"message\":\"提交成功\"}"
                : "{\"success\":false,\"message\":\"缺少必填项: " + missing + "\"}";
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on the port of the setting api.base (8360 when unset) until stopped. */
    public static void main(String[] args) throws IOException {
        String base = System.getProperty("api.base", "http://localhost:8360/");
        ContractServer server = new ContractServer(java.net.URI.create(base).getPort());
        System.out.println("contract server at " + server.baseUrl());
    }
}
