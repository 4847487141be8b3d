package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that stores a collection of product features types
 */
public class ColCaracteristicasTipos implements Parcelable {
    /**
     * Characteristics type collection
     */
    private ArrayList<CaracteristicasTipo> mCaracteristicasTiposArrayList;

    /**
     * Class constructor, initialize fields
     */
    public ColCaracteristicasTipos() {
        mCaracteristicasTiposArrayList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, without copying.
     */
    public ColCaracteristicasTipos(ArrayList<CaracteristicasTipo> caracteristicasTiposArrayList) {
        mCaracteristicasTiposArrayList = caracteristicasTiposArrayList;
    }

    /**
     * Class constructor, initialize fields from a JSON array
     *
     * @param jsonArray JSON data
     * @throws JSONException JSON parsing errors
     */
    public ColCaracteristicasTipos(JSONArray jsonArray) throws JSONException {
        this();
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            // getJSONObject throws JSONException when an element is not a JSON object.
            JSONObject jsonObject = jsonArray.getJSONObject(idx);
            CaracteristicasTipo caracteristicasTipo = new CaracteristicasTipo(jsonObject);
            mCaracteristicasTiposArrayList.add(caracteristicasTipo);
        }
    }

    public ArrayList<CaracteristicasTipo> getCaracteristicasTiposArrayList() {
        return mCaracteristicasTiposArrayList;
    }

    /**
     * Returns a list of strings with all feature types translated into a given language
     *
     * @param idioma language
     * @return features
     */
    public ArrayList<String> getTipos(String idioma) {
        // Adds one name per type, in list order. A type with an empty translation list throws
        // NullPointerException from getTipo.
        ArrayList<String> temp = new ArrayList<>();
        for (CaracteristicasTipo tipo : mCaracteristicasTiposArrayList) {
            temp.add(tipo.getColCaracteristicasTiposTraducoes().getTipo(idioma));
        }
        return temp;
    }

    // Parcelable ###################################################################

    @Override
    public int describeContents() {
        return 0;
    }

    // Construtor para un Parcel
    protected ColCaracteristicasTipos(Parcel in) {
        // The presence byte decides between reading the list and restoring null, mirroring
        // writeToParcel.
        if (in.readByte() == 0x01) {
            mCaracteristicasTiposArrayList = new ArrayList<>();
            in.readList(mCaracteristicasTiposArrayList, CaracteristicasTipo.class.getClassLoader());
        } else {
            mCaracteristicasTiposArrayList = null;
        }
    }

    // Método que escreve os objetos no Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 0x00 marks a null list, and 0x01 is followed by the list itself.
        if (mCaracteristicasTiposArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mCaracteristicasTiposArrayList);
        }
    }

    // Esta interface tem que ser implementada em todos os objetos Parcelable
    public static final Creator<ColCaracteristicasTipos> CREATOR = new Creator<ColCaracteristicasTipos>() {
        @Override
        public ColCaracteristicasTipos createFromParcel(Parcel in) {
            return new ColCaracteristicasTipos(in);
        }

        @Override
        public ColCaracteristicasTipos[] newArray(int size) {
            return new ColCaracteristicasTipos[size];
        }
    };

}
