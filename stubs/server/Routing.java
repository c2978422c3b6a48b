// Stand-in for the platform's HTTP API (a game's server): routes the http/https URLs of hosts ending in ".example" to the stand-in in this process, every other URL to the JDK's own handlers.
package server;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Locale;

/**
 * install() sets the JVM's URLStreamHandlerFactory once. The product code keeps its URLs; a
 * connection to a ".example" host is an in-process StandInConnection to ApiServer.
 *
 * Under Robolectric each sandbox loads its own copy of these classes, while the factory is
 * JVM-wide: a connection is opened by the copy that the opening thread's context class loader
 * sees, so each sandbox reaches its own server.
 */
public final class Routing {
    /** Hosts served by the stand-in end with this. */
    public static final String HOST_SUFFIX = ".example";

    private static boolean installed;

    private Routing() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        // URLs made before the factory keep the JDK's handlers; new URL(context, spec) with the
        // same protocol inherits the context's handler, so these two reach the defaults later.
        final URL defaultHttp;
        final URL defaultHttps;
        try {
            defaultHttp = new URL("http://localhost/");
            defaultHttps = new URL("https://localhost/");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            URL.setURLStreamHandlerFactory(new Factory(defaultHttp, defaultHttps));
        } catch (Error alreadySet) {
            // Set before, by this class in another class loader (another Robolectric sandbox)
            // or by someone else: checked below.
        }
        try {
            URLConnection probe = new URL("https://probe" + HOST_SUFFIX + "/").openConnection();
            if (!probe.getClass().getName().equals(StandInConnection.class.getName())) {
                throw new IllegalStateException("Another URLStreamHandlerFactory is installed: " + probe.getClass());
            }
            ApiServer.get().forgetInFlight();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        installed = true;
    }

    public static boolean isStandInHost(String host) {
        return host != null && host.toLowerCase(Locale.ROOT).endsWith(HOST_SUFFIX);
    }

    /** Opens a connection to the stand-in of this class loader. Called through reflection by the factory. */
    public static URLConnection open(URL url) {
        return new StandInConnection(url);
    }

    static URLConnection openInContext(URL url) throws IOException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null || loader == Routing.class.getClassLoader()) {
            return open(url);
        }
        try {
            Class<?> routing = Class.forName(Routing.class.getName(), true, loader);
            if (routing == Routing.class) {
                return open(url);
            }
            Method open = routing.getMethod("open", URL.class);
            return (URLConnection) open.invoke(null, url);
        } catch (ClassNotFoundException e) {
            return open(url);
        } catch (ReflectiveOperationException e) {
            throw new IOException("stand-in server not reachable", e);
        }
    }

    private static final class Factory implements URLStreamHandlerFactory {
        private final URL defaultHttp;
        private final URL defaultHttps;

        Factory(URL defaultHttp, URL defaultHttps) {
            this.defaultHttp = defaultHttp;
            this.defaultHttps = defaultHttps;
        }

        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            if ("http".equalsIgnoreCase(protocol)) {
                return new Handler(defaultHttp, 80);
            }
            if ("https".equalsIgnoreCase(protocol)) {
                return new Handler(defaultHttps, 443);
            }
            return null;
        }
    }

    private static final class Handler extends URLStreamHandler {
        private final URL defaultContext;
        private final int port;

        Handler(URL defaultContext, int port) {
            this.defaultContext = defaultContext;
            this.port = port;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            if (isStandInHost(url.getHost())) {
                return openInContext(url);
            }
            return new URL(defaultContext, url.toExternalForm()).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            if (isStandInHost(url.getHost())) {
                return openInContext(url);
            }
            return new URL(defaultContext, url.toExternalForm()).openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            return port;
        }
    }
}
