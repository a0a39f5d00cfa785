/*
 * Base for parsers that turn a stream into a result object. Subclasses call setResult, and
 * getFormattedResult returns that raw result unless a subclass overrides it.
 */
package ch.braridor.viewer.gui.ensemblmart;

import java.io.InputStream;

abstract class ManageBiomartResult {

	private Object result;

	ManageBiomartResult() {
		// The result is an empty string until parsing sets it.
		result = "";
	}

	abstract void parse(InputStream ins) throws Exception;

	Object getFormattedResult() {
		return getResult();
	}

	void setResult(Object result) {
		this.result = result;
	}

	Object getResult() {
		return result;
	}
}
