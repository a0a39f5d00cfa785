package ch.braridor.viewer.data.saver;

import ch.braridor.viewer.data.format.AbstractFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * {@link AbstractSaver} for text-based files
 *
 */
public abstract class AbstractTextSaver extends AbstractSaver {
	private BufferedWriter bw;

	/**
	 * Constructor
	 *
	 * @param targetFile
	 * @throws IOException
	 */
	public AbstractTextSaver(File targetFile) throws IOException {
		super(targetFile);
	}
	/**
	 * Constructor
	 * 
	 * @param parent Target parent directory of the file
	 * @param fileLoadedFrom Tied file, we need only the name
	 * @param extension File extension (e.g. 'bw')
	 * @throws IOException 
	 */
	public AbstractTextSaver(File parent, AbstractFile fileLoadedFrom, String extension) throws IOException {
		super(parent, fileLoadedFrom, extension);
	}
	
	
	@Override
	public void save() throws Exception {
		// FileWriter uses the platform default charset. The writer is set before saveChild,
		// which reaches it through getBw. Closing flushes it even when saveChild throws, so lines
		// already written stay in the file, and an error of saveChild wins over one of the close.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(getTargetFile()))) {
			bw = writer;
			saveChild();
		}
	}


	/**
	 * @return the bw
	 */
	protected BufferedWriter getBw() {
		return bw;
	}


	
	
}
