/*
 * Holds a category's name and description in one language, parsed from a JSON object and passed
 * along as a Parcelable. Parse errors are logged instead of thrown, so a partly filled object can
 * exist and travel through a Parcel.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TraducaoCategoria implements Parcelable {
    private Long mIdCategoria;
    private String mIdioma;
    private String mNome;
    private String mDescricao;

    /**
     * Keys are read in order, and the first failure stops the rest. For example, if Nome is
     * missing, Nome and Descricao stay null, while IdCategoria and Idioma are kept.
     */
    public TraducaoCategoria(JSONObject jo){
        try {
            mIdCategoria = jo.getLong("IdCategoria");
            mIdioma = jo.getString("Idioma");
            mNome = jo.getString("Nome");
            mDescricao = jo.getString("Descricao");
        } catch (JSONException jsone) {
            Log.e(TraducaoCategoria.class.getSimpleName(), jsone.getMessage());
        }
    }

    public Long getIdCategoria() {
        return mIdCategoria;
    }

    public String getIdioma() {
        return mIdioma;
    }

    public String getNome() {
        return mNome;
    }

    public String getDescricao() {
        return mDescricao;
    }

    // <editor-fold desc="PARCELABLE">

    protected TraducaoCategoria(Parcel in) {
        // A leading byte of 0 means the category id was null and no long follows. This matches the
        // flag written in writeToParcel, and the three strings come after it in the same order.
        mIdCategoria = in.readByte() == 0x00 ? null : in.readLong();
        mIdioma = in.readString();
        mNome = in.readString();
        mDescricao = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mIdCategoria == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mIdCategoria);
        }
        dest.writeString(mIdioma);
        dest.writeString(mNome);
        dest.writeString(mDescricao);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TraducaoCategoria> CREATOR = new Parcelable.Creator<TraducaoCategoria>() {
        @Override
        public TraducaoCategoria createFromParcel(Parcel in) {
            return new TraducaoCategoria(in);
        }

        @Override
        public TraducaoCategoria[] newArray(int size) {
            return new TraducaoCategoria[size];
        }
    };
    // </editor-fold>
}
