/*
 * Holds one category read from a webservice JSON object, with its parent id, store and group
 * codes, image, and translated name and description, and passes it between Android components as a
 * Parcelable. Every field is set only when its key is present and not null, so missing data stays
 * null. The image is stored as the raw name and turned into a URL only when getImage is called.
 * writeToParcel and the Parcel constructor must agree on field order.
 */
package pt.lka.portuglia.LKAFramework;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LKACategory implements Parcelable
{
    private Long mId;
    private Long mParentId;
    private String mImage;
    private Long mStoreGroup;
    private Long mStoreId;
    private String mDescription;
    private String mName;

    /**
     * A JSONException is printed and swallowed, leaving the fields after the failing key null.
     */
    public LKACategory(JSONObject jsonObject)
    {
        try
        {
            if (!jsonObject.isNull("Id"))
                mId = jsonObject.getLong("Id");

            if (!jsonObject.isNull("IdParent"))
                mParentId = jsonObject.getLong("IdParent");

            if (!jsonObject.isNull("COD_LOJA"))
                mStoreId = jsonObject.getLong("COD_LOJA");

            if (!jsonObject.isNull("Imagem"))
                mImage = jsonObject.getString("Imagem");

            if (!jsonObject.isNull("COD_GRUPO"))
                mStoreGroup = jsonObject.getLong("COD_GRUPO");

            if (!jsonObject.isNull("Traducoes"))
            {
                // Name and description are each checked, so a translation missing one of them
                // still yields the other.
                JSONObject translationsObject = JSONUtils.translatedArray(jsonObject.getJSONArray("Traducoes"));

                if (!translationsObject.isNull("Nome"))
                    mName = translationsObject.getString("Nome");

                if (!translationsObject.isNull("Descricao"))
                    mDescription = translationsObject.getString("Descricao");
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

    public Long getParentId()
    {
        return mParentId;
    }

    /**
     * For an Imagem of "cat.png" this returns getImageLink() followed by "cat.png"; a missing
     * image stays null instead of becoming the bare link.
     */
    public String getImage()
    {
        return mImage == null ? null : LKALinks.getImageLink()+mImage;
    }

    public Long getStoreGroup()
    {
        return mStoreGroup;
    }

    public Long getStoreId()
    {
        return mStoreId;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Reads id, parent id, image, store group, store id, description and name in writeToParcel's
     * order; a 0x00 byte before a Long restores null.
     */
    protected LKACategory(Parcel in) {
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mParentId = in.readByte() == 0x00 ? null : in.readLong();
        mImage = in.readString();
        mStoreGroup = in.readByte() == 0x00 ? null : in.readLong();
        mStoreId = in.readByte() == 0x00 ? null : in.readLong();
        mDescription = in.readString();
        mName = in.readString();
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
        if (mParentId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mParentId);
        }
        // Strings get no presence byte because Parcel.writeString and readString carry null
        // themselves.
        dest.writeString(mImage);
        if (mStoreGroup == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mStoreGroup);
        }
        if (mStoreId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mStoreId);
        }
        dest.writeString(mDescription);
        dest.writeString(mName);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LKACategory> CREATOR = new Parcelable.Creator<LKACategory>() {
        @Override
        public LKACategory createFromParcel(Parcel in) {
            return new LKACategory(in);
        }

        @Override
        public LKACategory[] newArray(int size) {
            return new LKACategory[size];
        }
    };
}
