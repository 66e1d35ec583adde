/*
 * Wraps the octocat page call as a RoboSpice request that keeps the path fragment number and the
 * skip offset.
 */
package ua.in.osipov.testonix.network.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import ua.in.osipov.testonix.data.LoginManager;
import ua.in.osipov.testonix.data.entity.OctocatResponse;
import ua.in.osipov.testonix.network.TestOnixApi;

public class OctocatsRequest extends RetrofitSpiceRequest<OctocatResponse.OctocatResponseList, TestOnixApi>{

    private final int fragmentNumber;
    private final int skip;

    public OctocatsRequest(int fragmentNumber, int skip) {
        super(OctocatResponse.OctocatResponseList.class, TestOnixApi.class);
        this.fragmentNumber = fragmentNumber;
        this.skip = skip;
    }

    @Override
    public OctocatResponse.OctocatResponseList loadDataFromNetwork() throws Exception {
        // Without authorization this returns null and makes no network call. Otherwise the stored
        // token is sent as "Bearer <token>" in the Authorization header.
        return LoginManager.isAuthorization() ? getService().getOctocats("Bearer " + LoginManager.getToken(), fragmentNumber, skip) : null;
    }
}
