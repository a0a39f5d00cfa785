/*
 * Fills a combo-box with each integer from start to end inclusive, optionally preceded by the
 * DEFAULT marker; (2, 4, true) yields "-", 2, 3, 4.
 */
package ch.braridor.viewer.gui.custom;

import javax.swing.JComboBox;

/**
 * JComboBox containing items from start to end values.
 */
public class ComboInteger extends JComboBox {

	private static final long serialVersionUID = 1264179489438130490L;
	
	public static final String DEFAULT = "-";
	
	public ComboInteger(int end, boolean withDefault) {
		this(0, end, withDefault);
	}
	
	public ComboInteger(int start, int end, boolean withDefault) {
		super();
		// Equal bounds are allowed and give a single number.
		if (start > end)
			throw new IllegalArgumentException("Error, end value is smaller than start value");
		if (withDefault)
			addItem(DEFAULT);
		for (int i = start; i <= end; i++)
			addItem(i);
	}
}
