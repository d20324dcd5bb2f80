package app.net;

/** A host (IP or domain name) and port; port -1 leaves it out of the URL. */
public class HostAddress {
    public final String host;
    public final int port;

    public HostAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        // Port -1 prints just the host; port 8080 prints "host:8080".
        return port == -1 ? host : host + ":" + port;
    }
}
