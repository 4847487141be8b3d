package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class that stores a collection of product feature translations
 */
public class ColCaracteristicasTraducoes implements Parcelable {
    /**
     * Translation collection of product features
     */
    ArrayList<CaracteristicasTraducao> mCaracteristicasTraducoesArrayList;

    /**
     * Class constructor, initialize fields from a JSON array
     *
     * @param jsonArray JSON data
     * @throws JSONException JSON parsing errors
     */
    public ColCaracteristicasTraducoes(JSONArray jsonArray) throws JSONException {
        // There is no no-argument constructor, so the list is created here before the JSON
        // elements are appended.
        mCaracteristicasTraducoesArrayList = new ArrayList<>();
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            CaracteristicasTraducao caracteristicasTraducao = new CaracteristicasTraducao(jsonArray.getJSONObject(idx));
            mCaracteristicasTraducoesArrayList.add(caracteristicasTraducao);
        }
    }

    public ArrayList<CaracteristicasTraducao> getProdutosCaracteristicasTraducoesArrayList() {
        return mCaracteristicasTraducoesArrayList;
    }

    /**
     * Returns a product feature translation for a given language
     *
     * @param idioma language
     * @return product feature translation
     */
    public CaracteristicasTraducao getCaracteristicasTraducao(String idioma) {
        // Verify if exist any translation
        if (mCaracteristicasTraducoesArrayList.size() > 0) {
            // Look for the translation of the requested language
            for (CaracteristicasTraducao traducao : mCaracteristicasTraducoesArrayList) {
                // Uses an exact, case-sensitive language match, and the first match wins when
                // languages repeat. A translation with a null language throws.
                if (traducao.getIdioma().equals(idioma))
                    return traducao;
            }
            // In case the requested language is not found, return the first translation
            return mCaracteristicasTraducoesArrayList.get(0);
        }
        // Reached only when the list is empty. getValor dereferences this result.
        return null;
    }

    /**
     * Returns the feature value from a collection of translations
     *
     * @param idioma language
     * @return feature translated into the requested language
     */
    public String getValor(String idioma) {
        // Falls back to the first translation when idioma is absent. With [pt, en] stored, asking
        // for "es" returns the pt value. An empty collection throws NullPointerException.
        return getCaracteristicasTraducao(idioma).getValor();
    }

    // Parcelable ###################################################################

    @Override
    public int describeContents() {
        return 0;
    }

    // Construtor para un Parcel
    protected ColCaracteristicasTraducoes(Parcel in) {
        // The presence byte decides between rebuilding the list with readList and restoring null.
        if (in.readByte() == 0x01) {
            mCaracteristicasTraducoesArrayList = new ArrayList<>();
            in.readList(mCaracteristicasTraducoesArrayList, CaracteristicasTraducao.class.getClassLoader());
        } else {
            mCaracteristicasTraducoesArrayList = null;
        }
    }

    // Método que escreve os objetos no Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 0x00 marks a null list, and 0x01 is followed by the list, matching the Parcel
        // constructor.
        if (mCaracteristicasTraducoesArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mCaracteristicasTraducoesArrayList);
        }
    }

    // Esta interface tem que ser implementada em todos os objetos Parcelable
    public static final Creator<ColCaracteristicasTraducoes> CREATOR = new Creator<ColCaracteristicasTraducoes>() {
        @Override
        public ColCaracteristicasTraducoes createFromParcel(Parcel in) {
            return new ColCaracteristicasTraducoes(in);
        }

        @Override
        public ColCaracteristicasTraducoes[] newArray(int size) {
            return new ColCaracteristicasTraducoes[size];
        }
    };

}
