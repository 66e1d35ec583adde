/*
 * Collects MaterialEditText fields with their validators so a form can be checked with one call.
 */
package ua.in.osipov.testonix.util;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.ArrayList;
import java.util.List;

public class CustomValidator {

    private List<MaterialEditText> validateList = new ArrayList<>();

    public void addValidate(MaterialEditText materialEditText, METValidator validator){
        materialEditText.addValidator(validator);
        validateList.add(materialEditText);
    }

    /**
     * Keeps looping after a failure instead of returning early, so every field runs its validators
     * and shows its own error. The result is true only if all pass, and true for an empty list.
     */
    public boolean validate(){
        boolean validate =true;
        for(MaterialEditText materialEditText: validateList){
            if(!materialEditText.validate())
                validate = false;
        }

        return validate;
    }
}
