/*
 * Fetches one page of brands through ServerCommunication, using the page and limit kept by
 * LKAQueryRoot, and turns the Items array of the reply into LKABrand objects. Each non-empty page
 * is appended to mBrands and then handed on its own to the listener. An empty page and every
 * failure reach the listener as an LKAQueryStatusEnum value instead. setListener must be called
 * before findObjects.
 */
package pt.lka.portuglia.LKAFramework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKABrandQuery extends LKAQueryRoot
{
    private BrandsListener mListener;
    private ArrayList<LKABrand> mBrands;

    public LKABrandQuery()
    {
        mBrands = new ArrayList<>();
    }

    public ArrayList<LKABrand> getBrands()
    {
        return mBrands;
    }

    public BrandsListener getListener()
    {
        return mListener;
    }

    public LKABrandQuery setListener(BrandsListener listener)
    {
        mListener = listener;
        return this;
    }

    public void findObjects()
    {
        try
        {
            // The assertion runs only when the runtime enables assertions; then a missing listener
            // is rethrown as a ClassCastException naming this class.
            assert mListener != null;
        }
        catch (AssertionError e)
        {
            throw new ClassCastException(LKABrandQuery.class.getSimpleName()+" must set Listener");
        }

        getServerCommunication().getBrands(null, getPage(), getLimit(), new ServerCommunication.ServerCommunicationJSONObjectListener()
        {
            @Override
            public void onResponseReceived(JSONObject object)
            {
                try
                {
                    JSONArray itemsArray = object.getJSONArray("Items");

                    ArrayList<LKABrand> arrayList = new ArrayList<>();

                    // An empty page reports NO_DATA only.
                    if (itemsArray.length() == 0)
                    {
                        getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                        return;
                    }

                    for (int i = 0; i < itemsArray.length(); i++)
                        arrayList.add(new LKABrand(itemsArray.getJSONObject(i)));

                    // The page is appended before the listener is called, so getBrands inside the
                    // callback already includes it.
                    mBrands.addAll(arrayList);

                    getListener().onResponseReceived(arrayList);
                }
                catch (JSONException e)
                {
                    // A malformed response is logged and reported to the listener as a failure.
                    e.printStackTrace();
                    onResponseFailed(e.getMessage(), ServerCommunication.JSONEXCEPTION_CODE);
                }
            }

            @Override
            public void onResponseFailed(String message, int code)
            {
                // 404 maps to NO_DATA and 500 to INTERNAL_ERROR. Any other code maps to
                // NO_INTERNET_CONNECTION, and a parse failure also arrives here with
                // JSONEXCEPTION_CODE.
                if(code == 404)
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA );
                else if(code == 500)
                    getListener().onResponseFailed(LKAQueryStatusEnum.INTERNAL_ERROR);
                else
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_INTERNET_CONNECTION);
            }
        });
    }


    public interface BrandsListener
    {
        /**
         * Called with the brands parsed from the webservice response
         */
        void onResponseReceived(ArrayList<LKABrand> brands);
        void onResponseFailed(LKAQueryStatusEnum status);
    }
}
