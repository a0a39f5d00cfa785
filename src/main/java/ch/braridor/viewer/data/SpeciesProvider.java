package ch.braridor.viewer.data;

import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.data.component.species.HumanSpecies;
import ch.braridor.viewer.data.component.species.MouseSpecies;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Provide all the species in the application.
 *
 *
 */
public final class SpeciesProvider implements Iterable<AbstractSpecies>{

  // stores the species
  private final Map<String, AbstractSpecies> species = new HashMap<>();


  /**
   * Constructor that forces the creation of each new available species and
   * then loads the ServiceLoaded with new species.
   * Holder is used to ensure thread safe singleton pattern
   */
  private SpeciesProvider() {
    // Built-in species go in first, so a service-loaded species with the same name replaces them.
    addSpecies(new HumanSpecies());
    addSpecies(new MouseSpecies());
    loadSpeciesService();
  }

  /**
   * This method loads the available species into the Map accordingly to what is available.
   */
  private void loadSpeciesService() {
    ServiceLoader<AbstractSpecies> serviceLoader = ServiceLoader.load(AbstractSpecies.class);
    // Performs an update of services
    serviceLoader.reload();
    // Retrieves the new available Species
    for (AbstractSpecies species : serviceLoader) {
			addSpecies(species);
		}
  }

  // Class-specific methods

  /**
   * This method gets the current species available.
   *
   * @return
   */
  public Map<String, AbstractSpecies> getSpecies() {
    // Returns the live map, not a copy; changes made through it apply to the shared instance.
    return this.species;
  }

  /**
   * This method is used to be able to use an implicit iterator method on the SpeciesProvider object.
   */
  @Override
  public Iterator<AbstractSpecies> iterator() {
    // HashMap order: species come back in no fixed order, not the order they were added.
    return this.getSpecies().values().iterator();
  }

  /**
   * This method adds a species into the Map.
   *
   * @param species
   */
  public void addSpecies(AbstractSpecies species) {
    // Keyed by getName(); a second species with the same name replaces the first.
    this.getSpecies().put(species.getName(), species);
  }

  /**
   * This method retrieves the specified species.
   *
   * @param name
   * @return
   */
  public AbstractSpecies getSpecies(String name) {
    return this.getSpecies().get(name);
  }

  /**
   * Gets the number of species available.
   *
   * @return
   */
  public int getNumberSpecies(){
    return this.getSpecies().size();
  }

  /**
	 * This class is used to ensure a thread safe singleton instantiation.
	 */
	private static class Holder {
		/**
		 * Created once, on the first getInstance call, when the JVM initialises Holder.
		 */
		private static final SpeciesProvider INSTANCE = new SpeciesProvider();
	}

  /**
   * Fetches the created SpeciesProvider instance.
   *
   * @return  The SpeciesProvider instance.
   */
  public static final SpeciesProvider getInstance() {
    return Holder.INSTANCE;
  }
}
