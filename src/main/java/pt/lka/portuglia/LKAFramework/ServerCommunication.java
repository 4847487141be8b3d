/*
 * Sends HTTP requests with Volley to a REST backend rooted at the static baseUrl: product,
 * category, event, brand, CMS, voucher and store listings, plus account lookup, registration, user
 * info and card linking. Each public method builds its address through the URL helper's addParam
 * calls, or a JSON body for the POST calls. It then creates a StringRequest or JsonObjectRequest
 * with anonymous success and error listeners, overrides getHeaders to send TokenApp and
 * StoreExternalId (categories and events skip an empty store id), and hands the request to
 * AppController's queue under an endpoint tag. Every method returns void; results arrive later
 * through one of the three listener interfaces, and failures are reduced to a message plus either
 * the HTTP status or a class constant. The no-argument constructor must have run at least once
 * before any call, since it is the only code here that sets baseUrl.
 */
package pt.lka.portuglia.LKAFramework;

import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.lka.lkawebservices.AppController;

public class ServerCommunication {

    /**
     * Passed to onResponseFailed in place of an HTTP status. stores uses this one when the reply
     * body cannot be parsed into a JSONObject.
     */
    public static final int JSONEXCEPTION_CODE = 460;
    /**
     * Reported by every error listener here whenever the VolleyError carries no networkResponse.
     * That covers lost connectivity, and also timeouts and JsonObjectRequest parse failures, since
     * Volley builds those errors without a response.
     */
    public static final int NOINTERNETCONNECTIONERROR_CODE = 4040;
    public static final int UNKNOWNEXCEPTION_CODE = 465;


    /**
     * Callback for the StringRequest endpoints: success passes the raw body text, and the caller
     * does any JSON parsing.
     */
    public interface ServerCommunicationListener {
        void onResponseReceived(String response);

        /**
         * errorMessage may be the server's decoded error body, a fixed text such as "Invalid
         * credentials.", or an exception message, depending on the method; it can be null when it
         * comes from VolleyError.getMessage.
         */
        void onResponseFailed(String errorMessage, int httpStatusCode);
    }

    /**
     * Callback for endpoints whose reply is delivered as a JSONObject, either parsed by
     * JsonObjectRequest or, in stores, parsed by hand.
     */
    public interface ServerCommunicationJSONObjectListener {
        void onResponseReceived(JSONObject response);

        void onResponseFailed(String errorMessage, int httpStatusCode);
    }

    /**
     * Same failure contract as the other listeners, with a JSONArray payload on success.
     */
    public interface ServerCommunicationJSONArrayListener {
        void onResponseReceived(JSONArray response);

        void onResponseFailed(String errorMessage, int httpStatusCode);
    }

    /**
     * Static, so one value is shared by every instance: each no-argument construction overwrites
     * it, and the two-argument constructor inherits whatever was set last. If nothing set it,
     * string concatenation turns every address into one starting with "null/".
     */
    private static String baseUrl = null;
    /**
     * Read inside each request's getHeaders (and for some calls also the URL or body). getHeaders
     * runs when Volley sends the request, not when it is built, so the header value is taken at
     * send time.
     */
    private String mTokenApp = "YOUR_TOKEN_APP";
    private String mStoreExternalId = "2";
    private String mCompanyId = "1008";

    /**
     * Instance fields passed as the queue tag for each request; both registo overloads share
     * REGISTO_TAG, so the two kinds of registration request carry the same tag.
     */
    public final String PRODUTOS_TAG = "products_webservice_tag";
    public final String PRODUTO_TAG = "product_webservice_tag";
    public final String CATEGORIES_TAG = "categories_webservice_tag";
    public final String EVENTS_TAG = "events_webservice_tag";
    public final String BRANDS_TAG = "brands_webservice_tag";
    public final String CMS_TAG = "cms_webservice_tag";
    public final String VOUCHERS_TAG = "voucher_webservice_tag";
    public final String STORES_TAG = "stores_webservice_tag";
    public final String LOOKUPACCOUNT_TAG = "lookUpAccount_webservice_tag";
    public final String LOOKUPACCOUNTWITHPHONE_TAG = "lookUpAccountWithPhone_webservice_tag";
    public final String REGISTO_TAG = "registo_webservice_tag";
    public final String REGISTOWITHPHONE_TAG = "registowithphone_webservice_tag";
    public final String USERINFO_TAG = "userinfo_webservice_tag";
    public final String USERINFOUPDATE_TAG = "userinfo_update_webservice_tag";
    public final String USERINFOWITHPHONE_TAG = "userinfowithphone_webservice_tag";
    public final String USERINFONOLOGIN_TAG = "userinfonologin_webservice_tag";
    public final String LINKCARD_TAG = "linkcard_webservice_tag";

