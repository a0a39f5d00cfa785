/*
 * Mutable holder for a session's species, assembly and Ensembl version, plus five lists of
 * file-related values: categories, files, names, colors and groups. The constructor starts every
 * list empty. Getters hand out the stored lists themselves, and setters replace them without
 * copying.
 */
package ch.braridor.viewer.data.component;

import ch.braridor.viewer.data.component.species.AbstractSpecies;
import ch.braridor.viewer.enums.EnumFileCategory;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class SessionParameters
{
	private AbstractSpecies species;
	private String assembly, ensemblVersion;
	
	//For files
	private List<EnumFileCategory> categories;
	private List<String> files, names;
	
	private List<Color> colors;
	private List<String> groups;
	
	public SessionParameters(AbstractSpecies species, String assembly, String ensemblVersion)
	{
		this.species = species;
		this.assembly = assembly;
		this.ensemblVersion = ensemblVersion;
		// Empty lists let callers add through the getters right away; each stays non-null until a
		// setter passes null.
		categories = new ArrayList<>();
		files = new ArrayList<>();
		names = new ArrayList<>();
		colors = new ArrayList<>();
		groups = new ArrayList<>();
	}

	public AbstractSpecies getSpecies()
	{
		return species;
	}

	public String getAssembly()
	{
		return assembly;
	}

	public String getEnsemblVersion()
	{
		return ensemblVersion;
	}

	public List<EnumFileCategory> getCategories()
	{
		// Because the stored list itself is returned, additions by the caller change this object
		// directly.
		return categories;
	}

	public List<String> getFiles()
	{
		return files;
	}

	public List<String> getNames()
	{
		return names;
	}

	public void setSpecies(AbstractSpecies species)
	{
		this.species = species;
	}

	public void setAssembly(String assembly)
	{
		this.assembly = assembly;
	}

	public void setEnsemblVersion(String ensemblVersion)
	{
		this.ensemblVersion = ensemblVersion;
	}

	public void setCategories(List<EnumFileCategory> categories)
	{
		// Keeps the caller's list by reference; every list setter here does the same.
		this.categories = categories;
	}

	public void setFiles(List<String> files)
	{
		this.files = files;
	}

	public void setNames(List<String> names)
	{
		this.names = names;
	}

	public List<Color> getColors()
	{
		return colors;
	}

	public void setColors(List<Color> colors)
	{
		this.colors = colors;
	}

	public List<String> getGroups()
	{
		return groups;
	}

	public void setGroups(List<String> groups)
	{
		this.groups = groups;
	}
}
