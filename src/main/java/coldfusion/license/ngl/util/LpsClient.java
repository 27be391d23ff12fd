/*
 * Sends license-service POST and DELETE calls through Apache HttpClient and returns the response
 * body as a string. Each public call builds a fresh client from createHttpClient with the
 * configured timeouts and the server's proxy settings. It adds the caller's headers plus a Cert-Id
 * header in addHeaders, and passes the response to readResponse, which either returns a non-null
 * 2xx body or throws. The Cert-Id value is computed once, when the class loads, from certificate
 * file names.
 */
package coldfusion.license.ngl.util;

import coldfusion.server.CFService;
import coldfusion.server.proxy.ProxyManager;
import coldfusion.util.RB;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public final class LpsClient {
   /**
    * Connect timeout in milliseconds, default 10000, also used as the wait for a pooled
    * connection; a non-numeric property value throws NumberFormatException during class
    * initialization.
    */
   private static final int connectTimeout = Integer.valueOf(System.getProperty("coldfusion.license.lps.connect.timeout", "10000"));
   private static final int socketTimeout = Integer.valueOf(System.getProperty("coldfusion.license.lps.socket.timeout", "60000"));
   /**
    * Comma-separated certificate ids, set once by the static initializer; it stays empty when no
    * matching file is found or the scan fails.
    */
   private static String certIds;
   private static final String certIdHeader = "Cert-Id";

   /**
    * Proxy details are read on every call, so a changed proxy setup applies to the next request.
    * The proxy is used only when a host is set, and credentials only when both user name and
    * password are non-null, scoped to that proxy host and port.
    */
   private static CloseableHttpClient createHttpClient() {
      ProxyManager.ProxyServerDetails psd = ProxyManager.getInstance().getProxyServerDetails();
      RequestConfig.Builder requestConfig = RequestConfig.custom().setConnectTimeout(connectTimeout).setConnectionRequestTimeout(connectTimeout).setSocketTimeout(socketTimeout);
      HttpClientBuilder clientBuilder = HttpClients.custom();
      if (psd.getProxyHost() != null) {
         HttpHost host = new HttpHost(psd.getProxyHost(), psd.getProxyPort());
         requestConfig.setProxy(host);
         if (psd.getProxyUsername() != null && psd.getProxyPassword() != null) {
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(new AuthScope(host), new UsernamePasswordCredentials(psd.getProxyUsername(), psd.getProxyPassword()));
            clientBuilder.setDefaultCredentialsProvider(credentialsProvider);
         }
      }

      clientBuilder.setDefaultRequestConfig(requestConfig.build());
      return clientBuilder.build();
   }

   public static String post(String uri, String payload, Map<String, String> headers) throws IOException {
      String body;
      // The client is closed after each call, so no connection is reused between calls.
      try (CloseableHttpClient client = createHttpClient()) {
         HttpPost request = new HttpPost(uri);
         addHeaders(request, headers);
         // A null payload sends a POST with no body.
         if (payload != null) {
            request.setEntity(new StringEntity(payload, "UTF-8"));
         }

         NglLogger.log("NGL.post.call", uri);
         NglLogger.log("NGL.req.body", payload);
         try (CloseableHttpResponse response = client.execute(request)) {
            body = readResponse(response, uri);
         }
      }

      return body;
   }

   public static String delete(String uri, Map<String, String> queryParams, Map<String, String> headers) throws IOException, URISyntaxException {
      NglLogger.log("NGL.delete.request", uri);
      URIBuilder uriBuilder = new URIBuilder(uri);
      // queryParams must not be null; setParameter replaces any same-named parameter already in
      // uri, so the map's value wins.
      if (!queryParams.isEmpty()) {
         queryParams.forEach(uriBuilder::setParameter);
      }

      URI u = uriBuilder.build();

      String body;
      try (CloseableHttpClient client = createHttpClient()) {
         HttpDelete request = new HttpDelete(u);
         addHeaders(request, headers);
         try (CloseableHttpResponse response = client.execute(request)) {
            body = readResponse(response, uri);
         }
      }

      return body;
   }

   /**
    * Caller headers go first and Cert-Id is always appended, even when empty; addHeader does not
    * replace, so a caller-supplied Cert-Id yields two such headers.
    */
   private static void addHeaders(HttpRequestBase request, Map<String, String> headers) {
      if (headers != null) {
         for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
         }
      }

      request.addHeader(certIdHeader, certIds);
   }

   private static String readResponse(CloseableHttpResponse response, String uri) throws IOException {
      HttpEntity entity = response.getEntity();
      int code = response.getStatusLine().getStatusCode();
      String body = null;
      // Only a 2xx status with an entity yields a body. Any other status is logged and falls
      // through with body null, so a 404 logs NGL.response.fail with 404, then NGL.response.empty,
      // then throws IOException; a 2xx response without an entity throws the same way.
      if (code >= 200 && code < 300) {
         body = entity != null ? EntityUtils.toString(entity, "UTF-8") : null;
      } else {
         NglLogger.logError("NGL.response.fail", String.valueOf(code), uri, null);
      }

      if (body == null) {
         NglLogger.logError("NGL.response.empty", uri, null);
         throw new IOException(RB.getString(NglLogger.class, "NGL.response.empty", uri));
      } else {
         NglLogger.log("NGL.response", "Code: " + code + ", body: " + body);
         return body;
      }
   }

   static {
      certIds = "";

      // Collects the ids of the lps_<id>.crt files in the lib/certs directory as a comma-separated list.
      try {
         File certDir = new File(CFService.getLibPath(), "certs");
         if (certDir.isDirectory()) {
            List<String> tokens = new ArrayList<>();
            File[] files = certDir.listFiles();
            if (files != null) {
               for (File file : files) {
                  if (file.isFile()) {
                     String fileName = file.getName();
                     if (fileName.startsWith("lps_")) {
                        // For lps_abc.crt the split gives an empty first part and abc.crt, so the
                        // length is 2; a name containing lps_ twice gives three parts and is
                        // skipped.
                        String[] lpsCertIds = fileName.split("lps_");
                        if (lpsCertIds.length == 2 && lpsCertIds[1].endsWith(".crt")) {
                           tokens.add(lpsCertIds[1].split(".crt")[0]);
                        }
                     }
                  }
               }
            }

            // Ids are joined in listFiles order, which is unsorted, so lps_a.crt and lps_b.crt
            // give a,b or b,a.
            certIds = String.join(",", tokens);
         }
      } catch (Exception e) {
         // A failure is only logged, so certIds stays empty and class loading still succeeds.
         NglLogger.logMessage(e.getMessage());
      }

   }
}
