/*
 * Checks AbstractCacheableScoreDataUnit.getMinAndMax on one unit of two adjacent elements, with
 * the window inside, touching or past the last one.
 */
package ch.braridor.viewer.data;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import ch.braridor.viewer.data.component.track.dataunit.AbstractCacheableScoreDataUnit;
import ch.braridor.viewer.data.component.track.dataunit.ScorePrimitiveDataUnit;

public class ScoreDataUnitTest {

	@Test
	public void aWindowInsideTheLastElementTakesItsScore() {
		ScorePrimitiveDataUnit unit = new ScorePrimitiveDataUnit(2);
		unit.addData(100, 200, 5f);
		unit.addData(200, 400, 3f);
		assertArrayEquals(new float[] { 3f, 3f },
				AbstractCacheableScoreDataUnit.getMinAndMax(new AbstractCacheableScoreDataUnit[] { unit }, 250, 300), 0f);
		assertArrayEquals(new float[] { 3f, 3f },
				AbstractCacheableScoreDataUnit.getMinAndMax(new AbstractCacheableScoreDataUnit[] { unit }, 400, 500), 0f);
		// A window starting at 400, where the last element ends, still hits it; from 401 nothing
		// is hit, and min and max stay at their opposite extremes.
		assertArrayEquals(new float[] { Float.MAX_VALUE, -Float.MAX_VALUE },
				AbstractCacheableScoreDataUnit.getMinAndMax(new AbstractCacheableScoreDataUnit[] { unit }, 401, 500), 0f);
	}
}
