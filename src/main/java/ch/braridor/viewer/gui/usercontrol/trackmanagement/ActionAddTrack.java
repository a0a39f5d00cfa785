package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.ChromosomesUpdatedObserver;
import ch.braridor.viewer.control.DataLoadedObserver;
import ch.braridor.viewer.control.GroupTrackEventObserver;
import ch.braridor.viewer.control.SpeciesSelectionObserver;
import ch.braridor.viewer.control.TrackAddedObserver;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackPropertyModifiedObserver;
import ch.braridor.viewer.data.component.GeneCache;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.SessionParameters;
import ch.braridor.viewer.data.component.chromosome.Chromosome;
import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.remoteaccess.Biomart;
import ch.braridor.viewer.enums.EnumArgument;
import ch.braridor.viewer.enums.EnumConstants;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.enums.EnumTrackLocation;
import ch.braridor.viewer.enums.EnumTrackProperty;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.actions.SwingWorkerGetGeneCache;
import ch.braridor.viewer.gui.actions.SwingWorkerLoadChromInfo;
import ch.braridor.viewer.gui.actions.SwingWorkerLoadGeneInfo;
import ch.braridor.viewer.gui.actions.SwingWorkerParent;
import ch.braridor.viewer.gui.custom.DialogAddTrack;
import ch.braridor.viewer.gui.custom.DialogFirstTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.feature.DNATrack;
import ch.braridor.viewer.gui.tracks.feature.NegativeStrandTrack;
import ch.braridor.viewer.gui.tracks.feature.PositiveStrandTrack;
import ch.braridor.viewer.gui.tracks.feature.ScaleTrack;
import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.apache.jcs.access.exception.CacheException;

/**
 * Button to add a track
 *
 */
public class ActionAddTrack extends AbstractAction implements PropertyChangeListener, ChromosomeSelectionEventListener {

	private static final long serialVersionUID = 9135300829842218129L;
	private final JFrame parentFrame;
	// workers
	private SwingWorkerLoadCustomTrack swingWorkerLoadCustomTrack;
	private SwingWorkerLoadChromInfo swingWorkerLoadChromInfo;
	private SwingWorkerLoadGeneInfo swingWorkerLoadGeneInfo;
	private SwingWorkerGetGeneCache swingWorkerGetGeneCache;
	private String chromID;
	private int from;
	private int to;
	private boolean wholeChromosome;
	private WrapperLoadableFiles wrapperFile;
	private SessionParameters sessionParameters;
	private boolean isFirst = true;
	
	public ActionAddTrack(JFrame parentFrame, String name, String shortDescription, int mnemonic, Icon icon) {
		super(name, icon);
		this.parentFrame = parentFrame;
		this.putValue(AbstractAction.SHORT_DESCRIPTION, shortDescription);
		this.putValue(AbstractAction.MNEMONIC_KEY, mnemonic);
		ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		DialogAddTrack dialogAddTrack = new DialogAddTrack(this.parentFrame);
		dialogAddTrack.display();
	}

	@Override
	public void chromosomeSelection(ChromosomeSelectionEvent event) {
		this.chromID = event.getChromosomeID();
		this.from = event.getFrom();
		this.to = event.getTo();
		this.wholeChromosome = event.isWholeChromosome();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object source = evt.getSource();
		// One instance listens to all four workers. It acts only when a worker reaches DONE, and
		// the source's identity picks the next step: chromosome info, then gene cache (after a
		// download if the cache is empty), then custom tracks.
		if ("state".equals(evt.getPropertyName()) && evt.getNewValue().equals(SwingWorker.StateValue.DONE) && source instanceof SwingWorkerParent) {
			SwingWorkerParent swingworker = (SwingWorkerParent) source;
			try {
				// Compared by identity with the latest worker of each kind. A worker whose field
				// has since been replaced matches no branch.
				if (swingworker == this.swingWorkerLoadChromInfo) {
					this.postChromInfo(swingworker);
				}
				else if (swingworker == this.swingWorkerGetGeneCache) {
					this.postGeneCache(swingworker);
				}
				else if (swingworker == this.swingWorkerLoadGeneInfo) {
					this.postGeneDowload();
				}
				else if (swingworker == this.swingWorkerLoadCustomTrack) {
					this.postTrackLoad(swingworker);					
				}
			}
			catch (Exception e) {
				// Errors are not shown for a cancelled worker.
				if (!swingworker.isCancelled()) {
					Utils.displayDetailedMessage(this.parentFrame, "Error, something wrong happened while loading custom data", e);
				}
			}
			finally {
				// Always detached, whether the step succeeded or threw, so each worker reports to
				// this action only once.
				swingworker.removePropertyChangeListener(this);
			}
		}
	}

