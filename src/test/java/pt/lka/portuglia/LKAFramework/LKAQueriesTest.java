package pt.lka.portuglia.LKAFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;

import pt.lka.TestServer;

/** LKA.setup ran in the app's start (AppController.onCreate). */
@RunWith(RobolectricTestRunner.class)
public class LKAQueriesTest {

    private Object answer;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** A listener of any query's type: keeps the list received or the failure status. */
    @SuppressWarnings("unchecked")
    private <T> T on(Class<T> type) {
        answer = null;
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) ->
                answer = args[0]);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list() {
        TestServer.await(() -> answer != null);
        return (List<T>) answer;
    }

    @Test
    public void queriesFillTheirModelsPageByPage() {
        LKABrandQuery brands = new LKABrandQuery().setListener(on(LKABrandQuery.BrandsListener.class));
        brands.setLimit(2);
        brands.findObjects();
        assertEquals(2, list().size());
        brands.incrementPage();
        brands.setListener(on(LKABrandQuery.BrandsListener.class)).findObjects();
        assertEquals(2, list().size());
        brands.incrementPage();
        brands.setListener(on(LKABrandQuery.BrandsListener.class)).findObjects();
        assertEquals(1, list().size());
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
        assertEquals(LKAQueryStatusEnum.NO_DATA, answer);

        TestServer.offline(() -> {
            LKABrandQuery brands = new LKABrandQuery().setListener(on(LKABrandQuery.BrandsListener.class));
            brands.findObjects();
            TestServer.await(() -> answer != null);
        });
        assertEquals(LKAQueryStatusEnum.NO_INTERNET_CONNECTION, answer);
    }
}
