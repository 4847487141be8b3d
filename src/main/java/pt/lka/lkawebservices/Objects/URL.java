/*
 * Keeps a base url and an ordered list of name-value parameters, and toString joins them into one
 * url whose query string URLEncodedUtils encodes in UTF-8. The addParam overloads append
 * parameters and drop missing values. The object can pass between Android components as a
 * Parcelable, and a null parameter list comes back out of the parcel as null.
 */
package pt.lka.lkawebservices.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Definicao de um url que especifica os seus parametros
 */
public class URL implements Parcelable {
    /**
     * URL sem parametros
     */
    private String mUrl;

    /**
     * Parametros do url
     */
    private LinkedList<BasicNameValuePair> mParams;

    /**
     * Default constructor
     */
    public URL() {
        mUrl = "";
        mParams = new LinkedList<>();
    }


    /**
     * Contrutor de Url
     *
     * @param url URL sem parametros
     */
    public URL(String url) {
        mUrl = url;
        mParams = new LinkedList<>();
    }

    /**
     * Contstutor de Url
     *
     * @param url    URL base
     * @param params Parametros do url
     */
    public URL(String url, LinkedList<BasicNameValuePair> params) {
        // Keeps the caller's list itself, so later addParam calls also add to that list.
        this.mUrl = url;
        this.mParams = params;
    }

    //region Getters & Setters

    public String getUrlWithoutParams() {
        return mUrl;
    }

    public void setUrlWithoutParams(String mUrl) {
        this.mUrl = mUrl;
    }

    public LinkedList<BasicNameValuePair> getParams() {
        return mParams;
    }


    public void setParams(LinkedList<BasicNameValuePair> mParams) {
        this.mParams = mParams;
    }
    //endregion

    /**
     * adicionar um parametro ao url
     *
     * @param key      nome do parametro
     * @param paramVal valor do paramtro
     */
    public void addParam(String key, String paramVal) {
        // Null or empty text adds nothing, while the numeric overloads only skip null. A repeated
        // key is appended rather than replaced, so both pairs appear in the query.
        if (paramVal == null || paramVal.equals(""))
            return;

        BasicNameValuePair param = new BasicNameValuePair(key, paramVal);
        mParams.add(param);
    }

    public void addParam(String key, Integer paramVal) {
        if (paramVal == null)
            return;
        BasicNameValuePair param = new BasicNameValuePair(key, paramVal.toString());
        mParams.add(param);
    }

    public void addParam(String key, Long paramVal) {
        if (paramVal == null)
            return;
        BasicNameValuePair param = new BasicNameValuePair(key, paramVal.toString());
        mParams.add(param);
    }

    @Override
    public String toString() {
        // Without parameters the base comes back unchanged, with no question mark added.
        if (mParams.size() <= 0)
            return this.mUrl;
        else {
            String fullUrl = this.mUrl;
            // A base already ending in ? does not get a second one. For base b with parameters
            // id=5 and n=7 the result is b?id=5&n=7.
            if (!fullUrl.endsWith("?"))
                fullUrl = fullUrl + "?";

            String params = URLEncodedUtils.format(mParams, "utf-8");
            fullUrl += params;

            return fullUrl;
        }
    }

    public static final Parcelable.Creator<URL> CREATOR = new Parcelable.Creator<URL>() {
        @Override
        public URL createFromParcel(Parcel in) {
            return new URL(in);
        }

        @Override
        public URL[] newArray(int size) {
            return new URL[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    protected URL(Parcel in) {
        mUrl = in.readString();
        // The flag byte from writeToParcel tells whether a list follows; flag 0 restores mParams
        // as null.
        if (in.readByte() == 0x01) {
            mParams = new LinkedList<BasicNameValuePair>();
            in.readList(mParams, BasicNameValuePair.class.getClassLoader());
        } else {
            mParams = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        // Writes the url, then a flag byte, then the list only when it exists; the Parcel
        // constructor reads them back in this same order.
        if (mParams == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mParams);
        }
    }
}
