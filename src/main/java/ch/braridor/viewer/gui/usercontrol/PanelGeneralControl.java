package ch.braridor.viewer.gui.usercontrol;

import ch.braridor.viewer.control.FilterEventListener;
import ch.braridor.viewer.control.FilterEventObserver;
import ch.braridor.viewer.control.FilterResultEvent;
import ch.braridor.viewer.gui.usercontrol.trackmanagement.PanelTrackManagement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * General control panel: the track management panel and a tabbed pane holding the filter results,
 * the history and the bookmarks, plus the JVM status at the bottom.
 */
public class PanelGeneralControl extends JPanel implements FilterEventListener {
    //Default number for serial UID
    private static final long serialVersionUID = 1L;
    //Default width for the main panel
    private final int panelWidth = 300;
    //Panel management and displaying tabs each having their own panel
    private final JTabbedPane panelTabFilters;
    //Panel for filter and result display
    private final PanelFilterResult panelFilterResult;
    private final PanelHistory panelHistory;
    private final PanelBookmark panelBookmark;
    /**
     * Panel management managing the displays' settings for each tracks.
     */
    private final PanelTrackManagement panelTrackManagement;
    private final PanelJVMStatus panelJVMStatus;

    /**
     * Constructor for the general control panel.
     */
    public PanelGeneralControl(final JFrame parentFrame) {
        super();
        //The general panel has a border layout: the split pane with the track management panel and the tabs is in the
        //centre while the JVM status is at the bottom.
        this.setLayout(new BorderLayout());

        //Define the dimension: only the width can be manually changed without the panel falling in diminished size
        this.setPreferredSize(new Dimension(panelWidth, this.getPreferredSize().height));
        this.setMinimumSize(this.getPreferredSize());
        this.setMaximumSize(this.getPreferredSize());

        //Initialise the panel objects
        int tabIndex = 0;
        this.panelTrackManagement = new PanelTrackManagement();
        //Tabular panel containing a JPanel per tab
        this.panelTabFilters = new JTabbedPane();
        //Panel containing the filter elements
        this.panelFilterResult = new PanelFilterResult();
        this.panelHistory = new PanelHistory();
        this.panelBookmark = new PanelBookmark();
        this.panelJVMStatus = new PanelJVMStatus();
        //Add the tabs to their tabular pane
        this.panelTabFilters.addTab(this.panelFilterResult.toString(), this.panelFilterResult);
        // Each mnemonic index must follow the addTab order, or setMnemonicAt targets the wrong tab
        // or throws IndexOutOfBoundsException. The three tabs get Alt+2, Alt+3 and Alt+4.
        this.panelTabFilters.setMnemonicAt(tabIndex++, KeyEvent.VK_2);
        this.panelTabFilters.addTab(this.panelHistory.toString(), this.panelHistory);
        this.panelTabFilters.setMnemonicAt(tabIndex++, KeyEvent.VK_3);
        this.panelTabFilters.addTab(this.panelBookmark.toString(), this.panelBookmark);
        this.panelTabFilters.setMnemonicAt(tabIndex, KeyEvent.VK_4);
        //Change the minimum and preferred size of the track management panel (vertical objects implying to set the length
        //of the track management panel to be quite low or it might hide the tabbed pane
        this.panelTrackManagement.setMinimumSize(new Dimension(this.getMinimumSize().width, 150));
        this.panelTrackManagement.setPreferredSize(this.panelTrackManagement.getMinimumSize());

        final JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.panelTrackManagement, this.panelTabFilters);
        // A proportional divider location only takes effect once the split pane has a size on
        // screen. The resize weight of 0.5 shares any extra space evenly between the two halves.
        splitPane.setDividerLocation(0.5);
        splitPane.setResizeWeight(0.5);

        //Add the panel to the general panel
        this.add(splitPane, BorderLayout.CENTER);
        this.add(this.panelJVMStatus, BorderLayout.SOUTH);

        FilterEventObserver.getObserver().addFilterEventListener(this);
    }

    @Override
    public void filterResult(final FilterResultEvent event) {
        // Every filter event, including a reset, brings the filter result tab to the front.
        this.panelTabFilters.setSelectedComponent(this.panelFilterResult);
    }

    /**
     * Return the instance of the track management panel.
     * @return PanelTrackManagement instance.
     */
    public PanelTrackManagement getPanelTrackManagement() {
        return this.panelTrackManagement;
    }

    /**
     * Return the instance of the bookmark panel.
     * @return the panelBookmark
     */
    public PanelBookmark getPanelBookmark() {
        return this.panelBookmark;
    }

    /**
     * Return the instance of the filter result panel.
     * @return the panelFilterResult
     */
    public PanelFilterResult getPanelFilterResult() {
        return this.panelFilterResult;
    }

    /**
     * @return the panelHistory
     */
    public PanelHistory getPanelHistory() {
        return this.panelHistory;
    }

    /**
     * @return the panelTabFilters
     */
    public JTabbedPane getPanelTabFilters() {
        return this.panelTabFilters;
    }
}
