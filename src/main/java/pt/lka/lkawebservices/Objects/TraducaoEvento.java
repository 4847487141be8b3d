/*
 * Holds one language version of an event's title, description and image, parsed from JSON and
 * passed along as a Parcelable. Idioma and Titulo are required, while Descricao and Imagem may be
 * absent or null. After parsing, a bare image name is expanded into a full address. Reading from
 * and writing to a Parcel use the same four-string order.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class TraducaoEvento implements Parcelable {
    private String mIdioma;
    private String mTitulo;
    private String mDescricao;
    private String mImagem;


    public TraducaoEvento(JSONObject jo) throws JSONException {

        mIdioma = jo.getString("Idioma");
        mTitulo = jo.getString("Titulo");
        if(!jo.isNull("Descricao"))
            mDescricao  = jo.getString("Descricao");
        if(!jo.isNull("Imagem"))
            mImagem = jo.getString("Imagem");
        // Relative image names are resolved against the uploads folder
        if (mImagem != null && !mImagem.equals("") && (!mImagem.startsWith("http") && !mImagem.startsWith("www")))
            mImagem = "http://www.media-uploads.example/Uploads/" + mImagem;
    }

    public String getIdioma() {
        return mIdioma;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public String getDescricao() {
        return mDescricao;
    }

    public String getImagem() {
        return mImagem;
    }

    // <editor-fold desc="PARCELABLE">

    protected TraducaoEvento(Parcel in) {
        mIdioma = in.readString();
        mTitulo = in.readString();
        mDescricao = in.readString();
        mImagem = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mIdioma);
        dest.writeString(mTitulo);
        dest.writeString(mDescricao);
        dest.writeString(mImagem);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TraducaoEvento> CREATOR = new Parcelable.Creator<TraducaoEvento>() {
        @Override
        public TraducaoEvento createFromParcel(Parcel in) {
            return new TraducaoEvento(in);
        }

        @Override
        public TraducaoEvento[] newArray(int size) {
            return new TraducaoEvento[size];
        }
    };
    // </editor-fold>
}
