// Stand-in for the Cloud Firestore client (see FirebaseFirestore): the reference to one stored
// document.
package com.google.firebase.firestore;

public class DocumentReference {

    private final String id;

    DocumentReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
