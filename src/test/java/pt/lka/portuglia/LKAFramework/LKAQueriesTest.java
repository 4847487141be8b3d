/*
 * Runs each LKA query against TestServer and checks what reaches its listener. on builds a
 * listener proxy for any listener interface; the proxy records the first argument of every call
 * into answer and answers. on resets both fields, so each query gets a fresh listener, and list
 * then waits for an answer and casts it. The tests cover paging, each model's fields, failure
 * statuses, the headers sent, an offline card link and two small value helpers.
 */
package pt.lka.portuglia.LKAFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.lka.TestServer;
import pt.lka.lkawebservices.AppController;

/** LKA.setup ran in the app's start (AppController.onCreate). */
@RunWith(RobolectricTestRunner.class)
public class LKAQueriesTest {

    /**
     * The last argument a listener got: a list of models, or a status on failure; null until the
     * first call.
     */
    private Object answer;
    /**
     * Every argument received since on was last called, used to check that a listener was called
     * only once.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** A listener of any query's type: keeps the list received or the failure status, and every one in answers. */
    @SuppressWarnings("unchecked")
    private <T> T on(Class<T> type) {
        answer = null;
        answers.clear();
        // The handler ignores which method was called and takes its first argument, so one proxy
        // serves any single-callback listener interface.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) ->
                answers.add(answer = args[0]));
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list() {
        // If the answer is a status instead of a list, the cast fails here with
        // ClassCastException.
        TestServer.await(() -> answer != null);
        return (List<T>) answer;
    }

    @Test
    public void queriesFillTheirModelsPageByPage() {
        LKABrandQuery brands = new LKABrandQuery().setListener(on(LKABrandQuery.BrandsListener.class));
        brands.setLimit(2);
        brands.findObjects();
        assertEquals(2, list().size());
        // Each page needs a new listener, since on resets answer; without it, list would return
        // the previous page at once.
        brands.incrementPage();
        brands.setListener(on(LKABrandQuery.BrandsListener.class)).findObjects();
        assertEquals(2, list().size());
        brands.incrementPage();
        brands.setListener(on(LKABrandQuery.BrandsListener.class)).findObjects();
        assertEquals(1, list().size());
        // Pages of 2, 2 and 1 add up to 5, so the query keeps earlier pages in its brands list.
        assertEquals(5, brands.getBrands().size());

        LKACategoryQuery categories = new LKACategoryQuery().setListener(on(LKACategoryQuery.CategoriesListener.class));
        categories.setParentId(6);
        categories.findObjects();
        assertEquals(13L, (long) this.<LKACategory>list().get(0).getId());

        LKAContentQuery contents = new LKAContentQuery().setListener(on(LKAContentQuery.ContentListener.class));
        contents.setParentId(18);
        contents.findObjects();
        assertEquals(19L, (long) this.<LKAContent>list().get(0).getId());

        new LKAEventQuery().setListener(on(LKAEventQuery.EventsListener.class)).findObjects();
        assertTrue(this.<LKAEvent>list().get(0).getImage().endsWith("/Uploads/evento201.png"));

        LKAProductQuery products = new LKAProductQuery().setListener(on(LKAProductQuery.ProductsListener.class));
        products.setCategoryId(13L);
        products.findObjects();
        assertEquals(2, list().size());

        LKAStoreQuery stores = new LKAStoreQuery().setListener(on(LKAStoreQuery.StoreListener.class));
        stores.setLatitude(38.7119);
        stores.setLongitude(-9.1425);
        stores.setRadius(1.0);
        stores.findObjects();
        LKAStore trindade = this.<LKAStore>list().get(0);
        assertEquals(4L, (long) trindade.getGroupStoreId());
        // TestServer.start returns the server's base address, so image links must be absolute on
        // that host.
        assertTrue(trindade.getImagesUrl().get(0).startsWith(TestServer.start() + "/Uploads/"));

        LKAVoucherQuery vouchers = new LKAVoucherQuery().setListener(on(LKAVoucherQuery.VoucherListener.class));
        vouchers.setAccessToken("tok-maria-1001");
        vouchers.findObjects();
        assertEquals(3, list().size());
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        LKAVoucherQuery vouchers = new LKAVoucherQuery().setListener(on(LKAVoucherQuery.VoucherListener.class));
        vouchers.setAccessToken("tok-ana-1003");
        vouchers.findObjects();
        TestServer.await(() -> answer != null);
        // This token's vouchers come back as a NO_DATA status, not as an empty list.
        assertEquals(LKAQueryStatusEnum.NO_DATA, answer);

        TestServer.offline(() -> {
            LKABrandQuery brands = new LKABrandQuery().setListener(on(LKABrandQuery.BrandsListener.class));
            brands.findObjects();
            TestServer.await(() -> answer != null);
        });
        // answer is read after offline returns and holds what the listener got while the server
        // was unreachable.
        assertEquals(LKAQueryStatusEnum.NO_INTERNET_CONNECTION, answer);
    }

