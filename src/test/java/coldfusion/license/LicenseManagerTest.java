/*
 * Checks LicenseManager against the Developer edition that LicenseServiceImpl reports. Each gated
 * feature is refused with its display name and the edition, and only one client address is served
 * at a time.
 */
package coldfusion.license;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class LicenseManagerTest {

    @Test
    void refusesEachFeatureWithItsNameAndTheEdition() {
        // Maps each display name expected in the exception to the check that should throw it;
        // Map.of has no fixed order, but each entry is checked on its own.
        Map<String, Executable> checks = Map.of(
                "JSP", LicenseManager::checkJSP,
                "CFImport", LicenseManager::checkCFImport,
                "Advanced Management", LicenseManager::checkAdvMgmt,
                "Oracle driver", LicenseManager::checkOracleOEM,
                "Informix driver", LicenseManager::checkInformixOEM,
                "DB2 driver", LicenseManager::checkDB2OEM);
        checks.forEach((feature, check) -> {
            LicenseManager.LicenseIllegalAccessException e = assertThrows(LicenseManager.LicenseIllegalAccessException.class, check);
            assertEquals(feature, e.feature);
            assertEquals("Developer", e.edition);
        });
        // Sandbox security and FastMail are expected to return false rather than throw.
        assertFalse(LicenseManager.checkSandboxSecurity() || LicenseManager.checkFastMail());
        assertEquals(0, LicenseManager.getVerityLimit());
        assertEquals(1, LicenseManager.getCPUNumber());
    }

    @Test
    void allowsOneClientAddressUntilItIsRemoved() {
        // The first address claims the single place; asking again for the same address passes.
        LicenseManager.checkValidIP("192.0.2.1");
        LicenseManager.checkValidIP("192.0.2.1");
        LicenseManager.LicenseInvalidIPException e = assertThrows(LicenseManager.LicenseInvalidIPException.class,
                () -> LicenseManager.checkValidIP("192.0.2.2"));
        assertEquals("192.0.2.1", e.allowedipaddr);
        assertEquals("192.0.2.2", e.requestipaddr);

        // Removing the held address frees the place, so the next address asked about takes it and
        // the old one is then refused.
        LicenseManager.removeIP("192.0.2.1");
        LicenseManager.checkValidIP("192.0.2.2");
        assertThrows(LicenseManager.LicenseInvalidIPException.class, () -> LicenseManager.checkValidIP("192.0.2.1"));
    }
}
