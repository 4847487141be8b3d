/*
 * Holds process-wide static settings for the framework: company and store identifiers, an app
 * token, and a testing flag that picks between the testing and production API bases. Every address
 * it returns goes through onServer, so the lka.server system property can redirect all of them to
 * another scheme and host at once.
 */
package pt.lka.portuglia.LKAFramework;

public class LKALinks {

    private static String mStoreExternalId;
    private static String mCompanyId;
    private static boolean mTesting;
    private static String mTokenApp;
    private static String mServerUrl;

    public static void setCompanyId(String companyId) {
        LKALinks.mCompanyId = companyId;
    }

    public static void setStoreExternalId(String storeExternalId) {
        mStoreExternalId = storeExternalId;
    }

    public static void setTesting(boolean testing) {
        LKALinks.mTesting = testing;
    }

    public static boolean isTesting() {
        return LKALinks.mTesting;
    }

    public static String getImageLink() {
        return LKALinks.onServer("http://www.images.example/Uploads/");
    }

    /**
     * The address with its scheme and host replaced by the system property lka.server, when set.
     */
    public static String onServer(String address) {
        // The default "$0" puts back the whole matched scheme and host, so the address is
        // unchanged when the property is unset. A set property replaces only that prefix and keeps
        // the path, so "/Api/" survives. The property is used as a regex replacement string, so a
        // "$" or a backslash in it is read specially.
        return address.replaceFirst("^\\w+://[^/]+", System.getProperty("lka.server", "$0"));
    }

    public static String getTokenApp() {
        return mTokenApp;
    }

    public static void setTokenApp(String token) {
        mTokenApp = token;
    }

    public static String getStoreExternalId() {
        return mStoreExternalId;
    }

    public static String getCompanyId() {
        return mCompanyId;
    }

    //URLs
    public static String getServerUrl() {
        // The flag is read on each call, so a later setTesting changes the base for every query
        // made after it.
        if (LKALinks.isTesting()) {
            return LKALinks.onServer("https://testing-api.example/Api/");
        } else {
            return LKALinks.onServer("https://www.api.example/Api/");
        }
    }

}
