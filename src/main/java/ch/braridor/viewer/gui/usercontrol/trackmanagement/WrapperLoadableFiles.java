package ch.braridor.viewer.gui.usercontrol.trackmanagement;

import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.data.format.AbstractFormat;
import ch.braridor.viewer.data.format.FormatManager;
import ch.braridor.viewer.enums.EnumFileCategory;

import java.util.Map;
import java.util.TreeMap;

/**
 * The purpose is to store the files with their fomats and/or files and eventual categories
 * Should be created after dropping files and before actually reading them
 * 
 * In the case of dropping, and "extension" with a "category" present, the file is marked as streaming
 * 
 */
public class WrapperLoadableFiles {

	public static final String extensionKey = "extension";
	public static final String categoryKey = "category";
	
	// Sorted (natural sort) files
	private final AbstractFile[] files;
	
	// Same number of elements as 'files', can be null if corresponding file does not overloaded/implements any format
	private final AbstractFormat[] formats;
	
	
	public WrapperLoadableFiles(AbstractFile[] files, AbstractFormat[] formats) {
		this.files = files;
		this.formats = formats;
	}

	/**
	 * Files are reordered into their natural sort order and the categories follow them. Files that
	 * compare equal collapse into one entry, and the later category wins, so callers should pass
	 * distinct files.
	 */
	public WrapperLoadableFiles(AbstractFile[] files, EnumFileCategory[] categories) {
		
		Map<AbstractFile, EnumFileCategory> mapFileCat = sortFiles(files, categories);
		
		// Both keySet and values of a TreeMap iterate in key order, so index i in files and in
		// cats refers to the same file.
		this.files = mapFileCat.keySet().toArray(new AbstractFile[mapFileCat.size()]);
		EnumFileCategory[] cats = mapFileCat.values().toArray(new EnumFileCategory[mapFileCat.size()]);
		
		// Determining each format
		this.formats = new AbstractFormat[getFiles().length];
		for(int i = 0; i < getFiles().length; i++) {
			
			String extension;
			AbstractFile file = getFile(i);
			String path = file.getPath();
			// The extension is the last dot-separated part, skipping a trailing "gz", so
			// "reads.bam.gz" gives "bam". A path without a dot gives the whole path.
			String[] tab = path.split("\\.");
			String ext = tab[tab.length - 1];
			if("gz".equals(ext)) {
				ext = tab[tab.length-2];
			}
			
			// First try to get extension from file path
			extension = FormatManager.getExtension(ext);
			// If fails, try to get extension from the properties
			if(extension == null) {
				// When the path gives no known extension, both the extension and the category must
				// come from the file properties, and the file is then read as streaming.
				extension = file.getFirstValue(extensionKey);
				String category = file.getFirstValue(categoryKey);
				if(extension == null | category == null) {
					throw new IllegalArgumentException("Error, impossible to determine extension and category for file "+path);
				}
				getFile(i).setStreaming(true);
				// The category from the properties replaces the one passed in. valueOf throws
				// IllegalArgumentException for a name that is not an enum constant.
				cats[i] = EnumFileCategory.valueOf(category);
				ext = extension;
			}
			
			// Getting corresponding format
			formats[i] = FormatManager.getFormat(cats[i], ext);
			if(formats[i] == null) {
				throw new IllegalArgumentException("Error, extension "+ext+" does not match category "+cats[i]);
			}
		}
	}
	
	private Map<AbstractFile, EnumFileCategory> sortFiles(AbstractFile[] files, EnumFileCategory[] categories) {
		
		if(files.length != categories.length) {
			throw new IllegalArgumentException("Error, files and categories cannot be sorted, not the same number.");
		}
		
		Map<AbstractFile, EnumFileCategory> map = new TreeMap<AbstractFile, EnumFileCategory>();
		for(int i = 0; i < files.length; i++) {
			map.put(files[i], categories[i]);
		}
		return map;
	}
	
	public AbstractFile[] getFiles() {
		return this.files;
	}
	
	public AbstractFile getFile(int index) {
		return getFiles()[index];
	}
	
	public AbstractFormat[] getFormats() {
		return this.formats;
	}
	
	public AbstractFormat getFormat(int index) {
		return this.formats[index];
	}
	
}
