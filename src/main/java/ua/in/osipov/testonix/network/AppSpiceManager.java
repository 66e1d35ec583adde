/*
 * Extends the RoboSpice manager so a caller gets results through a three-way listener: success, a
 * parsed server error, or no network. execute wraps the caller's listener in AppRequestListener,
 * which sorts each SpiceException before passing it on.
 */
package ua.in.osipov.testonix.network;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import retrofit.RetrofitError;

import ua.in.osipov.testonix.data.entity.ErrorResponse;

public class AppSpiceManager extends SpiceManager{

    public AppSpiceManager(Class<? extends SpiceService> spiceServiceClass) {
        super(spiceServiceClass);
    }

    /**
     * Overloads the base execute so callers can pass an ErrorRequestListener instead of a plain
     * RequestListener.
     */
    public <T> void execute(SpiceRequest<T> request, ErrorRequestListener<T> requestListener) {
        super.execute(request, new AppRequestListener<T>(requestListener));
    }

    public interface ErrorRequestListener<T> {

        void onRequestSuccess(T result);

        void onRequestFailure(ErrorResponse errorResponse);

        void noNetwork();
    }

    private static class AppRequestListener<T> implements RequestListener<T>{

        private ErrorRequestListener<T> errorRequestListener;

        public AppRequestListener(ErrorRequestListener<T> errorRequestListener) {
            this.errorRequestListener = errorRequestListener;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // With a null listener, every outcome is dropped without notice.
            if (errorRequestListener != null) {
                // A missing network is checked first, so it never reaches the body parsing below.
                if (spiceException instanceof NoNetworkException) {
                    errorRequestListener.noNetwork();
                } else {
                    // Expects the cause to be a RetrofitError whose body maps to ErrorResponse. A
                    // cause of another type, a null cause or a body that fails to parse throws,
                    // and control goes to the catch.
                    try {
                        RetrofitError retrofitError =
                                (RetrofitError) spiceException.getCause();
                        ErrorResponse errorResponse =
                                (ErrorResponse) retrofitError.getBodyAs(ErrorResponse.class);
                        errorRequestListener.onRequestFailure(errorResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Falls back to an ErrorResponse built from the exception's localized
                        // message, so the listener is still told about the failure.
                        errorRequestListener.onRequestFailure(new ErrorResponse(spiceException.getLocalizedMessage()));
                    }
                }
            }
        }

        @Override
        public void onRequestSuccess(T t) {
            if (errorRequestListener != null)
                errorRequestListener.onRequestSuccess(t);
        }
    }
}
