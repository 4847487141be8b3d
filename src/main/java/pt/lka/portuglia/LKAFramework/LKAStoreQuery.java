/*
 * Fetches one page of stores and turns each item of the reply's "Items" array into an LKAStore.
 * The stores are filtered by brand, store group and the company set in LKALinks, plus an optional
 * position and radius. After setListener, findObjects requests the page held in LKAQueryRoot. Each
 * successful page goes to the StoreListener and is appended to mStores. To move to another page,
 * call incrementPage or setPage before findObjects.
 */
package pt.lka.portuglia.LKAFramework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKAStoreQuery extends LKAQueryRoot {

    /**
     * Grows with each successful page. setStores replaces the list that later pages are appended
     * to.
     */
    private ArrayList<LKAStore> mStores;

    private StoreListener mListener;

    private Double mLongitude;
    private Double mLatitude;
    /**
     * Sent as 0 unless setBrandId is called.
     */
    private Integer mBrandId = 0;
    private Double mRadius;
    /**
     * A primitive, so it is sent as 0 until it is set.
     */
    private long mStoreGroupId;

    public LKAStoreQuery() {
        mStores = new ArrayList<>();
    }

    public StoreListener getListener() {
        return mListener;
    }

    public LKAStoreQuery setListener(StoreListener listener) {
        this.mListener = listener;
        return this;
    }

    public ArrayList<LKAStore> getStores() {
        return mStores;
    }

    public void setStores(ArrayList<LKAStore> stores) {
        this.mStores = stores;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;
    }

    public Integer getBrandId() {
        return mBrandId;
    }

    public void setBrandId(Integer brandId) {
        this.mBrandId = brandId;
    }

    public Double getRadius() {
        return mRadius;
    }

    public void setRadius(Double radius) {
        this.mRadius = radius;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    public long getStoreGroupId() {
        return mStoreGroupId;
    }

    /**
     * The argument is unboxed, so passing null throws a NullPointerException.
     */
    public void setStoreGroupId(Integer storeGroupId) {
        this.mStoreGroupId = storeGroupId;
    }

    public void findObjects() {
        try {
            // With Java assertions enabled, a missing listener fails the assert, which is rethrown
            // as a ClassCastException naming this class.
            assert mListener != null;
        } catch (AssertionError e) {
            throw new ClassCastException(LKAStoreQuery.class.getSimpleName() + " must set Listener");
        }

        // The group id is narrowed to int for the call. The company id is read from LKALinks at
        // call time, so it must be set beforehand. Latitude, longitude and radius are passed as
        // null when never set.
        getServerCommunication().stores(mBrandId, (int) mStoreGroupId, LKALinks.getCompanyId(), mLatitude, mLongitude, mRadius, getLimit(), getPage(), new ServerCommunication.ServerCommunicationJSONObjectListener() {
            @Override
            public void onResponseReceived(JSONObject object) {
                try {
                    JSONArray itemsArray = object.getJSONArray("Items");
                    ArrayList<LKAStore> data = new ArrayList<>();

                    // An empty page is reported as NO_DATA and leaves mStores unchanged.
                    if (itemsArray.length() == 0) {
                        getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                        return;
                    }
                    for (int i = 0; i < itemsArray.length(); i++) {
                        data.add(new LKAStore(itemsArray.getJSONObject(i)));
                    }

                    mStores.addAll(data);

                    getListener().onResponseReceived(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onResponseFailed(e.getMessage(), ServerCommunication.JSONEXCEPTION_CODE);
                }
            }

            @Override
            public void onResponseFailed(String message, int code) {
                // 404 maps to NO_DATA, 500 to INTERNAL_ERROR and any other code to
                // NO_INTERNET_CONNECTION. Parse failures from onResponseReceived go through the
                // same mapping.
                if (code == 404) {
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                } else if (code == 500) {
                    getListener().onResponseFailed(LKAQueryStatusEnum.INTERNAL_ERROR);
                } else {
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_INTERNET_CONNECTION);
                }
            }
        });
    }

    public interface StoreListener {
        void onResponseReceived(ArrayList<LKAStore> data);
        void onResponseFailed(LKAQueryStatusEnum statusEnum);
    }


}
