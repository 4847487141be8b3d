/*
 * Parses a JSON array into Parceiro objects and finds one by id with a linear scan. It parcels the
 * list as a presence byte followed by the list.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColParceiros implements Parcelable {
    private ArrayList<Parceiro> mParceiros;

    public ColParceiros() {
        mParceiros = new ArrayList<>();
    }

    public ColParceiros(JSONArray jsonArray) throws JSONException {
        this();

        // A JSONException from any entry propagates and discards everything parsed so far.
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            Parceiro p = new Parceiro(jsonArray.getJSONObject(idx));
            mParceiros.add(p);
        }
    }

    public ArrayList<Parceiro> getParceiros() {
        return mParceiros;
    }

    /**
     * Returns the first partner whose boxed id equals ID, or null when none does; every partner
     * must have a non-null id, since equals is called on it.
     */
    public Parceiro getParceiroByID(long ID) {
        for (Parceiro parceiro : mParceiros) {
            if (parceiro.getID().equals(ID)) return parceiro;
        }
        return null;
    }

    /**
     * Mirrors writeToParcel by reading the flag byte first and then the list; a 0x00 flag restores
     * null.
     */
    protected ColParceiros(Parcel in) {
        if (in.readByte() == 0x01) {
            mParceiros = new ArrayList<Parceiro>();
            in.readList(mParceiros, Parceiro.class.getClassLoader());
        } else {
            mParceiros = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mParceiros == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mParceiros);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColParceiros> CREATOR = new Parcelable.Creator<ColParceiros>() {
        @Override
        public ColParceiros createFromParcel(Parcel in) {
            return new ColParceiros(in);
        }

        @Override
        public ColParceiros[] newArray(int size) {
            return new ColParceiros[size];
        }
    };
}
