/*
 * Wraps a list of Evento objects parsed from a JSON array and finds one by id. It writes the list
 * to an Android Parcel, and reads it back, behind a one-byte presence flag.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColEventos implements Parcelable {
    private ArrayList<Evento> mEventosArrayList;

    public ColEventos() {
        mEventosArrayList = new ArrayList<>();
    }

    /**
     * Stores the caller's list without copying it.
     */
    public ColEventos(ArrayList<Evento> eventosArrayList) {
        mEventosArrayList = eventosArrayList;
    }

    public ColEventos(JSONArray jsonArray) throws JSONException {
        this();

        // A non-object entry makes getJSONObject throw JSONException, which aborts the whole
        // constructor, so no partial collection escapes.
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            Evento evento = new Evento(jsonArray.getJSONObject(idx));
            mEventosArrayList.add(evento);
        }
    }

    public ArrayList<Evento> getEventosArrayList() {
        return mEventosArrayList;
    }

    /**
     * A linear scan that returns the first event whose boxed id equals ID, or null when none does;
     * each event is expected to have a non-null id.
     */
    public Evento getEventoByID(long ID) {
        for (Evento evento : mEventosArrayList) {
            if (evento.getId().equals(ID)) return evento;
        }
        return null;
    }

    /**
     * The flag byte must be read before the list to mirror writeToParcel; a 0x00 flag restores a
     * null list.
     */
    protected ColEventos(Parcel in) {
        if (in.readByte() == 0x01) {
            mEventosArrayList = new ArrayList<Evento>();
            in.readList(mEventosArrayList, Evento.class.getClassLoader());
        } else {
            mEventosArrayList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mEventosArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mEventosArrayList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColEventos> CREATOR = new Parcelable.Creator<ColEventos>() {
        @Override
        public ColEventos createFromParcel(Parcel in) {
            return new ColEventos(in);
        }

        @Override
        public ColEventos[] newArray(int size) {
            return new ColEventos[size];
        }
    };
}
