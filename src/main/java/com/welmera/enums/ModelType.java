/*
 * Maps each of six model variants to a lowercase prefix and stores it in the shared static
 * Constants.PREFIX_CENTER, so calling setModelType changes that value for every later reader.
 */
package com.welmera.enums;

import com.welmera.constants.Constants;

public enum ModelType {
    COLLE_CPY,    COLLE_INDI,    CREDIT_CPY,    CREDIT_INDI,    WARR_CPY,    WARR_INDI;

    /**
     * A null argument throws NullPointerException from the switch.
     */
    public static void setModelType(ModelType modelType){
        switch (modelType){
            case COLLE_CPY:Constants.PREFIX_CENTER = "colle_cpy";break;
            case COLLE_INDI:Constants.PREFIX_CENTER = "colle_indi";break;
            case CREDIT_CPY:Constants.PREFIX_CENTER = "credit_cpy";break;
            case CREDIT_INDI:Constants.PREFIX_CENTER = "credit_indi";break;
            case WARR_CPY:Constants.PREFIX_CENTER = "warr_cpy";break;
            case WARR_INDI:Constants.PREFIX_CENTER = "warr_indi";break;
        }
    }
}
