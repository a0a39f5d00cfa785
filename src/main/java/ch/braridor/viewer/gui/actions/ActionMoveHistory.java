package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.control.ChromosomeSelectionEvent;
import ch.braridor.viewer.control.ChromosomeSelectionEventListener;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.LocationHistoryEvent;
import ch.braridor.viewer.control.LocationHistoryEventListener;
import ch.braridor.viewer.control.LocationHistoryEventObserver;
import ch.braridor.viewer.control.UserInputStatus;
import ch.braridor.viewer.control.UserInputStatusListener;
import ch.braridor.viewer.control.UserInputStatusObserver;
import ch.braridor.viewer.data.component.LocationHistory;
import ch.braridor.viewer.enums.EnumHistoryLocation;
import ch.braridor.viewer.factories.DataFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Move inside locations (or area of views) history (left and right arrows) buttons
 */
public class ActionMoveHistory extends AbstractAction implements ChromosomeSelectionEventListener, LocationHistoryEventListener, UserInputStatusListener
{
	private static final long serialVersionUID = -9170016385986258902L;
	private final EnumHistoryLocation direction; // left (previous) or right (next)
	/**
	 * Static, so the previous and next buttons share one history. DataFactory must already hold
	 * its data when this class is loaded.
	 */
	private final static LocationHistory locations = DataFactory.getData().getHistory();
	private boolean enabled;
	
	/**
	 * Constructor
	 * 
	 * @param direction left (previous) or right (next)
	 * @param text menu description
	 * @param tooltip tooltip text to show when mouse over
	 * @param mnemo goto key ASCII number for keyboard shortcut
	 * @param icon button icon
	 */
	public ActionMoveHistory (EnumHistoryLocation direction, String text, String tooltip, int mnemo, Icon icon) 
	{
		super (text, icon);
		
		this.putValue (SHORT_DESCRIPTION, tooltip);
		this.putValue (MNEMONIC_KEY, mnemo);
		// The button starts disabled until an event shows that a history entry exists in its
		// direction.
		this.setEnabled(false);
		
		this.direction = direction;
		// This tracks only the user input status. The Action's own enabled state is set by
		// checkEnable.
		this.enabled = true;
		ChromosomeSelectionObserver.getObserver().addChromosomeSelectionListener(this);
		LocationHistoryEventObserver.getObserver().addHistoryEventListener(this);
		UserInputStatusObserver.getObserver().addUserInputListener(this);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed (ActionEvent e) 
	{
		// The cursor moves before checkEnable so the button reflects the new position. The fired
		// event then lets the opposite button update too.
		this.locations.move (direction);
		this.checkEnable();
		LocationHistoryEventObserver.getObserver().fireNewHistory(this, locations, direction);
	}

	public void chromosomeSelection(ChromosomeSelectionEvent event) 
	{
		this.checkEnable();
	}

	public void newHistory(LocationHistoryEvent event) 
	{
		this.checkEnable();
	}
	
	public void userInputChanged(UserInputStatus event) 
	{
		// While user input is disabled, the button stays disabled whatever the history holds.
		this.enabled = event.isEnabledUI();
		this.checkEnable();
	}
	
	/**
	 * Check if the button must be enabled or not, depending on whether
	 * a location exists in history in this direction and user input is
	 * enabled
	 */
	private void checkEnable ()
	{
		// Both conditions are needed: an entry beyond the cursor in this direction, and user input
		// allowed.
		if ((this.locations.hasNext (this.direction, this.locations.getCursor ())) && enabled) 
		{
			this.setEnabled (true);
		}
		else 
		{
			this.setEnabled (false);
		}
	}
}
