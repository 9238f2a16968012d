/*
 * An unchecked exception whose Message becomes the model's result when validation fails.
 */
package com.welmera.exceptions;

import com.welmera.model.Message;

public class ValidateException extends RuntimeException {
    public Message obj;
    public ValidateException(Message obj){
        this.obj = obj;
    }
}
