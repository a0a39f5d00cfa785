/*
 * Entry point: checks the requirements on the launching thread, then builds the GUI on the Swing
 * event thread. A missing class while building aborts with exit status 1; a failed check only
 * prints to standard error.
 */
package ch.braridor.viewer;

import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.utils.Utils;

import javax.swing.SwingUtilities;

/**
 * Class to launch the gui, the application starts here
 * 
 */

public class Viewer {

	public static final String applicationName = "CycliX viewer";
	public static final String version = "3.2.5";
	public static final String date = "June 2013";

	private static GUIBuilder desktop;

	public static void main(final String[] args) {
		if (new CheckRequirements().isEverythingOK(args)) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						desktop = new GUIBuilder(args, version, date);
					} catch (NoClassDefFoundError n) {
						Utils.displayDetailedMessage("Error, the application cannot run safely, a component is missing. Aborting.", n);
						System.exit(1);
					}

				}
			});
		} else {
			System.err.println(applicationName + " was unable to start.");
		}
	}

	/**
	 * Returns null until the event-thread task has built the GUI.
	 */
	public final static GUIBuilder getDesktop() {
		return desktop;
	}

}
