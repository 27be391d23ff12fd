/*
 * Walks a server through one licence cycle from the command line: the first argument goes to
 * LicenseInstaller.readNpdId, and each later argument is checked as a client address. The local
 * instances are then restarted and the licence is uninstalled. Each refusal arrives as an
 * exception whose fields name the cause, so each check has its own try and prints the refusal
 * instead of stopping the run.
 */
import coldfusion.license.InstanceLifeCycleManager;
import coldfusion.license.LicenseDeploymentType;
import coldfusion.license.LicenseManager;
import coldfusion.license.ngl.profile.impl.FRLProfileManager;
import coldfusion.license.ngl.toolkit.LicenseInstaller;
import coldfusion.license.ngl.toolkit.LicenseUninstaller;

import java.util.Arrays;

/**
 * Does the server's part: installs the licence file given first, then checks each address given
 * after it, restarts the local instances and uninstalls the licence, printing each outcome.
 */
public class LicenseExample {

    public static void main(String[] args) {
        // args[0] must exist; with no arguments this line throws ArrayIndexOutOfBoundsException
        // before anything is printed.
        String npdId = LicenseInstaller.readNpdId(args[0]);
        System.out.println("Installed licence: " + npdId);
        System.out.println("Deployment type: " + LicenseDeploymentType.getDeploymentType());
        try {
            LicenseManager.checkJSP();
            System.out.println("JSP: allowed");
        } catch (LicenseManager.LicenseIllegalAccessException e) {
            System.out.println("JSP: refused, feature " + e.feature + " is not in the " + e.edition + " edition");
        }
        // Copying from index 1 skips the licence argument; with only that one argument the range
        // is empty and no address is checked.
        for (String ip : Arrays.copyOfRange(args, 1, args.length)) {
            try {
                LicenseManager.checkValidIP(ip);
                System.out.println(ip + ": allowed");
            } catch (LicenseManager.LicenseInvalidIPException e) {
                System.out.println(e.requestipaddr + ": refused, only " + e.allowedipaddr + " is allowed");
            }
        }
        String[] failed = InstanceLifeCycleManager.INSTANCE.restartInstances();
        // A null result is printed as none; otherwise the names that failed are joined with
        // commas.
        System.out.println("Restart failed for: " + (failed == null ? "none" : String.join(",", failed)));
        try {
            LicenseUninstaller.uninstall();
            System.out.println("Uninstalled");
        } catch (FRLProfileManager.COPSNotAccessible e) {
            System.out.println("Uninstall refused: the profile server could not be informed; the licence files stay");
        }
    }
}
