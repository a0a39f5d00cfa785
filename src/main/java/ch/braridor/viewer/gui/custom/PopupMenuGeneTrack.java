/*
 * Gene-track popup menu that puts a gene ID header and navigation items above the inherited
 * external-link entries. The navigation items either go to the whole gene or center a window of
 * 1000, 2500 or 5000 nucleotides on the gene's start or end. Callers set the gene with
 * setPopupGene and the target view with setViewIndex. The listeners read those fields only when
 * clicked, so they act on the most recently set values. Whole-gene navigation goes through the
 * go-to-gene action, while window navigation fires a chromosome selection on the observer for the
 * stored view index.
 */
package ch.braridor.viewer.gui.custom;

import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.biological.GeneData;
import ch.braridor.viewer.enums.EnumEntityType;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.gui.links.PopupMenuExternalLinks;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class PopupMenuGeneTrack extends PopupMenuExternalLinks {

	private static final long serialVersionUID = 951393728190662869L;

	private JMenuItem menuItemGeneID;
	private GeneData popupGene;
	private int viewIndex;

	public PopupMenuGeneTrack() {
		super(EnumEntityType.GENE);
	}

	@Override
	protected void init(EnumEntityType entityType) {
		// The gene items and a separator are added before super.init adds the inherited entries,
		// which puts them at the top of the menu.
		addAll(generatePopupItems());
		addSeparator();
		super.init(entityType);
	}

	private void addAll(List<Component> items) {
		for (Component item : items) {
			add(item);
		}
	}

	private List<Component> generatePopupItems() {
		// Window sizes are in nucleotides; the anonymous listeners capture these effectively final
		// locals.
		int windowSmall = 1000;
		int windowMiddle = 2500;
		int windowBig = 5000;

		List<Component> items = new ArrayList<>();

		// The text stays a placeholder until setPopupGene replaces it; the item is disabled so the
		// ID shows as a header that cannot be clicked.
		menuItemGeneID = new JMenuItem("<unknown>");
		menuItemGeneID.setEnabled(false);
		JMenuItem itemGoToGene = new JMenuItem("Go to gene");
		JMenuItem itemGoToStartSmall = new JMenuItem("Go to start (" + windowSmall + " nt)");
		JMenuItem itemGoToEndSmall = new JMenuItem("Go to end (" + windowSmall + " nt)");
		JMenuItem itemGoToStartMiddle = new JMenuItem("Go to start (" + windowMiddle + " nt)");
		JMenuItem itemGoToEndMiddle = new JMenuItem("Go to end (" + windowMiddle + " nt)");
		JMenuItem itemGoToStartBig = new JMenuItem("Go to start (" + windowBig + " nt)");
		JMenuItem itemGoToEndBig = new JMenuItem("Go to end (" + windowBig + " nt)");

		items.add(menuItemGeneID);
		items.add(new JPopupMenu.Separator());
		items.add(itemGoToGene);
		items.add(itemGoToStartSmall);
		items.add(itemGoToStartMiddle);
		items.add(itemGoToStartBig);
		items.add(itemGoToEndSmall);
		items.add(itemGoToEndMiddle);
		items.add(itemGoToEndBig);

		// one action listener per menu item
		itemGoToGene.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToGene(popupGene);
			}
		});

		itemGoToStartSmall.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToStart(popupGene, windowSmall, viewIndex);
			}
		});
		itemGoToEndSmall.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToEnd(popupGene, windowSmall, viewIndex);
			}
		});
		itemGoToStartMiddle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToStart(popupGene, windowMiddle, viewIndex);
			}
		});
		itemGoToEndMiddle.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToEnd(popupGene, windowMiddle, viewIndex);
			}
		});
		itemGoToStartBig.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToStart(popupGene, windowBig, viewIndex);
			}
		});
		itemGoToEndBig.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				goToEnd(popupGene, windowBig, viewIndex);
			}
		});

		return items;
	}

	private void goToGene(GeneData gene) {
		if (gene != null) {
			ActionFactory.getManager().getActionGoToGene().goToLocation(gene.getDisplayID(), gene.getChromosome(), gene.getStart(), gene.getEnd());
		}
	}

	private void goToStart(GeneData gene, int windowSize, int viewIndex) {
		if (gene != null) {
			goToLocation(gene.getChromosome(), gene.getStart(), gene.getEnd(), gene.isForward(), windowSize, viewIndex);
		}
	}

	private void goToEnd(GeneData gene, int windowSize, int viewIndex) {
		if (gene != null) {
			// Start and end are passed in swapped order, so goToLocation picks the opposite
			// coordinate from goToStart for the same strand.
			goToLocation(gene.getChromosome(), gene.getEnd(), gene.getStart(), gene.isForward(), windowSize, viewIndex);
		}
	}

	/**
	 * A forward gene is centered on first and a reverse gene on second. For a reverse gene, the
	 * start items therefore land on its end coordinate. Example: a reverse gene from 10000 to
	 * 12000 with a 1000 window centers on 12000 and gives 11500 to 12500.
	 */
	private void goToLocation(String chromID, int first, int second, boolean forward, int windowSize, int viewIndex) {

		int location = first;
		if (!forward) {
			location = second;
		}
		Location loc = new Location(null, chromID, location - windowSize / 2, location + windowSize / 2);

		ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this, loc, false, false, false, viewIndex);
	}

	/**
	 * A null gene is stored but leaves the header text and link argument unchanged; the navigation
	 * handlers then do nothing because they check for null.
	 */
	public void setPopupGene(GeneData popupGene) {
		this.popupGene = popupGene;
		if (this.popupGene != null) {
			setArgumentEntry(popupGene.getDisplayID());
			menuItemGeneID.setText(popupGene.getDisplayID());
		}
	}

	public void setViewIndex(int viewIndex) {
		this.viewIndex = viewIndex;
	}

}
