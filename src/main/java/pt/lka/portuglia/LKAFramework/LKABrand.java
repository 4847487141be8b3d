/*
 * Holds one brand read from a webservice JSON object and passes it between Android components as a
 * Parcelable. The JSON constructor sets each field only when its key is present and not null, so
 * absent values stay null, or false for the active flag. The name comes from the object that
 * JSONUtils.translatedArray picks out of the translations array. Each image name becomes a URL by
 * prefixing LKALinks.getImageLink(). writeToParcel and the Parcel constructor keep the same field
 * order, with a presence byte before each nullable id and before the image list.
 */
package pt.lka.portuglia.LKAFramework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKABrand implements Parcelable
{
    private Long mId;
    private Long mCompanyId;
    private String mName;
    private ArrayList<String> mImagesUrl;
    private boolean mActive;

    /**
     * A JSONException is printed and swallowed, so fields parsed before it keep their values and
     * later ones keep their defaults.
     */
    public LKABrand(JSONObject jsonObject)
    {
        try
        {
            if (!jsonObject.isNull("Id"))
                mId = jsonObject.getLong("Id");

            if (!jsonObject.isNull("COD_EMPRESA"))
                mCompanyId = jsonObject.getLong("COD_EMPRESA");

            if (!jsonObject.isNull("Ativa"))
                mActive = jsonObject.getBoolean("Ativa");

            if (!jsonObject.isNull("Traducoes"))
                mName = JSONUtils.translatedArray(jsonObject.getJSONArray("Traducoes")).getString("Nome");

            if (!jsonObject.isNull("Imagens"))
            {
                JSONArray jsonImagesArray = jsonObject.getJSONArray("Imagens");

                // The list exists only when Imagens is present, so getImagesUrl returns null for a
                // missing key and an empty list for an empty array.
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

    public boolean isActive()
    {
        return mActive;
    }

    public Long getId()
    {
        return mId;
    }

    public String getName()
    {
        return mName;
    }

    public ArrayList<String> getImagesUrl()
    {
        return mImagesUrl;
    }

    public Long getCompanyId()
    {
        return mCompanyId;
    }

    /**
     * Reads id, company id, name, image list and active flag in the order writeToParcel writes
     * them; a 0x00 presence byte restores null rather than a value.
     */
    protected LKABrand(Parcel in) {
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mCompanyId = in.readByte() == 0x00 ? null : in.readLong();
        mName = in.readString();
        if (in.readByte() == 0x01) {
            mImagesUrl = new ArrayList<String>();
            in.readList(mImagesUrl, String.class.getClassLoader());
        } else {
            mImagesUrl = null;
        }
        mActive = in.readByte() != 0x00;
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
        if (mCompanyId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mCompanyId);
        }
        dest.writeString(mName);
        if (mImagesUrl == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mImagesUrl);
        }
        dest.writeByte((byte) (mActive ? 0x01 : 0x00));
    }

    @SuppressWarnings("unused")
    public static final Creator<LKABrand> CREATOR = new Creator<LKABrand>() {
        @Override
        public LKABrand createFromParcel(Parcel in) {
            return new LKABrand(in);
        }

        @Override
        public LKABrand[] newArray(int size) {
            return new LKABrand[size];
        }
    };
}
