/*
 * Collects tracks to load: the user picks a file category in the combo, then lists file paths in
 * the text area, one per line, either typed or filled in by a file chooser filtered on that
 * category's extensions. Choosing a category rewrites the info text; for the descriptor category
 * it also locks path entry and enables OK at once. OK closes the dialog and passes parallel arrays
 * of paths and categories to the add-track action. For the descriptor category, the paths and
 * their categories come from the command-line URL loader instead of the text area. The OK button's
 * state follows edits in the text area.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.CommandLineExecutor;
import ch.braridor.viewer.data.format.FormatManager;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomFilter;
import ch.braridor.viewer.gui.custom.component.CustomTextArea;
import ch.braridor.viewer.utils.AbstractURLLoader;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A dialog for user input, to retrieve files from disk
 * and hand them over for loading
 *
 */
public class DialogAddTrack extends CustomDialog
{
	
	private static final long serialVersionUID = -1657423257483584855L;
	
	private static final String dialogName = "Add a track";
	/**
	 * Passed to the text area's constructor and also used as its tooltip.
	 */
	private final String textFieldDefault = "Enter files location here, one file per line.\nAll files must be either local or on the network,\nand of the same type.";
	/**
	 * Used both to split the text when OK is pressed and to end each path the chooser appends, so
	 * changing it affects both sides.
	 */
	public static final String FileSeparator = "\n";
	
	private final JPanel panelButtons, panelChoices;
	private final JTextArea textInfo;
	private final JComboBox<String> comboCategories;
	private final CustomTextArea textFiles;
	private final JButton buttonFile, buttonOK, buttonCancel;

