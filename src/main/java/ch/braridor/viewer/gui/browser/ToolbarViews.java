package ch.braridor.viewer.gui.browser;

import ch.braridor.viewer.control.MouseControlSwitchEventObserver;
import ch.braridor.viewer.control.TrackAddedEvent;
import ch.braridor.viewer.control.TrackAddedEventListener;
import ch.braridor.viewer.control.TrackAddedObserver;
import ch.braridor.viewer.control.ViewEvent;
import ch.braridor.viewer.control.ViewEventListener;
import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.enums.EnumIcons;
import ch.braridor.viewer.enums.EnumViewModification;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.IconFactory;
import ch.braridor.viewer.gui.custom.AbstractComboNucleotide;
import ch.braridor.viewer.gui.custom.ComboNucleotideEdge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Panel containing the controls to add, remove views.
 */
public class ToolbarViews extends JToolBar implements ViewEventListener, TrackAddedEventListener {
	
	private static final long serialVersionUID = 2182740195436805968L;
	private final String stringPanel = "Views";
	private final String stringLink = "Link views";
	private final String mouseControlActionCommand = "switch mode";
	private final String mouseControlTootlTip = "switch mouse mode";
	private final String comboNucleotideEdgeToolTip = "Edge amount (in nucleotides)";
	private final JButton buttonAdd;
	private final JButton buttonRemove;
	private final JButton buttonSynchronize;
	private final JToggleButton buttonLink;
	private final JToggleButton buttonMouseControl;
	private final AbstractComboNucleotide comboNucleotideEdge;
	/**
	 * View count kept in step with ADD and REMOVE events. It starts at 1 for the initial view.
	 */
	private int nbrViews;

	public ToolbarViews() {
		buttonAdd = new JButton(ActionFactory.getManager().getActionAddView());
		// Only the action icon is shown; the action still supplies tooltip and behaviour.
		buttonAdd.setHideActionText(true);
		buttonRemove = new JButton(ActionFactory.getManager().getActionRemoveView());
		buttonRemove.setHideActionText(true);
		buttonSynchronize = new JButton(ActionFactory.getManager().getActionSynchronizeViews());
		buttonSynchronize.setHideActionText(true);
		buttonLink = new JToggleButton(IconFactory.createImageIcon(EnumIcons.LINK, stringLink));
		buttonLink.setToolTipText(stringLink);
		buttonMouseControl = new JToggleButton(mouseControlActionCommand);
		buttonMouseControl.setToolTipText(mouseControlTootlTip);
		// Lets the mode toggle be reached from the keyboard with the W mnemonic.
		buttonMouseControl.setMnemonic(KeyEvent.VK_W);
		comboNucleotideEdge = new ComboNucleotideEdge();
		comboNucleotideEdge.setToolTipText(comboNucleotideEdgeToolTip);

		// check how many views we have to enable or disable buttons.
		nbrViews = 1;
		checkButtonsState();

		add(buttonAdd);
		add(buttonRemove);
		add(buttonSynchronize);
		add(buttonLink);
		add(Box.createHorizontalStrut(10));
		add(comboNucleotideEdge);
		add(buttonMouseControl);
		// Registered so that ADD and REMOVE events keep nbrViews current, and added tracks reset
		// the mouse mode.
		ViewEventObserver.getObserver().addViewListener(this);
		TrackAddedObserver.getObserver().addTrackAddedListener(this);
		
		buttonLink.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (buttonLink.isSelected()) {
					// Index -1 means all views are linked. ToolBarBrowserMouse sets its linked
					// flag only on -1.
					ViewEventObserver.getObserver().fireViewModified(this, null, EnumViewModification.LINK, -1);
				} else {
					// Any index other than -1 clears linking in ToolBarBrowserMouse.
					ViewEventObserver.getObserver().fireViewModified(this, null, EnumViewModification.LINK, 0);
				}
			}
		});
		
		buttonMouseControl.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Sends the toggle's new state, so listeners see the selected value after the
				// click.
				MouseControlSwitchEventObserver.getObserver().firePositionChanged(buttonMouseControl.isSelected());
			}
		});
	}

	@Override
	public void viewModified(ViewEvent viewEvent) {
		// we have to check if view was added or removed
		if (viewEvent.getModification() == EnumViewModification.ADD) {
			// Any modification other than ADD or REMOVE, such as LINK, leaves the count unchanged,
			// but the button state is still rechecked.
			nbrViews++;
		} else if (viewEvent.getModification() == EnumViewModification.REMOVE) {
			nbrViews--;
		}
		
		checkButtonsState();
	}
	
	@Override
	public void trackAdded(TrackAddedEvent event) {
		// setSelected fires no ActionEvent, so the reset is sent to the views here: the new
		// track's views start in selection mode and the others follow.
		buttonMouseControl.setSelected(false);
		MouseControlSwitchEventObserver.getObserver().firePositionChanged(false);
	}
	
	@Override
	public String toString() {
		return stringPanel;
	}
	
	/**
	 * Remove, synchronize and link only make sense with at least two views, so they are disabled
	 * at one or fewer. Remove is disabled through its action, which the Views menu shares.
	 */
	private void checkButtonsState() {
		if (nbrViews > 1) {
			buttonRemove.getAction().setEnabled(true);
			buttonSynchronize.setEnabled(true);
			buttonLink.setEnabled(true);
		} else {
			buttonRemove.getAction().setEnabled(false);
			buttonSynchronize.setEnabled(false);
			buttonLink.setEnabled(false);
		}
	}

	public JToggleButton getButtonLink() {
		return buttonLink;
	}

	public JToggleButton getButtonMouseControl() {
		return buttonMouseControl;
	}

	public AbstractComboNucleotide getComboNucleotideEdge() {
		return comboNucleotideEdge;
	}
}
