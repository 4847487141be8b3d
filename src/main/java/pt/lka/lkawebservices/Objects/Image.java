/*
 * Reads an image reference out of a product's JSON and lets it travel between screens as a
 * Parcelable. The parcel holds only the one string.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One image of a product. The image stays null when Imagem is missing or JSON null.
 */
public class Image implements Parcelable {
    private String mImagem;

    public Image(JSONObject jo) throws JSONException {
        if (!jo.isNull("Imagem"))
            mImagem = jo.getString("Imagem");
    }

    public String getImagem() {
        return mImagem;
    }

    // <editor-fold desc="PARCELABLE">

    protected Image(Parcel in) {
        // writeString and readString carry a null as null, so an image without Imagem is still
        // null after the round trip.
        mImagem = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags stay 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagem);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
    // </editor-fold>
}
