package pt.lka.lkawebservices.Objects;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import pt.lka.lkawebservices.Utils.ComplexPreferences;

/**
 * Class that represents a collection of campaigns
 */
public class ColCampaigns {
    /**
     * An arraylist of campaigns
     */
    private ArrayList<Campaign> mCampaignsArrayList;
    /**
     * The name of the preferences where the campaigns will be recorded
     */
    private static String name = "pt.lka.data.lkacampaigns";

    /**
     * Returns an array list of campaigns
     *
     * @return campaigns
     */
    public ArrayList<Campaign> getmCampaignsArrayList() {
        return mCampaignsArrayList;
    }

    /**
     * Class constructor, initialize fields
     */
    public ColCampaigns() {
        mCampaignsArrayList = new ArrayList<>();
    }

    /**
     * Changes the arraylist of campaigns
     *
     * @param mCampaignsArrayList new arraylist of campaigns
     */
    public void setmCampaignsArrayList(ArrayList<Campaign> mCampaignsArrayList) {
        // Keeps the caller's list by reference, so later changes made through either side are
        // shared.
        this.mCampaignsArrayList = mCampaignsArrayList;
    }

    /**
     * Gets the campaigns that were presented to the customer
     *
     * @return presented campaigns
     */
    public ArrayList<Campaign> presentedCampaigns() {
        // Returns a new list holding the campaigns whose getPresented is non-null, in their
        // original order. The stored list is not changed.
        ArrayList<Campaign> arAux = new ArrayList<>();
        for (Campaign campaign : mCampaignsArrayList) {
            if (campaign.getPresented() != null) {
                arAux.add(campaign);
            }
        }
        return arAux;
    }

    /**
     * Class constructor, initialize fields from a JSON array
     *
     * @param jsonArray JSON data
     * @throws JSONException JSON parsing errors
     */
    public ColCampaigns(JSONArray jsonArray) throws JSONException {
        // this() creates the empty list before elements are added.
        this();
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            // A malformed element throws JSONException, and the partly filled collection is
            // discarded.
            Campaign campaign = new Campaign(jsonArray.getJSONObject(idx));
            mCampaignsArrayList.add(campaign);
        }
    }

    /**
     * Saves the campaigns collection to the preferences
     *
     * @param context Context
     */
    public void saveToPreferences(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, name, Context.MODE_PRIVATE);
        // Overwrites any earlier collection stored under "DATA" in the preference file name.
        // loadFromPreferences must use the same file and key.
        complexPreferences.putObject("DATA", this);
        complexPreferences.commit();
    }

    /**
     * Load the collection of campaigns from preferences
     *
     * @param context Context
     * @return collection of campaigns
     */
    public static ColCampaigns loadFromPreferences(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, name, Context.MODE_PRIVATE);
        // Reads back the object stored by saveToPreferences, using the same file name and "DATA"
        // key.
        return complexPreferences.getObject("DATA", ColCampaigns.class);
    }
}
