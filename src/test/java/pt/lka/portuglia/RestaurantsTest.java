/*
 * Exercises the restaurants section and the group page of the action bar. Each brand row has
 * buttons that open the concept screen and the locations screen. On the locations screen the
 * stores become map markers, and clicking a store row raises a dialog of contact offers that start
 * email, dial and route intents. Robolectric only records activities started by a click, so open()
 * builds each one from the latest started intent. offers() reads the labels of the dialog that a
 * store row raises.
 */
package pt.lka.portuglia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import pt.lka.TestServer;
import pt.lka.lkawebservices.Objects.ColProdutos;

/** Section 1 (brands, concept, locations) and the group page of the action bar. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantsTest {

    /**
     * Set in setUp and shared by every test. brands is the list that brandsList finds in the main
     * pager's view tree.
     */
    private MainActivity main;
    private ListView brands;

    @Before
    public void setUp() {
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The assignment inside the condition keeps the list found on the poll that succeeds.
        // Asking for more than one child means rows are laid out, which open() needs before it can
        // click a button inside a row.
        TestServer.await(() -> (brands = brandsList(main.findViewById(R.id.pager))) != null && brands.getChildCount() > 1);
    }

    /**
     * Searches depth first for the first ListView that holds exactly five items, so that any other
     * lists in the pager are passed over. It returns null while no such list exists yet, which the
     * poll in setUp treats as not ready.
     */
    private static ListView brandsList(View view) {
        if (view instanceof ListView && ((ListView) view).getCount() == 5)
            return (ListView) view;
        // The instanceof check in the loop condition ends the loop at once for a plain view, so
        // only ViewGroups are searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = brandsList(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * row is a child index of the laid-out brand list, not an adapter position, so it must be one
     * of the rows on screen. The activity is built from the intent the click recorded and returned
     * as the given type.
     */
    private <T extends ActionBarActivity> T open(int row, int button, Class<T> type) {
        brands.getChildAt(row).findViewById(button).performClick();
        return Robolectric.buildActivity(type, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void brandOpensItsConcept() {
        ConceptActivity concept = open(0, R.id.restaurant_concept, ConceptActivity.class);
        assertEquals("Cervejaria Portugália", concept.getSupportActionBar().getTitle().toString());
        // The cast expects the title's background to be a ColorDrawable. Any other drawable fails
        // the test before the colours are compared.
        assertEquals(concept.getResources().getColor(R.color.portugalia_color),
                ((ColorDrawable) concept.findViewById(R.id.brand_title_text).getBackground()).getColor());
        assertEquals(R.drawable.bg_cervejaria, shadowOf(((ImageView) concept.findViewById(R.id.concept_image_background)).getDrawable()).getCreatedFromResId());
        assertTrue(((TextView) concept.findViewById(R.id.concept_description_text)).getText().toString()
                .startsWith("A Portugália é a Cervejaria mais famosa de Portugal."));
    }

    @Test
    public void brandListsItsStoresOnTheMapAndEachOfferStartsItsIntent() {
        LocationActivity location = open(0, R.id.restaurant_locations, LocationActivity.class);
        ListView stores = (ListView) location.findViewById(android.R.id.list);
        TestServer.await(() -> stores.getChildCount() == 2);
        // The markers are turned into latitude,longitude strings with at() and compared as a set,
        // so the order in which they were added does not matter.
        GoogleMap map = ((MapFragment) location.getFragmentManager().findFragmentById(R.id.map)).getMap();
        Set<String> marked = new HashSet<>();
        for (Marker marker : map.getMarkers())
            marked.add(at(marker.getPosition()));
        assertEquals(new HashSet<>(Arrays.asList("38.7285,-9.1352", "38.6957,-9.2046")), marked);
        // The camera is expected on the first store's coordinates.
        assertEquals("38.7285,-9.1352", at(map.getCameraPosition().target));

        assertArrayEquals(new String[]{"Email", "Telefonar", "Trajeto"}, offers(stores));
        // offers() leaves its dialog open, so that dialog's list is clicked for each action in
        // turn. The intent each click starts is read from the location activity.
        ListView offers = ShadowAlertDialog.getLatestAlertDialog().getListView();
        shadowOf(offers).performItemClick(0);
        // The email offer is started through a chooser, so the ACTION_SEND intent is the
        // EXTRA_INTENT carried inside the started one.
        Intent email = shadowOf(location).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"almirantereis@restaurantes.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        shadowOf(offers).performItemClick(1);
        Intent dial = shadowOf(location).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:210000101", dial.getAction() + " " + dial.getData());
        shadowOf(offers).performItemClick(2);
        Intent route = shadowOf(location).getNextStartedActivity();
        // Only the start of the route URI is checked: a geo URI with six-decimal coordinates and
        // zoom 12. Anything the app appends after that is ignored.
        assertTrue((route.getAction() + " " + route.getData()).startsWith(Intent.ACTION_VIEW + " geo:38.728500,-9.135200?z=12"));

        // The stores of brand 9 offer only the route.
        LocationActivity balcao = open(1, R.id.restaurant_locations, LocationActivity.class);
        ListView balcaoStores = (ListView) balcao.findViewById(android.R.id.list);
        TestServer.await(() -> balcaoStores.getChildCount() == 2);
        assertArrayEquals(new String[]{"Trajeto"}, offers(balcaoStores));
    }

    @Test
    public void rowsBoundAgainAddNoMarkers() {
        LocationActivity location = open(0, R.id.restaurant_locations, LocationActivity.class);
        ListView stores = (ListView) location.findViewById(android.R.id.list);
        TestServer.await(() -> stores.getChildCount() == 2);
        ((BaseAdapter) stores.getAdapter()).notifyDataSetChanged();
        // Rebinding every row with notifyDataSetChanged, and idling the looper so the rebind runs,
        // must leave two markers, not add two more.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((MapFragment) location.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().size());
    }

    @Test
    public void aStoreWithoutCoordinatesIsListedAndOffersEmailAndCall() throws Exception {
        LocationActivity location = open(0, R.id.restaurant_locations, LocationActivity.class);
        ListView stores = (ListView) location.findViewById(android.R.id.list);
        TestServer.await(() -> stores.getChildCount() == 2);
        // The store is handed straight to onResponseReceived as a single product with no images
        // and no coordinates. Its title is the name, its subtitle the email and its description
        // the phone, the same shape the server gives stores as products.
        location.onResponseReceived(new ColProdutos(new JSONArray("[{\"Id\":109,\"Destaque\":false,\"Video\":\"\",\"Categorias\":[],\"Images\":[],"
                + "\"Caracteristicas\":[],\"Traducoes\":[{\"Idioma\":\"pt\",\"Titulo\":\"Quiosque\",\"Subtitulo\":\"quiosque@restaurantes.example\","
                + "\"Descricao\":\"210000109\",\"Incluido\":\"\",\"OutrasInformacoes\":\"\",\"EntregaCondicoes\":\"\",\"EntregaPrecos\":\"\"}]}]")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Quiosque", ((TextView) stores.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // With no coordinates, no route offer is expected, only email and call.
        assertArrayEquals(new String[]{"Email", "Telefonar"}, offers(stores));
    }

    @Test
    public void storesArrivingBeforeTheMapExistsAreListedAndOfferTheirActions() {
        brands.getChildAt(0).findViewById(R.id.restaurant_locations).performClick();
        // Created but not yet resumed, the screen has no map.
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, shadowOf(main).getNextStartedActivity()).create().start().get();
        ListView stores = (ListView) location.findViewById(android.R.id.list);
        // Only the adapter is awaited, since no map exists yet to take markers. The store that
        // arrives must still offer all three actions.
        TestServer.await(() -> stores.getAdapter() != null);
        assertArrayEquals(new String[]{"Email", "Telefonar", "Trajeto"}, offers(stores));
    }

    /**
     * Joins the two values with a comma using Java's default double-to-text conversion. For
     * example, 38.7285 and -9.1352 give 38.7285,-9.1352.
     */
    private static String at(LatLng position) {
        return position.latitude + "," + position.longitude;
    }

    /**
     * Clicks the first store row and reads the labels from the list of the latest alert dialog,
     * the one that click raised. The dialog is left open for the caller. Items are cast to String,
     * so the dialog's adapter must hold strings.
     */
    private static String[] offers(ListView stores) {
        shadowOf(stores).performItemClick(0);
        ListAdapter adapter = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        String[] labels = new String[adapter.getCount()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = (String) adapter.getItem(i);
        return labels;
    }

    @Test
    public void overflowItemOpensTheGroupPageFromTheServer() {
        // In the overflow, the item leaves the action bar's room to the app's title.
        MenuItemImpl item = (MenuItemImpl) ((Toolbar) main.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_portugalia_group);
        // requestsActionButton false means the item is not set to show as an action button, so it
        // stays in the overflow.
        assertFalse(item.requestsActionButton());
        shadowOf(main).clickMenuItem(R.id.action_portugalia_group);
        TextActivity page = Robolectric.buildActivity(TextActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView body = (TextView) page.findViewById(android.R.id.text2);
        TestServer.await(() -> body.length() > 0);
        // The expected markup is passed through Html.fromHtml and turned to plain text. The body
        // is therefore checked as rendered HTML, not as raw tags.
        assertEquals(Html.fromHtml("<p>The <b>Group</b> brings together five restaurant brands.</p>").toString(), body.getText().toString());
    }

    @Test
    public void theTextPageShowsTheBodyItIsGiven() {
        // The body text is passed in directly here, and the page must show exactly that text.
        TextActivity.startActivity(main, "Grupo", null, "A história do grupo.", -1);
        TextActivity page = Robolectric.buildActivity(TextActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView body = (TextView) page.findViewById(android.R.id.text2);
        TestServer.await(() -> body.length() > 0);
        assertEquals("A história do grupo.", body.getText().toString());
    }
}
