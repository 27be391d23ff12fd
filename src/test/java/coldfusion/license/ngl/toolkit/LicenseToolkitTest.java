/*
 * Exercises licence installation, uninstallation and the licensing-server client against an
 * in-process HTTP server that answers every request with 403 and keeps the query string and
 * Cert-Id header of the latest request in static fields. Each test builds a licence file in a
 * JUnit temporary directory with licenceFile, and its operating config points the profile server
 * at that refusing server. Before each test the installed licence directory under the lib path is
 * deleted, so no test sees another's files. The server is started once and shared by all tests in
 * the class.
 */
package coldfusion.license.ngl.toolkit;

import coldfusion.license.ngl.operationConfig.OperationConfig;
import coldfusion.license.ngl.profile.impl.FRLProfileManager;
import coldfusion.license.ngl.util.LpsClient;
import coldfusion.server.CFService;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Install, uninstall and the licensing-server calls, against a local server that refuses every
 * request and records the last one.
 */
class LicenseToolkitTest {

    /**
     * Installed licence files land here; the tests read them back, and removeInstalledLicence
     * wipes the whole tree.
     */
    private static final Path licenseDir = Paths.get(CFService.getLibPath(), "license");
    private static HttpServer server;
    private static String serverUrl;
    /**
     * These are volatile because the handler runs on the server's threads while the tests read
     * them on the test thread; they hold only the latest request, so an assertion must follow the
     * call that made it.
     */
    private static volatile String lastQuery;
    private static volatile String lastCertId;

    @TempDir
    Path dir;

