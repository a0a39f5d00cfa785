/*
 * Checked exception that carries only a caller-supplied message and no wrapped cause, so callers
 * must declare or catch it.
 */
package ch.braridor.viewer.data.exception;

//////////////////////////////////////////////////////////////
public class UnknownFormatException extends Exception {
   /**
	 * Generated serial id.
	 */
	private static final long serialVersionUID = 2743066108438046481L;

/////////////////////////////////////////////////////////////
   public UnknownFormatException(final String message) {
      // Exception stores the message and returns it unchanged from getMessage().
      super(message);
   } // constructor

} // class
