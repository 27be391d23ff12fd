package coldfusion.server.proxy;

/**
 * The proxy that the server's outgoing HTTP calls go through.
 */
public final class ProxyManager {

    private static final ProxyManager instance = new ProxyManager();

    private ProxyManager() {
    }

    public static ProxyManager getInstance() {
        return instance;
    }

    /**
     * Read from the http.proxyHost, http.proxyPort, http.proxyUser and http.proxyPassword system
     * properties on each call. The host is null when none is set.
     */
    public ProxyManager$ProxyServerDetails getProxyServerDetails() {
        return new ProxyManager$ProxyServerDetails(System.getProperty("http.proxyHost"),
                Integer.parseInt(System.getProperty("http.proxyPort", "80")),
                System.getProperty("http.proxyUser"), System.getProperty("http.proxyPassword"));
    }
}
