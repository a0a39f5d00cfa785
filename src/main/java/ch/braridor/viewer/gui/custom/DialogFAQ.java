/*
 * Displays a help page, loaded from a classpath resource, in a read-only text pane inside a scroll
 * pane, with a centred Close button. If the page cannot be loaded, an error text area takes the
 * pane's place, so the dialog always has content.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

/**
 * FAQ dialog
 *
 */
public class DialogFAQ extends CustomDialog
{

	private static final long serialVersionUID = 7101225262317069231L;
	
	public static final String dialogName = "FAQ";
	
	private final JButton buttonClose;
	
	/**
	 * Constructor
	 */
	public DialogFAQ()
	{
		super(GUIBuilder.getFrame(), dialogName);
		
		this.setLayout(new BorderLayout());
		this.setResizable(true);
		
		//init
		final URL url = getClass().getResource("/resource/help.html");
		Component mainComponent = null;
		
		try
		{
			final JTextPane textPane = new JTextPane();
			textPane.setEditable(false);
			// setPage throws IOException for a null or unreadable URL, so a missing resource falls
			// through to the error text below.
			textPane.setPage(url);	
			mainComponent = textPane;
		} 
		catch(IOException i)
		{
			JTextArea textArea = new JTextArea(20,20);
			textArea.setEditable(false);
			// The exception message is shown to the user under the error line.
			textArea.setText("Error, cannot display online help\n\n" + i.getMessage());
			mainComponent = textArea;
		}
		
		final JScrollPane scrollPane = new JScrollPane(mainComponent);
		// The preferred size sets the initial dialog size, since the layout is BorderLayout with
		// the scroll pane in the centre.
		scrollPane.setPreferredSize(new Dimension(500,300));
		scrollPane.setMinimumSize(new Dimension(100,100));
		
		buttonClose = ButtonFactory.getButton(EnumButtons.CLOSE);
		final JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelButtons.add(buttonClose);
		
		//listeners
		buttonClose.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				close();		
			}
		});
			
		//assemble components
		this.add(scrollPane, BorderLayout.CENTER);
		this.add(panelButtons, BorderLayout.SOUTH);
		
	}

}
