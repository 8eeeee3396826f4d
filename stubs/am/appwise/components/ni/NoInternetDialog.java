/*
 * Stand-in for the NoInternetDialog library, which no registry here serves: a dialog that shows while
 * the device has no connection and hides when the connection is back.
 */
package am.appwise.components.ni;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NoInternetDialog extends BroadcastReceiver {

    private final Context context;
    private final AlertDialog dialog;

    private NoInternetDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context)
                .setTitle("No Internet")
                .setMessage("Please check your internet connection.")
                .setCancelable(false)
                .create();
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        onReceive(context, null);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    public void onDestroy() {
        context.unregisterReceiver(this);
        dialog.dismiss();
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public NoInternetDialog build() {
            return new NoInternetDialog(context);
        }
    }
}
