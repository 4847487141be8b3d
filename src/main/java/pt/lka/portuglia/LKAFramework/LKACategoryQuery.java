/*
 * Fetches categories one page at a time, filtered by optional parent and brand ids, and hands each
 * non-empty page to a CategoriesListener. The reply arrives as a raw string and is parsed here
 * into LKACategory objects, which are also collected in mCategories. getNext advances the page
 * kept by LKAQueryRoot and fetches again, so repeated calls walk through the pages. A listener
 * must be set before findObjects or getNext.
 */
package pt.lka.portuglia.LKAFramework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKACategoryQuery extends LKAQueryRoot
{
    private CategoriesListener mListener;
    private ArrayList<LKACategory> mCategories;
    /**
     * Null filters are passed to the request unchanged.
     */
    private Integer mParentId;
    private Integer mBrandId;

    public LKACategoryQuery()
    {
        mCategories = new ArrayList<>();
    }

    public Integer getParentId()
    {
        return mParentId;
    }

    public void setParentId(Integer parentId)
    {
        mParentId = parentId;
    }

    public Integer getBrandId()
    {
        return mBrandId;
    }

    public void setBrandId(Integer brandId)
    {
        mBrandId = brandId;
    }

    public CategoriesListener getListener()
    {
        return mListener;
    }

    public LKACategoryQuery setListener(CategoriesListener listener)
    {
        mListener = listener;
        return this;
    }

    public void findObjects()
    {
        try
        {
            assert mListener != null;
        }
        catch (AssertionError e)
        {
            // When assertions are enabled and no listener is set, this throws before any request
            // is sent.
            throw new ClassCastException(LKACategoryQuery.class.getSimpleName()+" must set Listener");
        }

       // Limit comes before page in this call, the reverse of the order used by the brand and
       // content queries.
       getServerCommunication().categories(getParentId(), null, getBrandId(), getLimit(), getPage(), new ServerCommunication.ServerCommunicationListener()
       {
           @Override
           public void onResponseReceived(String response)
           {
               try
               {
                   // The response arrives as a raw string and is parsed here. Invalid JSON is
                   // logged and reported to the listener as a failure.
                   JSONObject jsonObject = new JSONObject(response);
                   JSONArray itemsArray = jsonObject.getJSONArray("Items");
                   ArrayList<LKACategory> arrayList = new ArrayList<>();

                   // On an empty page only NO_DATA is reported.
                   if (itemsArray.length() == 0)
                   {
                       getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                       return;
                   }

                   for (int i = 0; i < itemsArray.length(); i++)
                       arrayList.add(new LKACategory(itemsArray.getJSONObject(i)));

                   mCategories.addAll(arrayList);

                   getListener().onResponseReceived(arrayList);
               }
               catch (JSONException e)
               {
                   e.printStackTrace();
                   onResponseFailed(e.getMessage(), ServerCommunication.JSONEXCEPTION_CODE);
               }
           }

           @Override
           public void onResponseFailed(String message, int code)
           {
               // Here 400 also counts as NO_DATA, 500 maps to INTERNAL_ERROR, and any other code,
               // JSON parse failures included, maps to NO_INTERNET_CONNECTION.
               if(code == 404 || code == 400)
                   getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
               else if(code == 500)
                   getListener().onResponseFailed(LKAQueryStatusEnum.INTERNAL_ERROR);
               else
                   getListener().onResponseFailed(LKAQueryStatusEnum.NO_INTERNET_CONNECTION);
           }
       });
    }

    /**
     * The page is advanced before the request, so after a failed fetch another getNext asks for
     * the page after the one that failed.
     */
    public void getNext()
    {
        // New page
        incrementPage();

        // Fetch new set
        findObjects();
    }

    public interface CategoriesListener
    {
        /**
         * Called with the categories parsed from the webservice response
         */
        void onResponseReceived(ArrayList<LKACategory> categories);
        void onResponseFailed(LKAQueryStatusEnum status);
    }
}
