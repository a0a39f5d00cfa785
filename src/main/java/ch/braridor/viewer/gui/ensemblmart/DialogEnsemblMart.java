/*
 * Builds a dialog that walks the user through a BioMart service and turns the chosen data into a
 * track. Showing the dialog fetches the mart registry, and choosing a database fetches its
 * datasets. Choosing a dataset clears earlier choices and fetches its attributes, and the filters
 * are fetched only once those attributes arrive. Every request runs on a SwingworkerBiomart, and
 * the shared SwingworkerListener uses the type of its result manager to decide which update to
 * apply. Pressing OK with at least three attributes opens a mapping dialog; then one count request
 * per chromosome runs in turn through the shared urls list, and the gathered counts go with the
 * final data request to the add-track action.
 */
package ch.braridor.viewer.gui.ensemblmart;

import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.format.feature.FeatureFormat;
import ch.braridor.viewer.data.format.score.ScoreFormat;
import ch.braridor.viewer.data.parser.AbstractParser;
import ch.braridor.viewer.data.parser.FeatureParser;
import ch.braridor.viewer.data.parser.ScoreParser;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumMapping;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomTextField;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import pagelayout.Cell;
import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

/**
 * Registers itself as its own component listener so that each showing of the dialog reloads the
 * database list.
 */
public class DialogEnsemblMart extends CustomDialog implements ComponentListener {

	private static final String dialogName = "Import Ensembl data";

	public static final String exportFormat = "TSV";
	/**
	 * Holds a backslash followed by t, the regular-expression form of a tab, which matches the TSV
	 * formatter requested in buildQuery.
	 */
	public static final String formatSeparator = "\\t";

	/**
	 * Read once at construction from the current remote data source; every request URL built below
	 * starts with it, then a slash and biomartPrefix.
	 */
	private final String ensemblArchiveURL = DataFactory.getRemoteDataSourceAccess().getCurrentDataSource().getEnsemblMartProperties().getUrl();
	private final String biomartPrefix = "biomart/martservice";

	private final String biomartTypeKey = "type";
	private final String biomartMartKey = "mart";
	private final String biomartDatasetKey = "dataset";
	private final String biomartRegistryKey = "registry";
	private final String biomartQueryKey = "query";

	private final String biomartDatasetsValue = "datasets";
	private final String biomartAttributesValue = "attributes";
	private final String biomartFiltersValue = "filters";
	/**
	 * First item of both combo boxes, meaning no choice. updateComboBox only removes keys of the
	 * old map, so this item always stays in the boxes.
	 */
	private final String emptyItem = "Select an entry";

	/**
	 * Both map the name shown in a combo box to the name sent to the server; because they are
	 * TreeMaps, the boxes list entries in alphabetical order of display name.
	 */
	private final Map<String,String> databases;
	private final Map<String,String> datasets;
	/**
	 * Keyed by server attribute name, with the checkbox text as value; the sorted keys fix the
	 * attribute order both in the query and in the mapping dialog.
	 */
	private final Map<String,String> selectedAttributes;
	/**
	 * Filter name mapped to the widget that supplies its value when the query is built; the filter
	 * checkboxes add and remove entries.
	 */
	private final Map<String,FilterComponent> selectedFilters;
	/**
	 * Role-to-integer assignments returned by the mapping dialog; a SCORE entry of zero or more
	 * makes query use the score parser.
	 */
	private final Map<EnumMapping,Integer> mapping;
	/**
	 * Name of the filter that restricts by chromosome, taken from the last filter response;
	 * queryCount overrides its value once per chromosome.
	 */
	private String chromosomeFilter;

	/**
	 * Count request URLs still waiting to run. queryCount fills the list and starts the first one,
	 * and the listener starts each next one when the previous one finishes.
	 */
	private final List<String> urls;
	private final PanelSelectedElement panelSelectedAttributes;
	private final PanelSelectedElement panelselectedFilters;

	private final JTabbedPane panelAttributesCategories;
	private final JPanel panelFilters;

	private final JComboBox<String> comboDatabases;
	private final JComboBox<String> comboDatasets;
	private final JProgressBar progressBar;

