package ch.braridor.viewer.gui.operation;

import javax.swing.JSlider;

/**
 * Slider for the selection of a scale factor in the operation dialog
 *
 */
class SliderScaleFactor extends JSlider {
    private static final long serialVersionUID = 7548467332838181750L;
    static final int DEFAULT_VALUE = 100;
    static final int MIN_VALUE = 50; // in Percent: 50%
    static final int MAX_VALUE = 350; // in Percent: 350%

    /**
     * The range is 50 to 350 percent with a default of 100. Major ticks are 50 apart and minor
     * ticks 25 apart, and snapping keeps the value on a tick, e.g. 125 or 150.
     */
    SliderScaleFactor() {
        super(SliderScaleFactor.MIN_VALUE, SliderScaleFactor.MAX_VALUE, SliderScaleFactor.DEFAULT_VALUE);
        setMajorTickSpacing(50);
        setMinorTickSpacing(getMajorTickSpacing() / 2);
        setPaintTicks(true);
        setPaintLabels(true);
        setSnapToTicks(true);
    }
}