    /**
     * Loads the credentials and server root from LKALinks; assigning baseUrl here also changes the
     * root used by every other instance, because the field is static.
     */
    public ServerCommunication() {
        mTokenApp = LKALinks.getTokenApp();
        mStoreExternalId = LKALinks.getStoreExternalId();
        mCompanyId = LKALinks.getCompanyId();
        baseUrl = LKALinks.getServerUrl();
    }

    /**
     * Sets only the two credential fields. baseUrl and mCompanyId keep their current values, so
     * this constructor depends on a prior no-argument construction for the server root.
     */
    public ServerCommunication(String tokenApp, String storeExternalID) {
        mTokenApp = tokenApp;
        mStoreExternalId = storeExternalID;
    }

    /**
     * Fetches one item by id. Unlike the other methods, its headers use the tokenApp and
     * storeExternalId arguments rather than the instance fields, so the caller chooses the
     * credentials per call.
     */
    public void produto(final Long id, final String tokenApp, final String storeExternalId, String idioma, final ServerCommunicationListener listener) {
        // id must be non-null, since its toString builds the path; for id 42 the path ends in
        // "/Products/42".
        URL url = new URL(baseUrl + "/Products/" + id.toString());
        url.addParam("idioma", idioma);
        StringRequest PCReq = new StringRequest(Request.Method.GET,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Produto", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Starts empty and is replaced by either the decoded body or an exception
                        // description before the finally block reports it.
                        String erroString = "";
                        // A missing networkResponse means no HTTP reply arrived at all, so no
                        // status code exists to report.
                        if (error.networkResponse != null) {
                            // A 401 is reported with a fixed message and the body is never
                            // decoded, so any server text for that status is dropped.
                            if (error.networkResponse.statusCode == 401) {
                                listener.onResponseFailed("Invalid credentials.", error.networkResponse.statusCode);

                            } else {
                                // Decodes the error body as UTF-8. The catch covers cases such as
                                // a null data array, where the String constructor throws.
                                try {
                                    String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                    erroString = erro;
                                    Log.e("Produto", erro);
                                } catch (Exception e) {
                                    // Combines the decoding exception with Volley's own message so
                                    // the failure still says something.
                                    erroString = e.toString() + "  -  " + error.getMessage();
                                    Log.e("Produto", erroString);
                                } finally {
                                    // Being in finally, this runs exactly once for every non-401
                                    // reply, whether decoding succeeded or failed.
                                    listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                                }
                            }
                        } else {
                            // The fixed code lets callers tell this case apart from any real HTTP
                            // status.
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }) {
            // Volley calls this when sending the request; the values come from the final method
            // parameters captured by the anonymous class.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", tokenApp);
                params.put("StoreExternalId", storeExternalId);
                return params;
            }
        };

