/*
 * Models an event read from a JSON object, including its nested translations collection. Every key
 * is optional: a missing or JSON-null key leaves its field null, and the getters hand back those
 * values unchanged. The object can travel through a Parcel, where writeToParcel and the parcel
 * constructor must process the fields in exactly the same order, each nullable number preceded by
 * a presence byte, strings written directly, and the translations written as a tagged value.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Evento implements Parcelable{

    private Long mId;

    private String mCOD_LOJA;

    private Integer mCOD_GRUPO;

    private String mCodApp;

    private Boolean mDestaqueHome;

    private Double mDestaqueLong;

    private Double mDestaqueLat;

    private Double mDestaqueRaio;

    private String mUrl;

    private Integer mInAppLink;

    private ColTraducoesEvento mColTraducoes;

    public Evento(JSONObject eventoJSON) throws JSONException {
        // isNull is true both for an absent key and for an explicit JSON null, so either case
        // skips the read and the field stays null.
        if(!eventoJSON.isNull("Id")){
            this.mId = eventoJSON.getLong("Id");
        }
        if(!eventoJSON.isNull("COD_LOJA")){
            this.mCOD_LOJA = eventoJSON.getString("COD_LOJA");
        }
        if(!eventoJSON.isNull("COD_GRUPO")){
            this.mCOD_GRUPO = eventoJSON.getInt("COD_GRUPO");
        }
        if(!eventoJSON.isNull("CodApp")){
            this.mCodApp = eventoJSON.getString("CodApp");
        }
        if(!eventoJSON.isNull("DestaqueHome")){
            this.mDestaqueHome = eventoJSON.getBoolean("DestaqueHome");
        }
        if(!eventoJSON.isNull("DestaqueLong")){
            this.mDestaqueLong = eventoJSON.getDouble("DestaqueLong");
        }
        if(!eventoJSON.isNull("DestaqueLat")){
            this.mDestaqueLat = eventoJSON.getDouble("DestaqueLat");
        }
        if(!eventoJSON.isNull("DestaqueRaio")){
            this.mDestaqueRaio = eventoJSON.getDouble("DestaqueRaio");
        }
        if(!eventoJSON.isNull("Url")){
            this.mUrl = eventoJSON.getString("Url");
        }
        if(!eventoJSON.isNull("InAppLink")){
            this.mInAppLink = eventoJSON.getInt("InAppLink");
        }
        // Traducoes must be an array of objects; it is parsed into a ColTraducoesEvento, so
        // getColTraducoes returns null when the key is absent.
        if(!eventoJSON.isNull("Traducoes")){
            this.mColTraducoes = new ColTraducoesEvento(eventoJSON.getJSONArray("Traducoes"));
        }
    }

    public Long getId() {
        return mId;
    }

    public String getCOD_LOJA() {
        return mCOD_LOJA;
    }

    public Integer getCOD_GRUPO() {
        return mCOD_GRUPO;
    }

    public String getCodApp() {
        return mCodApp;
    }

    public Boolean getDestaqueHome() {
        return mDestaqueHome;
    }

    public Double getDestaqueLong() {
        return mDestaqueLong;
    }

    public Double getDestaqueLat() {
        return mDestaqueLat;
    }

    public Double getDestaqueRaio() {
        return mDestaqueRaio;
    }

    public String getUrl() {
        return mUrl;
    }

    public Integer getInAppLink() {
        return mInAppLink;
    }

    public ColTraducoesEvento getColTraducoes() {
        return mColTraducoes;
    }

    protected Evento(Parcel in) {
        // A 0x00 presence byte yields null without consuming a value, otherwise the following
        // long, int or double is read; strings need no flag because readString returns null for a
        // null written by writeString.
        mId = in.readByte() == 0x00 ? null : in.readLong();
        mCOD_LOJA = in.readString();
        mCOD_GRUPO = in.readByte() == 0x00 ? null : in.readInt();
        mCodApp = in.readString();
        // 0x02 marks a null Boolean
        byte destaqueHomeVal = in.readByte();
        // Any byte other than 0x02 and 0x00 reads as true, so 0x01 gives true.
        mDestaqueHome = destaqueHomeVal == 0x02 ? null : destaqueHomeVal != 0x00;
        mDestaqueLong = in.readByte() == 0x00 ? null : in.readDouble();
        mDestaqueLat = in.readByte() == 0x00 ? null : in.readDouble();
        mDestaqueRaio = in.readByte() == 0x00 ? null : in.readDouble();
        mUrl = in.readString();
        mInAppLink = in.readByte() == 0x00 ? null : in.readInt();
        // readValue rebuilds the collection through its own CREATOR, or returns null when null was
        // written, matching writeValue below.
        mColTraducoes = (ColTraducoesEvento) in.readValue(ColTraducoesEvento.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout: for example an event with Id 7 and no group
        // writes 0x01, then 7, then the COD_LOJA string, then 0x00 for COD_GRUPO with no int after
        // it.
        if (mId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mId);
        }
        dest.writeString(mCOD_LOJA);
        if (mCOD_GRUPO == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mCOD_GRUPO);
        }
        dest.writeString(mCodApp);
        if (mDestaqueHome == null) {
            // A null Boolean gets a third byte value so it cannot be confused with false.
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (mDestaqueHome ? 0x01 : 0x00));
        }
        if (mDestaqueLong == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mDestaqueLong);
        }
        if (mDestaqueLat == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mDestaqueLat);
        }
        if (mDestaqueRaio == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mDestaqueRaio);
        }
        dest.writeString(mUrl);
        if (mInAppLink == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(mInAppLink);
        }
        // writeValue tags the object with its type so readValue can rebuild it; a null collection
        // is written as a null value.
        dest.writeValue(mColTraducoes);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Evento> CREATOR = new Parcelable.Creator<Evento>() {
        @Override
        public Evento createFromParcel(Parcel in) {
            return new Evento(in);
        }

        @Override
        public Evento[] newArray(int size) {
            return new Evento[size];
        }
    };
}
