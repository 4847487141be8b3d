/*
 * Fetches one page of products, optionally narrowed to a category, and turns each item of the
 * reply's "Items" array into an LKAProduct. After setListener, findObjects requests the current
 * page and getNext the following one. Each successful page goes to the ProductsListener and is
 * appended to mProducts. Unlike the store and event queries, the server reply arrives as a string
 * and is parsed into JSON here.
 */
package pt.lka.portuglia.LKAFramework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKAProductQuery extends LKAQueryRoot {

    /**
     * Grows with every successful page; nothing in this class clears it.
     */
    private ArrayList<LKAProduct> mProducts;

    /**
     * Null means no category filter; otherwise the id is sent as its decimal string.
     */
    private Long mCategoryId;
    private ProductsListener mListener;

    public LKAProductQuery() {
        mProducts = new ArrayList<>();
    }

    public Long getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.mCategoryId = categoryId;
    }

    public ProductsListener getListener() {
        return mListener;
    }

    public LKAProductQuery setListener(ProductsListener listener) {
        this.mListener = listener;
        return this;
    }

    public void findObjects() {
        // With Java assertions enabled, a missing listener fails the assert, which is rethrown as
        // a ClassCastException naming this class.
        try {
            assert mListener != null;
        } catch (AssertionError e) {
            throw new ClassCastException(LKAProductQuery.class.getSimpleName() + " must set Listener");
        }

        String categoryString = null;
        if (mCategoryId != null) categoryString = mCategoryId.toString();
        // The call sends the category, page size and page number; the three null arguments leave
        // the other filters unset.
        getServerCommunication().produtos(
                categoryString, null, null,
                null, getLimit(), getPage(), new ServerCommunication.ServerCommunicationListener() {
                    @Override
                    public void onResponseReceived(String response) {
                        try {
                            // The response arrives as a raw string and is parsed here. A body that
                            // is not JSON, or has no "Items", ends in the catch and is reported as
                            // a failure.
                            JSONObject jsonResponse = new JSONObject(response);
                            JSONArray itemsArray = jsonResponse.getJSONArray("Items");
                            ArrayList<LKAProduct> productArrayList = new ArrayList<>();

                            // An empty page is reported as NO_DATA and adds nothing to mProducts.
                            if (itemsArray.length() == 0) {
                                getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                                return;
                            }

                            for (int i = 0; i < itemsArray.length(); i++) {
                                productArrayList.add(new LKAProduct(itemsArray.getJSONObject(i)));
                            }

                            mProducts.addAll(productArrayList);

                            // The listener receives only this page's products, while mProducts
                            // keeps every page fetched so far.
                            getListener().onResponseReceived(productArrayList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onResponseFailed(e.getMessage(), ServerCommunication.JSONEXCEPTION_CODE);
                        }
                    }

                    @Override
                    public void onResponseFailed(String message, int code) {
                        // As in the category query, 400 also counts as NO_DATA here. 500 is
                        // INTERNAL_ERROR, and every other code is NO_INTERNET_CONNECTION.
                        if (code == 404 || code == 400) {
                            getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                        } else if (code == 500) {
                            getListener().onResponseFailed(LKAQueryStatusEnum.INTERNAL_ERROR);
                        } else {
                            getListener().onResponseFailed(LKAQueryStatusEnum.NO_INTERNET_CONNECTION);
                        }
                    }
                });
    }

    /**
     * The page is advanced first, so from the default page 1 this fetches page 2.
     */
    public void getNext() {
        incrementPage();
        findObjects();
    }

    public interface ProductsListener {
        void onResponseReceived(ArrayList<LKAProduct> products);
        void onResponseFailed(LKAQueryStatusEnum statusEnum);
    }
}
