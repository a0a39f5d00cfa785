package ch.braridor.viewer.data.saver;

import ch.braridor.viewer.data.format.AbstractFile;

import java.io.File;
import java.io.IOException;

/**
 * Abstract class to save a file into a new location
 *
 */
public abstract class AbstractSaver {
	/**
	 * Fixed at construction. The constructor rejects null, an existing file and a directory, so
	 * the file did not exist when the saver was built.
	 */
	private final File targetFile;
	
	
	/**
	 * Constructor (to use with a file extension or when the file already has an extension)
	 * 
	 * @param parent Target parent directory of the file
	 * @param fileLoadedFrom Tied file, we need only the name
	 * @param extension File extension (e.g. 'bw')
	 * @throws IOException 
	 */
	public AbstractSaver(File parent, AbstractFile fileLoadedFrom, String extension) throws IOException {
		// The target name is the source's name plus the extension, e.g. "sample" and "wig" give
		// "sample.wig" inside parent.
		this(new File(parent, fileLoadedFrom.getName()+"."+extension));
	}
	
	/**
	 * Constructor
	 *
	 * @param targetFile
	 * @throws IOException
	 */
	public AbstractSaver(File targetFile) throws IOException {
		// validate the parameters
		if (targetFile == null || targetFile.exists() || targetFile.isDirectory()) {
			throw new IllegalArgumentException("Argument cannot be null, or file already exists or is not a file");
		} else {
			this.targetFile = targetFile;
		}
	}
	
	
	public abstract void save() throws Exception;
	
	/**
	 * save() calls this once its stream or writer is open; subclasses write through that
	 * subclass's getter.
	 */
	protected abstract void saveChild() throws Exception;
	
	
	

	
	
	/**
	 * @return the targetFile
	 */
	public File getTargetFile() {
		return targetFile;
	}
}
