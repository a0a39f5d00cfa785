/*
 * Wraps an ArrayList of Location objects and adds bulk add and remove helpers, a per-chromosome
 * filter and sorting by Location's natural order. Duplicates are allowed, and insertion order
 * holds until sort is called.
 */
package ch.braridor.viewer.data.component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Locations implements Iterable<Location>
{
    private final List<Location> locations = new ArrayList<>();

    public Locations()
    {

    }

    public Locations(Location location)
    {
        this();
        add(location);
    }

    /**
     * Copies references into a new list; the Location objects themselves are shared with the
     * source.
     */
    public Locations(Locations locations)
    {
        this();
        addAll(locations);
    }

    @Override
    public String toString()
    {
        StringBuilder string = new StringBuilder("Locations :\n");
        for (Location location : this)
        {
            string.append("\t" + location.toString() + "\n");
        }
        return string.toString();
    }

    @Override
    public Iterator<Location> iterator()
    {
        return locations.iterator();
    }

    /**
     * Returns the backing list, so changes made through it alter this object.
     */
    public List<Location> asList()
    {
        return locations;
    }

    public void add(Location[] locations)
    {
        for (Location location : locations)
        {
            add(location);
        }
    }

    /**
     * Adds all of the locations from the specified Locations to this Locations.
     */
    public void addAll(Locations locations)
    {
        this.locations.addAll(locations.asList());
    }

    public void add(Location location)
    {
        locations.add(location);
    }

    public void remove(Location location)
    {
        // Removes only the first equal entry; any other duplicates stay.
        locations.remove(location);
    }

    public void remove(Location[] locations)
    {
        for (Location location : locations)
        {
            remove(location);
        }
    }

    /**
     * Removes one matching entry per element of the argument, so a location listed twice there
     * removes two copies here.
     */
    public void removeAll(Locations locations)
    {
        for (Location location : locations)
        {
            remove(location);
        }
    }

    /**
     * Returns a Locations containing only the Locations which are on the specified chromosome.
     *
     * @param chromID the chromosome to match.
     */
    public Locations getLocationsFor(String chromID)
    {
        // Builds a new Locations that shares the matching objects; this one is unchanged, and an
        // unmatched ID gives an empty result.
        Locations locations = new Locations();
        for (Location location : this)
        {
            if (location.getChromosome().equals(chromID))
                locations.add(location);
        }
        return locations;
    }

    public int getSize()
    {
        return locations.size();
    }

    /**
     * Sorts the locations in their natural order.
     */
    public void sort()
    {
        Collections.sort(locations);
    }
}
