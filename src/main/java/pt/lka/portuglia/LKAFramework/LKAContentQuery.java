/*
 * Requests CMS content through ServerCommunication.getCms, using the page and limit from
 * LKAQueryRoot. The request is filtered by optional id, parent id and brand id plus the menu,
 * scheduled and expired flags. A reply without Items is read as a single content item and passed
 * on by itself. A reply with Items is parsed into one LKAContent per element, appended to
 * mContents and then handed to the listener. An empty Items array and every failure reach the
 * listener as an LKAQueryStatusEnum value, and setListener must be called before findObjects.
 */
package pt.lka.portuglia.LKAFramework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKAContentQuery extends LKAQueryRoot
{
    private ContentListener mListener;
    private ArrayList<LKAContent> mContents;
    private Integer mId;
    private Integer mParentId;
    private Integer mBrandId;
    /**
     * The three flags default to false and are sent on every request.
     */
    private boolean mMenu;
    private boolean mScheduled;
    private boolean mExpired;

    public LKAContentQuery()
    {
        mContents = new ArrayList<>();
    }

    public ArrayList<LKAContent> getContents()
    {
        return mContents;
    }

    public ContentListener getListener()
    {
        return mListener;
    }

    public LKAContentQuery setListener(ContentListener listener)
    {
        mListener = listener;
        // Returns this so calls can be chained, as in new
        // LKAContentQuery().setListener(listener).findObjects().
        return this;
    }

    public Integer getId()
    {
        return mId;
    }

    public void setId(Integer id)
    {
        mId = id;
    }

    public Integer getParentId()
    {
        return mParentId;
    }

    public void setParentId(Integer parentId)
    {
        mParentId = parentId;
    }

    public boolean isMenu()
    {
        return mMenu;
    }

    public void setMenu(boolean menu)
    {
        mMenu = menu;
    }

    public boolean isScheduled()
    {
        return mScheduled;
    }

    public void setScheduled(boolean scheduled)
    {
        mScheduled = scheduled;
    }

    public boolean isExpired()
    {
        return mExpired;
    }

    public void setExpired(boolean expired)
    {
        mExpired = expired;
    }

    public Integer getBrandId()
    {
        return mBrandId;
    }

    public void setBrandId(Integer brandId)
    {
        mBrandId = brandId;
    }

    public void findObjects()
    {
        try
        {
            assert mListener != null;
        }
        catch (AssertionError e)
        {
            throw new ClassCastException(LKAContentQuery.class.getSimpleName()+" must set Listener");
        }

        // The ids are sent as strings, with null kept as null, while the brand id is passed as an
        // Integer.
        String parentIdString = null, idString = null;

        if (mParentId != null)
            parentIdString = getParentId().toString();

        if (getId() != null)
            idString = getId().toString();

        getServerCommunication().getCms(null, parentIdString, idString, isMenu(), isScheduled(), isExpired(), mBrandId, getPage(), getLimit(), new ServerCommunication.ServerCommunicationJSONObjectListener()
        {
            @Override
            public void onResponseReceived(JSONObject object)
            {
                try
                {
                    // When Items is missing or null, the whole reply is parsed as one LKAContent;
                    // that item is not added to mContents, so getContents stays unchanged.
                    if (object.isNull("Items"))
                    {
                        ArrayList<LKAContent> arrayList = new ArrayList<>();
                        arrayList.add(new LKAContent(object));
                        getListener().onResponseReceived(arrayList);
                    }
                    else
                    {
                        JSONArray itemsArray = object.getJSONArray("Items");
                        ArrayList<LKAContent> arrayList = new ArrayList<>();

                        // Empty Items reports NO_DATA only.
                        if (itemsArray.length() == 0)
                        {
                            getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                            return;
                        }

                        for (int i = 0; i < itemsArray.length(); i++)
                            arrayList.add(new LKAContent(itemsArray.getJSONObject(i)));

                        // Appended before the listener runs, so getContents in the callback
                        // already includes this page.
                        mContents.addAll(arrayList);

                        getListener().onResponseReceived(arrayList);
                    }
                }
                catch (JSONException e)
                {
                    // A JSONException is logged and reported to the listener as a failure.
                    e.printStackTrace();
                    onResponseFailed(e.getMessage(), ServerCommunication.JSONEXCEPTION_CODE);
                }
            }

            @Override
            public void onResponseFailed(String message, int code)
            {
                // 404 maps to NO_DATA, 500 to INTERNAL_ERROR, and any other code, JSON parse
                // failures included, to NO_INTERNET_CONNECTION.
                if(code == 404)
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA );
                else if(code == 500)
                    getListener().onResponseFailed(LKAQueryStatusEnum.INTERNAL_ERROR);
                else
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_INTERNET_CONNECTION);
            }
        });
    }


    public interface ContentListener
    {
        /**
         * Called with the contents parsed from the webservice response
         */
        void onResponseReceived(ArrayList<LKAContent> contents);
        void onResponseFailed(LKAQueryStatusEnum status);
    }
}
