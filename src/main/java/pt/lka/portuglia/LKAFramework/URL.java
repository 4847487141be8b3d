package pt.lka.portuglia.LKAFramework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Parcelable URL class.
 */
public class URL implements Parcelable {

    // String that stores the URL
    private String mUrl;
    public String getUrlWithoutParams() { return mUrl; }
    public void setUrlWithoutParams(String url) {
        mUrl = url;
    }


    // BasicNameValueParirs List
    private LinkedList<BasicNameValuePair> mParams;
    public LinkedList<BasicNameValuePair> getParams() { return mParams; }
    /**
     * The list is stored as given, not copied, so later changes to it show up in toString.
     */
    public void setParams(LinkedList<BasicNameValuePair> params) {
        mParams = params;
    }

    /**
     * Adds a String Parameter to the URL.
     * @param name
     * @param value
     */
    public void addParam(String name, String value) {
        // Null and empty strings are dropped, so an empty value never adds a bare "name=" entry.
        if (value == null || value.equals("")) return;
        BasicNameValuePair basicNameValuePair = new BasicNameValuePair(name, value);
        mParams.add(basicNameValuePair);
    }

    /**
     * Adds an Integer Parameter to the URL.
     * @param name
     * @param value
     */
    public void addParam(String name, Integer value) {
        if (value == null) return;
        BasicNameValuePair basicNameValuePair = new BasicNameValuePair(name, value.toString());
        mParams.add(basicNameValuePair);
    }

    /**
     * Adds an Long Parameter to the URL.
     * @param name
     * @param value
     */
    public void addParam(String name, Long value) {
        if (value == null) return;
        BasicNameValuePair basicNameValuePair = new BasicNameValuePair(name, value.toString());
        mParams.add(basicNameValuePair);
    }

    /**
     * Adds an Boolean Parameter to the URL.
     * @param name
     * @param value
     */
    public void addParam(String name, Boolean value) {
        if (value == null) return;
        // Booleans are always sent as lowercase "true" or "false".
        String valueBool = (value.booleanValue())? "true" : "false" ;
        BasicNameValuePair basicNameValuePair = new BasicNameValuePair(name, valueBool);
        mParams.add(basicNameValuePair);
    }
    /**
     * Constructors
     */
    public URL() {
        mUrl = "";
        mParams = new LinkedList<BasicNameValuePair>();
    }
    public URL(String url) {
        mUrl = url;
        mParams = new LinkedList<BasicNameValuePair>();
    }
    public URL(String url, LinkedList<BasicNameValuePair> list) {
        mUrl = url;
        // The given list is used directly and may be null, as it also is after unparcelling a null
        // list.
        mParams = list;
    }

    /**
     * Override the toString method to build the URL.
     * @return
     */
    public String toString() {
        // With no parameters, or no list, the bare URL is returned, with no trailing "?".
        if (mParams == null || mParams.size() <= 0) {
            return mUrl;
        }
        String url = mUrl;
        // A base already ending in "?" gets no second one. For example, base "api/vouchers" with
        // redeemed=true and page=2 gives "api/vouchers?redeemed=true&page=2". Values are UTF-8
        // form-encoded, so a space becomes "+".
        if (!url.endsWith("?")) {
            url += "?";
        }
        String params = URLEncodedUtils.format(mParams, "utf-8");
        return url + params;
    }

    public static final Creator<URL> CREATOR = new Creator<URL>() {
        @Override
        public URL createFromParcel(Parcel in) {
            return new URL(in);
        }

        @Override
        public URL[] newArray(int size) {
            return new URL[size];
        }
    };

    protected URL(Parcel in) {
        mUrl = in.readString();
        // The flag byte from writeToParcel tells whether a list follows. Reads must keep the write
        // order: string, then flag, then list.
        if (in.readByte() == 0x01) {
            mParams = new LinkedList<BasicNameValuePair>();
            in.readList(mParams, BasicNameValuePair.class.getClassLoader());
        } else {
            mParams = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        if (mParams == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mParams);
        }
    }
}
