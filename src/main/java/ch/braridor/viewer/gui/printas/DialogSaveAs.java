/*
 * Builds a dialog where the user picks an output format from ComboWritableFormats and an integer
 * zoom factor from a spinner, below a read-only hint. Only Cancel is wired here, and it just
 * closes the dialog. The OK button is exposed through getButtonOK so the caller attaches the save
 * behaviour and reads the combo and spinner values. The content sits in a BorderLayout: the hint
 * at the north, the choices in the centre and the buttons at the south.
 */
package ch.braridor.viewer.gui.printas;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.custom.ComboWritableFormats;
import ch.braridor.viewer.gui.custom.component.CustomDialog;
import ch.braridor.viewer.gui.custom.component.CustomTextArea;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

public class DialogSaveAs extends CustomDialog
{
	private static final long serialVersionUID = 8737127287086379531L;
	/**
	 * Static and not final, so all instances share it; it is the title passed to the superclass.
	 */
	public static String dialogName = "Choose format";
	
	private final JPanel panelChoices;
	private final JPanel panelButtons;
	
	private final JTextArea textHints;
	private final JComboBox<String> comboFormats;
	private final JSpinner spinner;
	
	private final JButton buttonOK;
	private final JButton buttonCancel;
	
	/**
	 * Zoom range 1 to 5 in steps of 1; the spinner also starts at spinnerStart, so the default
	 * zoom is 1.
	 */
	private final int spinnerStart = 1;
	private final int spinnerEnd   = 5;
	private final int spinnerStep  = 1;
	
	public DialogSaveAs(Window window)
	{
		super(window, dialogName);
		
		this.setLayout(new BorderLayout(5, 5));
		panelChoices    = new JPanel(new BorderLayout());
		panelButtons	= new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		textHints       = new CustomTextArea(5, 15);
		textHints.setEditable(false);
		textHints.setText("Select the format and zoom factor that will be used to save current display");
		textHints.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		comboFormats    = new ComboWritableFormats();
		// Arguments are initial value, minimum, maximum and step. They are all ints, so getValue
		// returns an Integer, which the caller casts.
		SpinnerModel spinnerModel = new SpinnerNumberModel(spinnerStart, spinnerStart, spinnerEnd, spinnerStep);
		spinner         = new JSpinner(spinnerModel);
		
		buttonOK		= ButtonFactory.getButton(EnumButtons.OK);
		buttonCancel	= ButtonFactory.getButton(EnumButtons.CANCEL);
		
		JPanel panelFormat = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panelZoom = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		panelFormat.add(new JLabel("Format : "));
		panelFormat.add(comboFormats);
		panelZoom.add(new JLabel("Zoom : "));
		panelZoom.add(spinner);
		
		panelChoices.add(panelFormat, BorderLayout.CENTER);
		panelChoices.add(panelZoom, BorderLayout.SOUTH);
		
		panelButtons.add(buttonOK);
		panelButtons.add(buttonCancel);
		
		this.add(new JScrollPane(textHints), BorderLayout.NORTH);
		this.add(panelChoices, BorderLayout.CENTER);
		this.add(panelButtons, BorderLayout.SOUTH);
		
		// Cancel closes without reading any values.
		buttonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});
		

	}

	public JComboBox<String> getComboFormats() {
		return comboFormats;
	}

	/**
	 * No listener is attached here; callers must add one for OK to do anything.
	 */
	public JButton getButtonOK() {
		return buttonOK;
	}

	public JSpinner getSpinner() {
		return spinner;
	}
}