	/**
	 * Processes the result of chromosome information download and launch gene information download if necessary
	 * @param swingworker : chromosome information download
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	private void postChromInfo(SwingWorkerParent swingworker) throws InterruptedException, ExecutionException {
		@SuppressWarnings("unchecked")
		Map<String, Chromosome> hashChromosomes = (Map<String, Chromosome>) swingworker.get();
		// A null result stops the chain. The exception is caught in propertyChange and shown to
		// the user.
		if (hashChromosomes != null) {			
			ChromosomesUpdatedObserver.getObserver().fireChromosomesUpdate(this);
			// launch a worker to get loaded gene info and populate caches
			this.launchGeneCache();				
		}
		else {
			throw new IllegalArgumentException("Error, no chromosome information available");
		}
	}

	/**
	 * Processes the result of loading gene info 
	 * Launches gene download if necessary or load first track
	 * @param swingworker : load gene info
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws HeadlessException 
	 * @throws MalformedURLException 
	 */
	private void postGeneCache(SwingWorkerParent swingworker) throws InterruptedException, ExecutionException, HeadlessException, MalformedURLException {
		GeneCache geneCache = (GeneCache) swingworker.get();
		// An empty cache starts a download. When the download worker finishes, postGeneDowload
		// reads the cache again before any track is loaded.
		if (geneCache.getSize() == 0) {
			this.swingWorkerLoadGeneInfo = ActionFactory.getManager().getActionDownloadGene().download(this, geneCache, false);
		}
		else {
			this.loadTracks();
		}
	}

	/**
	 * If gene catalog download has been successfully checked 
	 * Launches the loading of this updated catalog
	 */
	private void postGeneDowload() throws InterruptedException, ExecutionException {
		// A download that brought no genes ends the chain, since the empty cache would start the
		// same download again.
		if ((Integer) this.swingWorkerLoadGeneInfo.get() == 0) {
			throw new IllegalStateException("Error, no gene information available");
		}
		// Reloads the cache so the downloaded catalogue goes through the size check in
		// postGeneCache again.
		this.launchGeneCache();
	}

	/**
	 * Processes the result of custom track(s) loading 
	 * @param swingworker : swing worker to download custom track(s)
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	private void postTrackLoad(SwingWorkerParent swingworker) throws InterruptedException, ExecutionException  {
		// A null result means nothing was loaded, so no event is fired and isFirst stays set.
		AbstractTrack customTracks[] = (AbstractTrack[]) swingworker.get();
		if (customTracks != null) {
			TrackEventWrapper[] tracksAndPositions = new TrackEventWrapper[customTracks.length];
			for (int i = 0; i < customTracks.length; i++) {
				// Loaded tracks get -1 as both positions, the same as the built-in tracks below.
				tracksAndPositions[i] = new TrackEventWrapper(customTracks[i], -1, -1);
			}
			// First load only: the built-in tracks are added before the custom ones. Strand and
			// DNA tracks go in the upper area, the scale track in the middle, and custom tracks in
			// the lower area.
			if (this.isFirst) {
				TrackEventWrapper trackWrapperPositiveStrand = new TrackEventWrapper(new PositiveStrandTrack(), -1, -1);
				TrackEventWrapper trackWrapperScale = new TrackEventWrapper(new ScaleTrack(), -1, -1);
				TrackEventWrapper trackWrapperDNA = new TrackEventWrapper(new DNATrack(), -1, -1);
				TrackEventWrapper trackWrapperNegativeStrand = new TrackEventWrapper(new NegativeStrandTrack(), -1, -1);
				TrackEventWrapper[] temp = {trackWrapperPositiveStrand, trackWrapperDNA, trackWrapperNegativeStrand};
				// The first load always opens the whole-chromosome view, whatever the last
				// selection event said.
				this.wholeChromosome = true;
				TrackAddedObserver.getObserver().fireTrackAdded(temp, EnumTrackLocation.UPPER);
				TrackAddedObserver.getObserver().fireTrackAdded(new TrackEventWrapper[]{trackWrapperScale}, EnumTrackLocation.MIDDLE);
			}
			TrackAddedObserver.getObserver().fireTrackAdded(tracksAndPositions, EnumTrackLocation.LOWER);
			if (this.isFirst) {
				// first track has been created, lauch the main panels
					DataLoadedObserver.getObserver().fireDataLoaded();
				// manage gene list
				if (EnumArgument.GENE_LIST.getValue() != null) {
					// Runs only on the first load, after the data-loaded event has started the
					// main panels that the gene filter uses.
					ActionAddTrack.useGeneList();
				}
			}
			// Passes isFirst as clearAll, so this must run before isFirst is cleared on the next
			// line.
			this.finishLoading(this.chromID, this.from, this.to, this.wholeChromosome, this.isFirst);
			// From now on load() skips species and assembly and goes straight to loadTracks.
			this.isFirst = false;
			// if command line: manage loading parameters (optional family arguments)
			if (this.sessionParameters != null) {
				// Names, colours and groups are matched by index to the tracks just loaded. The
				// parameters are cleared, then applied once.
				SessionParameters parameters = this.sessionParameters;
				// empty command line params 
				this.sessionParameters = null;
				this.manageSessionParameters(parameters, Arrays.asList(TrackEventWrapper.getTracksOnly(tracksAndPositions, true)));
			}
		}
	}


	/******************************************************************************************************
	 * 
	 * 
	 *  						PUBLIC METHODS TO LAUNCH TRACK LOADING
	 * (if from command line with zero or more argument parameters / also used elsewhere in internal calls)
	 *
	 ******************************************************************************************************/
	