    @Test
    public void anEmptyPageIsOnlyNoData() {
        LKAProductQuery products = new LKAProductQuery().setListener(on(LKAProductQuery.ProductsListener.class));
        products.setCategoryId(13L);
        products.setPage(9);
        products.findObjects();
        TestServer.await(() -> answer != null);
        // A page past the end gives exactly one call with NO_DATA, not an empty list as well.
        assertEquals(Arrays.asList(LKAQueryStatusEnum.NO_DATA), answers);

        LKAStoreQuery stores = new LKAStoreQuery().setListener(on(LKAStoreQuery.StoreListener.class));
        stores.setPage(9);
        stores.findObjects();
        TestServer.await(() -> answer != null);
        assertEquals(Arrays.asList(LKAQueryStatusEnum.NO_DATA), answers);

        LKAVoucherQuery vouchers = new LKAVoucherQuery().setListener(on(LKAVoucherQuery.VoucherListener.class));
        vouchers.setAccessToken("tok-maria-1001");
        vouchers.setPage(2);
        vouchers.findObjects();
        TestServer.await(() -> answer != null);
        assertEquals(Arrays.asList(LKAQueryStatusEnum.NO_DATA), answers);
    }

    @Test
    public void productsAndContentsSendTheAppsCredentials() {
        Map<Object, Map<String, String>> sent = new HashMap<>();
        // Records each finished request's headers under its tag; getHeaders declares
        // AuthFailureError, which is rethrown as an assertion failure.
        RequestQueue.RequestFinishedListener<Object> heard = request -> {
            try {
                sent.put(request.getTag(), request.getHeaders());
            } catch (AuthFailureError e) {
                throw new AssertionError(e);
            }
        };
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(heard);
        try {
            new LKAProductQuery().setListener(on(LKAProductQuery.ProductsListener.class)).findObjects();
            LKAContentQuery contents = new LKAContentQuery().setListener(on(LKAContentQuery.ContentListener.class));
            contents.setId(18);
            contents.findObjects();
            // Both tags must have finished before the headers are checked.
            TestServer.await(() -> sent.containsKey("products_webservice_tag") && sent.containsKey("cms_webservice_tag"));
        } finally {
            // The listener is removed even on failure, so it does not outlive this test on the
            // app-wide queue.
            queue.removeRequestFinishedListener(heard);
        }
        for (String tag : new String[]{"products_webservice_tag", "cms_webservice_tag"}) {
            Map<String, String> headers = sent.get(tag);
            // Both requests must carry the app token and the store id that LKALinks holds.
            assertEquals(LKALinks.getTokenApp(), headers.get("TokenApp"));
            assertEquals(LKALinks.getStoreExternalId(), headers.get("StoreExternalId"));
        }
    }

    @Test
    public void linkingACardOfflineIsReported() throws Exception {
        // A one-element array lets the anonymous listener write the status; 0 means no failure has
        // been heard yet.
        int[] code = {0};
        TestServer.offline(() -> {
            new ServerCommunication().linkCardWithPhone("5000000000001", "segredo1", new ServerCommunication.ServerCommunicationListener() {
                @Override
                public void onResponseReceived(String response) {
                }

                @Override
                public void onResponseFailed(String errorMessage, int httpStatusCode) {
                    code[0] = httpStatusCode;
                }
            });
            TestServer.await(() -> code[0] != 0);
        });
        assertEquals(ServerCommunication.NOINTERNETCONNECTIONERROR_CODE, code[0]);
    }

    @Test
    public void aProductKnowsItsPriceWithDiscount() throws Exception {
        LKAProduct product = new LKAProduct(new JSONObject("{\"Id\": 1, \"Preco\": 12.5, \"Desconto\": 2.5}"));
        // 12.5 less the 2.5 discount is exactly 10.0, checked with zero tolerance.
        assertEquals(10.0, product.getPriceWithDiscount(), 0.0);
    }

    @Test
    public void aUrlWithNoParameterListIsTheBareAddress() {
        // A null parameter list adds no query string to the address.
        assertEquals("http://host/Api/Cms", new URL("http://host/Api/Cms", null).toString());
    }
}
