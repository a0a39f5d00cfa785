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
		boolean saved = false;
		try {
			// The stream is assigned before saveChild, since subclasses write through
			// getDataOutputStream during that call.
			dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(getTargetFile())));

			saveChild();
			saved = true;
		} finally {
			// Flush and close run even when saveChild throws, so bytes already written reach the
			// file.
			if (dataOutputStream != null) {
				try {
					dataOutputStream.flush();
				} catch (IOException e) {
					if (saved) {
						throw e;
					}
				} finally {
					try {
						dataOutputStream.close();
					} catch (IOException e) {
						if (saved) {
							throw e;
						}
					}
				}
			}
		}
	}


	/**
	 * @return the dataOutputStream
	 */
	public DataOutputStream getDataOutputStream() {
		return dataOutputStream;
	}
}
