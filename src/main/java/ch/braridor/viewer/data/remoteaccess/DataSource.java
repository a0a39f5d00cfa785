package ch.braridor.viewer.data.remoteaccess;

/**
 * This abstract class is the parent class of all dataSource classes needed by 
 * the application.
 *
 */
public abstract class DataSource implements IPreferences, IExecution {

	private boolean isOnline;

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

}
