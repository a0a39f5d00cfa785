package ch.braridor.viewer.data.format;

import ch.braridor.viewer.data.format.feature.BEDFormat;
import ch.braridor.viewer.data.format.feature.FeatureFormat;
import ch.braridor.viewer.data.format.score.ScorePrimitiveFormat;
import ch.braridor.viewer.data.format.score.WiggleFormat;
import ch.braridor.viewer.enums.EnumFileCategory;
import ch.braridor.viewer.plugins.impl.bam.BAMFormat;
import ch.braridor.viewer.plugins.impl.wigglebinary.WiggleBinaryFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.TreeMap;

/**
 * The FormatManager manages different data formats (and hence plugins).
 * New formats are automatically added either in the standard way
 * Or upon detection using the Java Service Provider Interface (SPI).
 */
public final class FormatManager {

	/**
	 * All available formats.
	 */
	public static final Map<EnumFileCategory, List<AbstractFormat>> availableFormats;

	/**
	 * Static constructor.
	 */
	static {
		// A TreeMap orders the enum keys by declaration order, so getCategories returns categories
		// in that order.
		availableFormats = new TreeMap<EnumFileCategory, List<AbstractFormat>>();

		// instantiates existing formats
		final AbstractFormat wiggleFormat = new WiggleFormat();
		final AbstractFormat bedFormat = new BEDFormat();
		final AbstractFormat scorePrimitiveFormat = new ScorePrimitiveFormat();
		final AbstractFormat wiggleBinaryFormat = new WiggleBinaryFormat();
		final AbstractFormat bamFormat = new BAMFormat();
		final AbstractFormat featureFormat = new FeatureFormat();

		// adds them manually
		addFormat(wiggleFormat);
		addFormat(bedFormat);
		addFormat(scorePrimitiveFormat);
		addFormat(wiggleBinaryFormat);
		addFormat(bamFormat);
		addFormat(featureFormat);

		// loads service (plugins)
		loadFormatService();
	}

	/**
	 * Loads all the formats defined by the available services
	 */
	private static void loadFormatService() {
		// lists available providers from classpath, which can differ over time. See method reload()
		final ServiceLoader<AbstractFormat> serviceLoader = ServiceLoader.load(AbstractFormat.class);
		serviceLoader.reload();

		// adds the providers
		for (AbstractFormat format : serviceLoader) {
			// Providers are instantiated as the loop iterates. One that fails throws
			// ServiceConfigurationError, which aborts this class's static initialization.
			addFormat(format);
		}
	}

	/**
	 * Adds a format to the list of its category.
	 */
	private static void addFormat(AbstractFormat format) {
		// A category appears in the map only once some format of it is added. Categories with no
		// format are absent.
		EnumFileCategory category = format.getFileCategory();

		if (availableFormats.get(category) == null) {
			final List<AbstractFormat> tempList = new ArrayList<AbstractFormat>();
			availableFormats.put(category, tempList);
		}

		availableFormats.get(category).add(format);
	}

	/**
	 * Returns all available categories
	 */
	public static EnumFileCategory[] getCategories() {
		return availableFormats.keySet().toArray(new EnumFileCategory[availableFormats.size()]);
	}

	/**
	 * Returns the text supplied to the users with a list of supported formats.
	 */
	public static String getSupportedExtensionsText(EnumFileCategory category) {
		final StringBuilder detail = new StringBuilder();
		detail.append("\nSupported file formats are :\n");
		// A category with no formats yields only the heading line.
		for (int i = 0; i < getExtensions(category).length; ++i) {
			String extension = getExtensions(category)[i];
			detail.append("- " + extension + "\n");
		}
		return detail.toString();
	}

	/**
	 * Returns all extensions linked to a given category.
	 */
	public static String[] getExtensions(EnumFileCategory category) {
		// Duplicate extensions across formats are kept, in registration order.
		final List<String> extensions = new ArrayList<String>();
		if (availableFormats.get(category) != null) {
			for (AbstractFormat format : availableFormats.get(category)) {
				extensions.addAll(format.getExtensions());
			}
		}

		return extensions.toArray(new String[extensions.size()]);
	}

	/**
	 * Returns the format attached to a given extension.
	 */
	public static AbstractFormat getFormat(EnumFileCategory category, String extension) {
		// The category must already be in the map; an absent one throws NullPointerException here.
		for (AbstractFormat format : availableFormats.get(category)) {
			for (String ext : format.getExtensions()) {
				// Matching is exact and case-sensitive: "GZ" does not match "gz".
				if (ext.equals(extension)) {
					return format;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the given extension if a format supports it, null otherwise.
	 */
	public static String getExtension(String extension) {
		// Every category is searched, and the first matching string is returned unchanged.
		for (EnumFileCategory category : availableFormats.keySet()) {
			for (AbstractFormat format : availableFormats.get(category)) {
				for (String ext : format.getExtensions()) {
					if (ext.equals(extension)) {
						return ext;
					}
				}
			}
		}
		return null;
	}
}
