package pt.lka.portuglia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import pt.lka.lkawebservices.Campaigns.LKACampaigns;
import pt.lka.lkawebservices.Objects.ColCatalogs;
import pt.lka.lkawebservices.Server.ServerCommunication;
import pt.lka.portuglia.LKAFramework.LKA;

/**
 * The application: sets up the libraries at start and holds the helpers the screens share (font,
 * server client, progress dialog, colours and images by brand and group, voucher values).
 *
 * Brands are the products 8 Cervejaria Portugália, 9 Portugália Balcão, 10 Ribadouro, 11 Trindade
 * and 12 Brasserie; groups 1 to 5 are the same brands in the same order.
 */
public class AppController extends pt.lka.lkawebservices.AppController {

    private static Typeface mPortugaliaFont;
    private static ServerCommunication mServerCommunication;

    @Override
    public void onCreate() {
        super.onCreate();
        String tokenApp = getString(R.string.lka_token_app);
        String storeExternalId = getString(R.string.lka_store_external_id);
        // Both libraries leave their setup to the app.
        LKA.setup(tokenApp, storeExternalId, getString(R.string.lka_company_id), this);
        LKACampaigns.setup(this, storeExternalId, tokenApp);
    }

    /**
     * The app's font, read once from the assets.
     */
    public static Typeface getPortugaliaFont(AssetManager assets) {
        if (mPortugaliaFont == null)
            mPortugaliaFont = Typeface.createFromAsset(assets, "optima-medium.ttf");
        return mPortugaliaFont;
    }

    /**
     * The one web services client, with the app's token and store.
     */
    public static ServerCommunication getServerCommunication() {
        if (mServerCommunication == null) {
            pt.lka.lkawebservices.AppController app = getInstance();
            mServerCommunication = new ServerCommunication(app.getString(R.string.lka_token_app),
                    app.getString(R.string.lka_store_external_id));
        }
        return mServerCommunication;
    }

    /**
     * Shows a spinning progress dialog and returns it, so the caller can dismiss it.
     */
    public static ProgressDialog launchRingDialog(Activity activity, String title, String message) {
        ProgressDialog ringProgressDialog = ProgressDialog.show(activity, title, message, true);
        ringProgressDialog.setCancelable(false);
        return ringProgressDialog;
    }

    /**
     * The colour value of a brand.
     */
    public static int getColor(Long productId, Resources resources) {
        return resources.getColor(getColorByIdGrupo(getIdGrupo(productId)));
    }

    /**
     * The colour resource of a group.
     */
    public static int getColorByIdGrupo(int idGrupo) {
        switch (idGrupo) {
            case 3:
                return R.color.ribadouro_color;
            case 4:
                return R.color.trindade_color;
            case 5:
                return R.color.brasserie_color;
            default:
                return R.color.portugalia_color;
        }
    }

    /**
     * The background image of a brand's concept and locations screens.
     */
    public static int getBackgroundImagemId(Long productId) {
        switch (getIdGrupo(productId)) {
            case 1:
                return R.drawable.bg_cervejaria;
            case 2:
                return R.drawable.bg_balcao;
            case 3:
                return R.drawable.bg_ribadouro;
            case 4:
                return R.drawable.bg_trindade;
            case 5:
                return R.drawable.bg_brasserie;
            default:
                return R.drawable.group_background;
        }
    }

    /**
     * The map pin of a brand's stores.
     */
    public static int getPinResourceID(Long productId) {
        switch (getIdGrupo(productId)) {
            case 2:
                return R.drawable.pin_balcao;
            case 3:
                return R.drawable.pin_ribadouro;
            case 4:
                return R.drawable.pin_trindade;
            case 5:
                return R.drawable.pin_brasserie;
            default:
                return R.drawable.pin_cervejaria;
        }
    }

    /**
     * The news image of a brand, by its product id (see getLojaByName).
     */
    public static int getImageIDLojas(Long productId) {
        return getImageIDLojasByCODGRUPO(getIdGrupo(productId));
    }

    /**
     * The brand (product id) named in a text, such as an event title; 0 when none is named.
     */
    public static Long getLojaByName(String name) {
        String lower = (name == null) ? "" : name.toLowerCase();
        // Balcão first, since its name also holds Portugália.
        if (lower.contains("balcão") || lower.contains("balcao"))
            return 9L;
        if (lower.contains("portugália") || lower.contains("portugalia"))
            return 8L;
        if (lower.contains("ribadouro"))
            return 10L;
        if (lower.contains("trindade"))
            return 11L;
        if (lower.contains("brasserie") || lower.contains("entrecôte") || lower.contains("entrecote"))
            return 12L;
        return 0L;
    }

    /**
     * The news image of a group; the group's own image when the code is none of 1 to 5.
     */
    public static int getImageIDLojasByCODGRUPO(Integer codGrupo) {
        switch (codGrupo == null ? 0 : codGrupo) {
            case 1:
                return R.drawable.news_cervejaria;
            case 2:
                return R.drawable.news_balcao;
            case 3:
                return R.drawable.news_ribadouro;
            case 4:
                return R.drawable.news_trindade;
            case 5:
                return R.drawable.news_brasserie;
            default:
                return R.drawable.news_grupo;
        }
    }

    /**
     * The group (1 to 5) of the store where a voucher is valid; -1 for a store of no group.
     */
    public static int getIdGrupoFromCodStoreValid(int codStoreValid) {
        // ColCatalogs holds each store's group store code: 99 to 102 are groups 1 to 4, 98 is 5.
        switch (ColCatalogs.getIdGrupoFromCodStoreValid(codStoreValid)) {
            case 99:
                return 1;
            case 100:
                return 2;
            case 101:
                return 3;
            case 102:
                return 4;
            case 98:
                return 5;
            default:
                return -1;
        }
    }

    /**
     * The category of a brand's stores.
     */
    public static Long getGetStoresIdCorrespondente(Long productId) {
        switch (productId.intValue()) {
            case 8:
                return 13L;
            case 9:
                return 14L;
            case 10:
                return 15L;
            case 11:
                return 16L;
            case 12:
                return 17L;
            default:
                return -1L;
        }
    }

    /**
     * The value of the birthday voucher at a brand, by its group code ("1" to "5"); -1 when unknown.
     */
    public static Float getVoucherValue(String brandCode) {
        switch (brandCode) {
            case "1":
            case "3":
            case "4":
            case "5":
                return 15f;
            case "2":
                return 10f;
            default:
                return -1f;
        }
    }

    /**
     * The group (1 to 5) of a brand's product id (8 to 12); 0 for any other id.
     */
    private static int getIdGrupo(Long productId) {
        int id = (productId == null) ? 0 : productId.intValue();
        return (id >= 8 && id <= 12) ? id - 7 : 0;
    }
}
