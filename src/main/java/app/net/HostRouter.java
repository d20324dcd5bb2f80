package app.net;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The hosts a request tries in turn: the addresses the local resolver gives for the domain
 * (plain http only, at most two), then the domain name itself, always last.
 */
public class HostRouter {
    private static final int MAX_IPS = 2;

    public final String domain;
    public final List<HostAddress> hosts = new ArrayList<HostAddress>();
    public final String routeTag;

    public HostRouter(NetRequest request) {
        domain = request.host;
        // Only the first port is used; no ports gives -1, which leaves the port out of the URL.
        int port = request.ports != null && request.ports.length > 0 ? request.ports[0] : -1;
        if (!request.isHttps && !isIpLiteral(domain)) {
            try {
                for (InetAddress address : InetAddress.getAllByName(domain)) {
                    // Only 4-byte (IPv4) addresses are kept, at most MAX_IPS of them.
                    if (hosts.size() < MAX_IPS && address.getAddress().length == 4) {
                        hosts.add(new HostAddress(address.getHostAddress(), port));
                    }
                }
            } catch (Exception e) {
                // Any lookup failure drops partial results, so only the domain is left.
                hosts.clear();
            }
        }
        // Taken before the domain is appended, so two IPs give "ip2+domain".
        routeTag = hosts.isEmpty() ? "domain" : "ip" + hosts.size() + "+domain";
        hosts.add(new HostAddress(domain, port));
    }

    private static boolean isIpLiteral(String host) {
        return host.matches("[0-9.]+") || host.indexOf(':') >= 0;
    }
}
