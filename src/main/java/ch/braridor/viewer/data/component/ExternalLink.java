package ch.braridor.viewer.data.component;

import ch.braridor.viewer.enums.EnumDataSource;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JMenuItem;

/**
 * This class is responsible for the creation and return of a new external link for a given dataSource.
 *
 */
public class ExternalLink implements Comparable<ExternalLink>
{
	private final EnumDataSource dataSource;
	private final String baseURL, endURL;
	
	public ExternalLink(EnumDataSource dataSource, String baseURL, String endURL)
	{
		this.dataSource = dataSource;
		this.baseURL = baseURL;
		this.endURL = endURL;
	}
	
	/**
	 * Gives baseURL + argument + endURL. A null argument throws IllegalArgumentException instead
	 * of inserting "null".
	 */
	public String getFullURLString(String argument)
	{
		if(argument != null)
			return baseURL + argument + endURL;
		throw new IllegalArgumentException("Error, argument cannot be null");
	}
	
	public URL getFullURL(String argument) throws MalformedURLException
	{
		return new URL(getFullURLString(argument));
	}
	
	public String getBaseURL()
	{
		return baseURL;
	}
	
	public String getEndURL()
	{
		return endURL;
	}
	
	public String getDisplayedName()
	{
		return dataSource.getValue();
	}
	
	public EnumDataSource getDataSource()
	{
		return dataSource;
	}

	@Override
	public int compareTo(ExternalLink o)
	{
		// A null link sorts before every link; other links are ordered by displayed name.
		if(o == null)
			return 1;
		
		return getDisplayedName().compareTo(o.getDisplayedName());
	}
	
	/**
	 * Creates a new menuItem for this external link.
	 * @param argument not used
	 * @param menuItemEnabled whether the item is enabled or not
	 * @return a new JMenuItem
	 */
	public final static JMenuItem createMenuItem(ExternalLink link, String argument, boolean menuItemEnabled)
	{
		JMenuItem menuItem = new JMenuItem(link.getDisplayedName());
		// The action command is the displayed name, so listeners can tell links apart only by
		// name. The argument parameter is ignored.
		menuItem.setActionCommand(menuItem.getText());
		menuItem.setEnabled(menuItemEnabled);
		return menuItem;
	}
}
