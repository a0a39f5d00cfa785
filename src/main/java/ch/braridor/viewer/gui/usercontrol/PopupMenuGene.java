package ch.braridor.viewer.gui.usercontrol;

import ch.braridor.viewer.factories.ActionFactory;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Context menu for a gene. Both items share their Action objects from ActionFactory, so text and
 * enabled state follow those actions.
 */
public class PopupMenuGene extends JPopupMenu{
	
	private static final long serialVersionUID = -1509650758785687494L;

	private final JMenuItem menuSeeGene;
	private final JMenuItem menuItemGoToGene;

	/* All values are hooked with values initialized with, and called from the ActionFactory class */

	public PopupMenuGene(){
		super();

		this.menuSeeGene = new JMenuItem(ActionFactory.getManager().getActionSeeGeneInfo());
		this.menuItemGoToGene = new JMenuItem(ActionFactory.getManager().getActionGoToGene());

		this.add(this.menuSeeGene);
		this.add(this.menuItemGoToGene);
	}
}
