/*
 * Holds one translation of a characteristic type: the language and the type text in that language.
 * It is built from JSON or from a Parcel.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CaracteristicasTiposTraducao implements Parcelable {
    private String mIdioma;
    private String mTipo;

    /**
     * getString throws JSONException when Idioma or Tipo is missing, so both keys are required.
     */
    public CaracteristicasTiposTraducao(JSONObject obj) throws JSONException {
        this.mIdioma = obj.getString("Idioma");
        this.mTipo = obj.getString("Tipo");
    }

    public String getIdioma() {
        return mIdioma;
    }

    public String getTipo() {
        return mTipo;
    }

    /**
     * Reads in the same order that writeToParcel writes: the language first, then the type text.
     */
    protected CaracteristicasTiposTraducao(Parcel in) {
        mIdioma = in.readString();
        mTipo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIdioma);
        dest.writeString(mTipo);
    }

    public static final Creator<CaracteristicasTiposTraducao> CREATOR = new Creator<CaracteristicasTiposTraducao>() {
        @Override
        public CaracteristicasTiposTraducao createFromParcel(Parcel in) {
            return new CaracteristicasTiposTraducao(in);
        }

        @Override
        public CaracteristicasTiposTraducao[] newArray(int size) {
            return new CaracteristicasTiposTraducao[size];
        }
    };
}
