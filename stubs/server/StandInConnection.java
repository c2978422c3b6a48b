// Stand-in for the platform's HTTP API (a game's server): an in-process connection to it; the request runs the server's handler when the reply is first read, no socket is opened.
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Serves both http and https URLs of the stand-in's hosts (the clients fall back to http when
 * their https switch is off). The body written to getOutputStream is buffered and sent when the
 * reply is asked for.
 */
final class StandInConnection extends HttpsURLConnection {
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private ByteArrayOutputStream output;
    private Response response;

    StandInConnection(URL url) {
        super(url);
        ApiServer.get().opened(this);
    }

    @Override
    public void connect() {
        // In this stub connecting only sets the flag: no socket or TLS handshake happens, and the
        // request is served later, on the first read of the reply.
        connected = true;
    }

    /**
     * Empty in this stub, where an HttpURLConnection may close its socket.
     */
    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public void setRequestProperty(String key, String value) {
        super.setRequestProperty(key, value);
        headers.put(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        super.addRequestProperty(key, value);
        headers.put(key, headers.containsKey(key) ? headers.get(key) + ", " + value : value);
    }

    @Override
    public synchronized OutputStream getOutputStream() throws IOException {
        if (!doOutput) {
            throw new ProtocolException("cannot write to a URLConnection if doOutput=false - call setDoOutput(true)");
        }
        if (response != null) {
            throw new ProtocolException("Cannot write output after reading input.");
        }
        // As the JDK does: writing a body makes a GET a POST.
        if ("GET".equals(method)) {
            method = "POST";
        }
        if (output == null) {
            output = new ByteArrayOutputStream();
        }
        connected = true;
        return output;
    }

    private synchronized Response exchange() throws IOException {
        if (response == null) {
            connected = true;
            byte[] body = output == null ? new byte[0] : output.toByteArray();
            response = ApiServer.get().serve(new Request(method, url, headers, body), this);
        }
        return response;
    }

    @Override
    public int getResponseCode() throws IOException {
        return exchange().status;
    }

    @Override
    public String getResponseMessage() throws IOException {
        // Made from the status code alone in this stub, whereas HttpURLConnection returns the
        // reason phrase from the server's status line.
        int code = exchange().status;
        return code == 200 ? "OK" : code == 404 ? "Not Found" : code >= 500 ? "Server Error" : "Error";
    }

    @Override
    public InputStream getInputStream() throws IOException {
        Response r = exchange();
        if (r.status >= 400) {
            if (r.status == 404 || r.status == 410) {
                throw new FileNotFoundException(url.toString());
            }
            throw new IOException("Server returned HTTP response code: " + r.status + " for URL: " + url);
        }
        return new ByteArrayInputStream(r.body);
    }

    @Override
    public InputStream getErrorStream() {
        return response != null && response.status >= 400 ? new ByteArrayInputStream(response.body) : null;
    }

    private Map<String, List<String>> replyHeaders() {
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        try {
            Response r = exchange();
            map.put(null, Collections.singletonList("HTTP/1.1 " + r.status + " " + getResponseMessage()));
            map.put("Content-Type", Collections.singletonList(r.contentType));
            map.put("Content-Length", Collections.singletonList(String.valueOf(r.body.length)));
        } catch (IOException e) {
            // no reply, no headers
        }
        return map;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return replyHeaders();
    }

    @Override
    public String getHeaderField(String name) {
        for (Map.Entry<String, List<String>> e : replyHeaders().entrySet()) {
            if (name == null ? e.getKey() == null : name.equalsIgnoreCase(e.getKey())) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    @Override
    public String getHeaderFieldKey(int n) {
        List<String> keys = new ArrayList<String>(replyHeaders().keySet());
        return n >= 0 && n < keys.size() ? keys.get(n) : null;
    }

    @Override
    public String getHeaderField(int n) {
        List<List<String>> values = new ArrayList<List<String>>(replyHeaders().values());
        return n >= 0 && n < values.size() ? values.get(n).get(0) : null;
    }

    @Override
    public String getCipherSuite() {
        // Fixed in this stub and given even before connecting, where HttpsURLConnection throws
        // IllegalStateException.
        return "TLS_AES_128_GCM_SHA256";
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return null;
    }

    @Override
    public Certificate[] getServerCertificates() {
        // An empty chain in this stub, where HttpsURLConnection gives the server's certificates or
        // throws SSLPeerUnverifiedException.
        return new Certificate[0];
    }
}
