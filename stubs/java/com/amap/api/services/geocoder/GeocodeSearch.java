package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Stand-in for the map SDK's geocoder (the old API, where 0 is success): a reverse lookup hands on
 * to the platform Geocoder off the main thread and answers on it, with 1 when nothing was found.
 */
public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Context context;
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            RegeocodeResult result = null;
            try {
                List<Address> found = new Geocoder(context).getFromLocation(query.point.getLatitude(), query.point.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result = new RegeocodeResult(new RegeocodeAddress(a.getPremises(), a.getSubLocality(), a.getAddressLine(0)));
                }
            } catch (Exception e) {
                result = null;
            }
            final RegeocodeResult answer = result;
            main.post(() -> listener.onRegeocodeSearched(answer, answer == null ? 1 : 0));
        }).start();
    }
}
