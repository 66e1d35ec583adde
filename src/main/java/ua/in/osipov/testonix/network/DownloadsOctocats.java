/*
 * Starts the download of one page of octocats and reports the outcome to an
 * OctocatResponseListener, reusing BaseRequestListener's snackbars. A null list counts as a
 * failure.
 */
package ua.in.osipov.testonix.network;

import android.app.Activity;
import android.view.View;

import ua.in.osipov.testonix.data.entity.ErrorResponse;
import ua.in.osipov.testonix.data.entity.OctocatResponse;
import ua.in.osipov.testonix.network.request.OctocatsRequest;

public class DownloadsOctocats {

    /**
     * fragmentNumber picks the endpoint path and skip is the offset sent as a query parameter.
     * seeError decides whether server failures are shown to the user.
     */
    public static void downloadList(int fragmentNumber, int skip, AppSpiceManager spiceManager, final Activity activity, final OctocatResponseListener listener, final boolean seeError, View view) {
        OctocatsRequest octocatsRequest = new OctocatsRequest(fragmentNumber, skip);
        spiceManager.execute(octocatsRequest, new BaseRequestListener<OctocatResponse.OctocatResponseList>(activity, view) {
            @Override
            public void onRequestSuccess(OctocatResponse.OctocatResponseList octocatResponses) {
                // OctocatsRequest returns null when no user is authorized, so that case is
                // reported as a request failure.
                if (octocatResponses != null) {
                    listener.getOctocatResponseList(octocatResponses);
                } else {
                    listener.requestFailureResponseList();
                }
            }

            @Override
            public void noNetwork() {
                // Unlike the failure path, a missing network always shows the snackbar before the
                // listener is told.
                super.noNetwork();
                listener.noNetworkResponseList();
            }

            @Override
            public void onRequestFailure(ErrorResponse errorResponse) {
                // The listener is notified whether or not the snackbar is shown.
                if (seeError) {
                    super.onRequestFailure(errorResponse);
                }
                listener.requestFailureResponseList();
            }
        });
    }

    public interface OctocatResponseListener {

        void getOctocatResponseList(OctocatResponse.OctocatResponseList octocatResponses);

        void noNetworkResponseList();

        void requestFailureResponseList();
    }

}
