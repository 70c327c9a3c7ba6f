// Stand-in for the Cloud Firestore client (see FirebaseFirestore): one named collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /**
     * Stores the document under a new random id; the task is already complete with its reference.
     */
    public Task<DocumentReference> add(Object data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        firestore.store(path, id, data);
        return Tasks.forResult(new DocumentReference(id));
    }
}
