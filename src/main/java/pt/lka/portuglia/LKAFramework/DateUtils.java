package pt.lka.portuglia.LKAFramework;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A class to handle the transformation of dates to and from String
 */
public class DateUtils {

    /**
     * Transforms a String with a date into a Date object
     *
     * @param stringDate the date in string format
     * @return the equivalent Date object
     */

    public static Date convertStringToDate(String stringDate) {

        // Tries three patterns, from most to least specific. The first pattern that parses wins,
        // and the result is null if none match.
        Date date;
        SimpleDateFormat df;

        //yyyy-MM-dd'T'HH:mm:ss.SSS
        df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        try {
            date = df.parse(stringDate);
            return date;
        } catch (ParseException e) {
            //Caso nao exista milisegundos na data - yyyy-MM-dd'T'HH:mm:ss
            df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                date = df.parse(stringDate);
                return date;
            } catch (ParseException e1) {
                // Date-only input parses to midnight in the default time zone.
                df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    date = df.parse(stringDate);
                    return date;
                } catch (ParseException e2) {
                    date = null;
                }
            }
        }
        return date;
    }

    /**
     * Transforms a Date object into a String
     *
     * @param date the Date object
     * @return the String equivalent
     */
    public static String convertDateToString(Date date) {
        SimpleDateFormat df;

        //yyyy-MM-dd'T'HH:mm:ss.SSS
        df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        String dataString = df.format(date);

        return dataString;
    }
}