	/**
	 * From command line with no family arguments 
	 * @param species
	 * @param assembly
	 * @param isCommandLine
	 * @param formats
	 * @param pathNames
	 * @param checkOrigin
	 * @param checkExtension
	 */
	public final void load(AbstractSpecies species, String assembly, boolean isCommandLine, AbstractFormat[] formats, String[] pathNames, boolean checkOrigin, boolean checkExtension) {
		try {
			// An empty path array fails on its first element and is reported through the catch
			// below, as are mixed origins or extensions.
			AbstractFile[] files = this.checkValidity(pathNames, checkOrigin, checkExtension);
			wrapperFile = new WrapperLoadableFiles (files, formats);
			this.load(species, assembly, isCommandLine);
		}
		catch (Exception e) {
			Utils.displayDetailedMessage("Error while loading files", e);
		}		
	}

	/**
	 * From GUI using analysis path parameters 
	 * @param sessionParameters 
	 * @param isCommandLine : true if launch from command line
	 * @param checkOrigin : true if all paths have to point to same origin
	 * @param checkExtension : true if all paths should point to parameters of the same extension
	 */
	public final void load(SessionParameters sessionParameters, boolean isCommandLine, boolean checkOrigin, boolean checkExtension) {
		// Must be stored before loading starts, because postTrackLoad applies it when the track
		// worker finishes.
		this.sessionParameters = sessionParameters;
		// Always handled as a command-line load, so species and assembly come from the parameters,
		// with origin and extension checks off. The category array selects the EnumFileCategory
		// overload.
		this.load(sessionParameters.getSpecies(), sessionParameters.getAssembly(), true, sessionParameters.getCategories().toArray(new EnumFileCategory[0]), sessionParameters.getFiles().toArray(new String[0]), false, false);		
	}
	
	/**
	 * From command line with unique family argument equal to category
	 * @param species
	 * @param assembly
	 * @param isCommandLine
	 * @param selectedCategories
	 * @param pathNames
	 * @param checkOrigin
	 * @param checkExtension
	 */
	public final void load(AbstractSpecies species, String assembly, boolean isCommandLine, EnumFileCategory[] selectedCategories, String[] pathNames, boolean checkOrigin, boolean checkExtension) {
		try {
			AbstractFile[] files = this.checkValidity(pathNames, checkOrigin, checkExtension);
			wrapperFile = new WrapperLoadableFiles (files, selectedCategories);
			this.load(species, assembly, isCommandLine);
		}
		catch (Exception e) {
			Utils.displayDetailedMessage("Error while loading files", e);
		}		
	}

	
	/**
	 * Method used by all preceding methods
	 * @param species: set only if load is done from command line
	 * @param assembly
	 * @param isCommandLine
	 */
	private final void load(AbstractSpecies species, String assembly, boolean isCommandLine) {
		// set species and assembly
		if (this.isFirst) {
			// Species and assembly are set on the first load only. A cancelled dialog returns
			// before any worker starts, leaving isFirst set.
			if (!isCommandLine) {
				boolean canceled = this.setSpeciesAndAssembly();
				if (canceled) {
					return;
				}
			}
			else {
				// A command-line first load needs both values. Null for either aborts with an
				// exception.
				if ((assembly == null) || (species == null)) {
					throw new IllegalArgumentException("Error, required arguments (species/assembly version) are missing or incorrect");
				}
				this.setSpeciesAndAssembly(species, assembly);
			}
			// load the worker for chromosome info
			this.launchChromosomeWorker();
		}
		else {
			this.loadTracks();
		}
	}

