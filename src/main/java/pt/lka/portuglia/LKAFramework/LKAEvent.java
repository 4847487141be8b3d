/*
 * Holds one event read from a webservice JSON object, passed between Android components as a
 * Parcelable. It carries store and group codes, a point given by longitude and latitude with a
 * radius, a URL, and a translated title, description and image. The numeric and URL fields are set
 * only when their keys are present and not null, so missing ones stay null. The image is stored as
 * a raw name and prefixed with LKALinks.getImageLink() only in getImage. writeToParcel and the
 * Parcel constructor must keep the same field order and presence bytes.
 */
package pt.lka.portuglia.LKAFramework;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LKAEvent implements Parcelable {
    private Long mId;
    private Long mStoreId;
    private Long mStoreGroupId;
    /**
     * Boxed Doubles let a missing coordinate or radius stay null instead of reading as 0.0.
     */
    private Double mLongitude;
    private Double mLatitude;
    private Double mRadius;
    private String mUrl;
    private String mTitle;
    private String mDescription;
    private String mImage;

    /**
     * A JSONException is printed and swallowed, so fields after the failing key stay null.
     */
    public LKAEvent(JSONObject jsonObject)
    {
        try
        {
            if (!jsonObject.isNull("Id"))
                mId = jsonObject.getLong("Id");

            if (!jsonObject.isNull("COD_LOJA"))
                mStoreId = jsonObject.getLong("COD_LOJA");

            if (!jsonObject.isNull("COD_GRUPO"))
                mStoreGroupId = jsonObject.getLong("COD_GRUPO");

            if (!jsonObject.isNull("DestaqueLong"))
                mLongitude = jsonObject.getDouble("DestaqueLong");

            if (!jsonObject.isNull("DestaqueLat"))
                mLatitude = jsonObject.getDouble("DestaqueLat");

            if (!jsonObject.isNull("DestaqueRaio"))
                mRadius = jsonObject.getDouble("DestaqueRaio");

            if (!jsonObject.isNull("Url"))
                mUrl = jsonObject.getString("Url");

            if (!jsonObject.isNull("Traducoes"))
            {
                JSONObject translatedObject = JSONUtils.translatedArray(jsonObject.getJSONArray("Traducoes"));

                // The three translated keys are read without null checks. If Titulo is missing,
                // getString throws and description and image stay null too; if only Imagem is
                // missing, title and description are kept.
                mTitle = translatedObject.getString("Titulo");
                mDescription = translatedObject.getString("Descricao");
                mImage = translatedObject.getString("Imagem");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public Long getId()
    {
        return mId;
    }

    public Long getStoreId()
    {
        return mStoreId;
    }

    public Long getStoreGroupId()
    {
        return mStoreGroupId;
    }

    public Double getLongitude()
    {
        return mLongitude;
    }

    public Double getLatitude()
    {
        return mLatitude;
    }

    public Double getRadius()
    {
        return mRadius;
    }

    public String getUrl()
    {
        return mUrl;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getImage()
    {
        // With an Imagem of "ev.jpg" this returns getImageLink() followed by "ev.jpg"; a null
        // image stays null.
        return mImage == null ? null : LKALinks.getImageLink()+mImage;
    }

    /**
     * Reads the three Long ids and three Doubles, each behind a presence byte, then url, title,
     * description and image, in writeToParcel's order.
     */
    protected LKAEvent(Parcel in) {
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mStoreId = in.readByte() == 0x00 ? null : in.readLong();
        mStoreGroupId = in.readByte() == 0x00 ? null : in.readLong();
        mLongitude = in.readByte() == 0x00 ? null : in.readDouble();
        mLatitude = in.readByte() == 0x00 ? null : in.readDouble();
        mRadius = in.readByte() == 0x00 ? null : in.readDouble();
        mUrl = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mImage = in.readString();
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
        if (mStoreId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mStoreId);
        }
        if (mStoreGroupId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mStoreGroupId);
        }
        if (mLongitude == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mLongitude);
        }
        if (mLatitude == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mLatitude);
        }
        if (mRadius == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mRadius);
        }
        // Strings need no presence byte since Parcel.writeString and readString carry null
        // themselves.
        dest.writeString(mUrl);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mImage);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LKAEvent> CREATOR = new Parcelable.Creator<LKAEvent>() {
        @Override
        public LKAEvent createFromParcel(Parcel in) {
            return new LKAEvent(in);
        }

        @Override
        public LKAEvent[] newArray(int size) {
            return new LKAEvent[size];
        }
    };
}