        // With DefaultRetryPolicy(60000, 1, 1.0f) the first attempt waits up to 60 s; the one
        // retry adds timeout × multiplier, so it waits 60000 + 60000 × 1.0 = 120000 ms.
        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        PCReq.setRetryPolicy(policy);
        // The method returns immediately after queuing; the listener fires later when Volley
        // delivers the result.
        AppController.getInstance().addToRequestQueue(PCReq, PRODUTO_TAG);
    }

    /**
     * Paged listing with price and category filters. Unlike categories, every argument goes to
     * addParam without a null check, so null handling is left to addParam.
     */
    public void produtos(String idCategoria, String precoInferior, String precoSuperior, String idioma,
                         Integer perPage, Integer page, final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/Products");
        url.addParam("idCategoria", idCategoria);
        url.addParam("precoInferior", precoInferior);
        url.addParam("precoSuperior", precoSuperior);
        url.addParam("idioma", idioma);
        url.addParam("perPage", perPage);
        url.addParam("page", page);
        StringRequest PCReq = new StringRequest(Request.Method.GET,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Produtos", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String erroString = "";
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                listener.onResponseFailed("Invalid credentials.", error.networkResponse.statusCode);

                            } else {
                                try {
                                    String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                    erroString = erro;
                                    Log.e("Produtos", erro);
                                } catch (Exception e) {
                                    erroString = e.toString() + "  -  " + error.getMessage();
                                    Log.e("Produtos", erroString);
                                } finally {
                                    listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                                }
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }) {
            // Uses the instance credentials, so the values come from the constructor rather than
            // from the call.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }
        };

        // Same timing as produto: 60 s for the first attempt and 120 s for the single retry.
        int socketTimeout = 60000;//60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        PCReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(PCReq, PRODUTOS_TAG);
    }

    /**
     * Paged category listing. Optional filters are added only when non-null, and brandId goes out
     * under the parameter name "idMarca".
     */
    public void categories(Integer parentId, String idioma, Integer brandId, Integer perPage, Integer page, final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/Categories");
        if (parentId != null) {
            url.addParam("parentId", parentId);
        }
        if (brandId != null) {
            url.addParam("idMarca", brandId);
        }
        if (idioma != null) {
            url.addParam("idioma", idioma);
        }
        // perPage and page are passed without a null check, unlike the three filters above.
        url.addParam("perPage", perPage);
        url.addParam("page", page);
        StringRequest PCReq = new StringRequest(Request.Method.GET,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Categories", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as produto: a fixed 401 message, a decoded body
                        // otherwise, and the no-connection code when no reply exists.
                        String erroString = "";

                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                listener.onResponseFailed("Invalid credentials.", error.networkResponse.statusCode);
                            } else {
                                try {
                                    String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                    erroString = erro;
                                    Log.e("Categories", erro);
                                } catch (Exception e) {
                                    erroString = e.toString() + "  -  " + error.getMessage();
                                    Log.e("Categories", erroString);
                                } finally {
                                    listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                                }
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                // The store id header is sent only when it is non-null and non-empty, so an empty
                // id means the header is omitted rather than sent blank.
                if (mStoreExternalId != null && mStoreExternalId.length() > 0) {
                    params.put("StoreExternalId", mStoreExternalId);
                }
                return params;
            }
        };
        // No retry policy is set here, so the request keeps whatever default Volley gives it
        // instead of the 60 s policy used by produto and produtos.
        AppController.getInstance().addToRequestQueue(PCReq, CATEGORIES_TAG);
    }


    /**
     * Like categories but built as a JsonObjectRequest, so Volley parses the reply into a
     * JSONObject before the success listener runs.
     */
    public void events(String idioma, Integer perPage, Integer page, final ServerCommunicationJSONObjectListener listener) {
        URL url = new URL(baseUrl + "/Events");
        url.addParam("idioma", idioma);
        url.addParam("perPage", perPage);
        url.addParam("page", page);
        // The null third argument means a GET with no request body.
        JsonObjectRequest PCReq = new JsonObjectRequest(Request.Method.GET,
                url.toString(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that is not a JSON object never reaches this listener; Volley's
                        // parse error has no networkResponse and so ends in the no-connection
                        // branch below.
                        Log.d("Events", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String erroString = "";
                        // Same decoding and 401 handling as produto.
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                listener.onResponseFailed("Invalid credentials.", error.networkResponse.statusCode);

                            } else {
                                try {
                                    String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                    erroString = erro;
                                    Log.e("Events", erro);
                                } catch (Exception e) {
                                    erroString = e.toString() + "  -  " + error.getMessage();
                                    Log.e("Events", erroString);
                                } finally {
                                    listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                                }
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                // Same rule as categories: the store id header is dropped when it is empty.
                if (mStoreExternalId != null && mStoreExternalId.length() > 0) {
                    params.put("StoreExternalId", mStoreExternalId);
                }
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(PCReq, EVENTS_TAG);
    }


    /**
     * The argument order is page before perPage, the reverse of events and categories, so swapped
     * arguments compile silently.
     */
    public void getBrands(String language, Integer page, Integer perPage, final ServerCommunicationJSONObjectListener listener) {
        URL url = new URL(baseUrl + "/Brands");
        url.addParam("idioma", language);
        url.addParam("perPage", perPage);
        url.addParam("page", page);
        // Parsed as a JSONObject by Volley; a non-object reply fails as described for events.
        JsonObjectRequest PCReq = new JsonObjectRequest(Request.Method.GET,
                url.toString(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Brands", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as produto.
                        String erroString = "";
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                listener.onResponseFailed("Invalid credentials.", error.networkResponse.statusCode);

                            } else {
                                try {
                                    String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                    erroString = erro;
                                    Log.e("Brands", erro);
                                } catch (Exception e) {
                                    erroString = e.toString() + "  -  " + error.getMessage();
                                    Log.e("Brands", erroString);
                                } finally {
                                    listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                                }
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // Unlike events, StoreExternalId is put even when null or empty.
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(PCReq, BRANDS_TAG);
    }


    /**
     * CMS content query. A non-null id selects a single entry by path and ignores every other
     * filter, including language and paging.
     */
    public void getCms(String language, String parentId, String id, boolean menu,
                       boolean scheduled, boolean expired, Integer brandId, Integer page, Integer perPage,
                       final ServerCommunicationJSONObjectListener listener) {
        URL url;
        // For id "7" the address is baseUrl + "/Cms/7" with no query at all.
        if (id != null) {
            url = new URL(baseUrl + "/Cms/" + id);
        } else {
            url = new URL(baseUrl + "/Cms");
            if (parentId != null) {
                url.addParam("parentId", parentId);
            }
            // Each flag is sent only when true, so the server cannot tell false from absent; for
            // example menu=true, scheduled=false and expired=true adds "menu" and "expirados"
            // only.
            if (menu) {
                url.addParam("menu", "true");
            }
            if (scheduled) {
                url.addParam("agendados", "true");
            }
            if (expired) {
                url.addParam("expirados", "true");
            }
            // The brand filter goes out as "marca", unlike categories, which uses "idMarca".
            if (brandId != null) {
                url.addParam("marca", brandId);
            }
            url.addParam("idioma", language);
            url.addParam("perPage", perPage);
            url.addParam("page", page);
        }
        JsonObjectRequest PCReq = new JsonObjectRequest(Request.Method.GET,
                url.toString(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Cms", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as produto.
                        String erroString = "";
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                listener.onResponseFailed("Invalid credentials.", error.networkResponse.statusCode);

                            } else {
                                try {
                                    String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                    erroString = erro;
                                    Log.e("Cms", erro);
                                } catch (Exception e) {
                                    erroString = e.toString() + "  -  " + error.getMessage();
                                    Log.e("Cms", erroString);
                                } finally {
                                    listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                                }
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(PCReq, CMS_TAG);
    }

    /**
     * Lists the client's vouchers. It needs a user accessToken, which travels as a header rather
     * than in the URL.
     */
    public void getVouchers(final String accessToken, boolean redeemed, Integer page, Integer perPage, final ServerCommunicationJSONObjectListener listener) {
        URL url = new URL(baseUrl + "/Vouchers/v2/clientlist");
        // Unlike the CMS flags, this parameter is always sent, as "true" or "false", so both
        // states are explicit to the server.
        if (redeemed) {
            url.addParam("resgatados", "true");
        } else {
            url.addParam("resgatados", "false");
        }

        url.addParam("perPage", perPage);
        url.addParam("page", page);
        JsonObjectRequest PCReq = new JsonObjectRequest(Request.Method.GET,
                url.toString(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Vouchers", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as produto.
                        String erroString = "";
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                listener.onResponseFailed("Invalid credentials.", error.networkResponse.statusCode);

                            } else {
                                try {
                                    String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                    erroString = erro;
                                    Log.e("Vouchers", erro);
                                } catch (Exception e) {
                                    erroString = e.toString() + "  -  " + error.getMessage();
                                    Log.e("Vouchers", erroString);
                                } finally {
                                    listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                                }
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                // The user token is added next to the app credentials; the final parameter lets
                // the anonymous class read it at send time.
                params.put("AccessToken", accessToken);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(PCReq, VOUCHERS_TAG);
    }

    /**
     * Store search by brand, group, company and optionally position. The int filters use 0 to mean
     * "not set", and the boxed ones use null.
     */
    public void stores(int brandId, int storeGroupId, String companyId, final Double latitude, final Double longitude,
                       final Double radius, int perPage, int page, final ServerCommunicationJSONObjectListener listener) {
        URL url = new URL(baseUrl + "/Stores");
        // A brandId or storeGroupId of 0 is omitted, so 0 can never be sent as a real filter
        // value.
        if (brandId != 0) {
            url.addParam("MarcaId", brandId);
        }

        if (storeGroupId != 0) {
            url.addParam("codGrupo", storeGroupId);
        }

        if (companyId != null) {
            url.addParam("codEmpresa", companyId);
        }

        // Position filtering needs both coordinates; with only one, neither is sent. radius is
        // honoured only alongside them, and "sortDist" is set to "1" whenever coordinates are
        // present.
        if (latitude != null && longitude != null) {
            url.addParam("latitude", latitude.toString());
            url.addParam("longitude", longitude.toString());
            if (radius != null) {
                url.addParam("radius", radius.toString());
            }
            url.addParam("sortDist", "1");
        }

        // The primitive page values are always sent, converted to text.
        url.addParam("perPage", String.valueOf(perPage));
        url.addParam("page", String.valueOf(page));

        // Requested as a StringRequest and parsed by hand below, so a malformed body becomes a
        // listener failure with JSONEXCEPTION_CODE instead of a Volley parse error.
        StringRequest PCReq = new StringRequest(Request.Method.GET,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("stores", "Success! - " + response);

                        try {
                            // A reply of "[]" is a JSON array, not an object, so the JSONObject
                            // constructor throws and the caller gets onResponseFailed(message,
                            // JSONEXCEPTION_CODE).
                            listener.onResponseReceived(new JSONObject(response));
                        } catch (JSONException jsonException) {
                            listener.onResponseFailed(jsonException.getMessage(), JSONEXCEPTION_CODE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No special 401 case here: any HTTP error passes its body text to the
                        // caller.
                        if (error.networkResponse != null) {
                            try {
                                // Decodes with the platform default charset rather than an
                                // explicit one.
                                String erro = new String(error.networkResponse.data);
                                Log.e("stores", erro);
                                listener.onResponseFailed(erro, error.networkResponse.statusCode);
                            } catch (Exception e) {
                                // Falls back to Volley's localized message when the body cannot be
                                // turned into text.
                                listener.onResponseFailed(error.getLocalizedMessage(), error.networkResponse.statusCode);
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }
        };

        // 10,000,000 ms is about 2 h 47 min for the first attempt; with one retry and multiplier
        // 1.0 the retry gets 20,000,000 ms.
        int socketTimeout = 10000000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        PCReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(PCReq, STORES_TAG);

    }

    /**
     * Checks whether an account exists for an email. The answer is handed back as raw text, and
     * any HTTP error status is reported with its body.
     */
    public void lookUpAccount(String email, final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/Account/LookUpAccount");
        // The app token travels both as a query parameter and, in getHeaders, as a header.
        url.addParam("TokenApp", mTokenApp);
        url.addParam("Email", email);
        StringRequest PCReq = new StringRequest(Request.Method.GET,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("lookUpAccount", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike produto, a 401 is not singled out; its body is reported like any
                        // other status.
                        if (error.networkResponse != null) {
                            try {
                                String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                listener.onResponseFailed(erro, error.networkResponse.statusCode);
                                Log.e("lookUpAccount", erro);

                            } catch (Exception e) {
                                Log.e("lookUpAccount", e.getMessage());
                                // When decoding fails, the caller gets Volley's message, which may
                                // be null.
                                listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                            }

                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }
        };
        // The same queue tag is used for every email lookup.
        AppController.getInstance().addToRequestQueue(PCReq, LOOKUPACCOUNT_TAG);

    }


    /**
     * Phone-number counterpart of lookUpAccount on the AccountWithPhone path, with the number sent
     * as "telemovel".
     */
    public void lookUpAccountWithPhone(@NonNull String telemovel, final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/AccountWithPhone/LookUpAccount");
        url.addParam("TokenApp", mTokenApp);
        url.addParam("telemovel", telemovel);
        StringRequest PCReq = new StringRequest(Request.Method.GET,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("lookUpAccountTelemovel", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Decodes the body with the default charset and reports it without
                        // logging; a decoding failure falls back to Volley's message.
                        if (error.networkResponse != null) {
                            try {
                                String erro = new String(error.networkResponse.data);
                                listener.onResponseFailed(erro, error.networkResponse.statusCode);

                            } catch (Exception e) {
                                listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                            }

                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(PCReq, LOOKUPACCOUNTWITHPHONE_TAG);
    }

    /**
     * Registers an account with a JSON POST body assembled once, up front. Optional text fields
     * are included only when non-null and non-empty, so "" and null are treated alike.
     */
    public void registo(String email,
                        String password,
                        String nome,
                        String avatarUrl,
                        Date birthDay,
                        String bi,
                        String nif,
                        LKAAccount.Gender sexo,
                        String birthPlace,
                        String address,
                        String phoneNumber,
                        @NonNull int grupoDesconto,
                        String postalCode,
                        final ServerCommunicationListener listener) {

        // A plain string is enough here because this request has no query parameters; everything
        // travels in the body and headers.
        String url = baseUrl + "/Account/Register";

        // construir a string json
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws only for a null key or a non-finite number, which these literal
        // keys, strings and ints don't produce; if it ever did, the body would keep the keys
        // already put.
        try {
            jsonObject.put("TokenApp", mTokenApp);
            // The discount group is always sent, since an int cannot be absent.
            jsonObject.put("GrupoDesconto", grupoDesconto);

            if (email != null && email.length() > 0) {
                jsonObject.put("Email", email);
            }

            if (password != null && password.length() > 0) {
                jsonObject.put("Password", password);
            }

            if (nome != null && nome.length() > 0) {
                jsonObject.put("Nome", nome);
            }

            if (avatarUrl != null && avatarUrl.length() > 0) {
                jsonObject.put("Avatar", avatarUrl);
            }

            // The date text comes from DateUtils.convertDateToString, so its format is whatever
            // that helper produces.
            if (birthDay != null) {
                jsonObject.put("Dn", DateUtils.convertDateToString(birthDay));
            }

            if (bi != null && bi.length() > 0) {
                jsonObject.put("Bi", bi);
            }

            if (nif != null && nif.length() > 0) {
                jsonObject.put("Contribuinte", nif);
            }

            // FEMALE maps to "F" and every other Gender constant to "M"; a null sexo omits the
            // key.
            if (sexo != null) {
                if (sexo == LKAAccount.Gender.FEMALE) {
                    jsonObject.put("Sexo", "F");
                } else {
                    jsonObject.put("Sexo", "M");
                }
            }

            if (birthPlace != null && birthPlace.length() > 0) {
                jsonObject.put("LocalNascimento", birthPlace);
            }

            if (address != null && address.length() > 0) {
                jsonObject.put("LocalMorada", address);
            }

            if (phoneNumber != null && phoneNumber.length() > 0) {
                jsonObject.put("Telemovel", phoneNumber);
            }

            if (postalCode != null && postalCode.length() > 0) {
                jsonObject.put("CP", postalCode);
            }

        } catch (JSONException je) {
        }

        // Serialized once here, so every call to getBody, including on a retry, sends the same
        // bytes.
        final String jsonContentFinal = jsonObject.toString();


        StringRequest PCReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("registo", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error body is not decoded here: the caller gets only VolleyError's
                        // message, which may be null, and the status.
                        if (error.networkResponse != null) {
                            listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }
        ) {
            // String.getBytes uses the platform default charset, which on Android is UTF-8,
            // matching the declared content type.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonContentFinal.getBytes();
            }

            // Overriding the content type makes the body go out as JSON instead of Volley's
            // default form encoding.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            // TokenApp is sent as a header as well as inside the body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(PCReq, REGISTO_TAG);

    }

    /**
     * Social-login registration on the same endpoint and tag as the full form. All four values are
     * put without emptiness checks, so an empty email or token is still sent.
     */
    public void registo(@NonNull String email,
                        @NonNull String facebookAccessToken,
                        @NonNull int grupoDesconto,
                        final ServerCommunicationListener listener) {

        String url = baseUrl + "/Account/Register";

        // construir a string json
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TokenApp", mTokenApp);
            jsonObject.put("Email", email);
            jsonObject.put("FacebookAccessToken", facebookAccessToken);
            jsonObject.put("GrupoDesconto", grupoDesconto);

        } catch (JSONException je) {

        }

        // Built once, as in the other registo, so retries resend identical bytes.
        final String jsonContentFinal = jsonObject.toString();

        StringRequest PCReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("registo", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As in the other registo, only Volley's message and the status reach the
                        // caller.
                        if (error.networkResponse != null) {
                            listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonContentFinal.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(PCReq, REGISTO_TAG);

    }


    /**
     * Fetches the user's profile. Email and Facebook token go in the query, while a non-null
     * password is sent only as a header.
     */
    public void userInfo(String email, String facebookAccessToken, final String password, final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/Account/UserInfo");
        url.addParam("Email", email);
        url.addParam("FacebookAccessToken", facebookAccessToken);
        StringRequest PCReq = new StringRequest(Request.Method.GET,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("userInfo", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as produto, including the fixed 401 message.
                        String erroString = "";
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                listener.onResponseFailed("Invalid credentials.", error.networkResponse.statusCode);

                            } else {
                                try {
                                    String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                    erroString = erro;
                                    Log.e("userInfo", erroString);
                                } catch (Exception e) {
                                    erroString = e.toString() + "  -  " + error.getMessage();
                                    Log.e("userInfo", erroString);
                                } finally {

                                    listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                                }
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                // A null password leaves the Password header out entirely, so token-only lookups
                // send no password.
                if (password != null) params.put("Password", password);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(PCReq, USERINFO_TAG);
    }


    /**
     * Fetches profile data using only an access token header, with no query parameters. Its log
     * lines reuse the "userInfo" tag of the login variant.
     */
    public void userInfoNoLogin(final String accessToken, final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/Account/UserInfoNoLogin");
        StringRequest PCReq = new StringRequest(Request.Method.GET,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("userInfo", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as produto.
                        String erroString = "";
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                listener.onResponseFailed("Invalid credentials.", error.networkResponse.statusCode);

                            } else {
                                try {
                                    String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                    erroString = erro;
                                    Log.e("userInfo", erroString);
                                } catch (Exception e) {
                                    erroString = e.toString() + "  -  " + error.getMessage();
                                    Log.e("userInfo", erroString);
                                } finally {

                                    listener.onResponseFailed(erroString, error.networkResponse.statusCode);
                                }
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                // The token is captured as a final parameter and read when Volley sends the
                // request.
                params.put("AccessToken", accessToken);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(PCReq, USERINFONOLOGIN_TAG);
    }

    /**
     * Phone-based registration with a body built once. The phone number and discount group are
     * always sent; Facebook token and password are sent whenever non-null, even if empty; the
     * other text fields need a non-empty value.
     */
    public void registoWithPhone(@NonNull String phoneNumber,
                                 @NonNull String password,
                                 String facebookToken,
                                 String email,
                                 String nome,
                                 Date birthDay,
                                 String bi,
                                 String nif,
                                 LKAAccount.Gender sexo,
                                 String birthPlace,
                                 String address,
                                 int grupoDesconto,
                                 final ServerCommunicationListener listener) {

        String url = baseUrl + "/AccountWithPhone/Register";

        // construir a string json
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TokenApp", mTokenApp);
            // Put without a check, so a null phoneNumber would make put remove the key rather than
            // send null.
            jsonObject.put("Telemovel", phoneNumber);
            jsonObject.put("GrupoDesconto", grupoDesconto);
            // Only a null check here, so an empty token is still sent, unlike the email and name
            // fields below.
            if (facebookToken != null) {
                jsonObject.put("FacebookAccessToken", facebookToken);
            }
            if (password != null) {
                jsonObject.put("Password", password);
            }

            if (email != null && email.length() > 0) {
                jsonObject.put("Email", email);
            }

            if (nome != null && nome.length() > 0) {
                jsonObject.put("Nome", nome);
            }

            // Same date handling as registo, through DateUtils.
            if (birthDay != null) {
                jsonObject.put("Dn", DateUtils.convertDateToString(birthDay));
            }

            if (bi != null && bi.length() > 0) {
                jsonObject.put("Bi", bi);
            }

            if (nif != null && nif.length() > 0) {
                jsonObject.put("Contribuinte", nif);
            }

            // Same mapping as registo: FEMALE gives "F", anything else "M".
            if (sexo != null) {
                if (sexo == LKAAccount.Gender.FEMALE) {
                    jsonObject.put("Sexo", "F");
                } else {
                    jsonObject.put("Sexo", "M");
                }
            }

            if (birthPlace != null && birthPlace.length() > 0) {
                jsonObject.put("LocalNascimento", birthPlace);
            }

            if (address != null && address.length() > 0) {
                jsonObject.put("LocalMorada", address);
            }

        } catch (JSONException je) {

        }

        // Serialized once; retries resend these bytes.
        final String jsonContentFinal = jsonObject.toString();

        StringRequest PCReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("registo", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Decodes the error body with the default charset and logs it under
                        // "REGISTERERROR" before reporting it.
                        if (error.networkResponse != null) {
                            try {
                                String erro = new String(error.networkResponse.data);
                                Log.e("REGISTERERROR", erro);
                                listener.onResponseFailed(erro, error.networkResponse.statusCode);
                            } catch (Exception e) {

                                // If the body cannot be turned into text, Volley's message,
                                // possibly null, is reported instead.
                                listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                            }
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return jsonContentFinal.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(PCReq, REGISTOWITHPHONE_TAG);
    }

    /**
     * Phone-based profile lookup. The number and Facebook token go in the query, and a non-null
     * password goes only in the headers.
     */
    public void userInfoWithPhone(@NonNull String telemovel, String facebookAccessToken, String password, final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/AccountWithPhone/UserInfo");
        url.addParam("telemovel", telemovel);
        url.addParam("FacebookAccessToken", facebookAccessToken);

        StringRequest PCReq = new StringRequest(Request.Method.GET,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("userInfo", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This listener never reads the error body; the caller receives Volley's
                        // localized message, which may be null, and the status.
                        if (error.networkResponse != null) {
                            // Android's Log rejects a null message, so the log call is guarded
                            // while the listener still receives the possibly null text.
                            if (error.getMessage() != null) {
                                Log.e("userInfo", error.getMessage());
                            }
                            listener.onResponseFailed(error.getLocalizedMessage(), error.networkResponse.statusCode);
                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                // As in userInfo, a null password leaves the header out.
                if (password != null) params.put("Password", password);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(PCReq, USERINFOWITHPHONE_TAG);

    }

    /**
     * Links a card to the account with a JSON POST. Card and password travel only in the body, and
     * there is no query string.
     */
    public void linkCardWithPhone(final String card, final String password, final ServerCommunicationListener listener) {
        URL url = new URL(baseUrl + "/AccountWithPhone/LinkCard");
        StringRequest PCReq = new StringRequest(Request.Method.POST,
                url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("linkCard", "Success! - " + response);
                        listener.onResponseReceived(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A decoded error body is both logged and reported with its status; there
                        // is no 401 special case.
                        if (error.networkResponse != null) {
                            try {
                                String erro = new String(error.networkResponse.data, Charset.forName("UTF-8"));
                                Log.e("linkCard", erro);
                                listener.onResponseFailed(erro, error.networkResponse.statusCode);
                            } catch (Exception e) {
                                Log.e("linkCard", e.toString());
                                // Falls back to Volley's message, which may be null, when decoding
                                // fails.
                                listener.onResponseFailed(error.getMessage(), error.networkResponse.statusCode);
                            }

                        } else {
                            listener.onResponseFailed("No internet connection", NOINTERNETCONNECTIONERROR_CODE);
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("TokenApp", mTokenApp);
                params.put("StoreExternalId", mStoreExternalId);
                return params;
            }

            // Unlike the registration calls, the body is rebuilt every time Volley asks for it, so
            // each attempt serializes card and password afresh.
            @Override
            public byte[] getBody() throws AuthFailureError {
                // construir a string json
                JSONObject jsonObject = new JSONObject();
                // A put failure is only logged; the body still goes out with whatever keys were
                // added before it.
                try {
                    jsonObject.put("Card", card);
                    jsonObject.put("Password", password);
                } catch (JSONException je) {
                    Log.e("JSONLinkCard", je.getMessage());
                }

                final String jsonContent = jsonObject.toString();
                // Encoded with the platform default charset, which on Android is UTF-8, matching
                // the declared content type.
                return jsonContent.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Queued under LINKCARD_TAG, so all link-card requests share one tag.
        AppController.getInstance().addToRequestQueue(PCReq, LINKCARD_TAG);
    }
}
