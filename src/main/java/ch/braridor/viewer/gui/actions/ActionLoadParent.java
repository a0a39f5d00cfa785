package ch.braridor.viewer.gui.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Parent of actions to load local or remote GenBank or EMBL formated file
 * This parent ensure the action knows which JFrame is the parent (usefull
 * for dialog), and the name of the examples directory.
 */
public abstract class ActionLoadParent extends AbstractAction 
{
	private static final long serialVersionUID = 5906824649896369611L;
	private final JFrame parentFrame;
	/**
	 * This is a fixed name shared by all load actions.
	 */
	private final String examplesDirectoryName = "examples";

	/**
	 * Constructor
	 * 
	 * @param parentFrame parent frame (for modal linked window parent attribution)
	 * @param text action name (put into the menu)
	 * @param icon button icon
	 */
	public ActionLoadParent (JFrame parentFrame, String text, Icon icon) 
	{
		super (text, icon);
		// Subclasses pass this frame as the owner of their dialogs so that modal windows attach to
		// it.
		this.parentFrame = parentFrame;
	}
	
	/**
	 * Give the example directory name
	 * 
	 * @return examples directory name
	 */
	public String getExamplesDirectoryName()
	{
		return examplesDirectoryName;
	}
	
	/**
	 * Get the JFrame parent
	 * 
	 * @return JFrame parent
	 */
	public JFrame getParentFrame ()
	{
		return this.parentFrame;
	}
}
