package ch.braridor.viewer.data.component;

import ch.braridor.viewer.data.component.biological.TranscriptData;

import java.util.Comparator;

/**
 * Compare two transcripts depending on their lower from in the annotation track of viewer
 */
public class TranscriptComparator implements Comparator<TranscriptData> {

    // true if positive strand
    private final boolean isForward;

    public TranscriptComparator(boolean isForward) {
        this.isForward = isForward;
    }

    @Override
    public int compare(TranscriptData o1, TranscriptData o2) {
        // A null transcript compares as equal to anything.
        if (o1 == null || o2 == null) {
            return 0;
        }
        // get the two parameters
        int thisStart = o1.getStart();
        int otherStart = o2.getStart();

        // flip positive and negative
        int lessThan = -1;
        int greaterThan = 1;
        // On the reverse strand transcripts are ordered by end, highest first, and the flipped
        // signs also put the shorter of two equal ends after the longer one.
        if (!isForward) {
            thisStart = o1.getEnd();
            otherStart = o2.getEnd();
            lessThan = 1;
            greaterThan = -1;
        }

        if (thisStart < otherStart) {
            return lessThan;
        }
        // resolve equality using length
        else if (thisStart == otherStart) {
            // On the forward strand, for equal starts, the shorter transcript comes first.
            int thisLength = o1.getEnd() - o1.getStart();
            int otherLength = o2.getEnd() - o2.getStart();
            if (thisLength < otherLength) {
                return lessThan;
            } else if (thisLength == otherLength) {
                return 0;
            } else {
                return greaterThan;
            }
        } else {
            return greaterThan;
        }
    }
}
