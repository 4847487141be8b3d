/*
 * Checks two helpers without Android. The first is GeneralUtils date parsing of server strings
 * with or without time and milliseconds, giving null for other text and surviving a round trip.
 * The second is Distance.findRadius, which decides whether a second point lies within a radius of
 * the first.
 */
package pt.lka.lkawebservices.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void serverDatesAreReadWithOrWithoutTimeAndOtherTextGivesNull() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(GeneralUtils.convertStringToDate("2016-03-05T14:30:15.250"));
        assertEquals(2016, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        assertEquals(14, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(250, calendar.get(Calendar.MILLISECOND));

        calendar.setTime(GeneralUtils.convertStringToDate("2016-03-05T14:30:15"));
        assertEquals(30, calendar.get(Calendar.MINUTE));

        calendar.setTime(GeneralUtils.convertStringToDate("1990-12-24"));
        assertEquals(24, calendar.get(Calendar.DAY_OF_MONTH));

        // Date.toString gives day and month names and a zone, which no server pattern matches, so
        // the parser must answer null rather than throw.
        assertNull(GeneralUtils.convertStringToDate(new Date().toString()));

        Date date = GeneralUtils.convertStringToDate("2016-03-05T14:30:15.250");
        // The round trip must keep the 250 milliseconds, or the two Date values differ.
        assertEquals(date, GeneralUtils.convertStringToDate(GeneralUtils.convertDateToString(date)));
    }

    @Test
    public void placeCountsOnlyWithinTheCampaignRadius() {
        // Lisbon, Avenida da Liberdade, and a point about 1.1 km north of it.
        assertTrue(Distance.findRadius(1500, 38.7200, -9.1450, 38.7300, -9.1450));
        assertFalse(Distance.findRadius(1000, 38.7200, -9.1450, 38.7300, -9.1450));
        assertTrue(Distance.findRadius(0, 38.7200, -9.1450, 38.7200, -9.1450));
    }
}
