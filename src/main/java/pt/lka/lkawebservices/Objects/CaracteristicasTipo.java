/*
 * Holds one characteristic type: an id and the collection of its translations. It is read from
 * JSON or carried through a Parcel, using the same field order in both directions.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class CaracteristicasTipo implements Parcelable {
    private Long mId;
    private ColCaracteristicasTiposTraducoes mColCaracteristicasTiposTraducoes;

    /**
     * getLong requires Id, and CaracteristicasTiposTraducoes must be an array; if either fails,
     * JSONException is thrown.
     */
    public CaracteristicasTipo(JSONObject obj) throws JSONException {
        this.mId = obj.getLong("Id");
        this.mColCaracteristicasTiposTraducoes = new ColCaracteristicasTiposTraducoes(obj.getJSONArray("CaracteristicasTiposTraducoes"));
    }

    public Long getId() {
        return mId;
    }

    public ColCaracteristicasTiposTraducoes getColCaracteristicasTiposTraducoes() {
        return mColCaracteristicasTiposTraducoes;
    }

    /**
     * A presence byte of 0 means a null id with no long after it.
     */
    protected CaracteristicasTipo(Parcel in) {
        byte mIdVal = in.readByte();
        mId = mIdVal == 0x00 ? null : in.readLong();
        mColCaracteristicasTiposTraducoes = (ColCaracteristicasTiposTraducoes) in.readValue(ColCaracteristicasTiposTraducoes.class.getClassLoader());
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
        // writeValue tags the collection so the constructor's readValue can restore it; this write
        // must stay after the id.
        dest.writeValue(mColCaracteristicasTiposTraducoes);
    }

    public static final Creator<CaracteristicasTipo> CREATOR = new Creator<CaracteristicasTipo>() {
        @Override
        public CaracteristicasTipo createFromParcel(Parcel in) {
            return new CaracteristicasTipo(in);
        }

        @Override
        public CaracteristicasTipo[] newArray(int size) {
            return new CaracteristicasTipo[size];
        }
    };
}
