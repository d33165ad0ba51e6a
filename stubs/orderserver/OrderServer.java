// Stand-in for the app's order server (its backend), which can't be had here: a small working
// replacement on this machine. GET /v1/order/buying answers {code, msg, data} with the orders that
// the data file holds for the request's token header; any other token gets 401.
package orderserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OrderServer {
    public static final File DATA = new File("stubs/orderserver/orders.json");

    private final HttpServer server;
    private final JsonObject ordersByToken;

    private OrderServer(int port, File data) throws IOException {
        ordersByToken = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/order/buying", this::handle);
        server.start();
    }

    /** Port 0 takes a free one. */
    public static OrderServer start(int port) throws IOException {
        return new OrderServer(port, DATA);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonElement orders = token == null ? null : ordersByToken.get(token);
        int status = !"GET".equals(exchange.getRequestMethod()) ? 405 : orders == null ? 401 : 200;
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("msg", status == 200 ? "success" : status == 401 ? "invalid token" : "GET only");
        body.add("data", status == 200 ? orders : JsonNull.INSTANCE);
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        OrderServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("order server listening on port " + server.getPort());
    }
}
