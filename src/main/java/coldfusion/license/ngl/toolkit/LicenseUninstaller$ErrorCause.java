package coldfusion.license.ngl.toolkit;

public enum LicenseUninstaller$ErrorCause {
        ACCESS_DENIED,
        ALREADY_OPEN,
        IO_ERROR
    }
