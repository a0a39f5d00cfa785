/*
 * Turns the parsed XML result into a sorted map from display name to name, taking one entry from
 * each MartURLLocation element.
 */
package ch.braridor.viewer.gui.ensemblmart;

import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class ManageDatabase extends ManageXMLResult {

	private final String node = "MartURLLocation";
	private final String databaseAttribute = "database";
	private final String displayNameAttribute = "displayName";
	private final String nameAttribute = "name";

	@Override
	Map<String, String> getFormattedResult() {

		Map<String, String> result = new TreeMap<>();

		// getElementsByTagName matches elements with this tag at any depth below the result.
		NodeList nodes = getResult().getElementsByTagName(node);
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				String displayName = element.getAttribute(displayNameAttribute);
				String name = element.getAttribute(nameAttribute);
				// Under DOM rules a missing attribute reads as an empty string. When display names
				// repeat, the last name wins.
				result.put(displayName, name);
			}
		}

		return result;
	}
}