	/********************************************************************************************************
	 * 
	 * 
	 * 						  							LOAD TRACKS
	 * 
	 * 
	 ********************************************************************************************************/

	/**
	 * Launch the loading of tracks 
	 */
	private void loadTracks() {
		// launch the worker to load the custom track 
		// -> on end of worker a call to manageSessionParameters() is made
		this.launchTrackWorker(DataFactory.getChromosomes().getFirstChromosomeID());
	}
	
	/**
	 * GUI: launch dialog to ask user species and assembly
	 */
	private boolean setSpeciesAndAssembly() {
		// The OK handler selects the assembly. If no data source matches, the message is shown and
		// the dialog stays open.
		final DialogFirstTrack dialog = new DialogFirstTrack(GUIBuilder.getFrame(), "First track");
		// defining listeners for OK button
		dialog.getButtonOK().addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// select assembly
					ActionAddTrack.this.selectAssembly(dialog.getComboAssemblies().getSelectedItem().toString());
					// close dialog
					dialog.close();
				}
				catch (IllegalArgumentException ex) {
					Utils.displayMessage(ex.getMessage(), JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		dialog.display();
		// True when the user cancelled, which makes load return.
		return dialog.isCanceled();
	}
	
	/**
	 * Command line: set species and assembly
	 * @param species
	 * @param assembly
	 */
	private void setSpeciesAndAssembly(AbstractSpecies species, String assembly) {
		// set species
		SpeciesSelectionObserver.getObserver().fireSpeciesSelection(ActionAddTrack.this, species);
		// set assembly
		this.selectAssembly(assembly);
	}
	
	/**
	 * For files that are drop
	 * @param files
	 */
	public void drop(List<File> files) {
		DialogAddTrack dialogAddTrack = new DialogAddTrack(this.parentFrame);
		// One path per line, in the order the files were dropped.
		dialogAddTrack.getTextFiles().setText("");
		for (File file : files) {
			dialogAddTrack.getTextFiles().append(file.getPath() + "\n");
		}
		dialogAddTrack.display();
	}

	/**
	 * Finishes loading: launch chromosome selection according to user arguments
	 * @param chromID
	 * @param from
	 * @param to
	 * @param isFullView
	 * @param clearAll
	 */
	public void finishLoading(String chromID, int from, int to, boolean isFullView, boolean clearAll) {
		// The first load clears all views (index -1). Later loads pass -2.
		Location location = new Location(null, chromID, from, to);
		int viewIndex = ChromosomeSelectionEvent.ALL_VIEWS;
		if (!clearAll) {
			viewIndex = ChromosomeSelectionEvent.ALL_VIEWS_COLUMN;
		}
		ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, location, isFullView, true, false, viewIndex);
	}
	
	/**
	 * Use the provided gene list to filter the gene table
	 */
	public final static void useGeneList() {
		// Duplicates are dropped and first-seen order is kept. For example, ids A, B, A give the
		// set {A, B}.
		String[] geneInternalIDs = EnumArgument.GENE_LIST.getValue().split(EnumConstants.FILE_SEPARATOR.getValue());
		Set<String> geneIDVs = new LinkedHashSet<String>(Arrays.asList(geneInternalIDs));
		try {
			Viewer.getDesktop().getPanelUserChoices().getPanelFilterResult().filter(geneIDVs);
		} catch (CacheException e) {
			Utils.displayDetailedMessage("Error, cannot build table with list of genes", e);
		}
	}
	
