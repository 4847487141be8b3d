/*
 * Builds a store from one server JSON item, reading an optional id, name, contact details,
 * coordinates, group id, schedule and image names. Each key is read only when present and not JSON
 * null, so absent values stay null. Image names are turned into full URLs with
 * LKALinks.getImageLink, which must be configured before parsing.
 */
package pt.lka.portuglia.LKAFramework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKAStore {

    private Long mId;

    private String mName;
    private String mAddress;
    private String mEmail;
    private String mSchedule;
    private String mPhoneNumber;

    /**
     * The coordinates are boxed, so a store without them keeps null instead of 0.0.
     */
    private Double mLatitude;
    private Double mLongitude;

    private Long mGroupStoreId;

    private ArrayList<String> mImagesUrl;

    public LKAStore(JSONObject jsonObject) {
        // A JSONException is printed and swallowed; fields read before it keep their values and
        // the rest stay null.
        try {
            if (!jsonObject.isNull("Id")) {
                mId = jsonObject.getLong("Id");
            }

            if (!jsonObject.isNull("Nome")) {
                mName = jsonObject.getString("Nome");
            }

            if (!jsonObject.isNull("Morada")) {
                mAddress = jsonObject.getString("Morada");
            }

            if (!jsonObject.isNull("Email")) {
                mEmail = jsonObject.getString("Email");
            }

            if (!jsonObject.isNull("Latitude")) {
                mLatitude = jsonObject.getDouble("Latitude");
            }

            if (!jsonObject.isNull("Longitude")) {
                mLongitude = jsonObject.getDouble("Longitude");
            }

            if (!jsonObject.isNull("COD_GRUPO")) {
                mGroupStoreId = jsonObject.getLong("COD_GRUPO");
            }

            if (!jsonObject.isNull("Horario")) {
                mSchedule = jsonObject.getString("Horario");
            }

            if (!jsonObject.isNull("Telefone")) {
                mPhoneNumber = jsonObject.getString("Telefone");
            }

            // Null when "Images" is absent and empty when the array is empty. Each entry's
            // "Imagem" name is appended to the image base.
            if (!jsonObject.isNull("Images")) {
                JSONArray jsonImagesArray = jsonObject.getJSONArray("Images");
                mImagesUrl = new ArrayList<>();
                for (int i = 0; i < jsonImagesArray.length(); i++) {
                    JSONObject imageObject = jsonImagesArray.getJSONObject(i);
                    mImagesUrl.add(LKALinks.getImageLink() + imageObject.getString("Imagem"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getEmail() {
        return mEmail;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public Long getGroupStoreId() {
        return mGroupStoreId;
    }

    public String getSchedule() {
        return mSchedule;
    }

    public ArrayList<String> getImagesUrl() {
        return mImagesUrl;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

}
