package ch.braridor.viewer.gui;

import ch.braridor.viewer.CommandLineExecutor;
import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumArgument;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.gui.actions.manager.ActionManager;
import ch.braridor.viewer.gui.browser.ToolbarViews;
import ch.braridor.viewer.gui.custom.CustomTrackFileTransferHandler;
import ch.braridor.viewer.gui.tracks.PanelChromosomeAndTracks;
import ch.braridor.viewer.gui.tracks.PanelChromosomes;
import ch.braridor.viewer.gui.usercontrol.PanelGeneralControl;
import ch.braridor.viewer.gui.usercontrol.PopupMenuGene;
import ch.braridor.viewer.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

/**
 * Builds and shows the main window. All of this happens in the constructor, which also handles the
 * command-line and bookmark arguments once the frame is visible.
 */
public final class GUIBuilder {

	/**
	 * Static so getFrame() can hand out the window without a GUIBuilder reference. It stays null
	 * until a GUIBuilder is constructed, and a second instance would replace it.
	 */
	private static JFrame frame;
	private SplashScreen splash;

	private final PanelChromosomes panelChromosomes;
	private final PanelGeneralControl panelGeneralControl;

	private final PanelChromosomeAndTracks panelChromosomeAndTracks;
	private final ToolBar toolBar;
	private final ToolbarViews toolbarViews;

	public GUIBuilder(String[] args, String version, String date) {

		// Runs first so the splash covers the rest of start-up. When a splash image exists, this
		// call blocks for about one second.
		displaySplashScreen();

		//L&F
		UIManager.put("swing.boldMetal", Boolean.FALSE);

		//if we want to avoid drawing the glass of a moving JFrame...
		Toolkit.getDefaultToolkit().setDynamicLayout(false);
		
		//default locale
		Locale.setDefault(Locale.ENGLISH);

		//main frame
		frame = new JFrame("CycliX viewer 3.2.5 June 2013");
		frame.setMinimumSize(new Dimension(1100, 700));

		JPanel panelToolBarLeft=new JPanel(new BorderLayout());
		JPanel panelToolBarRight=new JPanel(new BorderLayout());
		JPanel panelGeneral = (JPanel) frame.getContentPane();
		//panelGeneral is composed by toolbars at north and a split content panel
		panelGeneral.setLayout(new BorderLayout(5, 5));
		JPanel panelSplitAndBrowser = new JPanel(new BorderLayout(5, 5));
		panelChromosomes = new PanelChromosomes();
		// Must exist before the action manager is created, because the manager receives its panel
		// to save.
		panelChromosomeAndTracks = new PanelChromosomeAndTracks();
		JSplitPane splitPaneChromosomes = new JSplitPane(
				JSplitPane.VERTICAL_SPLIT, panelChromosomes,
				panelChromosomeAndTracks);
		splitPaneChromosomes.setOneTouchExpandable(true);
		//managers for menubar, toolbar and popup
		ActionFactory.setManager(new ActionManager(frame,panelChromosomeAndTracks.getPanelToSave(),version,date));
		// getFrame() returns the frame assigned above, so creating the frame has to stay before
		// this line.
		panelGeneralControl = new PanelGeneralControl(getFrame());
		toolbarViews = new ToolbarViews();
		

		panelSplitAndBrowser.add(splitPaneChromosomes, BorderLayout.CENTER);
		
		// MenuBar and ToolBar fetch their actions from ActionFactory.getManager() while they are
		// being built, so they must be created after setManager above.
		MenuBar menuBar = new MenuBar();
		toolBar = new ToolBar();		
		PopupMenuGene popupMenuGene = new PopupMenuGene();

		
		//organizing tools bars
		panelToolBarLeft.add(toolBar);
		panelToolBarRight.add(toolbarViews);
		JPanel panelToolBars=new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelToolBars.add(panelToolBarLeft);
		panelToolBars.add(panelToolBarRight);

		//adding popup menu to the table that contains the list of gene results
		panelGeneralControl.getPanelFilterResult().getTableResult().setComponentPopupMenu(popupMenuGene);

		//left menu and chromosome panel are stored inside a splitable JPanel
		JSplitPane splitPaneMain = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panelGeneralControl,
				panelSplitAndBrowser);
		splitPaneMain.setOneTouchExpandable(true);

		//tools bars, then splitable left /(global view of chromosome + tracks)
		frame.add(panelToolBars, BorderLayout.NORTH);
		frame.add(splitPaneMain, BorderLayout.CENTER);

