/*
 * Holds one content item read from a webservice JSON object: an id, a translated title, lead and
 * text, and a list of image URLs, passed between Android components as a Parcelable. Each field is
 * set only when its key is present and not null. Image names from the Images array are prefixed
 * with LKALinks.getImageLink() while parsing, so the stored list already holds full URLs.
 * writeToParcel and the Parcel constructor must agree on field order.
 */
package pt.lka.portuglia.LKAFramework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKAContent implements Parcelable
{
    private Long mId;
    private String mTitle;
    private String mLead;
    private String mText;
    private ArrayList<String> mImagesUrl;

    /**
     * A JSONException is printed and swallowed; fields reached after it stay null.
     */
    public LKAContent(JSONObject jsonObject)
    {
        try
        {
            if (!jsonObject.isNull("Id"))
                mId = jsonObject.getLong("Id");

            if (!jsonObject.isNull("Traducoes"))
            {
                // Each translated field is checked separately, so a missing Lead, for example,
                // leaves only mLead null.
                JSONObject translated = JSONUtils.translatedArray(jsonObject.getJSONArray("Traducoes"));

                if (!translated.isNull("Titulo"))
                    mTitle = translated.getString("Titulo");

                if (!translated.isNull("Lead"))
                    mLead = translated.getString("Lead");

                if (!translated.isNull("Texto"))
                    mText = translated.getString("Texto");
            }

            if (!jsonObject.isNull("Images"))
            {
                JSONArray jsonImagesArray = jsonObject.getJSONArray("Images");

                // The list is created only when Images is present, so getImagesUrl returns null
                // for a missing key; an entry without Imagem throws and stops the loop.
                mImagesUrl = new ArrayList<>();
                for (int i = 0; i < jsonImagesArray.length(); i++)
                {
                    JSONObject imageObject = jsonImagesArray.getJSONObject(i);
                    mImagesUrl.add(LKALinks.getImageLink()+imageObject.getString("Imagem"));
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public String getLead()
    {
        return mLead;
    }

    public Long getId()
    {
        return mId;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getText()
    {
        return mText;
    }

    public ArrayList<String> getImagesUrl()
    {
        return mImagesUrl;
    }

    /**
     * Reads id, title, lead and text, then a presence byte and the image list, in writeToParcel's
     * order.
     */
    protected LKAContent(Parcel in) {
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mTitle = in.readString();
        mLead = in.readString();
        mText = in.readString();
        if (in.readByte() == 0x01) {
            mImagesUrl = new ArrayList<String>();
            in.readList(mImagesUrl, String.class.getClassLoader());
        } else {
            mImagesUrl = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mId);
        }
        dest.writeString(mTitle);
        dest.writeString(mLead);
        dest.writeString(mText);
        if (mImagesUrl == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mImagesUrl);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<LKAContent> CREATOR = new Creator<LKAContent>() {
        @Override
        public LKAContent createFromParcel(Parcel in) {
            return new LKAContent(in);
        }

        @Override
        public LKAContent[] newArray(int size) {
            return new LKAContent[size];
        }
    };
}
