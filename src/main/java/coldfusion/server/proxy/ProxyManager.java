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
    public ProxyServerDetails getProxyServerDetails() {
        return new ProxyServerDetails(System.getProperty("http.proxyHost"),
                Integer.parseInt(System.getProperty("http.proxyPort", "80")),
                System.getProperty("http.proxyUser"), System.getProperty("http.proxyPassword"));
    }

    public static class ProxyServerDetails {
        private final String proxyHost;
        private final int proxyPort;
        private final String proxyUsername;
        private final String proxyPassword;

        public ProxyServerDetails(String proxyHost, int proxyPort, String proxyUsername, String proxyPassword) {
            this.proxyHost = proxyHost;
            this.proxyPort = proxyPort;
            this.proxyUsername = proxyUsername;
            this.proxyPassword = proxyPassword;
        }

        public String getProxyHost() {
            return proxyHost;
        }

        public int getProxyPort() {
            return proxyPort;
        }

        public String getProxyUsername() {
            return proxyUsername;
        }

        public String getProxyPassword() {
            return proxyPassword;
        }
    }
}