		//closing the window is delegated to the exit action
		frame.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				// The exit action decides whether and how the application closes.
				ActionFactory.getManager().getActionExit().close();

			}
		});

		// Stops Swing from hiding the frame by itself, so closing goes only through the listener
		// above.
		frame.setDefaultCloseOperation(
				JFrame.DO_NOTHING_ON_CLOSE);
		frame.setJMenuBar(menuBar);
		frame.pack();
		// Centres the frame on screen. It is called after pack() so that the final size is known.
		frame.setLocationRelativeTo(null);

		//if something is dropped into the main frame....
		frame.setTransferHandler(new CustomTrackFileTransferHandler());

		//cache for preferences
		try {
			// Failing to load the preferences cache is fatal: a message is shown, then the JVM
			// exits with status 1.
			ActionFactory.getManager().getActionPreferences().getPanelPreferences().loadCachePrefs();
		} catch (Exception e) {
			Utils.displayDetailedMessage(
					"Error, cache cannot be created, application will exit",e);
			e.printStackTrace();
			System.exit(1);
		}

		
		// SplashScreen closes itself when the first AWT window becomes visible, so showing the
		// frame is what hides it.
		System.out.println("closing splash");
		// Hide the SplashScreen
		frame.setVisible(true);
		
		System.out.println("reading commandline");
		// The arguments are only checked for presence here. The executor runs against the manager
		// after the frame is visible.
		if(args!=null && args.length>0){			
			CommandLineExecutor cmdExecutor=new CommandLineExecutor();
			cmdExecutor.execute(ActionFactory.getManager());
		}
		
		System.out.println("loading bookmarks");
		// Unlike the preferences cache, an unreadable bookmark file only shows an error, and
		// start-up continues.
		if (EnumArgument.BOOKMARKS.getValue()!=null){
			try {
				AbstractFile fileBookmark=new AbstractFile(String.valueOf(EnumArgument.BOOKMARKS.getValue()),false);
				panelGeneralControl.getPanelBookmark().loadBookmarks(fileBookmark);
				// Switches the filter tabs to the bookmarks only after a successful load.
				panelGeneralControl.getPanelTabFilters().setSelectedComponent(panelGeneralControl.getPanelBookmark());
			} catch (Exception e) {
				Utils.displayDetailedMessage("Error, cannot read bookmark file",e);
			}
		}
		

	}


	
	/**
	 * displays a splash screen
	 */
	private void displaySplashScreen() {

		// Null when the JVM was started without a splash image. Start-up then continues without
		// one.
		splash = SplashScreen.getSplashScreen();
		if (splash == null) {
			System.err.println("SplashScreen.getSplashScreen() returned null");
			return;
		}

		Graphics2D g = splash.createGraphics();

		if (g == null) {
			System.err.println("g is null");
			return;
		}

		try {
			drawMessageSplash(g);
			// Keeps the message on screen for one second, which delays the whole constructor.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			System.err.println(e.getMessage());
		}finally{
			// Releases the graphics even when the sleep is interrupted.
			g.dispose();			
		}

	}

	private void drawMessageSplash(Graphics2D g) {

		Dimension dim = splash.getSize();	
		drawMessage(g,dim,true);
		splash.update();
	} 

	/**
	 * draws the application name and version centered in the given dimension,
	 * prefixed with "Loading " when loading is true
	 *
	 */
	public static void drawMessage(Graphics2D g,Dimension dimension,boolean loading) {

		String message = "CycliX viewer";
		if(loading)message="Loading "+message;
		String info = "version 3.2.5 June 2013";
		// The cast applies to getHeight() before the division, so the division is integer. The
		// first baseline sits at mid-height.
		int startAtHeight = (int) dimension.getHeight() / 2; 

		// Create a font to use
		Font font = new Font("SansSerif", Font.BOLD, 16);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();	
		// Horizontal centring: with a 400-pixel width and a 120-pixel message, x = 200 - 60 = 140.
		// The width is measured after the optional "Loading " prefix is added.
		int startAtWidth = dimension.width / 2 - fm.stringWidth(message)
				/ 2;

		// Draw the message with the specified color and font
		g.setColor(Color.BLACK);

		// Turn on some antialiasing
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Draw the message

		g.drawString(message, startAtWidth, startAtHeight);

		startAtWidth = dimension.width / 2 - fm.stringWidth(info)
				/ 2;
		// The second line sits one font height below the first and is centred on its own width.
		g.drawString(info, startAtWidth, startAtHeight + fm.getHeight());
	}

	/**
	 * close the splashscreen
	 */
	@SuppressWarnings("unused")
	private void closeSplashScreen() {
		if (splash != null && splash.isVisible())
			splash.close();
	}

	public PanelGeneralControl getPanelUserChoices() {
		return panelGeneralControl;
	}

	public PanelChromosomeAndTracks getPanelChromosomeAndTracks() {
		return panelChromosomeAndTracks;
	}

	/**
	 * @return the panelChromosomes
	 */
	public PanelChromosomes getPanelChromosomes() {
		return panelChromosomes;
	}

	/**
	 * Null until a GUIBuilder has been constructed.
	 */
	public static JFrame getFrame() {
		return frame;
	}

	public ToolbarViews getPanelViews() {
		return toolbarViews;
	}

}
