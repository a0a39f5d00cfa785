/*
 * Names the elements and attributes of a session document as shared string constants.
 */
package ch.braridor.viewer.data.component;

public class Session
{
	//Elements name
	public static final String formatNode = "format";
	/**
	 * Each element value equals its constant name without the Node suffix.
	 */
	public static final String sessionNode = "session";
	public static final String tracksNode = "tracks";
	public static final String trackNode = "track";
	public static final String bookmarksNode = "bookmarks";
	public static final String locationNode = "location";
	public static final String historyNode = "history";
	public static final String parametersNode = "parameters";
	public static final String viewsNode = "views";
	
	//Attributes name
	public static final String versionAttribute = "version";
	/**
	 * Attribute values equal the constant name without the Attribute suffix, except
	 * ensemblAttribute, which holds "ensemblVersion".
	 */
	public static final String fileAttribute = "file";
	public static final String categoryAttribute = "category";
	public static final String nameAttribute = "name";
	public static final String colorAttribute = "color";
	public static final String groupAttribute = "group";
	public static final String idAttribute = "id";
	public static final String chromosomeAttribute = "chromosome";
	public static final String fromAttribute = "from";
	public static final String toAttribute = "to";
	/**
	 * species, assembly and ensemblVersion match the three values taken by the SessionParameters
	 * constructor.
	 */
	public static final String speciesAttribute = "species";
	public static final String assemblyAttribute = "assembly";
	public static final String ensemblAttribute = "ensemblVersion";
}
