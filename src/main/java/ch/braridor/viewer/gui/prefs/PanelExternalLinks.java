/*
 * Sets up a read-only preference page that shows a tree of external link templates. The tree has
 * one branch per species from the species provider, one node per entity type the species offers,
 * and one leaf per link with the literal text [ID] where the identifier goes. The tree is built
 * once, in init, so later changes to species or links are not shown. Load and save do nothing.
 * Save is disabled while the page is visible and re-enabled when it is hidden, and Close only
 * closes the dialog.
 */
package ch.braridor.viewer.gui.prefs;

import ch.braridor.viewer.data.SpeciesProvider;
import ch.braridor.viewer.data.component.ExternalLink;
import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.enums.EnumEntityType;
import ch.braridor.viewer.gui.custom.component.CustomTextArea;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public class PanelExternalLinks extends AbstractPanelPrefs {
	private static final long serialVersionUID = -1287253005567660611L;

	public PanelExternalLinks(DialogPreferences dialog, String name, Preferences prefs) {
        super(dialog, name, prefs);
	}

	@Override
	protected void init() {
		// create components
		JTextArea textInfo = new CustomTextArea(3, 20);
		textInfo.setText("Character string [ID] will be replaced by the relevant SNP or gene ID");
        textInfo.setEditable(false);
        textInfo.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JTree tree = new JTree(createNodes());

		// build interface
		add(new JScrollPane(textInfo), BorderLayout.NORTH);
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		// The base reload runs first (a no-op here), and then Save is enabled again.
		super.componentHidden(e);
		// re-enable save button when panel is hidden
		getButtonSave().setEnabled(true);
	}

	@Override
	public void componentShown(ComponentEvent e) {
		super.componentShown(e);
		// make sure save button is disabled when panel is displayed
		getButtonSave().setEnabled(false);
	}

	@Override
	public void loadPrefs(Preferences prefs) {
        // Nothing to do here
	}

	@Override
	public void savePrefs(Preferences prefs) {
        // Nothing to do here
	}

	@Override
	public void savePrefs(Preferences prefs, Object... args) {
        // Nothing to do here
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(getButtonClose().getActionCommand())) {
			// reset panel to load link settings
            loadPrefs(getPrefs());
			getDialog().close();
		}
	}

	private DefaultMutableTreeNode createNodes() {
		// create tree with all information concerning the various external links
		// of each species
		DefaultMutableTreeNode top = new DefaultMutableTreeNode("External links");
		// The order and number of species branches come straight from the provider's iteration.
		for(AbstractSpecies species : SpeciesProvider.getInstance()) {
			DefaultMutableTreeNode nodeSpecies = new DefaultMutableTreeNode(species.getName());

			top.add(nodeSpecies);

			for(EnumEntityType type : species.getAvailableEntityTypes()) {
				DefaultMutableTreeNode nodeType = new DefaultMutableTreeNode(type.toString());
				nodeSpecies.add(nodeType);

				for(ExternalLink link : species.getLinksFor(type)) {
					// Passing the literal [ID] makes each leaf show the template with the
					// placeholder named in the note at the top of the page.
					DefaultMutableTreeNode nodeLink = new DefaultMutableTreeNode(link.getFullURLString("[ID]"));
					nodeType.add(nodeLink);
				}
			}
		}

		return top;
	}
}
