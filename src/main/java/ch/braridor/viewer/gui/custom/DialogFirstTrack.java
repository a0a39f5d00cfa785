/*
 * Asks for a species and an assembly before the first track is loaded. Changing the species
 * notifies SpeciesSelectionObserver and then reloads the assembly list from the remote data source
 * access. Cancel sets a flag, announces a null species and closes the dialog. OK has no listener
 * here: callers attach one through getButtonOK, and they read the combos and isCanceled
 * themselves.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.control.SpeciesSelectionObserver;
import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog for user input, to select the first track displayed by the application
 *
 */
public class DialogFirstTrack extends CustomDialog
{

	private static final long serialVersionUID = -411598208508193528L;
	
	private final JPanel panelChoices, panelButtons;
	private final JTextArea textInfo;

	private final JComboBox<AbstractSpecies> comboSpecies;
	private final ComboAssemblies comboAssemblies;
	private final JLabel labelAssemblies, labelSpecies;
	private final JButton buttonOK, buttonCancel;
	/**
	 * This is false until Cancel is pressed and is never reset afterwards.
	 */
	private boolean canceled;
	
	/**
	 * Constructor
	 * @param parent
	 * @param dialogName
	 */
	public DialogFirstTrack(Window parent, String dialogName) 
	{
		super(parent, dialogName);
		
		setLayout(new BorderLayout(10,10));
		
		//first sub-panel with questions
		panelChoices = new JPanel();
		panelChoices.setLayout(new BoxLayout(panelChoices, BoxLayout.Y_AXIS));
		panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		//explanations
		textInfo = new CustomTextArea(4, 15);
		textInfo.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		textInfo.setEditable(false);
		textInfo.setText("Choose a species and an assembly version below. They will be used for all the other tracks of the session");
		
		//combos
		comboSpecies = new ComboSpecies();
		comboSpecies.setAlignmentX(Component.LEFT_ALIGNMENT);
		// This fills an initial assembly list before any species event has fired.
		comboAssemblies = new ComboAssemblies(DataFactory.getRemoteDataSourceAccess().getAssemblies());
		comboAssemblies.setAlignmentX(Component.LEFT_ALIGNMENT);
		// The default is captured before the listener exists; reselecting it at the end fires an
		// action event, so the observer and the assembly reload run once with that species.
		final AbstractSpecies defaultSpecies = (AbstractSpecies) comboSpecies.getSelectedItem();
		
		//labels
		labelAssemblies = new JLabel("Assembly");
		labelAssemblies.setLabelFor(comboAssemblies);
		labelAssemblies.setAlignmentX(Component.LEFT_ALIGNMENT);

		labelSpecies = new JLabel("Species");
		labelSpecies.setLabelFor(comboSpecies);
		labelSpecies.setAlignmentX(Component.LEFT_ALIGNMENT);

		//buttons
		buttonCancel = ButtonFactory.getButton(EnumButtons.CANCEL);
		buttonOK = ButtonFactory.getButton(EnumButtons.OK);
		
		//assemble components
		panelChoices.add(labelSpecies);
		panelChoices.add(comboSpecies);
		panelChoices.add(labelAssemblies);
		panelChoices.add(comboAssemblies);
		
		panelButtons.add(buttonOK);
		panelButtons.add(buttonCancel);
		
		add(new JScrollPane(textInfo), BorderLayout.NORTH);
		add(panelChoices, BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);

		//listeners
		comboSpecies.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// The observer is notified before the assemblies are fetched again, so that fetch
				// happens after listeners have seen the new species.
				SpeciesSelectionObserver.getObserver().fireSpeciesSelection(comboSpecies, (AbstractSpecies) comboSpecies.getSelectedItem());
				final String[] assemblies = DataFactory.getRemoteDataSourceAccess().getAssemblies();
				comboAssemblies.setAssemblies(assemblies);
			}
		});
		
		// Only Cancel is wired here; the dialog does not react to OK itself.
		buttonCancel.addActionListener(new Listener());
		
		//set default values
		comboSpecies.setSelectedItem(defaultSpecies);
	}

	/**
	 * @return the comboAssemblies
	 */
	public ComboAssemblies getComboAssemblies() {
		return comboAssemblies;
	}

	/**
	 * @return the buttonCancel
	 */
	public JButton getButtonCancel() {
		return buttonCancel;
	}

	/**
	 * @return the buttonOK
	 */
	public JButton getButtonOK() {
		return buttonOK;
	}

	/** 
	 * @return true if the user has clicked on "Cancel" button
	 */
	public boolean isCanceled()
	{
		return canceled;
	}
	
	//inner class to handle the cancel button
	private class Listener implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent e) 
		{
			// The flag is set before close so that a caller checking isCanceled after the dialog
			// closes sees the cancellation. The null species, with the Cancel button as source,
			// tells observers that no species was chosen.
			canceled = true;
			SpeciesSelectionObserver.getObserver().fireSpeciesSelection(buttonCancel, null);
			close();
		}
		
	}
	
}
