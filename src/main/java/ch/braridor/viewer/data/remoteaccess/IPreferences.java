/*
 * Contract for loading and saving settings through Java Preferences, optionally with explicit
 * values.
 */
package ch.braridor.viewer.data.remoteaccess;

import java.util.prefs.Preferences;

public interface IPreferences {

	void savePrefs(Preferences prefs);
	
	void savePrefs(Preferences prefs, Object...values);
	
	void loadPrefs(Preferences prefs);
}
