/*
 * Maps one store record from a JSON object into nullable typed fields and a list of image strings.
 * Each scalar key is optional: isNull is checked first, so an absent key or a JSON null leaves its
 * field null. Images is the only required key; without it the constructor throws JSONException.
 */
package pt.lka.lkawebservices.Objects;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Store {
    private Long mId;
    /**
     * COD_LOJA is read as a number here, so a value that cannot be read as a long makes the
     * constructor throw.
     */
    private Long mCOD_LOJA;
    private Double mLatitude;
    private Double mLongitude;
    private String mEmail;
    private String mMorada;
    private String mLocal;
    private String mTelefone;
    private String mNome;
    private Long mCOD_GRUPO;
    private Long mCOD_EMPRESA;
    private ArrayList<String> mImages;


    public Store(JSONObject jo) throws JSONException {
        if(!jo.isNull("Id"))
            mId = jo.getLong("Id");
        if(!jo.isNull("COD_LOJA"))
            mCOD_LOJA = jo.getLong("COD_LOJA");
        if(!jo.isNull("Latitude"))
            mLatitude = jo.getDouble("Latitude");
        if(!jo.isNull("Longitude"))
            mLongitude = jo.getDouble("Longitude");
        if(!jo.isNull("Email"))
            mEmail = jo.getString("Email");
        if(!jo.isNull("Morada"))
            mMorada = jo.getString("Morada");
        if(!jo.isNull("Local"))
            mLocal = jo.getString("Local");
        if(!jo.isNull("Telefone"))
            mTelefone = jo.getString("Telefone");
        if(!jo.isNull("Nome"))
            mNome = jo.getString("Nome");
        if(!jo.isNull("COD_GRUPO"))
            mCOD_GRUPO = jo.getLong("COD_GRUPO");
        if(!jo.isNull("COD_EMPRESA"))
            mCOD_EMPRESA = jo.getLong("COD_EMPRESA");

        // Each Images element is taken as a string, in array order. The array is fetched again on
        // every pass of the loop, and an empty array yields an empty list.
        mImages = new ArrayList<>();
        for (int ii = 0; ii < jo.getJSONArray("Images").length(); ii++) {
            mImages.add(jo.getJSONArray("Images").getString(ii));
        }
    }

    public Long getId() {
        return mId;
    }

    public Long getCOD_LOJA() {
        return mCOD_LOJA;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getMorada() {
        return mMorada;
    }

    public String getLocal() {
        return mLocal;
    }

    public String getTelefone() {
        return mTelefone;
    }

    public String getNome() {
        return mNome;
    }

    public Long getCOD_GRUPO() {
        return mCOD_GRUPO;
    }

    public Long getCOD_EMPRESA() {
        return mCOD_EMPRESA;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object.
     */
    public ArrayList<String> getImages() {
        return mImages;
    }
}
