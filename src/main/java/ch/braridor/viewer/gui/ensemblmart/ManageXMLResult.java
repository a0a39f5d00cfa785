package ch.braridor.viewer.gui.ensemblmart;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

abstract class ManageXMLResult extends ManageBiomartResult {

	@Override
	void parse(InputStream ins) throws Exception {

		// The whole reply is read into one DOM document. The stream is closed even when parsing
		// throws.
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = builder.parse(ins);
			setResult(document);
		} finally {
			ins.close();
		}
	}

	/**
	 * The parsed reply. It is a Document only once parse has run.
	 */
	@Override
	Document getResult() {
		return (Document) super.getResult();
	}
}
