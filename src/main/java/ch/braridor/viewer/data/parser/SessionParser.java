package ch.braridor.viewer.data.parser;

import ch.braridor.viewer.Viewer;
import ch.braridor.viewer.control.BookmarkEventObserver;
import ch.braridor.viewer.control.ChromosomeSelectionObserver;
import ch.braridor.viewer.control.LocationHistoryEventObserver;
import ch.braridor.viewer.control.DataLoadedEvent;
import ch.braridor.viewer.control.DataLoadedEventListener;
import ch.braridor.viewer.control.DataLoadedObserver;
import ch.braridor.viewer.control.ViewEventObserver;
import ch.braridor.viewer.data.SpeciesProvider;
import ch.braridor.viewer.data.component.Location;
import ch.braridor.viewer.data.component.LocationHistory;
import ch.braridor.viewer.data.component.Locations;
import ch.braridor.viewer.data.component.SessionParameters;
import ch.braridor.viewer.data.exception.UnknownFormatException;
import ch.braridor.viewer.enums.EnumBookmarkModification;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.enums.EnumViewModification;
import ch.braridor.viewer.factories.ActionFactory;
import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.usercontrol.PanelBookmark;
import ch.braridor.viewer.utils.Utils;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.management.modelmbean.XMLParseException;
import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Loads a saved session from XML. It replaces the current tracks, views, bookmarks and history
 * only after the whole file has been validated and read.
 */
public class SessionParser {

    /**
     * Steps run in a fixed order: schema check, DOM build, version, parameters, then content. A
     * failure at any step leaves the current session as it was.
     */
    public void parse(File file) throws ParserConfigurationException, SAXException, IOException, XMLParseException, UnknownFormatException {

        // Schema validation reads the file on its own, before the DOM is built, so a file that
        // breaks the schema never reaches the checks below.
        validate(file);

        // TODO: check if such a session already exists...? As long as the tracks and so on are not added, we could also simply do it like this.
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // refuse DOCTYPE declarations so no external entities are resolved
        dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(file);
        // Merges adjacent text nodes. Location parsing skips non-element children anyway.
        doc.getDocumentElement().normalize();

        // try to parse the version number
        checkVersion(doc);

        // check if the parameters are correct that is same species and same assembly version/date
        SessionParameters sessionParameters = checkParameters(doc);

        // parse the session file
        parse(doc, sessionParameters);
    }

    private void validate(File file) throws SAXException, IOException {
        // TODO: put schema file in the config folder
        URL schemaFile = SessionParser.class.getResource("/resource/session.xsd");
        Source xmlFile = new StreamSource(file);
        SchemaFactory schemaFactory = SchemaFactory
                .newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        Schema schema = schemaFactory.newSchema(schemaFile);
        Validator validator = schema.newValidator();
        // do not load external DTDs or entities referenced by the session file
        validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        validator.validate(xmlFile);
    }

    private int checkVersion(Document doc) throws UnknownFormatException {
        if (!isTagNodeAndUnique(doc, "format"))
            throw new UnknownFormatException("Error, session file must contain exactly one format version");

        Element node = (Element) doc.getElementsByTagName("format").item(0);
        String version = node.getAttribute("version");
        if (version.isEmpty())
            throw new UnknownFormatException("Error, version must be specified");

        // The version must be a plain decimal integer. A value such as "1.0" throws
        // NumberFormatException, not UnknownFormatException.
        return Integer.parseInt(version);
    }

