/*
 * Pins how LicenseDeploymentType parses, loads and saves the deployment type. Identifiers match
 * ignoring case and outer spaces, a missing key yields production, and a saved type reads back
 * without losing other keys in the file.
 */
package coldfusion.license;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class LicenseDeploymentTypeTest {

    @Test
    void parsesIdentifiersIgnoringCaseAndSpaces() {
        assertEquals(LicenseDeploymentType.DeploymentType.DISASTER_RECOVERY, LicenseDeploymentType.parseDeploymentType(" disaster_Recovery "));
        // An empty string is expected to mean PRODUCTION rather than fail.
        assertEquals(LicenseDeploymentType.DeploymentType.PRODUCTION, LicenseDeploymentType.parseDeploymentType(""));
        // A space inside is not taken as an underscore, so this input is refused; the exception
        // carries the raw input and the supported names in sorted order.
        LicenseDeploymentType.InvalidDeploymentTypeException e = assertThrows(LicenseDeploymentType.InvalidDeploymentTypeException.class,
                () -> LicenseDeploymentType.parseDeploymentType("disaster recovery"));
        assertEquals("disaster recovery", e.deploymentType);
        assertEquals("[DEVELOPMENT, DISASTER_RECOVERY, PRODUCTION, STAGING, TESTING]", e.supportedDeploymentTypes);
    }

    @Test
    void loadWithoutTheKeyAdoptsProduction() {
        LicenseDeploymentType.loadFromProperties(new Properties());
        assertEquals(LicenseDeploymentType.DeploymentType.PRODUCTION, LicenseDeploymentType.getDeploymentType());
    }

    @Test
    void savedTypeLoadsBack(@TempDir Path dir) throws IOException {
        Path file = Files.writeString(dir.resolve("licenseinfo.properties"), "OTHER=kept\n");
        // Sets the type to PRODUCTION first, so the STAGING read back later cannot be left over
        // from an earlier load.
        LicenseDeploymentType.loadFromProperties(new Properties());
        LicenseDeploymentType.saveDeploymentType(dir.toString(), LicenseDeploymentType.DeploymentType.STAGING);

        Properties saved = new Properties();
        try (Reader reader = new FileReader(file.toFile())) {
            saved.load(reader);
        }
        assertEquals("kept", saved.getProperty("OTHER"));
        // Loading the file's properties back is what proves the save wrote the key that
        // loadFromProperties reads.
        LicenseDeploymentType.loadFromProperties(saved);
        assertEquals(LicenseDeploymentType.DeploymentType.STAGING, LicenseDeploymentType.getDeploymentType());

        // Saving into a folder that does not exist is expected to fail with
        // LicenseFileAccessException rather than create the folder.
        assertThrows(LicenseDeploymentType.LicenseFileAccessException.class,
                () -> LicenseDeploymentType.saveDeploymentType(dir.resolve("missing").toString(), LicenseDeploymentType.DeploymentType.TESTING));
    }
}
