package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class that stores a collection of characteristics
 */
public class ColCaracteristicas implements Parcelable {
    /**
     * Arraylist of characteristics
     */
    private ArrayList<Caracteristica> mCaracteristicasArrayList;

    /**
     * Class constructor, initialize fields
     */
    public ColCaracteristicas() {
        mCaracteristicasArrayList = new ArrayList<>();
    }

    /**
     * Class constructor, initialize fields
     *
     * @param produtosCaracteristicasArrayList Arraylist of characteristics
     */
    public ColCaracteristicas(ArrayList<Caracteristica> produtosCaracteristicasArrayList) {
        // The list is shared with the caller, not copied. Passing null makes the query methods
        // throw.
        mCaracteristicasArrayList = produtosCaracteristicasArrayList;
    }

    /**
     * Class constructor, initialize fields from a JSON array
     *
     * @param jsonArray JSON Data
     * @throws JSONException JSON parsing errors
     */
    public ColCaracteristicas(JSONArray jsonArray) throws JSONException {
        // this() creates the list before the JSON elements are appended.
        this();
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            Caracteristica produtosCaracteristicas = new Caracteristica(jsonArray.getJSONObject(idx));
            mCaracteristicasArrayList.add(produtosCaracteristicas);
        }
    }

    /**
     * Returns the collection of characteristics
     *
     * @return Collection of characteristics
     */
    public ArrayList<Caracteristica> getCaracteristicasArrayList() {
        return mCaracteristicasArrayList;
    }

    /**
     * Returns a list with all the feature types translated into a specific language
     *
     * @param idioma language
     * @return feature types translated to a specific language
     */
    public ArrayList<String> getTipos(String idioma) {
        // Concatenates the types of every characteristic in list order and keeps duplicates. For
        // example, types [Cor] and [Cor, Tamanho] give [Cor, Cor, Tamanho].
        ArrayList<String> tipos = new ArrayList<>();
        for (Caracteristica caracteristica : mCaracteristicasArrayList) {
            ArrayList<String> tiposTemp = caracteristica.getTipos(idioma);
            tipos.addAll(tiposTemp);
        }
        return tipos;
    }

    /**
     * From the collection of characteristics returns a list of
     * strings with the feature values, for a given type.
     *
     * @param tipo   type of product feature
     * @param idioma language
     * @return string list of values according to the type
     */
    public ArrayList<String> getValoresDoTipo(String tipo, String idioma) {
        ArrayList<String> values = new ArrayList<>();
        for (Caracteristica caracteristica : mCaracteristicasArrayList) {
            // tipo is compared with the type names translated into idioma, so it must be given in
            // that same language. Each matching characteristic adds one value, even when several
            // of its types match.
            if (caracteristica.getColCaracteristicasTipos().getTipos(idioma).contains(tipo))
                values.add(caracteristica.getColCaracteristicasTraducoes().getValor(idioma));
        }
        return values;
    }

    /**
     * From the characteristic collection returns a list of
     * strings with the feature values, for a given type id.
     *
     * @param idTipo id of the type of the product feature
     * @param idioma language
     * @return string list of values according to the type
     */
    public ArrayList<String> getValoresDoTipo(long idTipo, String idioma) {
        ArrayList<String> values = new ArrayList<>();
        for (Caracteristica caracteristica : mCaracteristicasArrayList) {
            // idTipo is boxed to a Long for equals, which compares type as well as value.
            if (caracteristica.getIdTipo().equals(idTipo))
                values.add(caracteristica.getColCaracteristicasTraducoes().getValor(idioma));
        }
        return values;
    }

    // Parcelable ###################################################################

    @Override
    public int describeContents() {
        return 0;
    }

    // Construtor para un Parcel
    protected ColCaracteristicas(Parcel in) {
        // The presence byte written by writeToParcel decides between a restored list and null.
        if (in.readByte() == 0x01) {
            mCaracteristicasArrayList = new ArrayList<>();
            // readList can only rebuild elements written by writeList. Caracteristica's class
            // loader resolves their class.
            in.readList(mCaracteristicasArrayList, Caracteristica.class.getClassLoader());
        } else {
            mCaracteristicasArrayList = null;
        }
    }

    // Método que escreve os objetos no Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 0x00 marks a null list. 0x01 is followed by the list, matching the Parcel constructor.
        if (mCaracteristicasArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mCaracteristicasArrayList);
        }
    }

    // Esta interface tem que ser implementada em todos os objetos Parcelable
    public static final Creator<ColCaracteristicas> CREATOR = new Creator<ColCaracteristicas>() {
        @Override
        public ColCaracteristicas createFromParcel(Parcel in) {
            return new ColCaracteristicas(in);
        }

        @Override
        public ColCaracteristicas[] newArray(int size) {
            return new ColCaracteristicas[size];
        }
    };

}
