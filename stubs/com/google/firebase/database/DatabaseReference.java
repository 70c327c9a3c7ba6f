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
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final String file;
    private final List<ValueEventListener> listeners = new ArrayList<>();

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
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return;
                }
                if (failure != null) {
                    listener.onCancelled(failure);
                } else {
                    listener.onDataChange(new DataSnapshot(value));
                }
            }
        });
        return listener;
    }

    /** A removed listener is called no more, not even with a value that is still on its way. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
