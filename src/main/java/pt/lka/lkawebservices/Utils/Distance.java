package pt.lka.lkawebservices.Utils;

/**
 * Distances between points on the earth's surface.
 */
public class Distance {

    /**
     * Mean radius of the earth, in metres
     */
    private static final double EARTH_RADIUS = 6371000;

    /**
     * Tells whether a point lies within a circle, by the haversine great-circle distance.
     *
     * @param radius    the circle's radius, in metres
     * @param latitude  the circle's centre latitude, in degrees
     * @param longitude the circle's centre longitude, in degrees
     * @param latitude2  the point's latitude, in degrees
     * @param longitude2 the point's longitude, in degrees
     * @return true when the point is at most radius metres from the centre
     */
    public static boolean findRadius(double radius, double latitude, double longitude, double latitude2, double longitude2) {
        double dLat = Math.toRadians(latitude2 - latitude);
        double dLon = Math.toRadians(longitude2 - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(latitude2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double distance = EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return distance <= radius;
    }
}
