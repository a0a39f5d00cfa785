package ch.braridor.viewer.factories;

import ch.braridor.viewer.gui.actions.manager.ActionManager;

/**
 *
 * @description Main action manager holder.
 *
 */
public final class ActionFactory {

    /**
     * Single manager shared by the whole application; it stays null until setManager is called,
     * and getManager refuses to return it before then.
     */
    private static ActionManager actionManager;

    /**
     * Set the main action manager.
     *
     * @param actionManager
     *            Manager that controls all actions.
     */
    public static final void setManager(final ActionManager actionManager) {
        ActionFactory.actionManager = actionManager;
    }

    /**
     * Get the main action manager instance.
     *
     * @return The main action manager instance.
     * @throws NullPointerException
     *             If the action manager is not initialized.
     */
    public static final ActionManager getManager() {
        // Fails with a clear message rather than handing callers a null.
        if (actionManager == null) {
            throw new NullPointerException("Action manager has not been initialized");
        }
        return actionManager;
    }

}
