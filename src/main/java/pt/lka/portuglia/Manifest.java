/*
 * Holds permission name strings as constants that other code can refer to by name.
 */
package pt.lka.portuglia;

public final class Manifest
{
    public final static class permission
    {
        public final static String MAPS_RECEIVE = "pt.lka.portuglia.permission.MAPS_RECEIVE";
        public final static String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
    }
}
