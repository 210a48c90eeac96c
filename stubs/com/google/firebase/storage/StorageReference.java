// Stand-in for Firebase Storage's StorageReference (not served here): deleting removes the
// object from FirebaseStorage's set.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String location;

    StorageReference(FirebaseStorage storage, String location) {
        this.storage = storage;
        this.location = location;
    }

    public Task<Void> delete() {
        if (storage.remove(location)) {
            return Tasks.forResult(null);
        }
        // This fails with a plain Exception, while the library fails with a StorageException.
        return Tasks.forException(new Exception("Object does not exist at location."));
    }
}
