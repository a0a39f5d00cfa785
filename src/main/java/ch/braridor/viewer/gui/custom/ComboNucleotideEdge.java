/*
 * Offers six fixed edge sizes, 0 to 10000 nucleotides, formatted by the parent constructor.
 */
package ch.braridor.viewer.gui.custom;

public class ComboNucleotideEdge extends AbstractComboNucleotide {
	
	private static final long serialVersionUID = 3814033491616549832L;
	
	private static final int[] values = {0, 1000, 2000, 3000, 5000, 10000};

	public ComboNucleotideEdge() {
		super(values);
	}
}