    /**
     * The cert files must exist before LpsClient is first used; the post test expects the ids one
     * and two from these two files.
     */
    @BeforeAll
    static void startRefusingServer() throws IOException {
        // LpsClient reads lib/certs once, when it is first used.
        Path certs = Files.createDirectories(Paths.get(CFService.getLibPath(), "certs"));
        Files.writeString(certs.resolve("lps_one.crt"), "");
        Files.writeString(certs.resolve("lps_two.crt"), "");
        // Port 0 lets the system pick a free loopback port, which serverUrl reads back after
        // start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getQuery();
            lastCertId = exchange.getRequestHeaders().getFirst("Cert-Id");
            // A length of -1 sends the 403 with no response body.
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        // This is built after start so that it carries the port actually bound.
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @BeforeEach
    void removeInstalledLicence() throws IOException {
        if (Files.exists(licenseDir)) {
            try (Stream<Path> paths = Files.walk(licenseDir)) {
                // Reverse order puts children before their parents, so each directory is already
                // empty when File.delete reaches it, and the root goes last.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    void installsTheLicenceFiles() throws IOException {
        // The path is padded with spaces, and the test expects readNpdId to trim it, return the
        // file's npdId, write each entry as its name plus extension, and activate the config.
        assertEquals("NPD-1", LicenseInstaller.readNpdId(" " + licenceFile("NPD-1", "FRL_CONNECTED", "config") + " "));
        assertTrue(Files.readString(licenseDir.resolve("OperatingConfigs/config.json")).contains("payload"));
        assertEquals("asnp", Files.readString(licenseDir.resolve("Asnps/asnp.json")));
        assertEquals("cert", Files.readString(licenseDir.resolve("Certificates/cert.crt")));
        assertEquals("NPD-1", OperationConfig.INSTANCE.getActiveConfig().getNpdId());
    }

    @Test
    void refusesBadLicenceFiles() throws IOException {
        // The cases run in turn: blank path, missing path, directory, non-.json name, JSON without
        // npdId, truncated JSON, and an entry name that leaves the target directory.
        assertThrows(LicenseInstaller.InvalidLicenseFile.class, () -> LicenseInstaller.readNpdId(" "));
        assertThrows(LicenseInstaller.LicenseFileNotFound.class, () -> LicenseInstaller.readNpdId(dir.resolve("none.json").toString()));
        assertThrows(LicenseInstaller.LicenseFilePathNotFile.class, () -> LicenseInstaller.readNpdId(dir.toString()));
        String text = Files.writeString(dir.resolve("licence.txt"), "{}").toString();
        assertThrows(LicenseInstaller.InvalidLicenseFileFormatException.class, () -> LicenseInstaller.readNpdId(text));
        String noNpdId = Files.writeString(dir.resolve("noid.json"), "{\"npdSpecVersion\":\"1\",\"deploymentMode\":\"x\",\"operatingConfigs\":[]}").toString();
        assertThrows(LicenseInstaller.CorruptedLicenseFile.class, () -> LicenseInstaller.readNpdId(noNpdId));
        String malformed = Files.writeString(dir.resolve("bad.json"), "{\"npdId\":").toString();
        assertThrows(LicenseInstaller.CorruptedLicenseFile.class, () -> LicenseInstaller.readNpdId(malformed));
        // Resolved under OperatingConfigs, "../escaped" plus its extension lands on
        // licenseDir/escaped.json, and the final assert checks that nothing was written there.
        String escaping = licenceFile("NPD-2", "FRL_CONNECTED", "../escaped");
        assertThrows(LicenseInstaller.UnknownExceptionLicenseFile.class, () -> LicenseInstaller.readNpdId(escaping));
        assertFalse(Files.exists(licenseDir.resolve("escaped.json")));
    }

    @Test
    void uninstallOfAnOfflineLicenceRemovesItsFiles() throws IOException {
        // An FRL_ISOLATED licence is expected to uninstall without the server, deleting every
        // regular file and clearing the active config; the directories may remain.
        LicenseInstaller.readNpdId(licenceFile("NPD-3", "FRL_ISOLATED", "config"));
        LicenseUninstaller.uninstall();
        try (Stream<Path> paths = Files.walk(licenseDir)) {
            assertFalse(paths.anyMatch(Files::isRegularFile));
        }
        assertNull(OperationConfig.INSTANCE.getActiveConfig());
    }

    @Test
    void uninstallOfAConnectedLicenceKeepsItsFilesWhenTheProfileServerRefuses() throws IOException {
        // For FRL_CONNECTED, uninstall is expected to ask the profile server first; the 403
        // surfaces as COPSNotAccessible, and the files stay.
        LicenseInstaller.readNpdId(licenceFile("NPD-4", "FRL_CONNECTED", "config"));
        assertThrows(FRLProfileManager.COPSNotAccessible.class, LicenseUninstaller::uninstall);
        assertTrue(lastQuery.contains("npdId=NPD-4") && lastQuery.contains("deviceId=") && lastQuery.contains("osUserId="));
        assertTrue(Files.exists(licenseDir.resolve("OperatingConfigs/config.json")));
    }

    @Test
    void postToARefusingServerFailsWithTheUriAndSendsTheCertIds() {
        String uri = serverUrl + "/activate";
        // The failure message must name the URI that was refused.
        IOException e = assertThrows(IOException.class, () -> LpsClient.post(uri, "{}", null));
        assertTrue(e.getMessage().contains(uri));
        // The ids are sorted because the header order isn't fixed, so "two,one" still becomes
        // [one, two].
        String[] certIds = lastCertId.split(",");
        Arrays.sort(certIds);
        assertEquals("[one, two]", Arrays.toString(certIds));
    }

    /**
     * Writes a licence file with one operating config of the given entry name, one Asnp and one
     * certificate; the operating config points its profile server at the refusing server.
     */
    private String licenceFile(String npdId, String deploymentMode, String configName) throws IOException {
        // The payload is base64url JSON that is wrapped as {"payload":...} and then encoded again
        // by entry.
        String payload = encode("{\"npdId\":\"" + npdId + "\",\"deploymentMode\":\"" + deploymentMode
                + "\",\"profileServerUrl\":\"" + serverUrl + "\"}");
        // The text is joined without escaping, so the arguments must not contain quotes or
        // backslashes.
        String json = "{\"npdId\":\"" + npdId + "\",\"npdSpecVersion\":\"1\",\"deploymentMode\":\"" + deploymentMode + "\","
                + "\"operatingConfigs\":[" + entry(configName, "json", "{\"payload\":\"" + payload + "\"}") + "],"
                + "\"asnps\":[" + entry("asnp", "json", "asnp") + "],"
                + "\"certificates\":[" + entry("cert", "crt", "cert") + "]}";
        // The file is named after npdId, so a second call with the same id overwrites the first.
        return Files.writeString(dir.resolve(npdId + ".json"), json).toString();
    }

    /**
     * Only the content is encoded; name and extension go in raw.
     */
    private static String entry(String name, String extension, String content) {
        return "{\"name\":\"" + name + "\",\"extension\":\"" + extension + "\",\"content\":\"" + encode(content) + "\"}";
    }

    private static String encode(String text) {
        // This uses the URL-safe alphabet with padding, so "cert" becomes "Y2VydA==".
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
