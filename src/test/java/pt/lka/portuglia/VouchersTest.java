/*
 * Walks through a client's vouchers. choose() saves an account with a given token, opens the
 * client view and the chooser, and returns the intent that the chooser's available or used button
 * starts. start() builds that activity, shown() lays out its list, and activate() confirms a store
 * and checks the success toast. The tests move a birthday voucher between stores and check it is
 * not counted as used. They reload after an offline attempt, show used vouchers with value and
 * issue date or the empty text, and check a recycled row.
 */
package pt.lka.portuglia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import pt.lka.TestServer;
import pt.lka.lkawebservices.LKAUserManagement;
import pt.lka.lkawebservices.Objects.Account;

@RunWith(RobolectricTestRunner.class)
public class VouchersTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Saves the account, opens the client view, its vouchers and then the chooser's button. */
    private static Intent choose(String token, int button) throws Exception {
        // Only NOME and AccessToken are set. The token picks which client's vouchers the later
        // requests are answered for.
        LKAUserManagement.saveUser(RuntimeEnvironment.getApplication(), new Account(new JSONObject().put("NOME", "Cliente").put("AccessToken", token)));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.client_vouchers).performClick();
        Activity chooser = Robolectric.buildActivity(VouchersChooserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        chooser.findViewById(button).performClick();
        return shadowOf(chooser).getNextStartedActivity();
    }

    /** Starts the activity that the intent names. */
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The class comes from the intent's component name, so one helper serves whichever
        // activity the chooser or a row started. setup() takes it through create, start and
        // resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** The list laid out as on a screen, once the server's answer reached it; else null. */
    private static ListView shown(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        // A list with no adapter that is still visible means no answer has arrived. A list that
        // has been hidden, as in the empty case, is still returned, laid out.
        if (list.getAdapter() == null && list.getVisibility() == View.VISIBLE) return null;
        // A ListView creates its child rows only on layout. Exact specs of 480 by 4000 pixels
        // leave room for every row these tests expect.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks the store list's row at {@code position}, confirms, and waits for the activity to close. */
    private static void activate(Activity stores, int position) {
        ListView storeList = shown(stores);
        // The row view, its position and its id are passed as a tap on that row would pass them.
        // The confirmation dialog that follows is then accepted.
        storeList.performItemClick(storeList.getChildAt(position), position, storeList.getItemIdAtPosition(position));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The store screen closes once activation is answered, so isFinishing marks that point
        // before the toast is checked.
        TestServer.await(stores::isFinishing);
        assertEquals("O vale foi ativado com sucesso!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activatedBirthdayVoucherStaysAvailableAtItsStoreAndCanBeMovedAgain() throws Exception {
        ActivityController<? extends Activity> vouchers = start(choose("tok-sofia-1000", R.id.disponiveisbutton));
        TestServer.await(() -> shown(vouchers.get()) != null);
        ListView list = shown(vouchers.get());
        // The birthday voucher is the header, the one of reason 4 a row; the expired one shows nothing.
        assertEquals(3, list.getChildCount());
        assertEquals(0, list.getChildAt(2).getHeight());
        // The header's store button opens the store list for the birthday voucher.
        list.getChildAt(0).findViewById(R.id.vouchers_list_balcao_button).performClick();

        Activity stores = start(shadowOf(vouchers.get()).getNextStartedActivity()).get();
        TestServer.await(() -> shown(stores) != null);
        ListView storeList = shown(stores);
        assertEquals(2, storeList.getChildCount());
        assertEquals("Portugália Balcão Colombo", text(storeList.getChildAt(0), R.id.voucher_item_store_button));
        assertEquals("10€", text(storeList.getChildAt(1), R.id.voucher_item_value_button));
        activate(stores, 1);

        // Activated, it is a row at the chosen restaurant whose edit button chooses again.
        vouchers.pause().resume();
        // Resuming is expected to load the list again. The header's store button being gone shows
        // that the activated voucher is now an ordinary row.
        TestServer.await(() -> shown(vouchers.get()).getChildAt(0).findViewById(R.id.vouchers_list_balcao_button) == null);
        View row = shown(vouchers.get()).getChildAt(0);
        assertEquals("Portugália Balcão Vasco da Gama", text(row, R.id.voucher_item_store_button));
        // In this list the value reads 10 € with a space, unlike the 10€ shown in the store list.
        assertEquals("10 €", text(row, R.id.voucher_item_value_button));
        row.findViewById(R.id.voucher_editar).performClick();
        AlertDialog groups = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Escolha novamente:", shadowOf(groups).getTitle().toString());
        // Item 3 of the "choose again" dialog is the group whose store list the next activity
        // shows, with a single store.
        shadowOf(groups).clickOnItem(3);

        Activity trindade = start(shadowOf(vouchers.get()).getNextStartedActivity()).get();
        TestServer.await(() -> shown(trindade) != null);
        assertEquals(1, shown(trindade).getChildCount());
        assertEquals("Cervejaria Trindade", text(shown(trindade).getChildAt(0), R.id.voucher_item_store_button));
        activate(trindade, 0);
        vouchers.pause().resume();
        TestServer.await(() -> text(shown(vouchers.get()).getChildAt(0), R.id.voucher_item_store_button).equals("Cervejaria Trindade"));

        // It is not a used voucher: that list still holds only the one redeemed at Colombo.
        Activity used = start(choose("tok-sofia-1000", R.id.utilizadosbutton)).get();
        TestServer.await(() -> shown(used).getChildCount() > 0);
        assertEquals(1, shown(used).getChildCount());
        assertEquals("Portugália Balcão Colombo", text(shown(used).getChildAt(0), R.id.voucher_item_store_button));
    }

    @Test
    public void vouchersAnsweredOnAResumeAfterAFailureAreShown() throws Exception {
        Intent intent = choose("tok-maria-1001", R.id.disponiveisbutton);
        // The one-slot array lets the lambda given to TestServer.offline store the controller. A
        // plain local could not be assigned there, since lambdas capture only effectively final
        // locals.
        ActivityController<?>[] vouchers = new ActivityController<?>[1];
        TestServer.offline(() -> {
            vouchers[0] = start(intent);
            TestServer.await(() -> vouchers[0].get().findViewById(R.id.textnaoexistemvales).getVisibility() == View.VISIBLE);
        });
        // With the server reachable again, the resume is expected to reload, hide the empty text
        // and show three rows.
        vouchers[0].pause().resume();
        TestServer.await(() -> vouchers[0].get().findViewById(android.R.id.list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, vouchers[0].get().findViewById(R.id.textnaoexistemvales).getVisibility());
        assertEquals(3, shown((Activity) vouchers[0].get()).getChildCount());
    }

    @Test
    public void usedVouchersShowValueAndIssueDateOrTheEmptyText() throws Exception {
        Activity used = start(choose("tok-maria-1001", R.id.utilizadosbutton)).get();
        TestServer.await(() -> shown(used).getChildCount() == 1);
        View row = shown(used).getChildAt(0);
        assertEquals("Cervejaria Ribadouro", text(row, R.id.voucher_item_store_button));
        assertEquals("12 €", text(row, R.id.voucher_item_value_button));
        // The issue date is expected to be 90 days before now, formatted as dd.MM.yyyy: 90 ×
        // 86,400,000 ms = 7,776,000,000 ms. The L suffix keeps that product from overflowing int.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() - 90 * 86_400_000L)), text(row, R.id.voucher_issue));

        // This client is expected to have neither used nor available vouchers, so both buttons
        // must lead to the empty text with the list gone.
        for (int button : new int[]{R.id.utilizadosbutton, R.id.disponiveisbutton}) {
            Activity empty = start(choose("tok-joao-1002", button)).get();
            TestServer.await(() -> empty.findViewById(R.id.textnaoexistemvales).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, empty.findViewById(android.R.id.list).getVisibility());
        }
    }

    @Test
    public void aUsedRowHandedBackForAnOfferVoucherShowsTheOffer() throws Exception {
        Activity used = start(choose("tok-rui-1004", R.id.utilizadosbutton)).get();
        TestServer.await(() -> shown(used).getChildCount() == 2);
        ListView list = shown(used);
        // The first row holds the 10 € voucher. Handing that row back for position 1 then checks
        // that the adapter writes the offer's text over the old value.
        assertEquals("10 €", text(list.getChildAt(0), R.id.voucher_item_value_button));
        // The list hands the first row back for the offer voucher, as when it scrolls.
        assertEquals("Oferta", text(list.getAdapter().getView(1, list.getChildAt(0), list), R.id.voucher_item_value_button));
    }
}
