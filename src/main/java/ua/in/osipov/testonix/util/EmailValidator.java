package ua.in.osipov.testonix.util;

import android.util.Patterns;

import com.rengwuxian.materialedittext.validation.METValidator;

/**
 * Fails when the field does not hold an email address.
 */
public class EmailValidator extends METValidator {

    public EmailValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(CharSequence text, boolean isEmpty) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