	private final JLabel labelSelectedDataset = new JLabel(""); 
	private final JLabel labelURL = new JLabel("Address");
	private final JLabel labelDatabase = new JLabel("Database");
	private final JLabel labelDataset = new JLabel("Dataset");

	private final JButton buttonOK;
	private final JButton buttonCancel;

	private SwingworkerBiomart swingworkerBiomart;
	/**
	 * One listener shared by every worker; it chooses what to update by the kind of result
	 * manager.
	 */
	private final SwingworkerListener swingworkerListener;

	public DialogEnsemblMart(JFrame frame) {

		super(frame,dialogName);
		setResizable(true);

		this.setLayout(new BorderLayout());
		this.setMinimumSize(new Dimension(800, 600));

		this.swingworkerListener = new SwingworkerListener();
		this.urls = new ArrayList<String>();
		this.databases = new TreeMap<String,String>();
		this.datasets = new TreeMap<String,String>();
		this.selectedAttributes = new TreeMap<String,String>();
		this.selectedFilters = new TreeMap<String,FilterComponent>();
		this.mapping = new HashMap<EnumMapping,Integer>();

		JTabbedPane panelAttributesAndFilters = new JTabbedPane();
		this.panelAttributesCategories = new JTabbedPane();
		this.panelFilters = new JPanel();

		panelAttributesAndFilters.addTab("Attributes",panelAttributesCategories);
		panelAttributesAndFilters.addTab("Filters",new JScrollPane(panelFilters));

		this.comboDatabases = new CustomEnsemblMartCombobox();
		this.comboDatasets = new CustomEnsemblMartCombobox();
		// Stays disabled until a database other than the placeholder is chosen.
		comboDatasets.setEnabled(false);
		this.progressBar = new JProgressBar();

		this.buttonOK = ButtonFactory.getButton(EnumButtons.OK);
		this.buttonCancel = ButtonFactory.getButton(EnumButtons.CANCEL);

		JPanel panelSelection = new JPanel();

		GridRows rows = new GridRows();
		rows.newRow().add(labelURL).add(new JLabel(ensemblArchiveURL));
		rows.newRow().add(labelDatabase).add(comboDatabases);
		rows.newRow().add(labelDataset).add(comboDatasets);
		rows.newRow().add(progressBar).span(2);

		CellGrid grid = rows.createCellGrid();
		Column column = new Column(2,1,grid);
		column.setFixedWidth(true,grid);
		column.setFixedHeight(true,grid);

		column.createLayout(panelSelection);

		this.panelSelectedAttributes = new PanelSelectedAttributes();
		this.panelselectedFilters = new PanelSelectedFilters();

		JPanel panelUpper = new JPanel(new BorderLayout());
		panelUpper.add(panelSelection,BorderLayout.CENTER);

		JPanel panelSummary = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelSummary.add(panelSelectedAttributes);
		panelSummary.add(panelselectedFilters);
		panelUpper.add(panelSummary,BorderLayout.LINE_END);

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelButtons.add(buttonOK);
		panelButtons.add(buttonCancel);

		this.add(panelUpper,BorderLayout.PAGE_START);
		this.add(panelAttributesAndFilters,BorderLayout.CENTER);
		this.add(panelButtons,BorderLayout.PAGE_END);

		// Choosing a real database loads its datasets. Choosing the placeholder empties the
		// dataset box; because updateComboBox selects the placeholder there, the dataset listener
		// also runs and resets attributes and filters.
		comboDatabases.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {

				String selectedDatabase = comboDatabases.getItemAt(comboDatabases.getSelectedIndex());

				if (!emptyItem.equals(selectedDatabase)){
					comboDatasets.setEnabled(true);
					queryDatasets(databases.get(selectedDatabase));	
				} else {
					comboDatasets.setEnabled(false);
					updateDatasets(new HashMap<String,String>());
				}

			}

		});

		// A real dataset clears the old attributes and filters, shows its name and fetches its
		// attributes; the filters follow from updateAttributes. The placeholder only clears.
		comboDatasets.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {

				String selectedDataset = getSelectedDataset();

				if (!emptyItem.equals(selectedDataset)){
					reset();
					labelSelectedDataset.setText(selectedDataset);
					labelSelectedDataset.revalidate();
					queryAttributes(datasets.get(selectedDataset));
				} else {
					reset();
				}
			}

		});

		// Requires a dataset and at least three chosen attributes, for chromosome, start and end
		// as the warning says. The mapping dialog receives the sorted attribute names. Its own OK
		// button stores the mapping and starts the count requests, while this dialog closes as
		// soon as the mapping dialog is displayed.
		buttonOK.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {

				String selectedDataset = getSelectedDataset();

				if (!emptyItem.equals(selectedDataset)){

					if (selectedAttributes.size() >= 3){

						final DialogMapping dialogMapping = new DialogMapping(GUIBuilder.getFrame(),selectedAttributes.keySet().toArray(new String[selectedAttributes.keySet().size()]));
						dialogMapping.getButtonOK().addActionListener(new ActionListener(){

							@Override
							public void actionPerformed(ActionEvent e) {

								try {

									// Cleared first so that no role from an earlier run survives.
									mapping.clear();
									mapping.putAll(dialogMapping.getMapping());
									dialogMapping.close();

									// Uses the dataset name captured when OK was pressed on this
									// dialog.
									queryCount(datasets.get(selectedDataset),selectedAttributes,selectedFilters);
								} catch (UnsupportedEncodingException e1){
									e1.printStackTrace();
								}	
							}
						});

						dialogMapping.display();
						close();

					} else {
						Utils.displayMessage("You must select at least 3 attributes for mapping (chromosome ID, start and end coordinates)",JOptionPane.WARNING_MESSAGE);
					}
				}

			}
		});

		buttonCancel.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {

				close();
			}

		});

		addComponentListener(this);

	}

	@Override
	public void componentResized(ComponentEvent e) {}

	@Override
	public void componentMoved(ComponentEvent e) {}

	/**
	 * Runs on each showing, so reopening the dialog fetches the registry again.
	 */
	@Override
	public void componentShown(ComponentEvent e) {

		queryDatabases();
	}

	@Override
	public void componentHidden(ComponentEvent e) {}

	private void updateDatabases(Map<String,String> databases){
		updateComboBox(this.databases, databases, comboDatabases, emptyItem);	
	}

	private void updateDatasets(Map<String,String> datasets){
		updateComboBox(this.datasets, datasets, comboDatasets, emptyItem);
	}

	/**
	 * Rebuilds one tab per category, each holding a three-column grid of checkboxes with a
	 * CustomCheckboxesFilter below it. Every checkbox updates both the summary list, which shows
	 * its text, and selectedAttributes, which stores its server name. This is the only place that
	 * requests filters, so filters are always fetched after the attributes are laid out.
	 */
	private void updateAttributes(Attributes attributes){

		int nbrColumns = 3;

		this.panelAttributesCategories.removeAll();

		for (String category : attributes.getCategories()){

			List<JCheckBox> checkboxes = new ArrayList<JCheckBox>();
			GridLayout layout = new GridLayout(0,nbrColumns);
			JPanel panelContent = new JPanel(new BorderLayout());
			JPanel panelCategory = new JPanel(layout);
			JScrollPane scrollpane = new JScrollPane(panelCategory);
			// Each scroll area prefers the dialog's minimum size, 800 by 600.
			scrollpane.setPreferredSize(getMinimumSize());

			for (final String name : attributes.getNames(category)){

				final String displayName = attributes.getDisplayName(category, name);
				JCheckBox checkbox = new JCheckBox(displayName);
				checkbox.setToolTipText(attributes.getTooltip(category, name));
				checkboxes.add(checkbox);
				panelCategory.add(checkbox);
				checkbox.addItemListener(panelSelectedAttributes);	
				checkbox.addItemListener(new ItemListener(){

					@Override
					public void itemStateChanged(ItemEvent e) {

						if (e.getStateChange() == ItemEvent.SELECTED){
							selectedAttributes.put(name, displayName);
						} else {
							selectedAttributes.remove(name);
						}
					}
				});

			}

			panelContent.add(scrollpane,BorderLayout.CENTER);
			panelContent.add(new CustomCheckboxesFilter(panelCategory,checkboxes),BorderLayout.PAGE_END);
			this.panelAttributesCategories.addTab(category, panelContent);
		}

		// Revalidate to refresh the tab components
		this.panelAttributesCategories.revalidate();

		// Reads the current selection again because the dataset box may have been set back to the
		// placeholder while the request ran.
		String selectedDataset = getSelectedDataset();

		if (!emptyItem.equals(selectedDataset)){
			queryFilters(datasets.get(selectedDataset));
		}
	}

	/**
	 * Lays out one row per filter that has a type: a checkbox plus either a combo of its choices
	 * for LIST or a ten-column text field for TEXT. Ticking a checkbox stores the widget itself,
	 * so the value is read when the query is built, not when the box is ticked.
	 */
	private void updateFilters(Filters filters){

		this.chromosomeFilter = filters.getChromsomeFilter();

		this.panelFilters.removeAll();

		GridRows rows = new GridRows();

		for (final String name : filters){

			Filter filter = filters.get(name);

			JComponent component = null;

			// Filters without a type get no row and cannot be selected.
			if (filter.getType() != null){

				switch(filter.getType()){

				case LIST : component = new JComboBox<String>(filter.getChoices());
				break;

				case TEXT : component = new CustomTextField(10);
				break;

				default :
					break;

				}

				// Created once per row and shared with the checkbox listener, so later edits to
				// the widget still reach the query.
				final FilterComponent filterComponent = new FilterComponent(component);

				JCheckBox checkBox = new JCheckBox(filter.getDisplayName());
				checkBox.setToolTipText(filter.getTooltip());
				checkBox.addItemListener(panelselectedFilters);
				checkBox.addItemListener(new ItemListener(){

					@Override
					public void itemStateChanged(ItemEvent e) {

						if (e.getStateChange() == ItemEvent.SELECTED){
							selectedFilters.put(name, filterComponent);
						} else {
							selectedFilters.remove(name);
						}

					}

				});

				rows.newRow().add(checkBox).add(component);
			}
		}

		CellGrid grid = rows.createCellGrid();
		Column column = new Column(2,1,grid);
		column.setFixedWidth(true,grid);
		column.setFixedHeight(true,grid);

		column.createLayout(panelFilters);

	}

	/**
	 * Removes from comboBox the entries listed in oldData, adds the keys of newData, and makes
	 * newData the content of oldData. Selecting the placeholder first keeps it selected while
	 * items are removed and added, so no real entry gets selected on its own; this selection also
	 * fires the box's action listener. Example: old keys A and B, new key C gives a box reading
	 * placeholder, C with the placeholder selected.
	 */
	private void updateComboBox(Map<String,String> oldData, Map<String,String> newData, JComboBox<String> comboBox, String defaultMessage){

		if (oldData == null || newData == null || comboBox == null){
			throw new IllegalArgumentException("Error, at least of the required arguments is undefined");
		}

		comboBox.setSelectedItem(defaultMessage);

		for (String item : oldData.keySet()){
			comboBox.removeItem(item);
		}

		oldData.clear();
		oldData.putAll(newData);

		for (String displayName : oldData.keySet()){
			comboBox.addItem(displayName);
		}

	}

	/**
	 * Returns the shown name of the selected entry, which is the key into datasets or the
	 * placeholder.
	 */
	private String getSelectedDataset(){
		return comboDatasets.getItemAt(comboDatasets.getSelectedIndex());
	}

	/**
	 * Produces base/biomart/martservice?type=registry; biomartRegistryKey is used here as the
	 * value of type.
	 */
	private void queryDatabases(){

		ManageBiomartResult manager = new ManageDatabase();
		String url = new StringBuilder(ensemblArchiveURL).append("/").append(biomartPrefix).append("?").append(biomartTypeKey).append("=").append(biomartRegistryKey).toString();
		launchWorker(url,manager);
	}

	/**
	 * database is the mart name taken from the databases map, giving
	 * base/biomart/martservice?type=datasets&mart=database.
	 */
	private void queryDatasets(String database){

		ManageBiomartResult manager = new ManageDataset();
		String url = new StringBuilder(ensemblArchiveURL).append("/").append(biomartPrefix).append("?").append(biomartTypeKey).append("=").append(biomartDatasetsValue).append("&")
				.append(biomartMartKey).append("=").append(database).toString();
		launchWorker(url,manager);

	}

	/**
	 * Produces base/biomart/martservice?type=attributes&dataset=dataset.
	 */
	private void queryAttributes(String dataset){

		ManageBiomartResult manager = new ManageAttributes();
		String url = new StringBuilder(ensemblArchiveURL).append("/").append(biomartPrefix).append("?").append(biomartTypeKey).append("=").append(biomartAttributesValue).append("&")
				.append(biomartDatasetKey).append("=").append(dataset).toString();
		launchWorker(url,manager);
	}

	/**
	 * Produces base/biomart/martservice?type=filters&dataset=dataset.
	 */
	private void queryFilters(String dataset){

		ManageBiomartResult manager = new ManageFilters();
		String url = new StringBuilder(ensemblArchiveURL).append("/").append(biomartPrefix).append("?").append(biomartTypeKey).append("=").append(biomartFiltersValue).append("&")
				.append(biomartDatasetKey).append("=").append(dataset).toString();
		launchWorker(url,manager);

	}

	/**
	 * Copies the filters so that the per-chromosome overrides never touch selectedFilters. If the
	 * chromosome filter was ticked, only its value is counted; otherwise each chromosome ID known
	 * to DataFactory gets a count URL, stored both in urls and, keyed by ID, in the manager.
	 * Example: the chromosome filter set to 7 gives a single URL with filter value 7 and count
	 * flag 1. Only the first URL is launched here. With no chromosome IDs, nothing is launched and
	 * no track is loaded.
	 */
	private void queryCount(String dataset, Map<String,String> attributes, Map<String,FilterComponent> filters) throws UnsupportedEncodingException{

		Map<String,FilterComponent> newFilters = new HashMap<String,FilterComponent>(filters);
		this.urls.clear();

		ManageCountResult manager = new ManageCountResult();
		String url = buildQuery(dataset,attributes,newFilters,true);

		Set<String> chromIDs = DataFactory.getChromosomes().getChromosomesIDs();

		for (String filter : filters.keySet()){

			if (filter.equals(chromosomeFilter)){
				chromIDs = new HashSet<String>();
				chromIDs.add(filters.get(filter).getValue());
				break;
			}

		}

		// One count query per chromosome, run one after the other
		for (String chromID : chromIDs){

			// A one-item combo box makes FilterComponent.getValue return chromID.
			JComponent temp = new JComboBox<String>(new String[]{chromID});
			newFilters.put(chromosomeFilter, new FilterComponent(temp));
			url = buildQuery(dataset,attributes,newFilters,true);

			this.urls.add(url);
			manager.addUrl(chromID, url);
		}

		if (!this.urls.isEmpty()){

			url = urls.remove(0);
			manager.setCurrentURL(url);
			launchWorker(url,manager);

		}

	}

	/**
	 * Sends the full data request, not a count, to the add-track action for the current species
	 * and assembly. expectedSizes holds the count for each chromosome ID gathered earlier and is
	 * passed to the parser together with the mapping.
	 */
	private void query(String dataset, Map<String,String> attributes, Map<String,FilterComponent> filters, Map<String,Integer> expectedSizes) throws UnsupportedEncodingException{

		String url = buildQuery(dataset,attributes,filters,false);

		AbstractFormat format = null;
		AbstractParser parser = null;

		// A missing or negative SCORE entry falls back to feature parsing.
		if (mapping.get(EnumMapping.SCORE) != null && mapping.get(EnumMapping.SCORE) >=0){
			parser = new ScoreParser(mapping,expectedSizes);
			format = new ScoreFormat(parser);
		} else {
			parser = new FeatureParser(mapping,expectedSizes);
			format = new FeatureFormat(parser);
		}

		ActionFactory.getManager().getActionAddTrack().load(DataFactory.getData().getCurrentSpecies(),DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion(),
				true, new AbstractFormat[]{format}, new String[]{url}, false, false);

	}

	/**
	 * Builds a BioMart XML query for headerless TSV, with one Attribute element per attribute key
	 * and one Filter element per filter whose value is XML-escaped. When count is true it writes
	 * count="1"; otherwise count is empty. The XML goes through Utils.encode and becomes the query
	 * parameter. Example: dataset d, attribute a, no filters and count true give count="1" and
	 * <Dataset name="d" interface="default" ><Attribute name="a" /></Dataset></Query>.
	 */
	private String buildQuery(String dataset, Map<String,String> attributes, Map<String,FilterComponent> filters,boolean count) throws UnsupportedEncodingException{

		String countCode = "";

		if (count){
			countCode = "1";
		}

		StringBuilder query = new StringBuilder();
		query.append(new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE Query><Query virtualSchemaName=\"default\" formatter=\"").append(exportFormat).append("\"").
				append(" header=\"0\" uniqueRows=\"0\" count=\"").append(countCode).append("\" datasetConfigVersion=\"0.6\" >").append("<Dataset name=\"").append(dataset).append("\" interface=\"default\" >").toString());

		for (String name : attributes.keySet()){
			query.append(new StringBuilder("<Attribute name=\"").append(name).append("\" />").toString());
		}

		for (String name : filters.keySet()){
			query.append(new StringBuilder("<Filter name=\"").append(name).append("\" value=\"").append(escapeXml(filters.get(name).getValue())).append("\" />").toString());
		}

		query.append("</Dataset>");
		query.append("</Query>");

		String temp = Utils.encode(query.toString());

		return new StringBuilder(ensemblArchiveURL).append("/").append(biomartPrefix).append("?").append(biomartQueryKey).append("=").append(temp).toString();

	}

	// Escapes a user supplied value for use inside an XML attribute
	private static String escapeXml(String value){

		if (value == null){
			return null;
		}

		// The ampersand is replaced first so that the entities added afterwards are not escaped
		// again. Example: a"b&c becomes a&quot;b&amp;c.
		return value.replace("&","&amp;").replace("\"","&quot;").replace("<","&lt;").replace(">","&gt;");
	}

	/**
	 * Creates a worker with this dialog, the main frame, the URL, the shared progress bar and the
	 * manager, then attaches the shared listener and starts the worker.
	 */
	private void launchWorker(SwingworkerBiomart worker,String url,ManageBiomartResult manager){
		worker = new SwingworkerBiomart(this,GUIBuilder.getFrame(),url,progressBar,manager);
		worker.addPropertyChangeListener(swingworkerListener);
		worker.execute();
	}

	private void launchWorker(String url,ManageBiomartResult manager){
		launchWorker(swingworkerBiomart,url,manager);
	}

	/**
	 * Clears both tab areas, both selection maps and both summary lists; the dataset listener
	 * calls it before fetching new attributes so that no choice from the old dataset remains.
	 */
	private void reset(){
		panelAttributesCategories.removeAll();
		panelFilters.removeAll();
		selectedAttributes.clear();
		panelSelectedAttributes.reset();
		selectedFilters.clear();
		panelselectedFilters.reset();
	}

	/**
	 * Begins with the placeholder as its first item, which is therefore the selected one.
	 */
	private class CustomEnsemblMartCombobox extends JComboBox<String> {

		private CustomEnsemblMartCombobox (){
			this.addItem(emptyItem);
		}

	}

	/**
	 * Wraps a filter widget and reads its current value on demand.
	 */
	private class FilterComponent {

		private final JComponent component;

		private FilterComponent(JComponent component){
			this.component = component;
		}

		/**
		 * A combo box gives its selected item as text, a text field gives its text, and any other
		 * component gives null.
		 */
		private String getValue(){

			String value = null;

			if (component instanceof JComboBox){
				value = String.valueOf(((JComboBox<String>)component).getSelectedItem());
			} else if (component instanceof JTextField){
				value = ((JTextField)component).getText();
			}

			return value;
		}

	}

	private class PanelSelectedAttributes extends PanelSelectedElement {

		private PanelSelectedAttributes(){
			super("Selected attributes");
		}

	}

	/**
	 * Summary list of the texts of ticked checkboxes, which notify it directly; it shows the No
	 * selection placeholder whenever nothing is ticked.
	 */
	private abstract class PanelSelectedElement extends JPanel implements ItemListener {

		private final JList<String> elements;
		private final DefaultListModel<String> model;

		private final String noSelection = "No selection";

		private PanelSelectedElement(String borderTitle) {

			setLayout(new BorderLayout());
			setBorder(BorderFactory.createTitledBorder(borderTitle));

			model = new DefaultListModel<String>();
			elements = new JList<String>(model);
			add(elements,BorderLayout.CENTER);
			addElement(noSelection);
		}

		@Override
		public void itemStateChanged(ItemEvent e) {

			// Entries are matched by checkbox text, so removal drops the first entry with that
			// text.
			JCheckBox checkBox = (JCheckBox) e.getItem();
			String element = checkBox.getText();

			if (e.getStateChange() == ItemEvent.SELECTED){
				addElement(element);
			} else{
				removeElement(element);
			}

		}

		void addElement(String element){

			// The placeholder is dropped only when it is the sole entry, just before the first
			// real entry is added.
			if (model.getSize() == 1 && model.getElementAt(0).equals(noSelection)){
				model.clear();
			}

			model.addElement(element);
			revalidate();
		}

		void removeElement(String element){
			model.removeElement(element);

			// Removing the last real entry brings the placeholder back.
			if (model.isEmpty()){
				addElement(noSelection);
			}

			revalidate();
		}

		private void reset(){
			model.clear();
			addElement(noSelection);
		}

	}

	private class PanelSelectedFilters extends PanelSelectedElement {

		private PanelSelectedFilters(){
			super("Selected filters");
		}

	}

	/**
	 * Reacts when a worker reaches DONE. It takes the worker's manager, applies the result to the
	 * matching part of the dialog according to the manager type, and then detaches itself from
	 * that worker.
	 */
	private class SwingworkerListener implements PropertyChangeListener {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {

			if ("state".equals(evt.getPropertyName())) {
				if (evt.getNewValue().equals(SwingWorker.StateValue.DONE)){

					if (evt.getSource() instanceof SwingworkerBiomart){

						SwingworkerBiomart swingworkerBiomart = (SwingworkerBiomart) evt.getSource();

						try {

							ManageBiomartResult manager = (ManageBiomartResult) swingworkerBiomart.get();
							Object result = manager.getFormattedResult();

							if (manager instanceof ManageDatabase){
								updateDatabases((Map<String,String>)result);
							} else if (manager instanceof ManageDataset){
								updateDatasets((Map<String,String>)result);
							} else if (manager instanceof ManageAttributes){
								updateAttributes((Attributes) result);
							} else if (manager instanceof ManageFilters){
								updateFilters((Filters) result);
							} else if (manager instanceof ManageCountResult){

								// The finished count is parsed as an integer and stored under the
								// chromosome ID of the URL that just ran. While urls is not empty,
								// the next count starts with the same manager; after the last one,
								// the data request is sent with all the counts.
								ManageCountResult countManager = (ManageCountResult)manager;
								countManager.addExpectedSize(countManager.getChromIDForUrl(countManager.getCurrentURL()), Integer.parseInt(String.valueOf(result)));

								if (!urls.isEmpty()){
									String url = urls.remove(0);
									countManager.setCurrentURL(url);
									launchWorker(url,manager);
								} else {
									query(datasets.get(getSelectedDataset()),selectedAttributes,selectedFilters,countManager.getExpectedSizes());
								}
							}

						} catch (Exception e){
							Utils.displayDetailedMessage("Error, something wrong happened", e);
						} finally {
							// launchWorker attaches the listener to every worker, so it is removed
							// here whether or not the result was applied.
							swingworkerBiomart.removePropertyChangeListener(this);
						}
					}
				}
			}
		}
	}
}
