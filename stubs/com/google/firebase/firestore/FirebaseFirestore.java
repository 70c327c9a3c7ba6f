// Stand-in for the Cloud Firestore client, which no package registry serves: it keeps each added
// document in memory under its collection with a generated id and logs it as JSON.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseFirestore {

    static final String TAG = "FirebaseFirestore";

    private static FirebaseFirestore instance;

    final Map<String, Map<String, String>> collections = new LinkedHashMap<>();
    final Gson gson = new Gson();
    FirebaseFirestoreSettings settings;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void store(String collectionPath, String id, Object data) {
        Map<String, String> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        String json = gson.toJson(data);
        documents.put(id, json);
        Log.i(TAG, collectionPath + "/" + id + " " + json);
    }
}
