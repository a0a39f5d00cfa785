/*
 * Decides at startup whether the viewer may launch. It compares the running Java specification
 * version with a minimum, then parses the command-line arguments into the shared EnumArgument
 * constants and checks that every compulsory one is present. Each failure is shown in an error
 * dialog and becomes a false result, so the caller only tests one boolean.
 */
package ch.braridor.viewer;

import ch.braridor.viewer.enums.EnumArgument;
import ch.braridor.viewer.utils.Utils;

import javax.swing.JOptionPane;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;

/**
 * 
 * Class to check if everything is ok to launch the viewer. Checks the version
 * and the arguments if there are any.
 * 
 */
public class CheckRequirements {

	/**
	 * Compared as a float with java.specification.version, so "1.7" passes and "1.5" fails.
	 */
	public final static float REQUIRED_VERSION = 1.6F;

	public boolean isEverythingOK(String[] args) {
		// The && short-circuits, so arguments are parsed only after the version check passed.
		if (isVersionOK() && manageArgs(args)) {
			return true;
		}
		return false;
	}

	public boolean isVersionOK() {
		String version = null, wrongMessage = null;
		float thisVersion;
		try {
			version = System.getProperty("java.specification.version");
			thisVersion = Float.parseFloat(version);
			if (thisVersion >= REQUIRED_VERSION) {
				return true;
			} else {
				wrongMessage = new StringBuilder("Your Java version: ")
						.append(thisVersion).append("\n")
						.append("does not match requirements: ")
						.append(REQUIRED_VERSION).append("\n")
						.append("Application will exit.").toString();
				displayError(wrongMessage);
				return false;
			}

		} catch (NumberFormatException n) {
			wrongMessage = "I cannot check the version of your Java environment, aborting";
			displayError(wrongMessage);
			return false;
		}

	}

	private boolean manageArgs(String[] args) {
		// With no arguments nothing is parsed and the compulsory check is skipped, so a plain
		// launch succeeds.
		if (args.length == 0) {
			return true;
		}
		CommandLine cmd;
		Options options = new Options();
		CommandLineParser parser = new PosixParser();

		for (EnumArgument arg : EnumArgument.values()) {
			options.addOption(arg.getOpt(), arg.hasArg(),
					arg.getDescription());
		}

		try {
			// Parse errors and the missing-argument exception from manageValues both reach the
			// catch below, which shows the message and returns false.
			cmd = parser.parse(options, args);
			manageValues(args, cmd);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			displayError(new StringBuilder()
					.append("Exception in commandline arguments : ")
					.append(e.getMessage()).toString());
			return false;
		}
	}

	private void manageValues(String[] args, CommandLine cmd)
			throws IllegalArgumentException {

		String value;
		// total ends as the number of compulsory arguments, because each optional constant takes
		// one off. Example: five constants, two compulsory, one of them given gives total 2, count
		// 1, and an exception.
		int total = EnumArgument.values().length;
		int count = 0;

		for (EnumArgument arg : EnumArgument.values()) {
			if (cmd.hasOption(arg.getOpt())) {
				value = cmd.getOptionValue(arg.getOpt());
				// The value is stored on the enum constant itself, where CommandLineExecutor later
				// reads it.
				arg.setValue(value);
			}
			if (!arg.isMustBePresent()) {
				total--;
			} else if (cmd.hasOption(arg.getOpt())) {
				count++;
			}
		}
		
		if (count != total) {
			throw new IllegalArgumentException(
					"Error, at least one compulsory argument is missing");
		}
	}

	public void displayError(String message) {
		Utils.displayMessage(null, message, JOptionPane.ERROR_MESSAGE);
	}

}
