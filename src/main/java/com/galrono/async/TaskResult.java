/*
 * Holds a task's outcome: an untyped value, a success flag that starts true, and a message that
 * starts empty.
 */
package com.galrono.async;

public class TaskResult {
    Object value = null;
    boolean success = true;
    String message = "";

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
