/*
 * Collects filter criteria (a position range, chromosomes, a score range to include or exclude, a
 * gene ID, biotypes and a result limit), checks them, and runs a SwingWorkerFilter over the
 * filterable tracks; when that worker reaches DONE, propertyChange re-fires its
 * WrapperFilterResult as a RESULT filter event. The dialog also listens to other components: gene
 * filter events prefill the fields and start a filter, RESET events clear the fields, and track
 * selection events replace the set of tracks to filter. Each list's selection is copied into a
 * read-only text area, and the filter reads those text areas, not the lists. Edits to the text
 * fields and changes to the list selections re-evaluate which panels and which Filter button state
 * are enabled.
 */
package ch.braridor.viewer.gui.usercontrol;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.FilterEventListener;
import ch.braridor.viewer.control.FilterEventObserver;
import ch.braridor.viewer.control.FilterGeneEvent;
import ch.braridor.viewer.control.FilterGeneEventListener;
import ch.braridor.viewer.control.FilterGeneEventObserver;
import ch.braridor.viewer.control.FilterResultEvent;
import ch.braridor.viewer.control.TrackEventWrapper;
import ch.braridor.viewer.control.TrackSelectedEvent;
import ch.braridor.viewer.control.TrackSelectedEventListener;
import ch.braridor.viewer.control.TrackSelectedObserver;
import ch.braridor.viewer.data.component.Chunk;
import ch.braridor.viewer.data.component.WrapperFilter;
import ch.braridor.viewer.data.component.WrapperFilterResult;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumFilter;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.actions.SwingWorkerParent;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomList;
import ch.braridor.viewer.gui.custom.component.CustomNumberTextField;
import ch.braridor.viewer.gui.custom.component.CustomTextArea;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.IFilterable;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.jcs.access.exception.CacheException;

import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

/**
 * A single instance is created through getInstance and registers itself once with the gene-filter,
 * filter and track-selection observers in its constructor.
 */
