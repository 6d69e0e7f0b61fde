/*
 * Answer types a Question carries; getStatus returns the constant name.
 */
package com.alveren.gametune;

import java.io.Serializable;

public enum AnswerType implements Serializable {
    ALWAYS_NEW,

    NEW_UNTIL_USED;

    public String getStatus() {
        return name();
    }
}
