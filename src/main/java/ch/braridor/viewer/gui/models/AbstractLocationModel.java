/*
 * Table model base that turns a row into a Location. Subclasses report which columns hold the
 * description, chromosome, start and end, and getLocationForRow reads those cells by those
 * indexes.
 */
package ch.braridor.viewer.gui.models;

import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.gui.custom.component.CustomTableModel;

public abstract class AbstractLocationModel extends CustomTableModel{

	private static final long serialVersionUID = 1L;
	
	public AbstractLocationModel(String[] header, String[][] data) {
		super(header, data);
	}

	public AbstractLocationModel(String[] header, Object[][] data, Object[] longValues) {
		super(header, data, longValues);
	}
	
	/**
	 * Each cell goes through String.valueOf, so start and end may hold an Integer or a String. A
	 * null cell becomes "null", and that or any other non-numeric start or end makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public Location getLocationForRow(int rowModelIndex){
		String geneID=String.valueOf(getValueAt(rowModelIndex, getDescriptionIndex()));
		String chromID=String.valueOf(getValueAt(rowModelIndex, getChromosomeIndex()));
		int from=Integer.parseInt(String.valueOf(getValueAt(rowModelIndex, getFromindex())));
		int to=Integer.parseInt(String.valueOf(getValueAt(rowModelIndex, getToIndex())));
		
		return new Location(geneID, chromID, from, to);
	}
	
	

	/*****************************************************
	 * Abstract methods
	 ****************************************************/
	public abstract int getDescriptionIndex();

	public abstract int getChromosomeIndex();

	public abstract int getFromindex();

	public abstract int getToIndex();

	public abstract int getNumberColumns();

}
