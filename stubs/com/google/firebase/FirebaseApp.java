// Stand-in for Firebase's app: no Firebase project or server here, so there is nothing to set up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