    private SessionParameters checkParameters(Document doc) throws UnknownFormatException {

        // this extract the session's parameters: common species, assembly
        String tagName = "parameters";
        // Only the first parameters element is read.
        Element parameterNode = (Element) doc.getElementsByTagName(tagName).item(0);
        String species =  parameterNode.getAttribute("species");
        String assembly =  parameterNode.getAttribute("assembly");
        String ensemblVersion =  parameterNode.getAttribute("ensemblVersion");
        // first check: the current species should be set
        if ((DataFactory.getData().getCurrentSpecies() != null) &&
                (DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion() != null) &&
                (DataFactory.getRemoteDataSourceAccess().getCurrentBiomartVersion() != null)) {
            // A missing attribute reads as an empty string, so it never equals a value that is
            // set.
            if ((!DataFactory.getData().getCurrentSpecies().toString().equals(species)) ||
                (!DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion().equals(assembly)) ||
                (!DataFactory.getRemoteDataSourceAccess().getCurrentBiomartVersion().equals(ensemblVersion))) {
                // in this case the session cannot be loaded unless the user changes the current species, assembly version or ensembl version
                throw new UnknownFormatException("Error, parameters are incorrect, cannot load session with a different species or assembly version");
            }
        }

        // build the session parameters for the session's species, assembly and ensembl version
        return new SessionParameters(SpeciesProvider.getInstance().getSpecies(species), assembly, ensemblVersion);
    }

    /**
     * Tracks and all three location lists are fully parsed before loadSession clears anything. A
     * missing track file, unknown category or bad coordinate aborts with the current session
     * intact.
     */
    private void parse(Document doc, SessionParameters sessionParameters) throws UnknownFormatException {
        parseTracks(doc, sessionParameters);

        Locations bookmarks = parseLocations(doc, "bookmarks");
        Locations history = parseLocations(doc, "history");
        Locations views = parseLocations(doc, "views");
        loadSession(sessionParameters, bookmarks, history, views);
    }

