/*
 * A MaterialEditText validator that passes any non-empty field, judged by the isEmpty flag the
 * library passes in rather than by the text.
 */
package ua.in.osipov.testonix.util;

import com.rengwuxian.materialedittext.validation.METValidator;

/**
 * Fails when the field is empty.
 */
public class EmptyValidator extends METValidator {

    public EmptyValidator(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(CharSequence text, boolean isEmpty) {
        return !isEmpty;
    }
}
