/*
 * Shows a login form, checks the fields, sends an authorization request and, on a returned user,
 * stores the user and moves on to the navigation screen. onCreate must run initViews before
 * addValidate, because the rules are attached to the field objects that initViews looks up.
 * onClick sends a request only when every rule passes and a spice manager is available, and it
 * shows the progress overlay first. The shared listener then either stores the user and starts
 * NavigationActivity, or hides the overlay.
 */
package ua.in.osipov.testonix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.rengwuxian.materialedittext.MaterialEditText;

import ua.in.osipov.testonix.R;
import ua.in.osipov.testonix.data.LoginManager;
import ua.in.osipov.testonix.data.entity.ErrorResponse;
import ua.in.osipov.testonix.data.entity.UserAuthorization;
import ua.in.osipov.testonix.data.entity.UserResponse;
import ua.in.osipov.testonix.network.AppSpiceManager;
import ua.in.osipov.testonix.network.BaseRequestListener;
import ua.in.osipov.testonix.network.request.AuthorizationRequest;
import ua.in.osipov.testonix.ui.base.BaseAppActivity;
import ua.in.osipov.testonix.util.CustomValidator;
import ua.in.osipov.testonix.util.EmailValidator;
import ua.in.osipov.testonix.util.EmptyValidator;

public class LoginActivity extends BaseAppActivity implements View.OnClickListener {

    private MaterialEditText materialEdtTextLogin;
    private MaterialEditText materialEditTextPassword;
    private CheckBox checkBoxRememberMe;
    private FrameLayout progressLayout;
    /**
     * Holds field/rule pairs. It is filled once in addValidate and run on each button click.
     */
    private CustomValidator customValidator;

    /**
     * One listener serves every login attempt. Both failure paths, and a success without a user,
     * hide the progress overlay shown in onClick, so the form can be used again.
     */
    private BaseRequestListener<UserResponse> listener = new BaseRequestListener<UserResponse>(this, null) {
        @Override
        public void onRequestSuccess(UserResponse userResponse) {
            // A null response is not treated as an error. The user stays on the form and only the
            // overlay is hidden.
            if (userResponse != null) {
                // The checkbox decides where LoginManager keeps the user: saveUserInDB when
                // checked, saveUserInMemory otherwise.
                if (checkBoxRememberMe.isChecked()) {
                    LoginManager.saveUserInDB(LoginActivity.this, userResponse);
                } else {
                    LoginManager.saveUserInMemory(userResponse);
                }
                // The overlay is left visible here because NavigationActivity.start clears the
                // task, so this activity goes away.
                NavigationActivity.start(LoginActivity.this);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void noNetwork() {
            // Hiding the overlay before calling super keeps the form usable whatever the base
            // listener does afterwards.
            progressLayout.setVisibility(View.GONE);
            super.noNetwork();
        }

        @Override
        public void onRequestFailure(ErrorResponse errorResponse) {
            progressLayout.setVisibility(View.GONE);
            super.onRequestFailure(errorResponse);
        }
    };

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context call this, and FLAG_ACTIVITY_CLEAR_TASK
     * removes existing activities, so Back cannot return to earlier screens.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        addValidate();
    }

    private void initViews() {
        materialEdtTextLogin = (MaterialEditText) findViewById(R.id.login);
        materialEditTextPassword =(MaterialEditText) findViewById(R.id.password);
        checkBoxRememberMe = (CheckBox) findViewById(R.id.remember);
        Button buttonLogin = (Button) findViewById(R.id.button);
        buttonLogin.setOnClickListener(this);
        // The overlay uses the platform id android.R.id.progress rather than an app id, so the
        // layout must declare it under that id.
        progressLayout = (FrameLayout) findViewById(android.R.id.progress);
    }

    private void addValidate() {
        customValidator = new CustomValidator();
        // One EmptyValidator instance is shared by both fields. The login field gets two rules
        // (required, then email format), the password field only the required rule.
        EmptyValidator emptyValidator = new EmptyValidator(getString(R.string.error_validation_field_is_required));
        EmailValidator emailValidator = new EmailValidator(getString(R.string.error_validation_email));
        customValidator.addValidate(materialEdtTextLogin, emptyValidator);
        customValidator.addValidate(materialEdtTextLogin, emailValidator);
        customValidator.addValidate(materialEditTextPassword, emptyValidator);
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent and no overlay is shown if any rule fails.
        if (customValidator.validate()){
            AppSpiceManager appSpiceManager = getAppSpiceManager();
            if (appSpiceManager != null) {
                // The overlay is shown just before execute. It is hidden again by the listener on
                // failure, on no network or on a null user.
                progressLayout.setVisibility(View.VISIBLE);
                // Both values are sent as typed, without trimming.
                UserAuthorization userAuthorization = new UserAuthorization(materialEdtTextLogin.getText().toString(), materialEditTextPassword.getText().toString());
                AuthorizationRequest request = new AuthorizationRequest(userAuthorization);
                appSpiceManager.execute(request, listener);
            }
        }
    }
}
