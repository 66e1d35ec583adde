/*
 * Wraps the auth call as a RoboSpice request. The constructor stores the credentials, and on a
 * service thread loadDataFromNetwork posts them through TestOnixApi.authorization and returns the
 * resulting UserResponse.
 */
package ua.in.osipov.testonix.network.request;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import ua.in.osipov.testonix.data.entity.UserAuthorization;
import ua.in.osipov.testonix.data.entity.UserResponse;
import ua.in.osipov.testonix.network.TestOnixApi;

public class AuthorizationRequest extends RetrofitSpiceRequest<UserResponse, TestOnixApi>{

    private UserAuthorization userAuthorization;

    public AuthorizationRequest(UserAuthorization userAuthorization) {
        super(UserResponse.class, TestOnixApi.class);
        this.userAuthorization = userAuthorization;
    }

    @Override
    public UserResponse loadDataFromNetwork() throws Exception {
        return getService().authorization(userAuthorization);
    }
}
