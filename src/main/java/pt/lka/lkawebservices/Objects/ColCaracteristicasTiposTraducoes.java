package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class that stores a collection of product feature type translations
 */
public class ColCaracteristicasTiposTraducoes implements Parcelable {
    /**
     * ArrayList of translations of the type of product features
     */
    ArrayList<CaracteristicasTiposTraducao> mCaracteristicasTiposTraducoesArrayList;

    /**
     * Class constructor, initialize fields from a JSON array
     *
     * @param jsonArray JSON data
     * @throws JSONException JSON parsing errors
     */
    public ColCaracteristicasTiposTraducoes(JSONArray jsonArray) throws JSONException {
        // There is no no-argument constructor, so the list is created here before the JSON
        // elements are added.
        mCaracteristicasTiposTraducoesArrayList = new ArrayList<>();
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            CaracteristicasTiposTraducao caracteristicasTiposTraducao = new CaracteristicasTiposTraducao(jsonArray.getJSONObject(idx));
            mCaracteristicasTiposTraducoesArrayList.add(caracteristicasTiposTraducao);
        }
    }

    public ArrayList<CaracteristicasTiposTraducao> getProdutosCaracteristicasTiposTraducoesArrayList() {
        return mCaracteristicasTiposTraducoesArrayList;
    }

    /**
     * Returns a specific translation of a given language
     *
     * @param idioma language
     * @return specific translation
     */
    public CaracteristicasTiposTraducao getCaracteristicasTiposTraducao(String idioma) {
        // Verify if exist any translation
        if (mCaracteristicasTiposTraducoesArrayList.size() > 0) {
            // Look for the translation of the requested language
            for (CaracteristicasTiposTraducao traducao : mCaracteristicasTiposTraducoesArrayList) {
                // Uses an exact, case-sensitive language match, and the first match wins when
                // languages repeat. A translation with a null language throws.
                if (traducao.getIdioma().equals(idioma))
                    return traducao;
            }
            // In case the requested language is not found, return the first translation
            return mCaracteristicasTiposTraducoesArrayList.get(0);
        }
        // Reached only for an empty list. getTipo dereferences this result.
        return null;
    }

    /**
     * Returns a specific translation of the type for a given language
     *
     * @param idioma language
     * @return specific translation of the type
     */
    public String getTipo(String idioma) {
        // Falls back to the first translation when idioma is missing. With [en, pt] stored, asking
        // for "fr" returns the en type. An empty collection throws NullPointerException.
        return getCaracteristicasTiposTraducao(idioma).getTipo();
    }

    // Parcelable ###################################################################

    @Override
    public int describeContents() {
        return 0;
    }

    // Construtor para un Parcel
    protected ColCaracteristicasTiposTraducoes(Parcel in) {
        // A null list restored here makes every lookup throw on size().
        if (in.readByte() == 0x01) {
            mCaracteristicasTiposTraducoesArrayList = new ArrayList<>();
            in.readList(mCaracteristicasTiposTraducoesArrayList, CaracteristicasTiposTraducao.class.getClassLoader());
        } else {
            mCaracteristicasTiposTraducoesArrayList = null;
        }
    }

    // Método que escreve os objetos no Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 0x00 marks a null list, and 0x01 is followed by the list, matching the Parcel
        // constructor.
        if (mCaracteristicasTiposTraducoesArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mCaracteristicasTiposTraducoesArrayList);
        }
    }

    // Esta interface tem que ser implementada em todos os objetos Parcelable
    public static final Creator<ColCaracteristicasTiposTraducoes> CREATOR = new Creator<ColCaracteristicasTiposTraducoes>() {
        @Override
        public ColCaracteristicasTiposTraducoes createFromParcel(Parcel in) {
            return new ColCaracteristicasTiposTraducoes(in);
        }

        @Override
        public ColCaracteristicasTiposTraducoes[] newArray(int size) {
            return new ColCaracteristicasTiposTraducoes[size];
        }
    };

}
