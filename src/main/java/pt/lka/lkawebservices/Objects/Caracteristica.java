/*
 * Holds one characteristic with its id, its type id and two nested collections, one of types and
 * one of translations, built from a JSON object or a Parcel. getTipos passes the language lookup
 * on to the types collection. The Parcel form writes the two ids with presence bytes and then both
 * collections, in a fixed order that the Parcel constructor reads back.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Caracteristica implements Parcelable {
    private Long mId;
    private Long mIdTipo;
    private ColCaracteristicasTipos mColCaracteristicasTipos;
    private ColCaracteristicasTraducoes mColCaracteristicasTraducoes;

    /**
     * Id and IdTipo must be present as numbers and both arrays must exist, or getLong or
     * getJSONArray throws JSONException and no object is built.
     */
    public Caracteristica(JSONObject obj) throws JSONException {
        this.mId = obj.getLong("Id");
        this.mIdTipo = obj.getLong("IdTipo");
        this.mColCaracteristicasTipos = new ColCaracteristicasTipos(obj.getJSONArray("CaracteristicasTipos"));
        this.mColCaracteristicasTraducoes = new ColCaracteristicasTraducoes(obj.getJSONArray("CaracteristicasTraducoes"));
    }

    public Long getId() {
        return mId;
    }

    public Long getIdTipo() {
        return mIdTipo;
    }

    public ColCaracteristicasTipos getColCaracteristicasTipos() {
        return mColCaracteristicasTipos;
    }

    public ColCaracteristicasTraducoes getColCaracteristicasTraducoes() {
        return mColCaracteristicasTraducoes;
    }

    /**
     * The result comes entirely from ColCaracteristicasTipos for the given idioma value.
     */
    public ArrayList<String> getTipos(String idioma) {
        return mColCaracteristicasTipos.getTipos(idioma);
    }

    protected Caracteristica(Parcel in) {
        // Each Long is preceded by a presence byte: 0 means null, and 1 is followed by the long.
        byte mIdVal = in.readByte();
        mId = mIdVal == 0x00 ? null : in.readLong();
        byte mIdTipoVal = in.readByte();
        mIdTipo = mIdTipoVal == 0x00 ? null : in.readLong();
        // readValue rebuilds what writeValue stored, using the class loader of the collection
        // type; these reads follow the write order of writeToParcel.
        mColCaracteristicasTipos = (ColCaracteristicasTipos) in.readValue(ColCaracteristicasTipos.class.getClassLoader());
        mColCaracteristicasTraducoes = (ColCaracteristicasTraducoes) in.readValue(ColCaracteristicasTraducoes.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mId);
        }
        if (mIdTipo == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mIdTipo);
        }
        dest.writeValue(mColCaracteristicasTipos);
        dest.writeValue(mColCaracteristicasTraducoes);
    }

    public static final Creator<Caracteristica> CREATOR = new Creator<Caracteristica>() {
        @Override
        public Caracteristica createFromParcel(Parcel in) {
            return new Caracteristica(in);
        }

        @Override
        public Caracteristica[] newArray(int size) {
            return new Caracteristica[size];
        }
    };
}
