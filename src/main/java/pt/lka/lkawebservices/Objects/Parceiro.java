/*
 * Models a partner read from a JSON object, with name, location, website, contact and coordinates.
 * Id is the only required key; every other key is optional and stays null when missing or JSON
 * null. For Parcel transfer, writeToParcel and the parcel constructor walk the fields in the same
 * order, putting a presence byte before each nullable number and writing strings directly.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Parceiro implements Parcelable{

    private Long mID;

    private String mNome;

    private String mLocalizacao;

    private String mSite;

    private String mContacto;

    private Double mGeoLat;

    private Double mGeoLong;

    public Parceiro(JSONObject parceiroJSON) throws JSONException {
        // getLong throws JSONException when Id is absent or cannot be read as a number, so a
        // partner without an Id cannot be built from JSON.
        this.mID = parceiroJSON.getLong("Id");
        if(!parceiroJSON.isNull("Nome")){
            this.mNome = parceiroJSON.getString("Nome");
        }
        if(!parceiroJSON.isNull("Localizacao")){
            this.mLocalizacao = parceiroJSON.getString("Localizacao");
        }
        if(!parceiroJSON.isNull("Site")){
            this.mSite = parceiroJSON.getString("Site");
        }
        if(!parceiroJSON.isNull("Contacto")){
            this.mContacto = parceiroJSON.getString("Contacto");
        }
        // The coordinates are read independently, so one can be set while the other stays null.
        if(!parceiroJSON.isNull("GeoLat")){
            this.mGeoLat = parceiroJSON.getDouble("GeoLat");
        }
        if(!parceiroJSON.isNull("GeoLong")){
            this.mGeoLong = parceiroJSON.getDouble("GeoLong");
        }
    }

    public Long getID() {
        return mID;
    }

    public String getNome() {
        return mNome;
    }

    public String getLocalizacao() {
        return mLocalizacao;
    }

    public String getSite() {
        return mSite;
    }

    public String getContacto() {
        return mContacto;
    }

    public Double getGeoLat() {
        return mGeoLat;
    }

    public Double getGeoLong() {
        return mGeoLong;
    }

    protected Parceiro(Parcel in) {
        // Reads must follow writeToParcel's order exactly; a 0x00 presence byte gives null with no
        // value after it, otherwise the long or double that follows is read.
        mID = in.readByte() == 0x00 ? null : in.readLong();
        mNome = in.readString();
        mLocalizacao = in.readString();
        mSite = in.readString();
        mContacto = in.readString();
        mGeoLat = in.readByte() == 0x00 ? null : in.readDouble();
        mGeoLong = in.readByte() == 0x00 ? null : in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte for mID is written even though the JSON constructor always sets it,
        // because the reader expects a byte at this position.
        if (mID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mID);
        }
        dest.writeString(mNome);
        dest.writeString(mLocalizacao);
        dest.writeString(mSite);
        dest.writeString(mContacto);
        if (mGeoLat == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mGeoLat);
        }
        if (mGeoLong == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(mGeoLong);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Parceiro> CREATOR = new Parcelable.Creator<Parceiro>() {
        @Override
        public Parceiro createFromParcel(Parcel in) {
            return new Parceiro(in);
        }

        @Override
        public Parceiro[] newArray(int size) {
            return new Parceiro[size];
        }
    };
}