public class DialogFilter extends CustomDialog implements PropertyChangeListener, FilterGeneEventListener, FilterEventListener, TrackSelectedEventListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned lazily by getInstance; the constructor is private, so this is the only way to
	 * obtain the dialog.
	 */
	public static DialogFilter instance;
	public static final String dialogName = "Filter";
	public static final String ALL = "All";
	/**
	 * Written into the limit field at construction; filter() parses that field with
	 * Integer.valueOf, so an empty or non-numeric limit throws NumberFormatException, which
	 * handleFilter reports in a message box.
	 */
	public static final int defaultLimit = 100000;

	private final int textWidth = 10;

	/**
	 * Holds the most recently launched worker; propertyChange compares event sources against it by
	 * identity, so a result from an earlier, replaced worker is not fired.
	 */
	private SwingWorkerFilter swingWorkerFilter;

	private final ActionFilterGene actionFilterGene;

	private final JPanel mainPanel;
	private final JPanel panelScore;
	private final JPanel panelGene;
	private final JPanel panelMisc;

	private final JLabel labelFilterID;
	private final JLabel labelFilterPositionFrom;
	private final JLabel labelFilterPositionTo;
	private final JLabel labelFilterChromosome;
	private final JLabel labelFilterBiotype;

	private final JLabel labelFilterScoreFrom;
	private final JLabel labelFilterScoreTo;

	private final JLabel labelFilterLimit;

	private final ListAndText listChromosomes;
	private final ListAndText listBiotypes;

	private final JRadioButton radioInclude;
	private final JRadioButton radioExclude;

	private final ListChromosomeModel listChromosomeModel;
	private final ListBiotypes listBiotypeModel;

	private final JTextField textFilterID;
	private final JTextField textFilterPositionFrom;
	private final JTextField textFilterPositionTo;

	private final JTextField textFilterScoreFrom;
	private final JTextField textFilterScoreTo;

	private final JTextField textFilterLimit;

	private final JButton buttonFilter;
	private final JButton buttonReset;
	private final JButton buttonClose;

	// store all tracks on which the filter has to be applied
	private final List<IFilterable> selectedFilterableTracks;

	/**
	 * Builds the four titled panels and the button row, then wires the listeners; the last two
	 * steps disable the criteria panels and then select the "All" chromosome row, whose selection
	 * listener re-enables them.
	 */
	private DialogFilter(JFrame parent) {
		super(parent, dialogName);

		setModal(false);
		setLayout(new BorderLayout());

		selectedFilterableTracks = new ArrayList<IFilterable>();

		actionFilterGene = new ActionFilterGene();

		mainPanel = new JPanel();

		// Shared by the ID and score fields so that typing in them recomputes panel and button
		// state; changedUpdate is left empty because attribute changes do not alter the text that
		// the checks read.
		DocumentListener documentListener = new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				setInterfaceState();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				setInterfaceState();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {}
		};

		buttonFilter = new JButton("Filter");
		// Starts disabled; only setButtonState turns it on once enough criteria are present.
		buttonFilter.setEnabled(false);
		buttonFilter.setMnemonic(KeyEvent.VK_F);
		buttonFilter.setActionCommand(buttonFilter.getText());

		buttonReset = new JButton("Reset");
		buttonReset.setMnemonic(KeyEvent.VK_R);
		buttonReset.setActionCommand(buttonReset.getText());

		buttonClose = ButtonFactory.getButton(EnumButtons.CLOSE);

		textFilterPositionFrom = new CustomNumberTextField(textWidth);
		textFilterPositionTo = new CustomNumberTextField(textWidth);

		textFilterScoreFrom = new CustomNumberTextField(textWidth);
		textFilterScoreTo = new CustomNumberTextField(textWidth);

		textFilterLimit = new CustomNumberTextField(textWidth);

		textFilterID = new JTextField(textWidth);
		textFilterID.setToolTipText("a gene ID");

		// The button group allows one choice at a time, and selecting Include by default means a
		// score range is kept, not removed, unless the user chooses otherwise.
		radioInclude = new JRadioButton("Include score range");
		radioExclude = new JRadioButton("Exclude score range");
		ButtonGroup groupScore = new ButtonGroup();
		groupScore.add(radioInclude);
		groupScore.add(radioExclude);
		radioInclude.setSelected(true);

		// One preferred size shared by the four scroll panes, so each chromosome and biotype list
		// lines up with its mirror text area.
		Dimension dim = new Dimension(100, 100);

		listChromosomeModel = new ListChromosomeModel();
		listChromosomes = new ListAndText(listChromosomeModel);
		JScrollPane scrollpaneChromosomes = new JScrollPane(listChromosomes.getList());
		scrollpaneChromosomes.setPreferredSize(dim);
		JScrollPane scrollPaneChromText = new JScrollPane(listChromosomes.getTextArea());
		scrollPaneChromText.setPreferredSize(dim);

		listBiotypeModel = new ListBiotypes();
		listBiotypes = new ListAndText(listBiotypeModel);
		JScrollPane scrollpaneBiotypes = new JScrollPane(listBiotypes.getList());
		scrollpaneBiotypes.setPreferredSize(dim);
		JScrollPane scrollPaneBioytpesText = new JScrollPane(listBiotypes.getTextArea());
		scrollPaneBioytpesText.setPreferredSize(dim);

		labelFilterID = new JLabel("by ID (gene/transcript) : ");
		labelFilterID.setLabelFor(textFilterID);

		labelFilterPositionFrom = new JLabel("between :");
		labelFilterPositionFrom.setLabelFor(textFilterPositionFrom);

		labelFilterPositionTo = new JLabel("and :");
		labelFilterPositionTo.setLabelFor(textFilterPositionTo);

		labelFilterScoreFrom = new JLabel("from :");
		labelFilterScoreFrom.setLabelFor(textFilterScoreFrom);

		labelFilterScoreTo = new JLabel("to :");
		labelFilterScoreTo.setLabelFor(textFilterScoreTo);

		labelFilterChromosome = new JLabel("on chromosome : ");
		labelFilterChromosome.setLabelFor(listChromosomes.getList());

		labelFilterBiotype = new JLabel("with biotype : ");
		labelFilterBiotype.setLabelFor(listBiotypes.getList());

		labelFilterLimit = new JLabel("Limit results");

		Border loweredetched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		JPanel panelPosition = new JPanel();
		panelPosition.setBorder(BorderFactory.createTitledBorder(loweredetched, "Position"));
		panelScore = new JPanel();
		panelScore.setBorder(BorderFactory.createTitledBorder(loweredetched, "Score"));
		panelGene = new JPanel();
		panelGene.setBorder(BorderFactory.createTitledBorder(loweredetched, "Gene"));
		panelMisc = new JPanel();

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// Each row has three cells; skip(1) leaves the third cell empty in the single-field rows
		// so that they align with the chromosome row, which holds a label, the list and its text
		// area.
		GridRows rows = new GridRows();
		rows.newRow().add(labelFilterPositionFrom).add(textFilterPositionFrom).skip(1);
		rows.newRow().add(labelFilterPositionTo).add(textFilterPositionTo).skip(1);
		rows.newRow().add(labelFilterChromosome).add(scrollpaneChromosomes).add(scrollPaneChromText);

		CellGrid grid = rows.createCellGrid();
		Column column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);
		column.createLayout(panelPosition);

		rows = new GridRows();
		rows.newRow().add(labelFilterScoreFrom).add(textFilterScoreFrom);
		rows.newRow().add(labelFilterScoreTo).add(textFilterScoreTo);
		rows.newRow().add(radioInclude);
		rows.newRow().add(radioExclude);

		grid = rows.createCellGrid();
		column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);
		column.createLayout(panelScore);

		rows = new GridRows();
		rows.newRow().add(labelFilterID).add(textFilterID).skip(1);
		rows.newRow().add(labelFilterBiotype).add(scrollpaneBiotypes).add(scrollPaneBioytpesText);

		grid = rows.createCellGrid();
		column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);
		column.createLayout(panelGene);

		rows = new GridRows();
		rows.newRow().add(labelFilterLimit).add(textFilterLimit);

		grid = rows.createCellGrid();
		column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);
		column.createLayout(panelMisc);

		// The outer grid stacks the Position, Score, Gene and Misc panels vertically inside
		// mainPanel.
		rows = new GridRows();
		rows.newRow().add(panelPosition);
		rows.newRow().add(panelScore);
		rows.newRow().add(panelGene);
		rows.newRow().add(panelMisc);

		grid = rows.createCellGrid();
		column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);
		column.createLayout(mainPanel);

		panelButtons.add(buttonReset);
		panelButtons.add(buttonFilter);
		panelButtons.add(buttonClose);

		add(mainPanel, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);

		// add listeners

		textFilterID.getDocument().addDocumentListener(documentListener);
		textFilterScoreFrom.getDocument().addDocumentListener(documentListener);
		textFilterScoreTo.getDocument().addDocumentListener(documentListener);

		// A change in chromosome selection decides whether the Score, Gene and Misc panels are
		// usable, because setInterfaceState() keys on that list.
		listChromosomes.getList().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				setInterfaceState();
			}
		});

		listBiotypes.getList().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				setInterfaceState();
			}
		});

		buttonFilter.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				handleFilter();
			}
		});

		buttonReset.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Fires RESET through the observer instead of clearing the fields directly; this
				// dialog receives it in filterResult like any other listener, and the source
				// passed is the anonymous listener.
				FilterEventObserver.getObserver().fireFilterEvent(this, EnumFilter.RESET, null);
			}
		});

		buttonClose.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		// Registered once, since the constructor runs only for the single instance.
		FilterGeneEventObserver.getObserver().addFilterGeneListener(this);
		FilterEventObserver.getObserver().addFilterEventListener(this);
		TrackSelectedObserver.getObserver().addTrackSelectedListener(this);

		// Enter pressed anywhere inside mainPanel runs the same action as the Filter button,
		// whether or not that button is currently enabled.
		mainPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ActionFilterGene.actionName);
		mainPanel.getActionMap().put(ActionFilterGene.actionName, actionFilterGene);

		textFilterLimit.setText(String.valueOf(defaultLimit));

		// Disables the criteria panels first; selecting index 0 ("All") afterwards fires the list
		// listener, which re-enables them because a row is now selected.
		setInterfaceState(false);
		listChromosomes.getList().setSelectedIndex(0);

	}

	/**
	 * Holds the parsing and checking shared by the Filter button and the Enter key binding.
	 */
	public class ActionFilterGene extends AbstractAction {

		private static final long serialVersionUID = -4469834680380085596L;
		public static final String actionName = "FILTER_GENE";

		@Override
		public void actionPerformed(ActionEvent e) {
			handleFilter();
		}

		/**
		 * Empty fields fall back to open bounds: positions become Integer.MIN_VALUE and
		 * Integer.MAX_VALUE, and scores stay NaN. atPosition is left at MIN_VALUE so that filter()
		 * keeps the typed range rather than collapsing it to one point.
		 */
		private void handleFilter() {

			try {
				int fromPosition = Integer.MIN_VALUE;
				int toPosition = Integer.MAX_VALUE;
				int atPosition = Integer.MIN_VALUE;
				float fromScore = Float.NaN;
				float toScore = Float.NaN;
				String geneID = textFilterID.getText();
				Set<String> geneIDs = new HashSet<>();

				// Both sets come from the mirror text areas, so selecting "All" yields every
				// listed value rather than the word "All".
				Set<String> biotypes = listBiotypes.getSelectedValues();
				Set<String> chromosomes = listChromosomes.getSelectedValues();

				boolean excludeScore = false;

				// excludeScore stays false if neither button reports selected; with Include
				// preselected in a group, one of them normally is.
				if (radioInclude.isSelected()) {
					excludeScore = false;
				} else if (radioExclude.isSelected()) {
					excludeScore = true;
				}

				String fromPositionTemp = textFilterPositionFrom.getText();
				String toPositionTemp = textFilterPositionTo.getText();
				String fromScoreTemp = textFilterScoreFrom.getText();
				String toScoreTemp = textFilterScoreTo.getText();

				// Only an exactly empty string counts as absent; text such as a single space
				// reaches parseInt and raises NumberFormatException, which is caught below.
				if (!fromPositionTemp.equals("")) {
					fromPosition = Integer.parseInt(fromPositionTemp.toString());
				}
				if (!toPositionTemp.equals("")) {
					toPosition = Integer.parseInt(toPositionTemp.toString());
				}

				if (!fromScoreTemp.equals("")) {
					fromScore = Float.parseFloat(fromScoreTemp.toString());
				}

				if (!toScoreTemp.equals("")) {
					toScore = Float.parseFloat(toScoreTemp.toString());
				}

				// A one-sided score range is widened to an open bound. For example, only "to" = 5
				// gives the range [-Float.MAX_VALUE, 5]. When both fields are empty, both values
				// stay NaN.
				if (Float.isNaN(fromScore) && !Float.isNaN(toScore)) {
					fromScore = -Float.MAX_VALUE;
				} else if (!Float.isNaN(fromScore) && Float.isNaN(toScore)) {
					toScore = Float.MAX_VALUE;
				}

				if (geneID != null && !geneID.equals("")) {
					geneIDs.add(geneID);
				}

				// With both positions empty this compares MIN_VALUE to MAX_VALUE and passes.
				if (fromPosition > toPosition) {
					throw new IllegalArgumentException("Error, \"from\" coordinate cannot be bigger than \"to\" coordinate");
				}

				// Any comparison involving NaN is false, so an absent score range never fails this
				// check; from 10 and to 2 does fail it.
				if (fromScore > toScore) {
					throw new IllegalArgumentException("Error, \"from\" score cannot be bigger than \"to\" score");
				}

				filter(fromPosition, toPosition, atPosition, geneIDs, chromosomes, biotypes, fromScore, toScore, excludeScore);

			} catch (NumberFormatException f) {
				Utils.displayMessage("Error, there is an incorrect value in the filter panel", JOptionPane.ERROR_MESSAGE);
			} catch (IllegalArgumentException i) {
				Utils.displayMessage(i.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Reacts only when a worker's "state" property changes to DONE; get() then returns the
	 * finished result or throws the failure, which is shown as a detailed message.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("state".equals(evt.getPropertyName())) {
			if (evt.getNewValue().equals(SwingWorker.StateValue.DONE)) {

				// The cast relies on every worker this dialog listens to being a
				// SwingWorkerParent; launchGlobalWorker is the only place in this class that
				// registers one.
				SwingWorkerParent swingWorkerParent = (SwingWorkerParent) evt.getSource();

				try {

					if (swingWorkerParent == swingWorkerFilter) {
						WrapperFilterResult result = (WrapperFilterResult) swingWorkerParent.get();
						FilterEventObserver.getObserver().fireFilterEvent(this, EnumFilter.RESULT, result);
					}

				} catch (Exception e) {
					Utils.displayDetailedMessage("Error while filtering", e);
				} finally {
					// Runs for every finished worker, including one that was replaced, so none
					// keeps this dialog as a listener after completion.
					swingWorkerParent.removePropertyChangeListener(this);
				}
			}
		}

	}

	/**
	 * Only RESET is handled; the RESULT events that this dialog fires itself come back here and
	 * are ignored.
	 */
	@Override
	public void filterResult(FilterResultEvent event) {
		if (event.getType() == EnumFilter.RESET) {
			resetFilter();
		}
	}

	/**
	 * First prefills the fields from the event, then builds the criteria. A chromosome or biotype
	 * given by the event is used on its own; otherwise the current text-area contents are used,
	 * which after the prefill selected "All" list every entry. No score criterion is applied.
	 */
	@Override
	public void filterGene(FilterGeneEvent event) {
		resetFilter(event);

		Set<String> chromIDs = new HashSet<>();
		Set<String> biotypes = new HashSet<>();
		Set<String> geneIDs = new HashSet<>();

		if (event.getOnChromosome() != null) {
			chromIDs.add(event.getOnChromosome());
		} else {
			chromIDs = listChromosomes.getSelectedValues();
		}

		if (event.getBiotype() != null) {
			biotypes.add(event.getBiotype());
		} else {
			biotypes = listBiotypes.getSelectedValues();
		}

		if (event.getWithID() != null) {
			geneIDs.add(event.getWithID());
		}

		filter(event.getFrom(), event.getTo(), event.getAt(), geneIDs, chromIDs, biotypes, Float.NaN, Float.NaN, false);
	}

	/**
	 * Replaces the target tracks on each selection event, keeping only those that implement
	 * IFilterable; an empty result makes launchGlobalWorker fall back to all filterable tracks.
	 */
	@Override
	public void trackSelected(TrackSelectedEvent event) {
		selectedFilterableTracks.clear();

		for (AbstractTrack track : TrackEventWrapper.getTracksOnly(event.getTracks(), false)) {
			if (track instanceof IFilterable) {
				selectedFilterableTracks.add((IFilterable) track);
			}
		}

	}

	/**
	 * The criteria panels are usable only while at least one chromosome row is selected.
	 */
	private void setInterfaceState() {
		boolean enabled = true;

		if (listChromosomes.getList().getSelectedIndex() < 0) {
			enabled = false;
		}

		setInterfaceState(enabled);
	}

	/**
	 * The Position panel is never disabled here, so the chromosome list stays usable for turning
	 * the other panels back on.
	 */
	private void setInterfaceState(boolean enabled) {
		Utils.setEnabledRecursively(panelScore, enabled);
		Utils.setEnabledRecursively(panelGene, enabled);
		Utils.setEnabledRecursively(panelMisc, enabled);

		setButtonState();
	}

	/**
	 * Requires a coordinate criterion plus a score or gene criterion. For example, with "All"
	 * chromosomes selected and every field empty the button stays disabled; typing a gene ID
	 * enables it.
	 */
	private void setButtonState() {

		boolean enabled = false;

		if (!isCoordinatesEmpty() && (!isScoresEmpty() || !isGeneEmpty())) {
			enabled = true;
		}

		buttonFilter.setEnabled(enabled);
	}

	/**
	 * Coordinates count as present as soon as either position field has text or any chromosome row
	 * is selected.
	 */
	private boolean isCoordinatesEmpty() {

		if (textFilterPositionFrom.getText().isEmpty() && textFilterPositionTo.getText().isEmpty() && listChromosomes.getList().getSelectedIndex() < 0) {
			return true;
		}

		return false;
	}

	private boolean isScoresEmpty() {

		if (textFilterScoreFrom.getText().isEmpty() && textFilterScoreTo.getText().isEmpty()) {
			return true;
		}

		return false;
	}

	/**
	 * Gene criteria count as present when there is an ID or any biotype row is selected.
	 */
	private boolean isGeneEmpty() {

		if (textFilterID.getText().isEmpty() && listBiotypes.getList().getSelectedIndex() < 0) {
			return true;
		}

		return false;
	}

	/**
	 * Puts the event's single position into both the from and to fields and selects the event's
	 * chromosome and biotype, or the first row ("All") when the event leaves them null.
	 */
	private void resetFilter(FilterGeneEvent event) {
		textFilterID.setText(event.getWithID());
		textFilterPositionFrom.setText(String.valueOf(event.getAt()));
		textFilterPositionTo.setText(String.valueOf(event.getAt()));

		if (event.getOnChromosome() != null) {
			listChromosomes.getList().setSelectedValue(event.getOnChromosome(), true);
		} else {
			listChromosomes.getList().setSelectedIndex(0);
		}

		if (event.getBiotype() != null) {
			listBiotypes.getList().setSelectedValue(event.getBiotype(), true);
		} else {
			listBiotypes.getList().setSelectedIndex(0);
		}
	}

	/**
	 * Delegates to the inner action so that the button and the Enter key run the same code.
	 */
	private void handleFilter() {
		actionFilterGene.handleFilter();
	}

	/**
	 * A real atPosition overrides the range. For example, at = 5000 builds Chunk(5000, 5000)
	 * whatever from and to were. The limit is read from its field at call time.
	 */
	public void filter(int fromPosition, int toPosition, int atPosition, Set<String> withIDs, Set<String> onChromosomes, Set<String> withBiotypes,
			float fromScore, float toScore, boolean excludeScore) {

		if (atPosition != Integer.MIN_VALUE) {
			fromPosition = atPosition;
			toPosition = atPosition;
		}

		int limit = Integer.valueOf(textFilterLimit.getText());

		WrapperFilter filter = new WrapperFilter(new Chunk(fromPosition, toPosition), fromScore, toScore, excludeScore, onChromosomes, withBiotypes,
				withIDs, limit);
		filter(filter);
	}

	private void filter(WrapperFilter filter) {
		launchGlobalWorker(filter);
	}

	/**
	 * Filters by IDs alone: the full integer range, null chromosome and biotype sets, and no score
	 * range.
	 */
	public void filter(Set<String> withIDs) {
		filter(Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, withIDs, null, null, Float.NaN, Float.NaN, false);
	}

	// create a single worker for the selected filterable tracks plus the default ones, or for all filterable tracks if none is selected
	private void launchGlobalWorker(WrapperFilter filter) {
		// tracks aliases the field, so the default tracks added below stay in
		// selectedFilterableTracks until the next trackSelected clears it.
		List<IFilterable> tracks = selectedFilterableTracks;

		if (!tracks.isEmpty()) {
			List<IFilterable> defaultFilterables = Utils.getTracksOfType(Viewer.getDesktop().getPanelChromosomeAndTracks().getDefaultTracks(), IFilterable.class);

			for (IFilterable defaultFilterable : defaultFilterables) {
				// The contains check keeps a default track that the user also selected from
				// appearing twice.
				if (!tracks.contains(defaultFilterable)) {
					tracks.add(defaultFilterable);
				}
			}
		} else {
			tracks = Viewer.getDesktop().getPanelChromosomeAndTracks().getTracksOfType(IFilterable.class);

		}
		
		// Each call creates a new worker without cancelling the previous one; propertyChange's
		// identity check discards the older result. The listener is attached before execute so
		// that the DONE state change is not missed.
		swingWorkerFilter = new SwingWorkerFilter(GUIBuilder.getFrame(), tracks, filter);
		swingWorkerFilter.addPropertyChangeListener(this);
		swingWorkerFilter.execute();
		swingWorkerFilter.displayProgress();

	}

	/**
	 * called when the filter reset button is clicked
	 */
	private void resetFilter() {

		// Clearing the chromosome selection fires the list listener, which disables the Score,
		// Gene and Misc panels and, through setButtonState, the Filter button.
		textFilterPositionFrom.setText(null);
		textFilterPositionTo.setText(null);
		listChromosomes.clearSelection();

		textFilterScoreFrom.setText("");
		textFilterScoreTo.setText("");

		listBiotypes.clearSelection();

		textFilterID.setText("");

	}

	public JPanel getMainPanel() {
		return mainPanel;
	}

	public JButton getButtonFilter() {
		return buttonFilter;
	}

	public JButton getButtonReset() {
		return buttonReset;
	}

	/**
	 * Returns the list component; the values the filter uses come from its mirror text area
	 * instead.
	 */
	public CustomList getListChromosomes() {
		return listChromosomes.getList();
	}

	public JTextField getTextFilterID() {
		return textFilterID;
	}

	public JTextField getTextFilterPositionFrom() {
		return textFilterPositionFrom;
	}

	public JTextField getTextFilterPositionTo() {
		return textFilterPositionTo;
	}

	public JTextField getTextFilterScoreFrom() {
		return textFilterScoreFrom;
	}

	public JTextField getTextFilterScoreTo() {
		return textFilterScoreTo;
	}

	/**
	 * Lists the sorted chromosome IDs after a leading "All" entry.
	 */
	private class ListChromosomeModel extends CustomListModel {

		private static final long serialVersionUID = 1L;

		private ListChromosomeModel() {
			super(DataFactory.getChromosomes().getSortedChromosomeIDs());
		}
	}

	/**
	 * When no current assembly version is available, init is never called, so the model stays
	 * empty without even an "All" entry; a CacheException leaves "All" followed by a single
	 * "Cannot read biotypes" entry.
	 */
	private class ListBiotypes extends CustomListModel {

		private static final long serialVersionUID = 1L;

		private ListBiotypes() {
			super();

			try {
				String version = DataFactory.getData().getRemoteDataSourceAccess().getCurrentAssemblyVersion();
				if (version != null) {
					init(DataFactory.getData().getGeneCache(version).getBiotypes());
				}

			} catch (CacheException e) {
				List<String> error = new ArrayList<>();
				error.add("Cannot read biotypes");
				init(error);
			}

		}

	}

	/**
	 * init always prepends ALL before the given elements; the no-argument constructor leaves the
	 * model empty so that a subclass can call init later.
	 */
	private class CustomListModel extends DefaultListModel<String> {

		private static final long serialVersionUID = 1L;

		private CustomListModel() {
		}

		private CustomListModel(Collection<String> elements) {
			super();
			init(elements);
		}

		void init(Collection<String> elements) {
			addElement(ALL);

			for (String element : elements) {
				addElement(element);
			}
		}
	}

	/**
	 * Pairs a multi-select list with a read-only text area that lists one selected value per line;
	 * getSelectedValues reads the text area, so it stays in step with the selection through the
	 * listener below.
	 */
	private class ListAndText {

		private final CustomList list;
		private final CustomTextArea textArea;

		private ListAndText(DefaultListModel<String> model) {
			list = new CustomList(model);
			list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			textArea = new CustomTextArea(true);
			textArea.setEditable(false);

			textArea.setLineWrap(false);

			list.addListSelectionListener(new ListSelectionListener() {

				@Override
				public void valueChanged(ListSelectionEvent e) {
					// Events fired while a drag selection is still adjusting are skipped, so the
					// text area is rebuilt once per completed change.
					if (!e.getValueIsAdjusting()) {
						List<String> selected = Utils.toStringList(list.getSelectedValues());
						List<String> elements = new ArrayList<>();
						textArea.setText("");

						// If "All" is among the selected rows, it expands to every other model
						// entry. For example, selecting "All" and "2" lists every chromosome once
						// and omits "All" itself.
						if (selected.contains(ALL)) {
							for (int i = 0; i < list.getModel().getSize(); i++) {

								String element = String.valueOf(list.getModel().getElementAt(i));

								if (!ALL.equals(element)) {
									elements.add(element);
								}
							}
						} else {
							elements = selected;
						}

						for (String element : elements) {
							textArea.addLine(element);
						}
					}
				}

			});
		}

		/**
		 * Splits the trimmed text on newlines into a sorted TreeSet, which also drops duplicates;
		 * an empty text area yields an empty set.
		 */
		private Set<String> getSelectedValues() {
			String raw = getTextArea().getText();
			TreeSet<String> result = new TreeSet<>();

			if (!raw.isEmpty()) {
				String[] content = raw.trim().split("\n");
				result.addAll(Arrays.asList(content));
			}

			return result;
		}

		/**
		 * Clears the list selection and the mirror text; the list's listener also fires, so both
		 * panels and the button are recomputed.
		 */
		private void clearSelection() {
			list.clearSelection();
			textArea.setText("");
		}

		private CustomList getList() {
			return list;
		}

		private CustomTextArea getTextArea() {
			return textArea;
		}
	}

	/**
	 * Creates the dialog on the first call only; the parent passed in later calls is ignored.
	 */
	public static final DialogFilter getInstance(JFrame parent) {
		if (instance == null) {
			instance = new DialogFilter(parent);
		}

		return instance;
	}

}
