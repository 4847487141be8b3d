/*
 * Holds a customer's profile and access token, built from a server JSON object or rebuilt from a
 * Parcel. The JSON constructor fills a field only when its key is present and not null, so absent
 * keys leave the field null. writeToParcel and the Parcel constructor must write and read the
 * fields in exactly the same order, and they use marker bytes for the nullable boxed values.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Account implements Parcelable {
    private Long mCod_Cliente;
    private String mCod_Cartao;
    private String mEmail;
    private String mNome;
    private String mData_Nascimento;
    private String mNumContribuinte;
    private String mBI;
    private String mSexo;
    private String mTelefone;
    /**
     * Sent as the AccessToken header on the campaign requests; it stays null when the server
     * leaves it out.
     */
    private String mAccessToken;
    private String mAvatar;
    private String mLocalNascimento;
    private String mFacebookID;
    private Boolean mAnonimo;
    /**
     * Not read from JSON, so it stays 0 until setGrupoDesconto is called or a Parcel restores it.
     */
    private int mGrupoDesconto;
    private String mEndereco;


    public Account() {
    }

    /**
     * org.json isNull returns true both for a missing key and for an explicit JSON null, so either
     * case leaves the field unset. A present value of the wrong type still throws JSONException.
     * The RUA key fills the address field.
     */
    public Account(JSONObject obj) throws JSONException {
        if (!obj.isNull("COD_CLIENTE"))
            this.mCod_Cliente = obj.getLong("COD_CLIENTE");
        if (!obj.isNull("COD_CARTAO")) this.mCod_Cartao = obj.getString("COD_CARTAO");
        if (!obj.isNull("EMAIL")) this.mEmail = obj.getString("EMAIL");
        if (!obj.isNull("NOME")) this.mNome = obj.getString("NOME");
        if (!obj.isNull("DATA_NASCIMENTO"))
            this.mData_Nascimento = obj.getString("DATA_NASCIMENTO");
        if (!obj.isNull("RUA")) this.mEndereco = obj.getString("RUA");
        if (!obj.isNull("NUMCONTR")) this.mNumContribuinte = obj.getString("NUMCONTR");
        if (!obj.isNull("BI")) this.mBI = obj.getString("BI");
        if (!obj.isNull("SEXO")) this.mSexo = obj.getString("SEXO");
        if (!obj.isNull("TELEFONE")) this.mTelefone = obj.getString("TELEFONE");
        if (!obj.isNull("AccessToken")) this.mAccessToken = obj.getString("AccessToken");
        if (!obj.isNull("Avatar")) this.mAvatar = obj.getString("Avatar");
        if (!obj.isNull("LocalNascimento"))
            this.mLocalNascimento = obj.getString("LocalNascimento");
        if (!obj.isNull("FacebookID")) this.mFacebookID = obj.getString("FacebookID");
        if (!obj.isNull("Anonimo")) this.mAnonimo = obj.getBoolean("Anonimo");
    }

    public void setNome(String Nome) {
        this.mNome = Nome;
    }

    public void setEmail(String Email) {
        this.mEmail = Email;
    }

    public void setData_Nascimento(String Data_Nascimento) {
        this.mData_Nascimento = Data_Nascimento;
    }

    public void setNumContribuinte(String NumContribuinte) {
        this.mNumContribuinte = NumContribuinte;
    }

    public void setTelefone(String Telefone) {
        this.mTelefone = Telefone;
    }

    public Long getCod_Cliente() {
        return mCod_Cliente;
    }

    public String getCod_Cartao() {
        return mCod_Cartao;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getNome() {
        return mNome;
    }

    public String getData_Nascimento() {
        return mData_Nascimento;
    }

    public String getNumContribuinte() {
        return mNumContribuinte;
    }

    public String getBI() {
        return mBI;
    }

    public String getSexo() {
        return mSexo;
    }

    public String getTelefone() {
        return mTelefone;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getLocalNascimento() {
        return mLocalNascimento;
    }

    public String getFacebookID() {
        return mFacebookID;
    }

    public Boolean getAnonimo() {
        return mAnonimo;
    }

    public int getGrupoDesconto() {
        return mGrupoDesconto;
    }

    public void setGrupoDesconto(int grupoDesconto) {
        mGrupoDesconto = grupoDesconto;
    }

    public String getEndereco() {
        return mEndereco;
    }

    public void setEndereco(String endereco) {
        mEndereco = endereco;
    }

    public void setCod_Cliente(Long cod_Cliente) {
        mCod_Cliente = cod_Cliente;
    }

    public void setCod_Cartao(String cod_Cartao) {
        mCod_Cartao = cod_Cartao;
    }

    public void setBI(String BI) {
        mBI = BI;
    }

    public void setSexo(String sexo) {
        mSexo = sexo;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setLocalNascimento(String localNascimento) {
        mLocalNascimento = localNascimento;
    }

    public void setFacebookID(String facebookID) {
        mFacebookID = facebookID;
    }

    public void setAnonimo(Boolean anonimo) {
        mAnonimo = anonimo;
    }

    /**
     * Lets Android rebuild an Account from a Parcel, for example when one is passed inside an
     * Intent extra.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    protected Account(Parcel in) {
        // A 0 marker byte means the client code was null and no long follows it; any other byte is
        // followed by the value.
        byte mCod_ClienteVal = in.readByte();
        mCod_Cliente = mCod_ClienteVal == 0x00 ? null : in.readLong();
        mCod_Cartao = in.readString();
        mEmail = in.readString();
        mNome = in.readString();
        mData_Nascimento = in.readString();
        mNumContribuinte = in.readString();
        mBI = in.readString();
        mSexo = in.readString();
        mTelefone = in.readString();
        mAccessToken = in.readString();
        mAvatar = in.readString();
        mLocalNascimento = in.readString();
        mFacebookID = in.readString();
        byte mAnonimoVal = in.readByte();
        // Three-state marker: 2 means null, 0 means false, and any other byte means true.
        mAnonimo = mAnonimoVal == 0x02 ? null : mAnonimoVal != 0x00;
        mGrupoDesconto = in.readInt();
        mEndereco = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor. A new field has to go
        // at the same position in both places, or every later value is read out of step.
        if (mCod_Cliente == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(mCod_Cliente);
        }
        dest.writeString(mCod_Cartao);
        dest.writeString(mEmail);
        dest.writeString(mNome);
        dest.writeString(mData_Nascimento);
        dest.writeString(mNumContribuinte);
        dest.writeString(mBI);
        dest.writeString(mSexo);
        dest.writeString(mTelefone);
        dest.writeString(mAccessToken);
        dest.writeString(mAvatar);
        dest.writeString(mLocalNascimento);
        dest.writeString(mFacebookID);
        if (mAnonimo == null) {
            dest.writeByte((byte) (0x02));
        } else {
            // The Boolean is written as 1 or 0, and 2 is kept for null, so the reader can restore
            // all three states.
            dest.writeByte((byte) (mAnonimo ? 0x01 : 0x00));
        }
        dest.writeInt(mGrupoDesconto);
        dest.writeString(mEndereco);
    }
}
