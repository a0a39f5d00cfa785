/*
 * Combo of NOTHING, then integers 0 to nbrTokens minus one; zero adds none.
 */
package ch.braridor.viewer.gui.operation;

class ComboDisplayBy extends AbstractCombo {

	private static final long serialVersionUID = 5386213861339676396L;

	ComboDisplayBy(int nbrTokens) {
		for (int i = 0; i < nbrTokens; i++) {
			addItem(i);
		}
	}

}
