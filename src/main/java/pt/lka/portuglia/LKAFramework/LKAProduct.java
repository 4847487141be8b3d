/*
 * Builds a product from one server JSON item, reading optional ids, prices, video, image names and
 * translations, and lets it travel between Android components as a Parcelable. Text getters such
 * as getTitle delegate to an LKAProductTranslation built from the item's "Traducoes" array. Image
 * names become full URLs by prefixing LKALinks.getImageLink, so that base, and any lka.server
 * override, must be in place before parsing. The parcel constructor and writeToParcel share one
 * field order and must stay in step.
 */
package pt.lka.portuglia.LKAFramework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKAProduct implements Parcelable {
    /**
     * The ids are boxed so that a missing or null JSON value stays null, unlike the primitive
     * prices, which default to 0.0.
     */
    private Long mId;
    private Long mStoreId;
    private Long mSGroupStore;

    private double mPrice;
    private double mDiscount;
    private double mPriceWithDiscount;

    private String mVideo;

    private ArrayList<String> mImagesUrl;
    private String mCurrentLanguge;

    private LKAProductTranslation mProductTranslation;

    public LKAProduct(JSONObject jsonObject) {
        // Each key is read only when present and not JSON null. A JSONException, such as an image
        // entry without "Imagem", is printed and stops parsing, so fields read before it keep
        // their values and the rest stay at their defaults.
        try {
            if (!jsonObject.isNull("Id")) {
                mId = jsonObject.getLong("Id");
            }

            if (!jsonObject.isNull("COD_LOJA")) {
                mStoreId = jsonObject.getLong("COD_LOJA");
            }

            if (!jsonObject.isNull("COD_GRUPO")) {
                mSGroupStore = jsonObject.getLong("COD_GRUPO");
            }

            if (!jsonObject.isNull("Preco")) {
                mPrice = jsonObject.getDouble("Preco");
            }

            if (!jsonObject.isNull("Desconto")) {
                mDiscount = jsonObject.getDouble("Desconto");
            }

            // Computed after both reads, so a missing price or discount counts as 0.0. For
            // example, Preco 20.0 with Desconto 5.0 gives 15.0, and Desconto 5.0 with no Preco
            // gives -5.0.
            mPriceWithDiscount = mPrice - mDiscount;

            if (!jsonObject.isNull("Video")) {
                mVideo = jsonObject.getString("Video");
            }

            // The list stays null when "Images" is absent and is empty when the array is empty.
            if (!jsonObject.isNull("Images")) {
                JSONArray jsonImagesArray = jsonObject.getJSONArray("Images");
                mImagesUrl = new ArrayList<>();
                for (int i = 0; i < jsonImagesArray.length(); i++) {
                    JSONObject imageObject = jsonImagesArray.getJSONObject(i);
                    mImagesUrl.add(LKALinks.getImageLink() + imageObject.getString("Imagem"));
                }
            }

            if (!jsonObject.isNull("Traducoes")) {
                // JSONUtils.translatedArray reduces the translations array to a single object,
                // which LKAProductTranslation then reads.
                JSONObject translationsObject = JSONUtils.translatedArray(jsonObject.getJSONArray("Traducoes"));
                mProductTranslation = new LKAProductTranslation(translationsObject);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These text getters need mProductTranslation, which stays null when the item had no
     * "Traducoes", so calling them in that case throws a NullPointerException.
     */
    public String getTitle() {
        return mProductTranslation.getTitle();
    }

    public String getSubtitle() {
        return mProductTranslation.getSubtitle();
    }

    public Long getId() {
        return mId;
    }

    public Long getStoreId() {
        return mStoreId;
    }

    public Long getSGroupStore() {
        return mSGroupStore;
    }

    public double getPrice() {
        return mPrice;
    }

    public double getDiscount() {
        return mDiscount;
    }

    public double getPriceWithDiscount() {
        return mPriceWithDiscount;
    }

    public String getVideo() {
        return mVideo;
    }

    public String getDescription() {
        return mProductTranslation.getDescription();
    }

    public String getIncluded() {
        return mProductTranslation.getIncluded();
    }

    public String getOtherInformations() {
        return mProductTranslation.getOtherInformations();
    }

    public String getDeliveryInformations() {
        return mProductTranslation.getDeliveryInformations();
    }

    public String getObservations() {
        return mProductTranslation.getObservations();
    }

    public String getCurrentLanguge() {
        return mCurrentLanguge;
    }

    public LKAProductTranslation getProductTranslation() {
        return mProductTranslation;
    }

    public ArrayList<String> getImagesUrl() {
        return mImagesUrl;
    }

    // PARCELABLE
    protected LKAProduct(Parcel in) {
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mStoreId = in.readByte() == 0x00 ? null : in.readLong();
        mSGroupStore = in.readByte() == 0x00 ? null : in.readLong();
        mPrice = in.readDouble();
        mDiscount = in.readDouble();
        mPriceWithDiscount = in.readDouble();
        mVideo = in.readString();
        // Flag 0x01 means a list follows, and any other value restores null, which keeps null
        // distinct from an empty list.
        if (in.readByte() == 0x01) {
            mImagesUrl = new ArrayList<String>();
            in.readList(mImagesUrl, String.class.getClassLoader());
        } else {
            mImagesUrl = null;
        }
        mCurrentLanguge = in.readString();
        // readValue rebuilds the translation through its own CREATOR, and gives back null when
        // null was written.
        mProductTranslation = (LKAProductTranslation) in.readValue(LKAProductTranslation.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag byte before each boxed long lets the reader rebuild null, which writeLong alone
        // cannot carry.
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
        if (mSGroupStore == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mSGroupStore);
        }
        dest.writeDouble(mPrice);
        dest.writeDouble(mDiscount);
        dest.writeDouble(mPriceWithDiscount);
        dest.writeString(mVideo);
        if (mImagesUrl == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mImagesUrl);
        }
        dest.writeString(mCurrentLanguge);
        dest.writeValue(mProductTranslation);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LKAProduct> CREATOR = new Parcelable.Creator<LKAProduct>() {
        @Override
        public LKAProduct createFromParcel(Parcel in) {
            return new LKAProduct(in);
        }

        @Override
        public LKAProduct[] newArray(int size) {
            return new LKAProduct[size];
        }
    };
}
