/*
 * Checks the visit history screen reached from the client view. history saves an account with the
 * given token, opens MainActivity and taps history. It then waits until the server answer has
 * started the next screen and builds HistoricoVisitasActivity from that intent. One token has
 * visits and the other has none.
 */
package pt.lka.portuglia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import pt.lka.TestServer;
import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens the visit history from the client view of the account, once the server answered. */
    private static Activity history(String token) throws Exception {
        LKAUserManagement.saveUser(RuntimeEnvironment.getApplication(), new Account(new JSONObject().put("NOME", "Cliente").put("AccessToken", token)));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.client_history).performClick();
        TestServer.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HistoricoVisitasActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void visitsShowStoreDateDiscountAndPercentage() throws Exception {
        RecyclerView list = history("tok-sofia-1000").findViewById(R.id.recyclerview);
        // The list creates its rows only on layout, so it is measured and laid out in a 480 by
        // 4000 frame tall enough for all of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertEquals(3, list.getChildCount());
        // Row 0 is a header text, so the visits start at row 1.
        assertEquals("Última loja que visitou", ((TextView) list.getChildAt(0)).getText().toString());

        View visit = list.getChildAt(1);
        assertEquals("Portugália Balcão Colombo", text(visit, R.id.title));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -20);
        // The visit is dated twenty days before today. The screen shows day.month.year without
        // zero padding, for example 5.3.2016, with the month made one-based.
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "." + (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.YEAR), text(visit, R.id.datadescontovalue));
        // Amounts use a comma decimal and one digit, as in 10,0 €.
        assertEquals("10,0 €", text(visit, R.id.totaldescontosvalue));
        assertEquals("25%", text(visit, R.id.descontorecebidovalue));

        View noStore = list.getChildAt(2);
        // A visit without a store hides its title rather than showing it empty.
        assertEquals(View.GONE, noStore.findViewById(R.id.title).getVisibility());
        assertEquals("2,5 €", text(noStore, R.id.totaldescontosvalue));
        assertEquals("10%", text(noStore, R.id.descontorecebidovalue));
    }

    @Test
    public void noVisitsShowTheEmptyText() throws Exception {
        Activity empty = history("tok-joao-1002");
        // With no visits the list is hidden and the empty-history text is shown instead.
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textnaoexistehistorico).getVisibility());
    }
}
