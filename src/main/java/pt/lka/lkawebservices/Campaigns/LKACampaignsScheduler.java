/*
 * Background service that shows notifications for campaigns stored on the device and refreshes
 * those campaigns from the server, once per intent it handles. onHandleIntent loads the saved
 * campaign collection and the user, notifies active campaigns not yet presented through
 * checkActiveCampaign and sendNotification, then fetches from the server through loadFromNetwork,
 * retrieveData and readIt when no fetch date exists or the fetch interval has passed. After an
 * interval-driven fetch it reports presented campaigns with sendPresentedCampaign. The campaign
 * list is kept between runs in preferences through ColCampaigns, and each campaign's presented
 * date is what stops it from being notified twice. The static account field is set at the start of
 * each run and read by the network methods.
 */
package pt.lka.lkawebservices.Campaigns;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pt.lka.lkawebservices.Objects.Account;
import pt.lka.lkawebservices.Objects.Campaign;
import pt.lka.lkawebservices.Objects.ColCampaigns;
import pt.lka.lkawebservices.R;
import pt.lka.lkawebservices.Utils.Distance;

public class LKACampaignsScheduler extends IntentService {
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private SharedPreferences sharedPreferences;

    /**
     * Set at the top of each onHandleIntent run; loadFromNetwork reads its access token, so the
     * user must be loaded before any fetch.
     */
    private static Account account;

