package ch.braridor.viewer.gui.usercontrol;

import ch.braridor.viewer.gui.GUIBuilder;
import ch.braridor.viewer.gui.ensemblmart.DialogEnsemblMart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import pagelayout.Cell;
import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

/**
 * Class PanelJVMStatus extends JPanel
 * 
 * Simple JProgressBar that shows the current heap memory usage against the maximum
 * available memory, turning red above a warning threshold. This component is periodically updated. 
 */
public class PanelJVMStatus extends JPanel implements ActionListener{


	/**
	 * Heap usage bar refreshed once a second. It turns red above 90 percent of the maximum.
	 */
	private static final long serialVersionUID = 1566010852623189987L;
	
	private final String memoryBarToolTip = "Displays amount of used/max memory in MegaBytes";

	private final int delay = 1000;
	/**
	 * Bytes per megabyte. Dividing by it truncates, so the bar moves in whole megabytes.
	 */
	private final int memoryRatio = 1024*1024;
	private final float warningPercentage = 0.90f;
	
	private final MemoryMXBean mbean;
	private final JProgressBar memoryBar;
	private final JLabel labelMemory;
	private final Color normalColor;
	private final Color warningColor;
	
	public PanelJVMStatus (){
		
		this.setLayout(new BorderLayout(5,5));
		
		mbean = ManagementFactory.getMemoryMXBean();
		
	    // The bar's maximum is read only once, here. Later updates compare against this fixed
	    // value.
	    this.memoryBar = new JProgressBar(0, convertMemoryValue(mbean.getHeapMemoryUsage().getMax()));
	    this.memoryBar.setToolTipText(this.memoryBarToolTip);
	    this.memoryBar.setStringPainted(true);
	    
	    this.normalColor = this.memoryBar.getForeground();
	    this.warningColor = Color.RED;
	    
	    this.labelMemory = new JLabel("Memory usage : ");
	    this.labelMemory.setLabelFor(this.memoryBar);
	    
	    final JPanel panel = new JPanel();
	    GridRows rows = new	GridRows();
	    rows.newRow().add(new Component[]{labelMemory}).add(new Component[]{memoryBar});
	    CellGrid grid = rows.createCellGrid();
	    Column column = new Column(2, 1, new Cell[]{grid});
	    column.setFixedWidth(true, new Cell[]{grid});
	    column.setFixedHeight(true, new Cell[]{grid});
	    column.createLayout(panel);
	    
	    this.add(panel, BorderLayout.CENTER);
	    
	    // Clicking the memory bar opens a dialog rather than changing anything about memory.
	    memoryBar.addMouseListener(new MouseAdapter() {          
            @Override
            public void mouseClicked(MouseEvent e) {
                DialogEnsemblMart dialog = new DialogEnsemblMart(GUIBuilder.getFrame()); 
            	dialog.display();
            }
        });
	    
	    // A Swing Timer fires on the event thread, so the bar can be updated directly from
	    // actionPerformed.
	    Timer timer = new Timer(this.delay, this);
	    timer.start();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		this.setMemoryValue();
	}
	
	/**
	 * Set the new memory values and the bar color according to the warning threshold.
	 */
	private void setMemoryValue(){
		
		final int used = convertMemoryValue(mbean.getHeapMemoryUsage().getUsed());
		final int max = this.memoryBar.getMaximum();
		this.memoryBar.setValue(convertMemoryValue(mbean.getHeapMemoryUsage().getUsed()));
		this.memoryBar.setString(used+" MB / "+max+" MB");
		
		// Float division keeps the fraction, so 950 MB of 1024 MB gives 0.93 and the bar turns
		// red. Integer division would give 0.
		if((float)used/(float)max > this.warningPercentage)
			this.memoryBar.setForeground(warningColor);
		else 
			this.memoryBar.setForeground(this.normalColor);
	}
	
	
	/**
	 * Return memory value in MegaBytes, rather than in BYTES as normally provided.
	 * 
	 * Use long value as input, and return as int value.
	 * 
	 * @param bytes: memory value in bytes
	 * @return memory value in MegaBytes (int)
	 */
	private int convertMemoryValue(long bytes){
		// Truncates toward zero, so 1,572,864 bytes becomes 1 MB. Values too big for an int are
		// rejected, not wrapped.
		long memVal = bytes/memoryRatio;
		
		if ( memVal > Integer.MAX_VALUE){
			throw new IllegalArgumentException("Error, cannot convert long value to int");
		}
		
		return (int)memVal;
	}

}
