/*
 * Defines two environment constants, SANDBOX and PRODUCTION. Each overrides every abstract method
 * with a fixed literal for the success and failure callback URLs, merchant key, salt, merchant ID
 * and debug flag. Callers pick a constant and read values from it; nothing is stored or computed.
 * debug() returns true only for SANDBOX.
 */
package map.app.f3.india;

public enum AppEnvironment {

    SANDBOX {
        @Override
        public String furl() {
            return "https://test.payumoney.com/mobileapp/payumoney/failure.php";
        }

        @Override
        public String merchant_Key() {
            return "YOUR_MERCHANT_KEY";
        }

        @Override
        public String salt() {
            return "YOUR_SALT";
        }

        @Override
        public String merchant_ID() {
            return "YOUR_MERCHANT_ID";
        }

        @Override
        public String surl() {
            return "https://test.payumoney.com/mobileapp/payumoney/success.php";
        }

        @Override
        public boolean debug() {
            return true;
        }
    },
    PRODUCTION {
        @Override
        public String furl() {
            return "https://www.payumoney.com/mobileapp/payumoney/failure.php";
        }

        @Override
        public String merchant_Key() {
            return "YOUR_MERCHANT_KEY";
        }

        @Override
        public String salt() {
            return "YOUR_SALT";
        }

        @Override
        public String merchant_ID() {
            return "YOUR_MERCHANT_ID";
        }

        @Override
        public String surl() {
            return "https://test.payumoney.com/mobileapp/payumoney/success.php";
        }

        @Override
        public boolean debug() {
            return false;
        }
    };

    /**
     * Each constant must override all six abstract methods. A method added here needs an override
     * in both constants, or the enum will not compile.
     */
    abstract public boolean debug();

    abstract public String furl();

    abstract public String merchant_Key();

    abstract public String salt();

    abstract public String merchant_ID();

    abstract public String surl();
}
