/*
 * Builds a fixed-size dialog that edits four BAM display settings held in static fields of
 * BAMTrack: stack type, SAM validation stringency, high resolution limit and read height. Each
 * control starts from the matching static CURRENT_ value and sits in a label and control row of a
 * two-column grid. Each listener writes the new choice back into that shared static field and then
 * asks every track in the given list to apply it. The fields are static, so a value set here is
 * the one any BAMTrack reads from then on, while only the listed tracks are told to refresh.
 */
package ch.braridor.viewer.plugins.impl.bam;

import ch.braridor.viewer.enums.EnumStackType;
import ch.braridor.viewer.gui.custom.ComboSAMValidationStringency;
import ch.braridor.viewer.gui.custom.ComboStackType;
import ch.braridor.viewer.gui.tracks.AbstractTrackPropertiesDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.samtools.SAMFileReader;

import pagelayout.CellGrid;
import pagelayout.Column;
import pagelayout.GridRows;

/**
 * <code>BAMTrackPropertiesDialog</code> is the dialog for setting track BAM format properties
 *
 */

public class BAMTrackPropertiesDialog extends AbstractTrackPropertiesDialog {

	/**
	 * Generated serial version UID
	 */
	private static final long serialVersionUID = -8444541874593125383L;
	/** The dialog name */
	public static final String dialogName = "BAM properties"; 

	/** the combo box for the stack type */
	private final JComboBox<EnumStackType> comboStack;
	/** the combo box for the stringency level */
	private final JComboBox comboStringency;
	/** the spinner for the high resolution limit */
	private final JSpinner spinnerHighResolutionLimit;
	/** the spinner for the read height */
	private final JSpinner spinnerHeight;
	
	/** the label for the stack type */
	private final JLabel labelStack;
	/** the label for the stringency level */
	private final JLabel labelStringency;
	/** the label for the read height */
	private final JLabel labelHeight;
	/** the label for the high resolution limit */
	private final JLabel labelResolution;
	
	/** the tooltip for the stack type */
	private final String tooltipStack = "How reads are stacked";
	/** the tooltip for the stringency level */
	private final String tooltipStringency = "What is the BAM stringency level";
	/** the tooltip for the high resolution limit */
	private final String tooltipResolution = "Window size which determines low or high resolution display";
	/** the tooltip for the read height */
	private final String tooltipHeight = "Read height (pixels)";

