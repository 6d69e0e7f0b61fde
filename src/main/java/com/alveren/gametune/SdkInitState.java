/*
 * Lifecycle states of SDK initialization, including retrying and failed.
 */
package com.alveren.gametune;

public enum SdkInitState {
    INITIALIZED,
    INITIALIZING,
    NOT_INITIALIZED,
    RETRYING,
    FAILED
}
