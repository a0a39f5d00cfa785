/*
 * Base for actions that need DNA text: it asks the data store for the sequence of one chromosome
 * between two positions, for the assembly version currently reported by the remote data source
 * access, and passes cache and interruption exceptions to the caller.
 */
package ch.braridor.viewer.gui.details;

import ch.braridor.viewer.factories.DataFactory;
import ch.braridor.viewer.gui.actions.ActionLoadParent;

import javax.swing.Icon;
import javax.swing.JFrame;

import org.apache.jcs.access.exception.CacheException;

public abstract class AbstractActionDNASequence extends ActionLoadParent {


    private static final long serialVersionUID = -563741577047673406L;

    public AbstractActionDNASequence(JFrame parentFrame, String text, Icon icon) {
        super(parentFrame, text, icon);
    }


    public String getDNASequence(String chromID, int from, int to) throws CacheException, InterruptedException {

        // The version is looked up again on every call instead of being kept in the action.
        String version = DataFactory.getRemoteDataSourceAccess().getCurrentAssemblyVersion();
        // get dna sequence from source
        return DataFactory.getData().getDNASequence(version, chromID, from, to);

    }


}
