package ch.braridor.viewer.utils;

import ch.braridor.viewer.data.format.AbstractFile;
import ch.braridor.viewer.enums.EnumFileCategory;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.List;

/**
 * This abstract base class is used to allow the user to select some files
 * to be loaded into the application. This class can be specialized in order
 * to present the files in different formats to the user. It specifies the 
 * minimal API any other class should have to be compatible with the Cyclix 
 * class.
 */
public abstract class AbstractURLLoader {

    private final AbstractFile descriptor;

    /**
     * Constructor
     * @param descriptor the descriptor of the AbstractFile class 
     * that should be passed as parameter is used to load the files.
     */
    public AbstractURLLoader(AbstractFile descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Returns the Abstract file descriptor used by the class.
     * @return the descriptor of the AbstractFile
     */
    public AbstractFile getDescriptor() {
        return descriptor;
    }

    /**
     * Returns the list of files selected by the user.
     *
     * @return the list selected by the user
     */
    public abstract List<String> readFiles();

    /**
     * Returns the category name of a file, read from its "category" value.
     * @param filePath url or absolute path to the file
     * @return the name of its category in which the file should be classified.
     * @throws MalformedURLException
     * @throws URISyntaxException
     */
    public static final String getCategoryFor(String filePath) throws MalformedURLException, URISyntaxException {
        // Each call builds a new AbstractFile from the path. Nothing is cached between lookups.
        AbstractFile file = new AbstractFile(filePath, false);
        // Only the first "category" value is used, even if the file holds several.
        return file.getFirstValue("category");
    }

    /**
     * Returns the EnumFileCategory of a file.
     * @param filePath url or absolute path to the file
     * @return the category in which the file should be classified.
     * @throws MalformedURLException
     * @throws URISyntaxException
     */
    public static final EnumFileCategory getEnumCategoryFor(String filePath) throws MalformedURLException, URISyntaxException {
        // Enum.valueOf needs an exact, case-sensitive constant name. Any other text throws
        // IllegalArgumentException, and a null category throws NullPointerException.
        return EnumFileCategory.valueOf(getCategoryFor(filePath));
    }

}
