package ch.braridor.viewer.data.saver;

import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.gui.tracks.AbstractCacheableTrack;
import ch.braridor.viewer.gui.tracks.AbstractTrack;
import ch.braridor.viewer.gui.tracks.TrackGroups;
import ch.braridor.viewer.utils.Utils;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helper class for saving all the configuration parameters of the application (tracks, bookmarks, views, ...)
 *
 */
public class SessionSaver {
	/**
	 * Destination of the XML written by save; the fields below are read only when save runs.
	 */
	private final File file;

	private final TrackGroups groups;
	private final List<AbstractTrack> tracks;
	private final Locations bookmarks;
	private final Locations history;
	private final Locations views;
	private final AbstractSpecies species;
	private final String assembly;
	private final String ensemblVersion;


	/**
	 * Constructor to initialize a new object
	 *
	 * @param file
	 * @param groups
	 * @param tracks
	 * @param bookmarks
	 * @param history
	 * @param views
	 * @param species
	 * @param assembly
	 * @param ensemblVersion
	 */
	public SessionSaver(File file, TrackGroups groups, List<AbstractTrack> tracks, Locations bookmarks, Locations history, Locations views,
			AbstractSpecies species, String assembly, String ensemblVersion) {
		this.file = file;
		this.tracks = tracks;
		this.groups = groups;
		this.bookmarks = bookmarks;
		this.history = history;
		this.views = views;
		this.species = species;
		this.assembly = assembly;
		this.ensemblVersion = ensemblVersion;
	}


	/**
	 * Save all the configuration parameters in an XML file
	 * 
	 * @throws Exception
	 */
	public void save() throws Exception {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		// root elements
		Document doc = docBuilder.newDocument();
		Element root = doc.createElement("session");
		doc.appendChild(root);


		// Children of the session root are written in this fixed order: format, parameters,
		// tracks, bookmarks, history, views.
		saveFormat(doc, root);
		saveParameters(doc, root, species, assembly, ensemblVersion);
		saveTracks(doc, root, tracks, groups);
		saveLocations(doc, root, "bookmarks", bookmarks);
		saveLocations(doc, root, "history", history);
		saveLocations(doc, root, "views", views);

		// write the content into xml file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// INDENT alone does not fix the width. This Apache transformer property sets it to 2
		// spaces.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		DOMSource source = new DOMSource(doc);
		StreamResult result = new StreamResult(file);

		transformer.transform(source, result);
	}


	/**
	 * Add the format identification into the document
	 * <p>
	 * tag has no content, 1 key/value
	 *
	 * @param doc					main tree
	 * @param parentElement			root element for this part
	 */
	private void saveFormat(Document doc, Element parentElement) {
		Element element = doc.createElement("format");
		// Marks the layout below as format version 1, written as an empty element with one
		// attribute.
		element.setAttribute("version", "1");

		parentElement.appendChild(element);
	}


	/**
	 * Add the tracks into the document
	 * <p>
	 * tag has no content, 5 key/value
	 * 
	 * @param doc					main tree
	 * @param parentElement			root element for this part
	 * @param tracks				tracks to store
	 * @param groups				group of tracks to store
	 */
	private void saveTracks(Document doc, Element parentElement, List<AbstractTrack> tracks, TrackGroups groups) {
		Element tracksElement = doc.createElement("tracks");

		for (AbstractTrack track : tracks) {
			// Only cacheable tracks are written, because the file path and category come from
			// their model and format. Other tracks are left out of the session.
			if (track instanceof AbstractCacheableTrack) {
				AbstractCacheableTrack cacheableTrack = (AbstractCacheableTrack) track;
				
				Element trackElement = doc.createElement("track");
				trackElement.setAttribute("file", cacheableTrack.getModel().getFileLoadedFrom().getPath());
				trackElement.setAttribute("category", cacheableTrack.getFormat().getFileCategory().toString());
				trackElement.setAttribute("name", cacheableTrack.getShortDescription());
				trackElement.setAttribute("color", Utils.color2RGB(cacheableTrack.getDisplayableColor()));
				// The group ID links each track to its TrackGroups entry.
				trackElement.setAttribute("group", groups.getGroupIDFor(track));
	
				tracksElement.appendChild(trackElement);
			}
		}
		

		// Appended even when no track qualifies, so the tracks tag is always present.
		parentElement.appendChild(tracksElement);
	}


	/**
	 * Add the locations into the document
	 * <p>
	 * tag has no content, 4 key/value
	 * 
	 * @param doc				main tree
	 * @param rootElement		root element for this part
	 * @param tagName			tag to use for this part
	 * @param locations			locations to store
	 */
	private void saveLocations(Document doc, Element rootElement, String tagName, Locations locations) {
		Element parentElement = doc.createElement(tagName);

		Element locationElement;
		// Example: id "a", chromosome "1", from 100, to 200 becomes <location id="a"
		// chromosome="1" from="100" to="200"/>.
		for (Location location: locations) {
			locationElement = doc.createElement("location");
			locationElement.setAttribute("id", location.getId());
			locationElement.setAttribute("chromosome", location.getChromosome());
			locationElement.setAttribute("from", Integer.toString(location.getFrom()));
			locationElement.setAttribute("to", Integer.toString(location.getTo()));


			parentElement.appendChild(locationElement);
		}

		// Appended even when locations is empty, giving an empty tag such as <history/>.
		rootElement.appendChild(parentElement);
	}


	/**
	 * Add general parameters into the document
	 * <p>
	 * tag has no content, 3 key/value
	 *
	 * @param doc
	 * @param parentElement
	 * @param species
	 * @param assembly
	 * @param ensemblVersion
	 */
	private void saveParameters(Document doc, Element parentElement, AbstractSpecies species, String assembly,
			String ensemblVersion) {
		Element element = doc.createElement("parameters");
		// species is stored through toString, so its text form must stay stable to match earlier
		// sessions.
		element.setAttribute("species", species.toString());
		element.setAttribute("assembly", assembly);
		element.setAttribute("ensemblVersion", ensemblVersion);


		parentElement.appendChild(element);
	}
}
