/*
 * Wraps a list of Image objects, parsed from a JSON array or handed in directly. It exposes the
 * images and the string each returns from getImagem. The list is made Parcelable with a leading
 * presence byte.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColImages implements Parcelable {
    ArrayList<Image> mProdutosImagensArrayList;

    public ColImages() {
        mProdutosImagensArrayList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public ColImages(ArrayList<Image> produtosImagensArrayList) {
        mProdutosImagensArrayList = produtosImagensArrayList;
    }

    public ColImages(JSONArray jsonArray) throws JSONException {
        this();

        // A non-object entry makes getJSONObject throw, so no partially filled collection is
        // returned.
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            Image p = new Image(jsonArray.getJSONObject(idx));
            mProdutosImagensArrayList.add(p);
        }
    }

    public ArrayList<Image> getProdutosImagensArrayList() {
        return mProdutosImagensArrayList;
    }

    /**
     * Builds a new list with one string per image, in the same order, so its size always equals
     * the image count; an empty collection gives an empty list.
     */
    public ArrayList<String> getImagesLinks() {
        ArrayList<String> temp = new ArrayList<>();

        for (Image image : mProdutosImagensArrayList) {
            temp.add(image.getImagem());
        }

        return temp;
    }

    /**
     * Reads the presence byte first, as writeToParcel writes it. With 0x00 the list is null, so
     * callers must not iterate it or ask for links.
     */
    protected ColImages(Parcel in) {
        if (in.readByte() == 0x01) {
            mProdutosImagensArrayList = new ArrayList<Image>();
            in.readList(mProdutosImagensArrayList, Image.class.getClassLoader());
        } else {
            mProdutosImagensArrayList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mProdutosImagensArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mProdutosImagensArrayList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColImages> CREATOR = new Parcelable.Creator<ColImages>() {
        @Override
        public ColImages createFromParcel(Parcel in) {
            return new ColImages(in);
        }

        @Override
        public ColImages[] newArray(int size) {
            return new ColImages[size];
        }
    };
}
