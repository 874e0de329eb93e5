/*
 * Routes every HTTP request to handlers that the endpoint classes register through route() from
 * the constructor, and all of those handlers share one Store. dispatch tries the routes in the
 * order they were registered and treats HEAD as GET. It runs the first route whose pattern matches
 * the whole path and whose method agrees. It answers 405 when only the path matched, 404 when
 * nothing matched, and 500 for any runtime or I/O failure. start() binds the host and port and
 * must come before any request is served. startOnFreeLoopbackAddress builds a new server for each
 * of up to 20 random loopback addresses and rethrows the last bind failure.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A local stand-in for the app's backend, which can't be had here: an HTTP server that answers the
 * app's REST endpoints (paths, methods, headers and JSON as the app's Retrofit interfaces and model
 * classes give them) from the data it holds (see {@link Store}), loaded from a small data set of
 * its own in stubs/stubserver/data. The app reaches it through its host settings: the
 * "api_environment" preference set to EXTERNAL and "host_ip" to the address the server listens on
 * (port 8000). See README, "stubs/stubserver".
 *
 * Run on its own: {@code mvn -B compile exec:java [-Dstubserver.host=127.0.0.1]}.
 */
public final class StubServer {

    /** The port the app's EXTERNAL and LOCALHOST environments use (Settings.getAPIHost). */
    public static final int PORT = 8000;

    interface Handler {
        Http.Reply handle(Http.Request request, Matcher path) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final String host;
    private final int port;
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(String host, int port, File dataDirectory) throws IOException {
        this.host = host;
        this.port = port;
        this.store = new Store(dataDirectory);
        new Endpoints(store).register(this);
        new ScheduleEndpoints(store).register(this);
        new SyncEndpoints(store).register(this);
        new AdminEndpoints(store).register(this);
        new AccountEndpoints(store).register(this);
        new SocialEndpoints(store).register(this);
        new PhotoEndpoints(store).register(this);
        new TwitterEndpoints(store).register(this);
    }

    /** The data set in stubs/stubserver/data, or where the "stubserver.data" property points. */
    public static File defaultDataDirectory() {
        return new File(System.getProperty("stubserver.data", "stubs/stubserver/data"));
    }

    /**
     * A server on a loopback address of its own (127.x.y.z) and port 8000, so that several runs on
     * one machine don't clash; {@link #getHost()} tells the address to put in "host_ip".
     */
    public static StubServer startOnFreeLoopbackAddress() throws IOException {
        IOException last = null;
        java.util.Random random = new java.util.Random();
        for (int attempt = 0; attempt < 20; attempt++) {
            String address = "127." + (1 + random.nextInt(254)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            StubServer server = new StubServer(address, PORT, defaultDataDirectory());
            try {
                server.start();
                return server;
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::dispatch);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String getHost() {
        return host;
    }

    /** The base URL the app's hosts resolve to, e.g. "http://127.5.6.7:8000". */
    public String getBaseUrl() {
        return "http://" + host + ":" + port;
    }

    public Store getStore() {
        return store;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Http.Reply reply;
        try {
            Http.Request request = new Http.Request(exchange);
            reply = null;
            boolean pathKnown = false;
            String method = "HEAD".equals(request.method) ? "GET" : request.method;
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(request.path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (route.method.equals(method)) {
                        reply = route.handler.handle(request, matcher);
                        break;
                    }
                }
            }
            if (reply == null) {
                reply = pathKnown ? Http.error(405, "Method not allowed") : Http.error(404, "Not found");
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply = Http.error(500, String.valueOf(e));
        }
        reply.send(exchange);
    }

    /**
     * Options as arguments (--host, --port, --data) or, under Maven's exec:java, as the system
     * properties stubserver.host, stubserver.port and stubserver.data.
     */
    public static void main(String[] args) throws IOException {
        String host = System.getProperty("stubserver.host", "127.0.0.1");
        int port = Integer.getInteger("stubserver.port", PORT);
        File data = defaultDataDirectory();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--host": host = args[i + 1]; break;
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--data": data = new File(args[i + 1]); break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        StubServer server = new StubServer(host, port, data);
        server.start();
        System.out.println("stubserver: serving " + data.getPath() + " at " + server.getBaseUrl()
                + " (set api_environment to EXTERNAL and host_ip to " + host + ")");
    }
}
