/*
 * Fetches one page of events from the server and turns each item of the reply's "Items" array into
 * an LKAEvent. The caller sets an EventsListener, then calls findObjects for the current page or
 * getNext for the following one. Each successful page is handed to the listener and also appended
 * to mEvents, so that list grows across pages. Every failure reaches the listener as an
 * LKAQueryStatusEnum, whether it is an HTTP code, an empty page or a parse error.
 */
package pt.lka.portuglia.LKAFramework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LKAEventQuery extends LKAQueryRoot {

    /**
     * Accumulates the events from every successful page this query fetches; nothing in this class
     * clears it.
     */
    private ArrayList<LKAEvent> mEvents;
    private EventsListener mListener;

    public LKAEventQuery() {
        mEvents = new ArrayList<>();
    }

    public EventsListener getListener() {
        return mListener;
    }

    public LKAEventQuery setListener(EventsListener listener) {
        this.mListener = listener;
        return this;
    }

    public void findObjects() {
        // With Java assertions enabled, a missing listener fails the assert, which is rethrown as
        // a ClassCastException naming this class.
        try {
            assert mListener != null;
        } catch (AssertionError e) {
            throw new ClassCastException(LKAEventQuery.class.getSimpleName() + " must set Listener");
        }

        // The first argument is passed as null. Page size and page number come from LKAQueryRoot
        // and default to 30 and 1.
        getServerCommunication().events(null, getLimit(), getPage(), new ServerCommunication.ServerCommunicationJSONObjectListener() {
            @Override
            public void onResponseReceived(JSONObject response) {
                try {
                    // A response without "Items" ends in the catch below, and is reported to the
                    // listener as a failure.
                    JSONArray itemsArray = response.getJSONArray("Items");
                    ArrayList<LKAEvent> arrayList = new ArrayList<>();

                    // An empty page is reported as NO_DATA and leaves mEvents untouched, so
                    // calling getNext past the last page ends here.
                    if (itemsArray.length() == 0) {
                        getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                        return;
                    }
                    for (int i = 0; i < itemsArray.length(); i++) {
                        arrayList.add(new LKAEvent(itemsArray.getJSONObject(i)));
                    }

                    // The listener gets only this page's events, while mEvents keeps every page
                    // fetched so far.
                    mEvents.addAll(arrayList);
                    getListener().onResponseReceived(arrayList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onResponseFailed(e.getMessage(), ServerCommunication.JSONEXCEPTION_CODE);
                }
            }

            @Override
            public void onResponseFailed(String message, int code) {
                // HTTP 404 maps to NO_DATA, 500 to INTERNAL_ERROR and any other code to
                // NO_INTERNET_CONNECTION. Parse failures from onResponseReceived pass through this
                // same mapping.
                if (code == 404) {
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_DATA);
                } else if (code == 500) {
                    getListener().onResponseFailed(LKAQueryStatusEnum.INTERNAL_ERROR);
                } else {
                    getListener().onResponseFailed(LKAQueryStatusEnum.NO_INTERNET_CONNECTION);
                }
            }
        });
    }

    /**
     * The page is advanced before the fetch, so on a fresh query the first getNext requests page
     * 2.
     */
    public void getNext() {
        incrementPage();
        findObjects();
    }

    public interface EventsListener {
        void onResponseReceived(ArrayList<LKAEvent> events);
        void onResponseFailed(LKAQueryStatusEnum statusEnum);
    }
}
