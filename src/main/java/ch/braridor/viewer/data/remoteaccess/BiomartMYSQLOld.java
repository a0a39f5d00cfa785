/*
 * Concrete mart access that uses every query of the parent MySQL class unchanged, only forwarding
 * construction arguments.
 */
package ch.braridor.viewer.data.remoteaccess;

import java.util.prefs.Preferences;

public class BiomartMYSQLOld extends BiomartMYSQL {

	public BiomartMYSQLOld(Preferences prefs, String address, int port, String userName, String password, String biomartVersion,
			String key, String url) {
		super(prefs, address, port, userName, password, biomartVersion, key, url);
	}
	
}
