// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a failed read.
package com.google.firebase.database;

public class DatabaseError {

    /** The data could not be read. */
    public static final int UNAVAILABLE = -10;

    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
