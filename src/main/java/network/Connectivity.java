package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the active network's type ("WIFI", "MOBILE", ...), or "" when the device is offline. A network
 * without a type name is named by its type number.
 */
public final class Connectivity {
    private Connectivity() {
    }

    public static String getType(Context context) {
        if (context == null) return "";
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return "";
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) return "";
        return info.getTypeName() != null ? info.getTypeName() : String.valueOf(info.getType());
    }
}
