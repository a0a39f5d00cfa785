package ch.braridor.viewer.data.saver;

import ch.braridor.viewer.data.format.AbstractFile;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class AbstractBinarySaver extends AbstractSaver {	
	private DataOutputStream dataOutputStream;
	
	
	
	/**
	 * Constructor
	 * 
	 * @param parent Target parent directory of the file
	 * @param fileLoadedFrom Tied file, we need only the name
	 * @param extension File extension (e.g. 'bw')
	 * @throws IOException 
	 */
	public AbstractBinarySaver(File parent, AbstractFile fileLoadedFrom, String extension) throws IOException {
		super(parent, fileLoadedFrom, extension);
	}
	
	
	@Override
	public void save() throws Exception {
		// The stream is assigned before saveChild, since subclasses write through
		// getDataOutputStream during that call. Closing flushes it even when saveChild throws, so
		// bytes already written reach the file, and an error of saveChild wins over one of the
		// close.
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(getTargetFile())))) {
			dataOutputStream = out;
			saveChild();
		}
	}


	/**
	 * @return the dataOutputStream
	 */
	public DataOutputStream getDataOutputStream() {
		return dataOutputStream;
	}
}
