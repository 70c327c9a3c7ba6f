// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): the root of the tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

    private final String file;

    DatabaseReference(String file) {
        this.file = file;
    }

    /**
     * Reads the tree now and delivers it, or the failure, to the listener on the main looper, as
     * the real client delivers its first value.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        JsonElement tree = null;
        DatabaseError error = null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            tree = JsonParser.parseReader(reader);
        } catch (Exception e) {
            error = new DatabaseError(DatabaseError.UNAVAILABLE, "Cannot read " + file + ": " + e.getMessage());
        }
        final JsonElement value = tree;
        final DatabaseError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onCancelled(failure);
                } else {
                    listener.onDataChange(new DataSnapshot(value));
                }
            }
        });
        return listener;
    }
}
