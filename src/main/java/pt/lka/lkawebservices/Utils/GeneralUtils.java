package pt.lka.lkawebservices.Utils;

import pt.lka.portuglia.LKAFramework.DateUtils;

/**
 * General helpers of the web services library. The server's date texts are the same on both
 * APIs, so the date conversions are those of DateUtils: convertStringToDate reads
 * "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd" and gives null for any
 * other text; convertDateToString writes "yyyy-MM-dd'T'HH:mm:ss.SSS".
 */
public class GeneralUtils extends DateUtils {
}
