/*
 * Holds a category's translations, one TraducaoCategoria per language, parsed leniently from a
 * JSON array. It resolves the translation, name or description for a language. Each lookup prefers
 * an exact language match and otherwise falls back to the first entry, returning null only for an
 * empty list. The list is carried across Android components as a Parcelable with a leading
 * presence byte.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColTraducoesCategoria implements Parcelable {
    /**
     * This is null only after reading a parcel flagged 0x00; the JSON constructor always creates
     * it.
     */
    ArrayList<TraducaoCategoria> mTraducaoCategoriaArrayList;

    public ColTraducoesCategoria(JSONArray jsonArray) {
        mTraducaoCategoriaArrayList = new ArrayList<>();
        // A bad entry is logged and skipped rather than thrown. So the constructor declares no
        // exception, and the list can end up shorter than the array.
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(idx);
                TraducaoCategoria traducaoCategoria = new TraducaoCategoria(jsonObject);
                mTraducaoCategoriaArrayList.add(traducaoCategoria);
            } catch (JSONException je) {
                Log.e(ColTraducoesCategoria.class.getSimpleName(), je.getMessage());
            }
        }
    }

    public ArrayList<TraducaoCategoria> getTraducaoCategoriaArrayList() {
        return mTraducaoCategoriaArrayList;
    }

    /**
     * With entries in languages A and B, asking for B returns the B entry and asking for C returns
     * the A entry; an empty list gives null. Each entry's language must be non-null, since equals
     * is called on it.
     */
    public TraducaoCategoria getTranslation(String idioma) {
        for (TraducaoCategoria categoria : mTraducaoCategoriaArrayList) {
            if (categoria.getIdioma().equals(idioma)) {
                return categoria;
            }
        }

        return mTraducaoCategoriaArrayList.size() > 0 ? mTraducaoCategoriaArrayList.get(0) : null;
    }

    /**
     * Repeats the lookup of getTranslation and gives that translation's name, or null when the
     * list is empty.
     */
    public String getNome(String idioma) {
        for (TraducaoCategoria traducaoCategoria : mTraducaoCategoriaArrayList) {
            if (traducaoCategoria.getIdioma().equals(idioma)) {
                return traducaoCategoria.getNome();
            }
        }

        return mTraducaoCategoriaArrayList.size() > 0 ? mTraducaoCategoriaArrayList.get(0).getNome() : null;
    }

    /**
     * Uses the same lookup and fallback as getNome but reads the description; an empty list gives
     * null rather than an exception.
     */
    public String getDescricao(String idioma) {
        for (TraducaoCategoria traducaoCategoria : mTraducaoCategoriaArrayList) {
            if (traducaoCategoria.getIdioma().equals(idioma)) {
                return traducaoCategoria.getDescricao();
            }
        }

        return mTraducaoCategoriaArrayList.size() > 0 ? mTraducaoCategoriaArrayList.get(0).getDescricao() : null;
    }


    /**
     * Reads the presence byte before the list, in the order writeToParcel writes them.
     */
    protected ColTraducoesCategoria(Parcel in) {
        if (in.readByte() == 0x01) {
            mTraducaoCategoriaArrayList = new ArrayList<TraducaoCategoria>();
            in.readList(mTraducaoCategoriaArrayList, TraducaoCategoria.class.getClassLoader());
        } else {
            mTraducaoCategoriaArrayList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mTraducaoCategoriaArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mTraducaoCategoriaArrayList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColTraducoesCategoria> CREATOR = new Parcelable.Creator<ColTraducoesCategoria>() {
        @Override
        public ColTraducoesCategoria createFromParcel(Parcel in) {
            return new ColTraducoesCategoria(in);
        }

        @Override
        public ColTraducoesCategoria[] newArray(int size) {
            return new ColTraducoesCategoria[size];
        }
    };
}
