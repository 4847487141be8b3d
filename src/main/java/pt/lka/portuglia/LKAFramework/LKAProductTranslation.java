/*
 * Holds one language's texts for a product, read from a JSON object with Portuguese keys, and
 * carries them across Android components as a Parcelable. Every field is an optional string: a key
 * that is absent or JSON null leaves its field null. The getters return the stored values as they
 * are. The parcel constructor reads the eight strings in the same order writeToParcel writes them.
 */
package pt.lka.portuglia.LKAFramework;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class LKAProductTranslation implements Parcelable {
    /**
     * The language code of this translation, read from the "Idioma" key.
     */
    private String mIdiom;
    private String mTitle;
    private String mSubtitle;
    private String mDescription;
    private String mIncluded;
    private String mOtherInformations;
    /**
     * Read from the "EntregaCondicoes" key.
     */
    private String mDeliveryInformations;
    private String mObservations;

    public LKAProductTranslation(JSONObject jsonObject) {
        // A JSONException is printed and swallowed, so fields read before it keep their values and
        // later ones stay null.
        try {
            if (!jsonObject.isNull("Idioma")) {
                mIdiom = jsonObject.getString("Idioma");
            }

            if (!jsonObject.isNull("Titulo")) {
                mTitle = jsonObject.getString("Titulo");
            }

            if (!jsonObject.isNull("Subtitulo")) {
                mSubtitle = jsonObject.getString("Subtitulo");
            }

            if (!jsonObject.isNull("Descricao")) {
                mDescription = jsonObject.getString("Descricao");
            }

            if (!jsonObject.isNull("Incluido")) {
                mIncluded = jsonObject.getString("Incluido");
            }

            if (!jsonObject.isNull("OutrasInformacoes")) {
                mOtherInformations = jsonObject.getString("OutrasInformacoes");
            }

            if (!jsonObject.isNull("EntregaCondicoes")) {
                mDeliveryInformations = jsonObject.getString("EntregaCondicoes");
            }

            if (!jsonObject.isNull("Observacoes")) {
                mObservations = jsonObject.getString("Observacoes");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getIdiom() {
        return mIdiom;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIncluded() {
        return mIncluded;
    }

    public String getOtherInformations() {
        return mOtherInformations;
    }

    public String getDeliveryInformations() {
        return mDeliveryInformations;
    }

    public String getObservations() {
        return mObservations;
    }

    // PARCELABLE
    protected LKAProductTranslation(Parcel in) {
        // The order must match writeToParcel exactly. Parcel strings carry null on their own, so
        // no flag bytes are needed here.
        mIdiom = in.readString();
        mTitle = in.readString();
        mSubtitle = in.readString();
        mDescription = in.readString();
        mIncluded = in.readString();
        mOtherInformations = in.readString();
        mDeliveryInformations = in.readString();
        mObservations = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same field order as the parcel constructor; reordering either side would shift
        // every later string.
        dest.writeString(mIdiom);
        dest.writeString(mTitle);
        dest.writeString(mSubtitle);
        dest.writeString(mDescription);
        dest.writeString(mIncluded);
        dest.writeString(mOtherInformations);
        dest.writeString(mDeliveryInformations);
        dest.writeString(mObservations);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<LKAProductTranslation> CREATOR = new Parcelable.Creator<LKAProductTranslation>() {
        @Override
        public LKAProductTranslation createFromParcel(Parcel in) {
            return new LKAProductTranslation(in);
        }

        @Override
        public LKAProductTranslation[] newArray(int size) {
            return new LKAProductTranslation[size];
        }
    };
}