    /**
     * Tracks are cleared and reloaded first so that the later view and selection events refer to
     * the new tracks.
     */
    private void loadSession(SessionParameters sessionParameters,
                             final Locations bookmarks,
                             final Locations history,
                             final Locations views) {
        // On a fresh start the chromosomes come with the first load: the views, bookmarks and
        // history wait for its end (after its own selection of every view).
        final boolean fresh = DataFactory.getData().getCurrentSpecies() == null;
        // remove all tracks
        Viewer.getDesktop().getPanelChromosomeAndTracks().removeAllTracks();

        // add the tracks matching the SessionParameters
        ActionFactory.getManager().getActionAddTrack().load(sessionParameters, true, false, false);

        if (fresh) {
            DataLoadedObserver.getObserver().addDataLoadedListener(new DataLoadedEventListener() {
                public void dataLoaded(DataLoadedEvent event) {
                    DataLoadedObserver.getObserver().removeDataLoadedListener(this);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            restore(bookmarks, history, views);
                        }
                    });
                }
            });
        } else {
            restore(bookmarks, history, views);
        }
    }

    private void restore(Locations bookmarks, Locations history, Locations views) {
        // select multiple views
        for (int i=1; i<views.getSize(); ++i) {
            // if more than 1 view then split the view
            ViewEventObserver.getObserver().fireViewModified(this, null, EnumViewModification.ADD, -1);
        }

        // Every view gets a selection, each sent with its own index as the view number. With 3
        // views, the loop above adds 2 views and this loop selects views 0, 1 and 2.
        for (int i=0; i<views.getSize(); ++i) {
            // update the other selection
            ChromosomeSelectionObserver.getObserver().fireChromosomeSelection(
                    this, views.asList().get(i), false, true, false, i);
        }

        // bookmarks
        PanelBookmark panelBookmark = Viewer.getDesktop().getPanelUserChoices().getPanelBookmark();
        // Bookmarks are replaced, not merged.
        panelBookmark.removeAllBookmarks();
        BookmarkEventObserver.getObserver().fireBookmarkEvent(
                this, EnumBookmarkModification.ADD, bookmarks);
        // history
        LocationHistory locationHistory = DataFactory.getData().getHistory();
        locationHistory.clear();
        locationHistory.addAll(history);
        // Fired after the history is refilled, so listeners see the complete new list.
        LocationHistoryEventObserver.getObserver().fireNewHistory(this, locationHistory, null);

    }

    /**
     * Fills five parallel lists in which index i describes the same track. Every track adds
     * exactly one entry to each list, so all five lists have equal size.
     */
    private void parseTracks(Document doc, SessionParameters sessionParameters) throws UnknownFormatException {
        // get all the tracks from the input file
        NodeList nodes = doc.getElementsByTagName("track");

        List<EnumFileCategory> categories = new ArrayList<EnumFileCategory>();
        List<String> paths = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        List<Color> colors = new ArrayList<Color>();
        List<String> groups = new ArrayList<String>();
        // The tracks are loaded in the sorted order of their file URLs (WrapperLoadableFiles), so
        // the lists follow that order for the names, colours and groups to match by index.
        List<Element> elements = new ArrayList<Element>();
        for (int i=0; i<nodes.getLength(); ++i)
            elements.add((Element) nodes.item(i));
        elements.sort(new Comparator<Element>() {
            public int compare(Element first, Element second) {
                return new File(first.getAttribute("file")).toURI().toString().compareTo(
                        new File(second.getAttribute("file")).toURI().toString());
            }
        });
        for (Element track : elements) {

            // get the filename, the color and the name
            String name = track.getAttribute("name");
            String path = track.getAttribute("file");
            String tempColor = track.getAttribute("color");
            String group = track.getAttribute("group");
            Color color = null;



            File file = new File(path);
            // Every track file must exist when loading. A single missing file aborts the whole
            // session.
            if (!file.exists())
                throw new UnknownFormatException("Error, file " + file.getPath() + " does not exist");

            // if any track is of unknown format skip it or throw an exception?
            String category = track.getAttribute("category");

            // The category must exactly match an EnumFileCategory constant name, case included.
            // Anything else, including an empty value, makes valueOf throw
            // IllegalArgumentException.
            categories.add(EnumFileCategory.valueOf(category));
            paths.add(path);

            // Empty name, group or color are stored as null rather than skipped, so the list
            // indices stay aligned.
            if (name.isEmpty())
                name = null;
            if (!tempColor.isEmpty())
                color = Utils.rgb2Color(tempColor);
            if (group.isEmpty())
                group = null;

            names.add(name);
            colors.add(color);
            groups.add(group);
        }

        // The setters run only after the loop, so the parameters are changed only when every track
        // has been read.
        sessionParameters.setCategories(categories);
        sessionParameters.setFiles(paths);
        sessionParameters.setNames(names);
        sessionParameters.setColors(colors);
        sessionParameters.setGroups(groups);
    }

    /**
     * Reads the element children of the first element named tagName. Text and comment nodes are
     * skipped. Coordinates must be decimal ints and are passed on as read.
     */
    private Locations parseLocations(Document doc, String tagName) {
        Element parentElement = (Element) doc.getElementsByTagName(tagName).item(0);
        NodeList children = parentElement.getChildNodes();
        Locations locations = new Locations();
        for (int j=0; j<children.getLength(); ++j) {
            Node node = children.item(j);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element location = (Element) children.item(j);
            // get the id, the chromosome and the range
            String id = location.getAttribute("id");
            String chromID = location.getAttribute("chromosome");
            int from = Integer.parseInt(location.getAttribute("from"));
            int to = Integer.parseInt(location.getAttribute("to"));

            locations.add(new Location(id, chromID, from, to));
        }
        return locations;
    }


    /**
     * Counts matching elements at any depth in the document, not just direct children of the root.
     */
    private boolean isTagUnique(Document doc, String tagName) {
        if (doc.getElementsByTagName(tagName).getLength() == 1) {
            return true;
        }
        return false;
    }

    private boolean isTagNodeAndUnique(Document doc, String tagName) {
        if (isTagUnique(doc, tagName)) {
            // check if also of right type
            if (doc.getElementsByTagName(tagName).item(0).getNodeType() == Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }

}
