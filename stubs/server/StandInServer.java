/*
 * Stand-in for the app's and the web-login SDK's servers: it checks the accounts it is given, and
 * points its JVM's HTTP proxy at itself.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Integer> users = new HashMap<>();
    private final HttpServer http;

    public StandInServer(int port, String... accounts) {
        for (String account : accounts) {
            String[] parts = account.split(":", 3);
            this.accounts.put(parts[0] + ":" + parts[1], parts.length > 2 ? parts[2] : null);
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    public static void main(String[] args) {
        new StandInServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] pair = URLDecoder.decode(field, UTF_8).split("=", 2);
            form.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        String path = exchange.getRequestURI().getPath(), body;
        if (path.endsWith("/thirdParty.x")) {
            body = user(form.get("source") + ":" + form.get("open_id"), true);
        } else if (path.endsWith("/implement.x")) {
            body = accounts.containsKey(form.get("account") + ":" + form.get("pass")) ? user(form.get("account"), false) : null;
        } else {
            String account = form.get("Phone") + ":" + form.get("Password"), url = accounts.get(account);
            body = !accounts.containsKey(account) ? "{'ReturnCode':{'Code':'1','Message':'账号或密码错误'}}"
                    : "{'ReturnCode':{'Code':'0'},'Content':{'Code':" + (url == null ? "'0'}}" : "'2','Url':'" + url + "'}}");
        }
        byte[] bytes = (body == null ? "账号或密码错误" : body.replace('\'', '"')).getBytes(UTF_8);
        exchange.sendResponseHeaders(body == null ? 403 : 200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /** A new user gets the next id, and first 1 where firstCounts. */
    private String user(String key, boolean firstCounts) {
        boolean isNew = users.putIfAbsent(key, users.size() + 1) == null;
        return "{'info':{'id':" + users.get(key) + ",'first':" + (isNew && firstCounts ? 1 : 0) + "}}";
    }
}
