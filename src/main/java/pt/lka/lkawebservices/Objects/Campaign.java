package pt.lka.lkawebservices.Objects;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pt.lka.lkawebservices.Utils.GeneralUtils;

/**
 * A push campaign: a message shown as a notification between its start and end dates, and,
 * when it has a place (latitude and longitude other than 0), only within its radius of that
 * place. Kept with Gson in the preferences (ColCampaigns), so it holds only plain fields.
 */
public class Campaign {

    private int mId;
    private String mMessage;
    private Date mStartDate;
    private Date mEndDate;
    private double mLatitude;
    private double mLongitude;
    /**
     * Radius around the place, in metres
     */
    private double mRadius;
    /**
     * When the campaign was shown to the customer; null while it was not
     */
    private Date mPresented;

    public Campaign() {
    }

    /**
     * Id, Message, StartDate and EndDate are required; a campaign without Latitude, Longitude or
     * Radius has 0 there, that is no place.
     *
     * @throws JSONException a required key is missing, or a date cannot be read
     */
    public Campaign(JSONObject campaign) throws JSONException {
        this.mId = campaign.getInt("Id");
        this.mMessage = campaign.getString("Message");
        this.mStartDate = readDate(campaign, "StartDate");
        this.mEndDate = readDate(campaign, "EndDate");
        if (!campaign.isNull("Latitude"))
            this.mLatitude = campaign.getDouble("Latitude");
        if (!campaign.isNull("Longitude"))
            this.mLongitude = campaign.getDouble("Longitude");
        if (!campaign.isNull("Radius"))
            this.mRadius = campaign.getDouble("Radius");
    }

    private static Date readDate(JSONObject campaign, String key) throws JSONException {
        Date date = GeneralUtils.convertStringToDate(campaign.getString(key));
        if (date == null)
            throw new JSONException("Invalid " + key + ": " + campaign.getString(key));
        return date;
    }

    public int getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public Date getEndDate() {
        return mEndDate;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getRadius() {
        return mRadius;
    }

    public Date getPresented() {
        return mPresented;
    }

    public void setPresented(Date presented) {
        this.mPresented = presented;
    }
}
