/*
 * Holds the text of one language version of a record, parsed from a JSON object and passed between
 * Android components as a Parcelable. Eight keys are required. Observacoes is optional and is left
 * null when it is absent or JSON null. The Parcel form is just the nine strings in a fixed order,
 * written by writeToParcel and read back in the same order by the Parcel constructor.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Traducao implements Parcelable {
    private String mIdioma;
    private String mTitulo;
    private String mSubtitulo;
    private String mDescricao;
    private String mIncluido;
    private String mOutrasInformacoes;
    private String mEntregaCondicoes;
    private String mEntregaPrecos;
    private String mObservacoes;

    /**
     * Throws JSONException if any key other than Observacoes is missing or not a string, so one
     * incomplete entry fails this constructor.
     */
    public Traducao(JSONObject jo) throws JSONException {
        mIdioma = jo.getString("Idioma");
        mTitulo = jo.getString("Titulo");
        mSubtitulo  = jo.getString("Subtitulo");
        mDescricao = jo.getString("Descricao");
        mIncluido = jo.getString("Incluido");
        mOutrasInformacoes = jo.getString("OutrasInformacoes");
        mEntregaCondicoes = jo.getString("EntregaCondicoes");
        mEntregaPrecos = jo.getString("EntregaPrecos");
        if(!jo.isNull("Observacoes"))
            mObservacoes = jo.getString("Observacoes");
    }

    public String getIdioma() {
        return mIdioma;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public String getSubtitulo() {
        return mSubtitulo;
    }

    public String getDescricao() {
        return mDescricao;
    }

    public String getIncluido() {
        return mIncluido;
    }

    public String getOutrasInformacoes() {
        return mOutrasInformacoes;
    }

    public String getEntregaCondicoes() {
        return mEntregaCondicoes;
    }

    public String getEntregaPrecos() {
        return mEntregaPrecos;
    }

    public String getObservacoes() {
        return mObservacoes;
    }

    // <editor-fold desc="PARCELABLE">

    protected Traducao(Parcel in) {
        // Reads must follow the exact order of the writes in writeToParcel. readString returns
        // null where a null string was written, so a missing Observacoes survives the round trip.
        mIdioma = in.readString();
        mTitulo = in.readString();
        mSubtitulo = in.readString();
        mDescricao = in.readString();
        mIncluido = in.readString();
        mOutrasInformacoes = in.readString();
        mEntregaCondicoes = in.readString();
        mEntregaPrecos = in.readString();
        mObservacoes = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout; a new field needs its read inserted at the
        // same position in the Parcel constructor.
        dest.writeString(mIdioma);
        dest.writeString(mTitulo);
        dest.writeString(mSubtitulo);
        dest.writeString(mDescricao);
        dest.writeString(mIncluido);
        dest.writeString(mOutrasInformacoes);
        dest.writeString(mEntregaCondicoes);
        dest.writeString(mEntregaPrecos);
        dest.writeString(mObservacoes);
    }

    /**
     * Android uses createFromParcel to rebuild a Traducao and newArray to make typed arrays of it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Traducao> CREATOR = new Parcelable.Creator<Traducao>() {
        @Override
        public Traducao createFromParcel(Parcel in) {
            return new Traducao(in);
        }

        @Override
        public Traducao[] newArray(int size) {
            return new Traducao[size];
        }
    };
    // </editor-fold>
}
