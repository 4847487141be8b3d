/*
 * Holds the translations of one item, one Traducao per language, parsed from a JSON array, and
 * answers field lookups for a requested language. Every getter goes through getTraducao, which
 * falls back to the first translation when the language is missing. The list is parcelled behind a
 * presence byte.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ColTraducoes implements Parcelable {
    private ArrayList<Traducao> mTraducoesArrayList;

    public ColTraducoes() {
        mTraducoesArrayList = new ArrayList<>();
    }

    public ColTraducoes(ArrayList<Traducao> traducoesArrayList) {
        mTraducoesArrayList = traducoesArrayList;
    }

    public ColTraducoes(JSONArray jsonArray) throws JSONException {
        this();
        for (int idx = 0; idx < jsonArray.length(); idx++) {
            Traducao traducao = new Traducao(jsonArray.getJSONObject(idx));
            mTraducoesArrayList.add(traducao);
        }
    }

    /**
     * Returns the first translation whose language equals idioma, or else the first in the list.
     * With entries in languages A and B, asking for C gives the A entry. An empty list gives null.
     * A null list restored from a parcel is not handled.
     */
    public Traducao getTraducao(String idioma) {
        if (mTraducoesArrayList.size() != 0) {
            for (Traducao traducao : mTraducoesArrayList) {
                if (traducao.getIdioma().equals(idioma)) {
                    return traducao;
                }
            }
            return mTraducoesArrayList.get(0);
        } else
            return null;
    }

    /**
     * These getters assume at least one translation exists, because getTraducao returns null for
     * an empty list and the call on that result would throw.
     */
    public String getTitulo(String idioma) {
        return getTraducao(idioma).getTitulo();
    }
    public String getSubtitulo(String idioma) {
        return getTraducao(idioma).getSubtitulo();
    }
    public String getDescricao(String idioma) {
        return getTraducao(idioma).getDescricao();
    }
    public String getIncluido(String idioma) {
        return getTraducao(idioma).getIncluido();
    }
    public String getOutrasInformacoes(String idioma) {
        return getTraducao(idioma).getOutrasInformacoes();
    }
    public String getEntregaCondicoes(String idioma) {
        return getTraducao(idioma).getEntregaCondicoes();
    }
    public String getEntregaPrecos(String idioma) {
        return getTraducao(idioma).getEntregaPrecos();
    }

    /**
     * Reads the flag byte first, mirroring writeToParcel; a 0x00 flag restores a null list.
     */
    protected ColTraducoes(Parcel in) {
        if (in.readByte() == 0x01) {
            mTraducoesArrayList = new ArrayList<Traducao>();
            in.readList(mTraducoesArrayList, Traducao.class.getClassLoader());
        } else {
            mTraducoesArrayList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mTraducoesArrayList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mTraducoesArrayList);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ColTraducoes> CREATOR = new Parcelable.Creator<ColTraducoes>() {
        @Override
        public ColTraducoes createFromParcel(Parcel in) {
            return new ColTraducoes(in);
        }

        @Override
        public ColTraducoes[] newArray(int size) {
            return new ColTraducoes[size];
        }
    };
}
