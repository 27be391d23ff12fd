package coldfusion.license;

import coldfusion.runtime.ApplicationException;

public class LicenseServiceImpl$UserNotLoggedInException extends ApplicationException {

        public String loginType;

        /**
         * loginType records which kind of login is required.
         */
        public LicenseServiceImpl$UserNotLoggedInException(String loginType) {
            this.loginType = loginType;
        }
    }
