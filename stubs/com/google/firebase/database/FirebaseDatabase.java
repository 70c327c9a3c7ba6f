// Stand-in for the Firebase Realtime Database client, which no package registry serves: the tree
// is read from the JSON file named by the system property "firebase.database.file" (default
// stubs/firebase-database.json, relative to the working folder).
package com.google.firebase.database;

public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";
    static final String DEFAULT_FILE = "stubs/firebase-database.json";

    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
    }
}