	/**
	 * The BAMTrackPropertiesDialog.
	 * @param frame 		the frame to use
	 * @param tracks 		the list of selected BAM tracks
	 */
	public BAMTrackPropertiesDialog(JFrame frame, final List<BAMTrack> tracks) {
		super(frame, dialogName);		
		setResizable(false);

		this.comboStack = new ComboStackType();
		this.comboStack.setSelectedItem(BAMTrack.CURRENT_STACK_TYPE);
		this.comboStack.setToolTipText(tooltipStack);
		this.comboStringency = new ComboSAMValidationStringency();
		this.comboStringency.setSelectedItem(BAMTrack.CURRENT_STRINGENCY);
		this.comboStringency.setToolTipText(tooltipStringency);
		// SpinnerNumberModel rejects a starting value outside the min to max range with an
		// IllegalArgumentException, so CURRENT_HIGH_RESOLUTION_LIMIT must already lie within those
		// bounds; each arrow click moves the value by 10000 nt.
		final SpinnerNumberModel spinnerResolutionModel = new SpinnerNumberModel(BAMTrack.CURRENT_HIGH_RESOLUTION_LIMIT, BAMTrack.MIN_HIGH_RESOLUTION_LIMIT, BAMTrack.MAX_HIGH_RESOLUTION_LIMIT, 10000);
		this.spinnerHighResolutionLimit = new JSpinner(spinnerResolutionModel);
		this.spinnerHighResolutionLimit.setToolTipText(tooltipResolution);
		// Same bounds rule as above, with a step of one pixel per arrow click.
		final SpinnerNumberModel spinnerHeightModel = new SpinnerNumberModel(BAMTrack.CURRENT_READ_HEIGHT, BAMTrack.MIN_READ_HEIGHT, BAMTrack.MAX_READ_HEIGHT, 1);
		this.spinnerHeight = new JSpinner(spinnerHeightModel);
		this.spinnerHeight.setToolTipText(tooltipHeight);
		
		this.labelStack = new JLabel("Stack type");
		// setLabelFor ties each label to its control for accessibility and mnemonics.
		this.labelStack.setLabelFor(this.comboStack);
		this.labelStringency = new JLabel("Stringency level");
		this.labelStringency.setLabelFor(this.comboStringency);
		this.labelResolution = new JLabel("High resolution limit (nt)");
		this.labelResolution.setLabelFor(this.spinnerHighResolutionLimit);
		this.labelHeight = new JLabel("Read height");
		this.labelHeight.setLabelFor(this.spinnerHeight);

		final JPanel panelChoices = new JPanel();
		
		GridRows rows = new GridRows();

		// Each row pairs a label with its control, which gives the grid its two columns.
		rows.newRow().add(this.labelStack).add(this.comboStack);
		rows.newRow().add(this.labelStringency).add(this.comboStringency);
		rows.newRow().add(this.labelResolution).add(this.spinnerHighResolutionLimit);
		rows.newRow().add(this.labelHeight).add(this.spinnerHeight);
			
		CellGrid grid = rows.createCellGrid();
		final Column column = new Column(2, 1, grid);
		column.setFixedWidth(true, grid);
		column.setFixedHeight(true, grid);
		column.createLayout(panelChoices);


		
		add(panelChoices, BorderLayout.CENTER);
		
		// Listeners are attached only after the initial values are set, so the setSelectedItem and
		// model setup above cause no track updates.
		this.comboStack.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox<EnumStackType> combo = (JComboBox<EnumStackType>)e.getSource();
				EnumStackType stackType = (EnumStackType) combo.getSelectedItem();
				// The static field is written before the loop because each track's changeStackType
				// reads the new value from it.
				BAMTrack.CURRENT_STACK_TYPE = stackType;

				for (BAMTrack track : tracks) {
					track.changeStackType();
				}

			}
		});



		this.comboStringency.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox combo = (JComboBox)e.getSource();
				SAMFileReader.ValidationStringency stringency = (SAMFileReader.ValidationStringency) combo.getSelectedItem();
				// The static field is set first so that changeStringency on each track sees the
				// new level.
				BAMTrack.CURRENT_STRINGENCY = stringency;

				for (BAMTrack track : tracks) {
					track.changeStringency();
				}

			}
		});
		
		
		this.spinnerHighResolutionLimit.addChangeListener(new ChangeListener() {
			
			
			@Override
			public void stateChanged(ChangeEvent e) {
				
				// The value comes from the model, which keeps it between MIN_ and
				// MAX_HIGH_RESOLUTION_LIMIT.
				int newResolution = spinnerResolutionModel.getNumber().intValue();
				BAMTrack.CURRENT_HIGH_RESOLUTION_LIMIT = newResolution;
				
				for (BAMTrack track : tracks) {
					track.changeResolution();
				}
			}
		});
		
		this.spinnerHeight.addChangeListener(new ChangeListener() {
			
			
			@Override
			public void stateChanged(ChangeEvent e) {
				int newHeight = spinnerHeightModel.getNumber().intValue();
				// The height is clamped to the MIN_ to MAX_READ_HEIGHT range in two steps:
				// Math.min caps it at the maximum, and the next line raises it to the minimum. A
				// value above the maximum becomes MAX_READ_HEIGHT, and one below the minimum
				// becomes MIN_READ_HEIGHT.
				BAMTrack.CURRENT_READ_HEIGHT = Math.min(newHeight, BAMTrack.MAX_READ_HEIGHT);
				BAMTrack.CURRENT_READ_HEIGHT = Math.max(BAMTrack.CURRENT_READ_HEIGHT, BAMTrack.MIN_READ_HEIGHT);
					
				for (BAMTrack track : tracks) {
					track.changeReadHeight();
				}
			}
		});
	}
}