	/**
	 * Constructor
	 * @param frame the main application frame
	 */
	public DialogAddTrack(JFrame frame)
	{
		super(frame, dialogName);
		
		setLayout(new BorderLayout(5,5));
		setResizable(true);
		
		
		//initialise and assemble components
		//panels and layouts
		panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		panelChoices = new JPanel(new BorderLayout(5,5));
		
		final JPanel panelChoicesCombo = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JPanel panelChoicesFile = new JPanel(new BorderLayout(5,5));
		final JLabel labelCombo = new JLabel("Track type : ");
		comboCategories = new ComboFileCategory();
		
		
		textInfo = new CustomTextArea(10,20);
		textInfo.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		textInfo.setEditable(false);
		final JScrollPane scrollPaneInfo = new JScrollPane(textInfo);
		
		textFiles = new CustomTextArea(textFieldDefault);
		textFiles.setLineWrap(false);
		textFiles.setToolTipText(textFieldDefault);
		final JScrollPane scrollPaneFiles = new JScrollPane(textFiles); 
		// Only the height is fixed, at 80 pixels; the width follows the text area, so the file
		// list stays a short strip under the info area.
		scrollPaneFiles.setPreferredSize(new Dimension(textFiles.getPreferredSize().width, 80));

		//buttons
		buttonOK = ButtonFactory.getButton(EnumButtons.OK);
		// OK starts disabled; a text insertion or the descriptor category enables it.
		buttonOK.setEnabled(false);
		buttonCancel = ButtonFactory.getButton(EnumButtons.CANCEL);
		buttonFile = new JButton(IconFactory.createImageIcon(EnumIcons.LOAD, "Load a file"));
		buttonFile.setToolTipText("Click on this button to select one or several files");
		
		//listeners
		buttonOK.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				loadFiles();
			}
		});
		
		buttonFile.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				showChooser(getSelectedCategory());
			}
		});
		
		// The OK state follows the last kind of edit: an insertion enables it and a removal
		// disables it. After the chooser clears the area and appends paths, the final appends
		// leave OK enabled.
		textFiles.getDocument().addDocumentListener(new DocumentListener() 
		{

			@Override
			public void removeUpdate(DocumentEvent e) {
				buttonOK.setEnabled(false);
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				buttonOK.setEnabled(true);

			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				//do nothing
			}
			
		});
		
		//assemble components
		panelChoicesCombo.add(labelCombo);
		panelChoicesCombo.add(comboCategories);
		panelChoicesFile.add(scrollPaneFiles, BorderLayout.CENTER);
		panelChoicesFile.add(buttonFile, BorderLayout.EAST);
		
		panelChoices.add(panelChoicesCombo, BorderLayout.NORTH);
		panelChoices.add(scrollPaneInfo, BorderLayout.CENTER);
		panelChoices.add(panelChoicesFile, BorderLayout.SOUTH);
		
		panelButtons.add(buttonOK);
		panelButtons.add(buttonCancel);

		add(panelChoices, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);
		
		//combo listener
		comboCategories.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// This also runs once at construction, because setSelectedIndex(0) fires an action
				// event; that first call fills the info text and sets which inputs are enabled.
				final EnumFileCategory selectedEnum = getSelectedCategory();
				
				// If the combo label maps to no category, the info text and the enabled states are
				// left as they were.
				if(selectedEnum != null)
				{
					String text = selectedEnum.getDetail();
					
					//special treatment for a descriptor
					if(selectedEnum == EnumFileCategory.DESCRIPTOR)
					{
						// A descriptor needs no typed paths, so path entry is locked and OK is
						// enabled whatever the text holds.
						text += "Just click on OK button";
						handleUserInput(false);	
						buttonOK.setEnabled(true);
					}
					else
					{						
						// Other categories show their supported extensions and unlock path entry;
						// the OK state is left to the text listener.
						text += FormatManager.getSupportedExtensionsText(selectedEnum);
						handleUserInput(true);
					}
			
					textInfo.setText(text);
				}
			}
		});
		
		//cancel button
		buttonCancel.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		
		//set default values
		comboCategories.setSelectedIndex(0);
	}

	/**
	 * Enable or disable components
	 * @param status true to enable the file button and the text area
	 */
	private void handleUserInput(boolean status)
	{
		// Only the chooser button and the path area are toggled; the OK button is handled
		// separately by each caller.
		buttonFile.setEnabled(status);
		textFiles.setEnabled(status);
	}
	
	/**
	 * Hand the selected files over to the track loading action
	 */
	private void loadFiles()
	{
		final EnumFileCategory selectedCategory = getSelectedCategory();
		// String.split drops trailing empty strings, so the separator after the last chooser path
		// adds no entry. For example, "a.bed\nb.bed\n" gives two paths. An empty text still yields
		// one empty path, so the array is never empty here.
		String[] pathNames = getTextFiles().getText().split(FileSeparator);
		// Every path is given the same category, the one chosen in the combo.
		EnumFileCategory[] categories = new EnumFileCategory[pathNames.length];
		boolean checkExtension = true;
		
		for(int i=0; i < pathNames.length; i++)
		{
			categories[i] = selectedCategory;
		}
		
		//close the dialog as soon as possible
		close();
		
		//special treatment for a descriptor file
		try
		{
			// The dialog is already closed at this point, so any error below is reported through a
			// separate message rather than in this dialog.
			if(selectedCategory == EnumFileCategory.DESCRIPTOR)
			{
				// Paths come from the command-line URL loader rather than the text area. Each path
				// gets its own category from its name, so one descriptor can mix file types.
				final List<String> newFiles = CommandLineExecutor.urlLoader.readFiles();
				final List<EnumFileCategory> newCategories = new ArrayList<>();
				
				//then we force this retrieval even if extension is not supported by application
				checkExtension = false;
				
				for(String newFile: newFiles)
				{
					newCategories.add(AbstractURLLoader.getEnumCategoryFor(newFile));
				}
				
				//update arrays
				pathNames = newFiles.toArray(new String[newFiles.size()]);
				categories = newCategories.toArray(new EnumFileCategory[newCategories.size()]); 
			}
			
			//launch loading only if files could be found
			if(pathNames.length > 0)
			{
				// Only checkExtension differs between the two branches: it is false for descriptor
				// files.
				ActionFactory.getManager().getActionAddTrack().load(null, null, false, categories, pathNames, true, checkExtension);			
			}
		}
		catch(Exception ex)
		{
			// This catches failures from reading the descriptor and from the load call alike.
			Utils.displayDetailedMessage("Error, cannot load tracks from descriptor", ex);
		}
	}
	
	/**
	 * Open a file chooser to automatically set the URLs of the files to be loaded
	 * @param category the user-selected category of files
	 */
	private void showChooser(EnumFileCategory category)
	{
		final List<String> extensions = new ArrayList<String>();
		extensions.add("gz"); // "accept all" file filter is disabled, hence adding this extension explicitly
		extensions.addAll(Arrays.asList(FormatManager.getExtensions(category)));
		// The filters appear in alphabetical order, "gz" included.
		Collections.sort(extensions);
		
		JFileChooser fc = new JFileChooser(Utils.getCurrentdirectory());
		fc.setAcceptAllFileFilterUsed(false);
		fc.setMultiSelectionEnabled(true);
		
		for(String extension: extensions)
			fc.addChoosableFileFilter(new CustomFilter(extension));

		// The chooser runs modally; the code below runs only after it closes.
		int returnVal = fc.showOpenDialog(getParentComponent());
		
		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			// The directory is remembered only when the user approves; cancelling returns early
			// and leaves the path text unchanged.
			Utils.setCurrentdirectory(fc.getCurrentDirectory());		
		}
		else
		{
			return;
		}
		
		// The chooser replaces, not extends, any typed paths. Each chosen path is followed by the
		// separator, matching the split in loadFiles.
		textFiles.setText("");
		
		for(File file: fc.getSelectedFiles())
		{
			textFiles.append(file.getPath() + FileSeparator);
		}
	}
	
	/**
	 * @return the user-selected file category
	 */
	public EnumFileCategory getSelectedCategory()
	{
		// A null selection becomes the text "null" before the label-to-category lookup.
		final String selection = String.valueOf(comboCategories.getSelectedItem());
		return EnumFileCategory.getEnumFor(selection);
	}

	/**
	 * @return the text area containing files to be loaded
	 */
	public CustomTextArea getTextFiles() {
		return textFiles;
	}

	/**
	 * @return the "OK" button
	 */
	public JButton getButtonOK() {
		return buttonOK;
	}
}
