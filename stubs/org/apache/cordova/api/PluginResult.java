// Stand-in for Cordova 2.0's PluginResult, with only the members this app calls.
package org.apache.cordova.api;

public class PluginResult {

    public enum Status {
        OK,
        ERROR,
        INVALID_ACTION,
        JSON_EXCEPTION
    }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * This returns the enum, while Cordova's PluginResult returns the status as an int.
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Null when the result was made without a message.
     */
    public String getMessage() {
        return message;
    }
}