    public LKACampaignsScheduler(String name) {
        super(name);
    }
    public LKACampaignsScheduler() {
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Date last_fetch = LKACampaignsPrefs.getLastFetchToServer(getApplicationContext());        //Verificar data do último carregamento
        int f_interval = LKACampaignsPrefs.getFetchServerInterval(getApplicationContext());    //Intervalo de carregamento do servidor

        //Carregar colecção de campanhas do armazenamento local
        ColCampaigns colCampaigns;
        colCampaigns = ColCampaigns.loadFromPreferences(getApplicationContext());
        // Without a user there is no access token for the server, so the run stops here, still
        // completing the wakeful intent.
        account = pt.lka.lkawebservices.LKAUserManagement.loadUser(getApplicationContext());
        if (account == null) {
            LKACampaignsReceiver.completeWakefulIntent(intent);
            return;
        }
        //pesquisar por campanhas activas
        if (colCampaigns != null) {
            // The check runs before any fetch, and the save right after stores the presented dates
            // just set; loadFromNetwork reads them back to carry them over to fetched campaigns.
            ArrayList<Campaign> cmps = colCampaigns.getmCampaignsArrayList();
            if (cmps != null) {
                checkActiveCampaign(cmps);
                colCampaigns.saveToPreferences(getApplicationContext());
            }
        }

        // A null date means nothing was fetched yet, so the server is called right away. Otherwise
        // the interval is compared with a millisecond difference, so it is read as milliseconds:
        // last fetch 10:00 and now 11:00 give 3,600,000, which triggers a fetch when the interval
        // is 3,600,000 or less.
        if (last_fetch == null) {
            //Se a data é vazia -> não existe qualquer campanha carregada
            try {
                loadFromNetwork();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            //Se a data possui valor então é necessário verificar o intervalo de actualização
            Date curdate = new Date();

            //Diferença de tempo entre a data actual e a data do último carregamento de campanhas do servidor
            long dif = curdate.getTime() - last_fetch.getTime();

            //verificar se o intervalo de carregamento é atingido
            if (dif >= f_interval) {
                //carregar novas campanhas
                try {
                    loadFromNetwork();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //enviar campanhas apresentadas
                ArrayList<Campaign> mList = colCampaigns.presentedCampaigns();
                // Goes over the collection loaded at the start of the run, not the one just
                // fetched. Each campaign is reported with a PUT, and the response stream is closed
                // at once because only the call matters. A failure for one campaign is printed and
                // the loop moves on.
                for (Campaign campaign : mList) {
                    try {
                        sendPresentedCampaign(campaign, account.getAccessToken(), LKACampaignsPrefs.getTokenApp(getApplicationContext()), LKACampaignsPrefs.getExternalId(getApplicationContext())).close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached after both the fetch and the no-fetch branches, so the receiver's wakeful work
        // is ended for the handled intent.
        LKACampaignsReceiver.completeWakefulIntent(intent);
    }

    /**
     * Accionar notificação de campanha
     *
     * @param campaign campanha
     */
    private void sendNotification(Campaign campaign) {
        // Tapping the notification opens the app's launch activity. The campaign id is used as the
        // notification id, so a later notification for the same campaign replaces the earlier one
        // rather than stacking.
        mNotificationManager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(campaign.getMessage()))
                .setContentText(campaign.getMessage());
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(campaign.getId(), mBuilder.build());
    }

    /**
     * Notificar as campanhas activas ainda não apresentadas (considera a data de inicio e fim
     * e a localização da campanha) e marcá-las como apresentadas
     *
     * @param campaigns campanhas
     * @return nova campanha vazia
     */
    private Campaign checkActiveCampaign(ArrayList<Campaign> campaigns) {
        // A campaign qualifies only when it is strictly inside its window, so one starting exactly
        // now or already ended is skipped. A latitude or longitude of zero turns off the location
        // test; otherwise checkLocation must pass. Only a null presented date leads to a
        // notification, and setting that date to now keeps the next run from repeating it.
        Date curDate = new Date();
        for (Campaign cmp : campaigns) {
            //verificar datas
            if (cmp.getStartDate().before(curDate) && cmp.getEndDate().after(curDate)) {
                if ((cmp.getLatitude() == 0 || cmp.getLongitude() == 0) || checkLocation(cmp)) {
                    if (cmp.getPresented() == null) {
                        sendNotification(cmp);
                        cmp.setPresented(curDate);
                    }
                }
            }
        }
        return new Campaign();
    }

    /*
     * Verifica se a última localização conhecida está dentro do raio da campanha
     */
    private boolean checkLocation(Campaign cmp) {
        // The passive provider gives the last fix that other apps already obtained and does not
        // request a new one. With no fix, the campaign is not shown this run and is checked again
        // on the next run.
        String provider = LocationManager.PASSIVE_PROVIDER;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location;
        location = locationManager.getLastKnownLocation(provider);

        if (location == null) {
            //não existe localização conhecida
            return false;
        } else {
            // Distance.findRadius decides whether the device's point lies within the campaign
            // radius around the campaign coordinates.
            if (Distance.findRadius(cmp.getRadius(), cmp.getLatitude(), cmp.getLongitude(), location.getLatitude(), location.getLongitude())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Carregar campanhas do servidor (todas)...
     *
     * @throws java.io.IOException
     */
    private String loadFromNetwork() throws IOException {
        String result = "";
        InputStream stream = null;

        try {
            // Requests page 1 with 100 records. A JSONException while parsing skips both the save
            // and the fetch date, so the stored campaigns stay and a later run tries again. An
            // IOException goes up to onHandleIntent after the finally block closes the stream.
            stream = retrieveData(account.getAccessToken(), LKACampaignsPrefs.getTokenApp(getApplicationContext()), LKACampaignsPrefs.getExternalId(getApplicationContext()), null, null, 1, 100);

            ColCampaigns colCampaigns = readIt(stream);
            // Fetched campaigns replace the stored ones, so without this merge every campaign
            // would lose its presented date and be notified again. For example, stored id 7
            // presented at 09:00 and fetched id 7 ends up with 09:00.
            ColCampaigns stored = ColCampaigns.loadFromPreferences(getApplicationContext());
            // The presented dates of the stored campaigns carry over to the fetched ones.
            for (Campaign old : stored == null ? new ArrayList<Campaign>() : stored.presentedCampaigns())
                for (Campaign cmp : colCampaigns.getmCampaignsArrayList())
                    if (cmp.getId() == old.getId()) cmp.setPresented(old.getPresented());
            result = "";
            colCampaigns.saveToPreferences(getApplicationContext());
            // The fetch date is written only after the new list is saved, so the interval counts
            // from a load that succeeded.
            LKACampaignsPrefs.setLastFetchToServer(new Date(), getApplicationContext());

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return result;
    }

    private InputStream sendPresentedCampaign(Campaign campaign, String accesstoken, String tokenapp, String externalId) throws IOException {
        URL url = null;
        try {
            url = new URL(pt.lka.portuglia.LKAFramework.LKALinks.onServer("https://api.example/Api/CampaignsPush/") + campaign.getId());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Uses the same three credential headers as retrieveData, and the caller closes the
        // returned stream. The read timeout is 10 s and the connect timeout is 15 s;
        // getInputStream throws IOException on an HTTP error response.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestProperty("AccessToken", accesstoken);
        conn.setRequestProperty("TokenApp", tokenapp);
        conn.setRequestProperty("StoreExternalID", externalId);
        conn.setReadTimeout(10000 /* milisecons */);
        conn.setConnectTimeout(15000 /* milisecons */);
        conn.setRequestMethod("PUT");
        conn.setDoInput(true);
        conn.connect();
        return conn.getInputStream();

    }

    private InputStream retrieveData(@NonNull String accesstoken, String tokenapp, String externalId, Date date_start, Date date_end, int nPag, int NReg) throws IOException {

        URL url = null;
        try {
            url = new URL(pt.lka.portuglia.LKAFramework.LKALinks.onServer("https://api.example/Api/CampaignsPush"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Fetches the campaign list with GET; readIt consumes the stream and loadFromNetwork
        // closes it.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(10000 /* milisecons */);
        conn.setConnectTimeout(15000 /* milisecons */);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("AccessToken", accesstoken);
        conn.setRequestProperty("TokenApp", tokenapp);
        conn.setRequestProperty("StoreExternalID", externalId);
        conn.connect();
        return conn.getInputStream();
    }

    /*
    * Converter InputStream em colecção de campanhas
    *
    * */
    private ColCampaigns readIt(InputStream stream) throws IOException, JSONException {
        // Lines are joined without separators, which JSON tolerates. The body must be an object
        // holding an Items array, or JSONException is thrown. Closing the reader also closes the
        // underlying stream.
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line = reader.readLine();
        while (line != null) {
            builder.append(line);
            line = reader.readLine();
        }
        reader.close();
        JSONObject obj = new JSONObject(builder.toString());

        return new ColCampaigns(obj.getJSONArray("Items"));
    }
}
