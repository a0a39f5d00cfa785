package ch.braridor.viewer.gui.actions;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.GeneSelectionEvent;
import ch.braridor.viewer.control.GeneSelectionEventListener;
import ch.braridor.viewer.control.GeneSelectionObserver;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.biological.GeneData;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.utils.Utils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.apache.jcs.access.exception.CacheException;

/**
 * GoTo button
 * Load into the area of view defined by user (see the 'Area of view' field)
 * the gene defined by user
 */
public class ActionGoToGene extends AbstractAction implements GeneSelectionEventListener
{
	private static final long serialVersionUID = -645088044530568163L;
	public static final String actionName = "GO_TO_GENE";
	private String geneIDV;
	private String chromID;
	
	/**
	 * Constructor
	 * 
	 * @param text menu description
	 * @param icon button icon
	 * @param tooltip tooltip text to show when mouse over
	 */
	public ActionGoToGene(String text, Icon icon, String tooltip)
	{
		super (text, icon);
		this.putValue (SHORT_DESCRIPTION, tooltip);
		// Registering here keeps the enabled state and the stored gene in step with every later
		// gene selection.
		GeneSelectionObserver.getObserver().addGeneSelectionListener(this);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed (ActionEvent e) 
	{
		goToSelectedGene();
	}

	public void geneSelected(GeneSelectionEvent event) 
	{
		// The action is enabled only for exactly one selected gene. Otherwise it is disabled and
		// keeps the previously stored gene and chromosome.
		if (event.getGeneIDs().size() != 1) this.setEnabled(false);
		else
		{
			this.setEnabled(true);
			// The selection map is keyed by gene ID and its value is the chromosome ID.
			this.geneIDV = event.getGeneIDs().keySet().toArray()[0].toString();
			this.chromID = event.getGeneIDs().get(geneIDV);
		}
	}
	
	/**
	 * Go to the selected gene and always take into account the number of
	 * nucleotides displayed on both sides (based on the value of the
	 * 'nucleotides added each side' field)
	 */
	public void goToSelectedGene() 
	{
		GeneData gene = null;
		String assemblyVersion;
		
		// The assembly version is read on each call, so the lookup follows the current assembly.
		assemblyVersion = DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion();
		try 
		{
			gene = (GeneData) DataFactory.getData().getGene(assemblyVersion, this.chromID, this.geneIDV);
			// If the gene is not found, nothing happens and no message is shown.
			if (gene != null) this.goToLocation(gene.getDisplayID(), this.chromID, gene.getStart(), gene.getEnd());
			
		} catch (CacheException c)
		{
			Utils.displayMessage("Error, cannot get data from cache", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Go to the selected location and always take into account the number
	 * of nucleotides displayed on both sides (based on the value of the
	 * 'nucleotides added each side' field)
	 * 
	 * @param geneID unique public identifier of the gene
	 * @param chromID chromosome identifier
	 * @param from position of the first nucleotide
	 * @param to position of the last nucleotide
	 */
	public void goToLocation(String geneID, String chromID, int from, int to)
	{
		int edgeAmount = (int)Viewer.getDesktop().getPanelViews().getComboNucleotideEdge().getSelectedValue();
		int maxTo = DataFactory.getChromosomes().getChromosome(chromID).getLength();
		// Padding is clamped to the chromosome. For example, from 100, to 9,800, edge 500 and
		// length 10,000 give 0 to 10,000.
		int tempFrom = Math.max(0, from - edgeAmount);
		int tempTo = Math.min(maxTo, to + edgeAmount);
		Location location = new Location(geneID, chromID, tempFrom, tempTo);

		/*
		 * take into account the fact that we are at the very beginning and end of
		 * chromosome. Indicates a whole chromosome display instead
		 */
		boolean wholeChromosome = false;
		// Only when both clamps hit is the whole chromosome shown.
		if (tempFrom == 0 && tempTo == maxTo) wholeChromosome = true;
		
		ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(this,	location, wholeChromosome, false, false);
	}	
	
	/**
	 * Go to the selected location and always take into account the number of
	 * nucleotides displayed on both sides (based on the value of the 'nucleotides
	 * added each side' field)
	 * 
	 * @param location the location to go to
	 */
	public void goToLocation(Location location)
	{
		// The location's bounds are treated as gene bounds, so the edge padding is added on top of
		// them.
		goToLocation(location.getId(), location.getChromosome(), location.getFrom(), location.getTo());
	}
}