	/**
	 * Checks the validity of source list paths
	 * @param pathNames
	 * @return array of AbstractFile
	 * @throws Exception 
	 */
	private AbstractFile[] checkValidity(String[] pathNames, boolean checkOrigin, boolean checkExtension) throws Exception {
		// The first path is the reference. Every path is checked against its origin and extension,
		// and an empty array throws here.
		AbstractFile[] files = new AbstractFile[pathNames.length];
		boolean local = (new AbstractFile(pathNames[0], false)).isLocal();
		String extension = Utils.getExtension(pathNames[0]);
		for (int i = 0; i < pathNames.length; i++) {
			String pathName = pathNames[i];
			AbstractFile file = new AbstractFile(pathName, false);
			// Local and network paths are rejected in either direction, and only when checkOrigin
			// is set. The extension check depends only on checkExtension.
			if ((checkOrigin && file.isLocal() && !local) ||
					(checkOrigin && !file.isLocal() && local) ||
				(checkExtension && !extension.equals(Utils.getExtension(pathName)))) {
				throw new IllegalArgumentException ("Error, all files must be of the same type and all either local or on the network");
			}
			files[i] = file;
		}
		return files;
	}
	
	/**
	 * Manages SessionParameters, add names, colors and groups to tracks
	 */
	private final void manageSessionParameters(SessionParameters sessionParameters, List<AbstractTrack> tracks) {
		if (sessionParameters != null) {
			List<String> names = sessionParameters.getNames();
			List<Color> colors = sessionParameters.getColors();
			List<String> groups = sessionParameters.getGroups();
			// sanity check
			if ((names.size() == tracks.size()) && (colors.size() == tracks.size()) && (groups.size() == tracks.size())) {
				for (int i = 0; i < tracks.size(); i++) {
					AbstractTrack track = tracks.get(i);
					String name = names.get(i);
					Color color = colors.get(i);
					String group = groups.get(i);
					// set names
					if (name != null) {
						track.setShortDescription(names.get(i), false);
						TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.NAME, name);
					}
					// set colors if applicable
					if (color != null) {
						track.setDisplayableColor(color);
						TrackPropertyModifiedObserver.getObserver().fireTrackPropertyModified(this, EnumTrackProperty.COLOR, color);										
					}
					if (group != null) {
						// The previous group is always given as "noGroup".
						GroupTrackEventObserver.getObserver().fireGroupTrackModified(this, track, "noGroup", group);
					}
				}
			}
			else {
				throw new IllegalArgumentException("Error, cannot change track otional parameters, number of parameters is not the same as the number of tracks");
			}
		}
	}

	/**
	 * Selects assembly specified as parameter and loads chromosome info from corresponding partition file
	 * @param assembly
	 * @throws IllegalArgumentException
	 */
	public void selectAssembly(String assembly) throws IllegalArgumentException {
		// Throws when no data source matches the assembly. The first-track dialog relies on this
		// exception to stay open.
		if (!DataFactory.getRemoteDataSourceAccess().setMatchingDataSource(assembly)) {
			throw new IllegalArgumentException("Error, cannot find a matching data source for this release number");
		}
		// load the worker for chromosome info
		this.launchChromosomeWorker();
	}
	
	/**
	 * Launch worker to load custom track
	 * @param chromosomeID
	 */
	private void launchTrackWorker(String chromosomeID) {
		// launch worker to load track
		this.swingWorkerLoadCustomTrack = new SwingWorkerLoadCustomTrack(this.parentFrame, this.wrapperFile, chromosomeID);
		// Set before execute so the worker knows whether this is the first load.
		this.swingWorkerLoadCustomTrack.setFirst(this.isFirst);
		// Registered before execute so the DONE state change cannot be missed.
		this.swingWorkerLoadCustomTrack.addPropertyChangeListener(this);
		this.swingWorkerLoadCustomTrack.execute();
		this.swingWorkerLoadCustomTrack.displayProgress();
	}
	
	/**
	 * Launch worker to load chromosome info
	 */
	private void launchChromosomeWorker() {
		// Uses the data source chosen by selectAssembly, so an assembly must be selected first.
		Biomart dataDource = DataFactory.getRemoteDataSourceAccess().getCurrentDataSource();
		this.swingWorkerLoadChromInfo = new SwingWorkerLoadChromInfo(this.parentFrame, dataDource);
		this.swingWorkerLoadChromInfo.addPropertyChangeListener(this);
		this.swingWorkerLoadChromInfo.execute();
		this.swingWorkerLoadChromInfo.displayProgress();
	}
	
	/**
	 * Launch worker to get the gene cache
	 */
	private void launchGeneCache() {
		this.swingWorkerGetGeneCache = new SwingWorkerGetGeneCache(this.parentFrame);
		this.swingWorkerGetGeneCache.addPropertyChangeListener(this);
		this.swingWorkerGetGeneCache.execute();
		this.swingWorkerGetGeneCache.displayProgress();
	}
}
