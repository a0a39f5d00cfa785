package ch.braridor.viewer.preferences;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Class that can manage the preferences of the user.
 */
public final class UserPreferences {
   
    private static Preferences prefs = Preferences.userNodeForPackage(UserPreferences.class);

    private UserPreferences() {}

    /**
     * Get the preferences.
     * @return the preferences as a Preferences object.
     */
    public static Preferences getPrefs() {
        try {
            // Check if the node exists before returning
            if (!prefs.nodeExists("")) {
                // nodeExists("") reports on this node itself, so a node removed from the backing
                // store is replaced by asking for the package node again.
                prefs = Preferences.userNodeForPackage(UserPreferences.class);
            }
        } catch (BackingStoreException b) {
            System.err.println("Cannot get preferences node");
        }
        return prefs;
    }
    
}
