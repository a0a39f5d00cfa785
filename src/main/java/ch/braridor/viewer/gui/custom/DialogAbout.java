/*
 * Builds the about dialog with the splash image at the top, the version and date text in a
 * read-only scroll area in the middle, and a close button below. The inner IconPanel sizes itself
 * to the splash image and paints the image first, then the message over it. Any action reaching
 * this dialog's listener closes it.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.enums.EnumButtons;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.factories.ButtonFactory;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.custom.component.CustomDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DialogAbout extends CustomDialog implements ActionListener {

	private static final long serialVersionUID = -964846357991310964L;

	private static final String dialogName = "About";

	private final String textAbout;
	// Components
	private final JTextArea text;
	private final JPanel panelIcon;// Icon
	private final JPanel panelButtons;
	
	private final JButton buttonClose;

	/**
	 * The version and date are only inserted into the about text and are not kept as fields.
	 */
	public DialogAbout(Window window, final String version, final String date) {
		super(window, dialogName);
		setLayout(new BorderLayout(5, 5));
		
		panelIcon = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonClose = ButtonFactory.getButton(EnumButtons.CLOSE);

		// CENTER
		textAbout = new StringBuilder("CycliX viewer, version ").append(version).append(", ").append(date).append("\n")
				.append("Author: Alex Doe, at the Swiss Institute of Bioinformatics, Vital-IT group, 2007-2012\n")
				.append("Development supported by the Swiss Institute of Bioinformatics, the CycliX consortium and SyBIT.\n")
				.append("Based on AssociationViewer, whose development has been done with the support of the Swiss National Science Foundation, Infectigen,\n")
				.append("the University of Lausanne, the Swiss Institute of Bioinformatics, and the Ludwig Institute for Cancer Research.\n")
				.append("Publication: ").append("\tAlex Doe, Sam Roe, Kim Poe, Lee Moe and Pat Zoe\n")
				.append("\tAssociationViewer: a scalable and integrated software tool for visualization of large-scale variation data in genomic context\n")
				.append("\thttp://bioinformatics.oxfordjournals.org/cgi/content/abstract/btp017").toString();
		// Read-only, so the text can be selected and copied but not changed.
		text = new JTextArea(textAbout);
		text.setEditable(false);
		text.setWrapStyleWord(true);
		// The empty five-pixel border keeps the text off the scroll pane's edges.
		text.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		panelIcon.add(new IconPanel());
		panelButtons.add(buttonClose);
		
		add(panelIcon, BorderLayout.NORTH);
		// The scroll pane lets the long text lines be reached without resizing the dialog.
		add(new JScrollPane(text), BorderLayout.CENTER);
		add(panelButtons, BorderLayout.SOUTH);

		buttonClose.addActionListener(this);
	}

	/**
	 * Only the close button registers this listener, so every event received here means close.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		close();
	}

	/**
	 * Panel class for splash icon
	 */
	private class IconPanel extends JPanel {

		private static final long serialVersionUID = -5287321433623813641L;

		/**
		 * Loaded when each panel is created; its width and height fix the panel's preferred size
		 * and the area handed to the message drawing.
		 */
		private ImageIcon splashIcon = IconFactory.createImageIcon(EnumIcons.SPLASH, "Splash icon");

		public IconPanel() {
			super();
			setPreferredSize(new Dimension(splashIcon.getIconWidth(), splashIcon.getIconHeight()));
		}

		@Override
		protected void paintComponent(Graphics g) {
			// The superclass call paints the background first; the icon is then drawn at the
			// origin and the message last, so the message lands on top.
			super.paintComponent(g);
			final Dimension dimension = new Dimension(splashIcon.getIconWidth(), splashIcon.getIconHeight());
			splashIcon.paintIcon(this, g, 0, 0);
			// Draws the message over the splash icon
			GUIBuilder.drawMessage((Graphics2D) g, dimension, false);
		}
	}
}
