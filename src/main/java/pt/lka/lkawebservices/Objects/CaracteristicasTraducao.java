/*
 * Holds one translation of a characteristic value: the language and the value text, built from
 * JSON or from a Parcel.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CaracteristicasTraducao implements Parcelable {
    private String mIdioma;
    private String mValor;

    /**
     * Both Idioma and Valor are required; getString throws JSONException if either key is missing.
     */
    public CaracteristicasTraducao(JSONObject obj) throws JSONException {
        this.mIdioma = obj.getString("Idioma");
        this.mValor = obj.getString("Valor");
    }

    public String getIdioma() {
        return mIdioma;
    }

    public String getValor() {
        return mValor;
    }

    /**
     * The order must match writeToParcel, language first and then value; swapping one side would
     * swap the two fields on restore.
     */
    protected CaracteristicasTraducao(Parcel in) {
        mIdioma = in.readString();
        mValor = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIdioma);
        dest.writeString(mValor);
    }

    public static final Creator<CaracteristicasTraducao> CREATOR = new Creator<CaracteristicasTraducao>() {
        @Override
        public CaracteristicasTraducao createFromParcel(Parcel in) {
            return new CaracteristicasTraducao(in);
        }

        @Override
        public CaracteristicasTraducao[] newArray(int size) {
            return new CaracteristicasTraducao[size];
        }
    };
}
