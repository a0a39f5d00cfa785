/*
 * Single shared dispatcher for chromosome region changes. On creation it registers with
 * UserInputStatusObserver and mirrors the UI-enabled status; while disabled, fire requests are
 * dropped. Otherwise fireChromosomeSelection checks the coordinates, fills in a default chromosome
 * or full length where asked, then calls each registered listener and finally the last listener,
 * each with its own event.
 */
package ch.braridor.viewer.control;

import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.chromosome.Chromosome;
import ch.braridor.viewer.factories.DataFactory;

import javax.swing.event.EventListenerList;

/**
 * Singleton class containing a LastListener and other listeners. This class is
 * observer of UserInputStatus. The last listener is always called after all
 * the others.
 * 
 */
public final class ChromosomeSelectionObserver implements UserInputStatusListener {

	private final javax.swing.event.EventListenerList listeners;
	/**
	 * Kept apart from the list so it runs after all others; AddLastListener replaces any earlier
	 * one.
	 */
	private ChromosomeSelectionEventListener lastListener;

	private boolean enabled = true;

	private ChromosomeSelectionObserver() {
		listeners = new EventListenerList();

		UserInputStatusObserver.getObserver().addUserInputListener(this);
	}

	public void AddLastListener(ChromosomeSelectionEventListener lastListener) {
		this.lastListener = lastListener;

	}

	public void addChromosomeSelectionListener(
			final ChromosomeSelectionEventListener listener) {
		listeners.add(ChromosomeSelectionEventListener.class, listener);
	}

	public void removeChromosomeSelectionListener(
			final ChromosomeSelectionEventListener l) {
		listeners.remove(ChromosomeSelectionEventListener.class, l);
	}

	@Override
	public void userInputChanged(final UserInputStatus event) {
		enabled = event.isEnabledUI();
	}

	public void fireChromosomeSelection(final Object source,
			final Location location, final boolean wholeChromosome,
			final boolean forceReload, final boolean dragging,
			final int viewIndex) throws IllegalArgumentException {

		// Returns before the coordinate check, so while the UI is disabled even invalid
		// coordinates raise no exception.
		if (!enabled) {
			return;
		}

		int from, to;
		from = location.getFrom();
		to = location.getTo();
		String newChromID;

		// Checked before the whole-chromosome case, so whole-chromosome requests must also have
		// from <= to.
		if (from > to) {
			throw new IllegalArgumentException(new StringBuilder()
					.append("Wrong arguments for chromosome coordinates, ")
					.append(from).append(" is bigger than ").append(to)
					.toString());
		}

		ChromosomeSelectionEventListener[] listenerList;
		newChromID = location.getChromosome();

		// An empty range such as from = to = 500 without wholeChromosome fires nothing.
		if (to > from || wholeChromosome) {
			// A null chromosome falls back to the first chromosome known to DataFactory.
			if (newChromID == null) {
				newChromID = DataFactory.getChromosomes()
						.getFirstChromosomeID();
			}
			// Example: on a chromosome of length 2000 this sends 0..2000; if the chromosome is not
			// found, to keeps the location's value.
			if (wholeChromosome) {
				from = 0;
				final Chromosome c = DataFactory.getChromosomes()
						.getChromosome(newChromID);
				if (c != null) {
					to = c.getLength();
				}
			}
			listenerList = listeners
					.getListeners(ChromosomeSelectionEventListener.class);
			for (ChromosomeSelectionEventListener listener : listenerList) {
				listener.chromosomeSelection(new ChromosomeSelectionEvent(
						source, newChromID, from, to, location.getId(),
						wholeChromosome, forceReload, dragging, viewIndex));
			}
			lastListener.chromosomeSelection(new ChromosomeSelectionEvent(
					source, newChromID, from, to, location.getId(),
					wholeChromosome, forceReload, dragging, viewIndex));
			return;
		}
	}

	/**
	 * Targets every view by passing ALL_VIEWS.
	 */
	public void fireChromosomeSelection(final Object source,
			final Location location, final boolean wholeChromosome,
			final boolean forceReload, final boolean dragging)
			throws IllegalArgumentException {
		fireChromosomeSelection(source, location, wholeChromosome, forceReload,
				dragging, ChromosomeSelectionEvent.ALL_VIEWS);

	}

	/**
	 * The instance and its UserInputStatusObserver registration are created on the first
	 * getObserver call.
	 */
	private static class Holder {
		private static final ChromosomeSelectionObserver INSTANCE = new ChromosomeSelectionObserver();
	}

	public static final ChromosomeSelectionObserver getObserver() {
		return ChromosomeSelectionObserver.Holder.INSTANCE;
	}

}
