/*
 * Turns the stored command-line values into a track load. It splits the file and category
 * arguments into parallel lists, replaces a descriptor entry with the files its URL loader lists,
 * and converts the category names to EnumFileCategory. It optionally swaps a gene-list path for
 * its contents, then hands everything to the add-track action. Any failure is caught in the public
 * execute and shown to the user.
 */
package ch.braridor.viewer;

import ch.braridor.viewer.data.SpeciesProvider;
import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumArgument;
import ch.braridor.viewer.enums.EnumConstants;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.gui.actions.manager.ActionManager;
import ch.braridor.viewer.gui.usercontrol.PanelFilterResult;
import ch.braridor.viewer.utils.AbstractURLLoader;
import ch.braridor.viewer.utils.Utils;
import ch.braridor.viewer.utils.cyclix.CyclixURLLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class to control the viewer execution from command line parameters.
 * 
 */
public class CommandLineExecutor {

	private List<String> files;
	private EnumFileCategory[] tempCategories;

	/**
	 * Set only when a descriptor file is among the arguments; otherwise it keeps its earlier
	 * value.
	 */
	public static AbstractURLLoader urlLoader;

	public void execute(final ActionManager actionManager) {

		List<String> files = new ArrayList<String>(
				Arrays.asList(EnumArgument.FILES.getValue()
						.split(EnumConstants.FILE_SEPARATOR.getValue())));

		List<String> categories = new ArrayList<String>(
				Arrays.asList(EnumArgument.FILE_CATEGORY.getValue()
						.split(EnumConstants.FILE_SEPARATOR.getValue())));

		try {
			// Only the first descriptor entry is expanded; files and categories match by position,
			// so the same index is removed from both lists.
			int indexDescriptor = categories
					.indexOf(EnumFileCategory.DESCRIPTOR.toString());

			if (indexDescriptor != -1) {
				urlLoader = new CyclixURLLoader(
						new AbstractFile(files.get(indexDescriptor), false));
				List<String> newFiles = urlLoader.readFiles();

				files.remove(indexDescriptor);
				categories.remove(indexDescriptor);

				if (newFiles != null && !newFiles.isEmpty()) {
					// Loaded files go to the front in loader order. Example: files [d, b] with
					// categories [DESCRIPTOR, X] and a loader returning [c1, c2] become [c1, c2,
					// b].
					for (int i = 0; i < newFiles.size(); i++) {
						files.add(i, newFiles.get(i));
						categories.add(i, AbstractURLLoader
								.getCategoryFor(newFiles.get(i)));
					}
				}
			}

			if (!files.isEmpty() && !categories.isEmpty()) {
				execute(actionManager, files, categories);
			}

		} catch (Exception e) {
			Utils.displayDetailedMessage("Error while reading arguments", e);
		}
	}

	private void execute(final ActionManager actionManager,
			final List<String> files, final List<String> categories) {

		// Thrown inside the public execute's try block, so a mismatch ends in the error dialog.
		if (files.size() != categories.size()) {
			throw new IllegalArgumentException(
					"Error, number of files does not match number of file categories");
		}

		this.files = files;
		tempCategories = new EnumFileCategory[categories.size()];

		AbstractSpecies species = SpeciesProvider.getInstance().getSpecies(
				EnumArgument.SPECIES.getValue());
		String assemblyVersion = EnumArgument.ASSEMBLY.getValue();

		for (int i = 0; i < categories.size(); i++) {
			// valueOf throws for an unknown category name, which the caller's catch also reports.
			tempCategories[i] = EnumFileCategory.valueOf(categories.get(i));
		}
		
		if (EnumArgument.GENE_LIST.getValue() != null) {
			try {
				String genes = PanelFilterResult.readGenes(EnumArgument.GENE_LIST.getValue());
				// The argument changes from a file path to the gene text read from it; if reading
				// fails the path stays and loading goes on.
				EnumArgument.GENE_LIST.setValue(genes);
			} catch (Exception e) {
				Utils.displayDetailedMessage("Error, cannot read gene list file", e);
			}
		}
		
		actionManager.getActionAddTrack().load(species, assemblyVersion, true,
				tempCategories,
				this.files.toArray(new String[this.files.size()]), false, false);
	}
}
