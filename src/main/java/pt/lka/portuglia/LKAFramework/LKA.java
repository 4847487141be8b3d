package pt.lka.portuglia.LKAFramework;

import android.content.Context;

/**
 * A class to setup what the LKAFramework needs
 */
public class LKA {


    /**
     * Prepare the variables to manage the communications with the LKA Server;
     * Calling this method is mandatory before invoking any other methods from the LKAFramework
     *
     * @param tokenApp        a token given by LKA to get access to its server
     * @param storeExternalId the id for the store to identify it in LKA's server
     * @param companyId       the id of the company
     */
    public static void setup(String tokenApp, String storeExternalId, String companyId, Context context) {
        // Only stores the three identifiers in LKALinks. These must be set before any other
        // LKAFramework call uses them.
        LKALinks.setStoreExternalId(storeExternalId);
        LKALinks.setTokenApp(tokenApp);
        LKALinks.setCompanyId(companyId);
    }


    /**
     * To be used to direct the sdk into testing mode
     */
    public static void setTesting(Boolean testing) {
        // Forwards the flag to LKALinks.
        LKALinks.setTesting(testing);
    }


}
