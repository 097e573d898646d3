/* Stand-in for the screen framework's base activity (not served by any registry): only what the app calls. */
package com.configureit.navigation;

import androidx.appcompat.app.AppCompatActivity;

public class CITActivity extends AppCompatActivity {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
