/*
 * Keeps per-gene data keyed by display ID: addGene packs start, end, forward flag, Ensembl ID,
 * chromosome, transcript IDs and biotype into a private Wrapper, and the get...For methods read
 * single fields back. Biotypes are also collected into a separate sorted set as genes are added.
 * getChromosomes and getReversedMapping walk every entry to list distinct chromosomes or to group
 * gene IDs per chromosome.
 */
package ch.braridor.viewer.data.component;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GeneCache implements Iterable<String>
{
	private final Map<String, Wrapper> cache = new HashMap<String, Wrapper>();
	/**
	 * Filled by addGene; remove and clear leave it untouched, so it may still hold biotypes of
	 * genes no longer cached.
	 */
	private final Set<String> biotypes = new TreeSet<String>();
	
	@Override
	public Iterator<String> iterator()
	{
		return cache.keySet().iterator();
	}
	
	public void remove(String displayID){
		cache.remove(displayID);
	}
	
	public void addGene(int start, int end, boolean forward, String displayID, String ensemblID, String chromID, Set<String> transcriptsIDs, String biotype)
	{
		// A repeated displayID replaces the earlier gene entry.
		cache.put(displayID, new Wrapper(start, end, forward, ensemblID, chromID, transcriptsIDs, biotype));
		biotypes.add(biotype);
	}
	
	public String getEnsemblIDFor(String displayID)
	{
		// Each get...For lookup expects a cached displayID; for an unknown ID, get returns null
		// and the call throws NullPointerException.
		return cache.get(displayID).getEnsemblID();
	}
	
	public Set<String> getTranscriptIDs(String displayID)
	{
		return cache.get(displayID).getTranscriptsIDs();
	}
	
	public Set<String> getDisplayIDs()
	{
		// Returns the map's live key view: removing from it removes genes, and it reflects later
		// additions.
		return cache.keySet();
	}
	
	public int getStartFor(String displayID)
	{
		return cache.get(displayID).getStart();
	}
	
	public int getEndFor(String displayID)
	{
		return cache.get(displayID).getEnd();
	}
	
	public boolean isForwardFor(String displayID)
	{
		return cache.get(displayID).isForward();
	}
	
	public String getBiotypeFor(String displayID)
	{
		return cache.get(displayID).getBiotype();
	}
	
	public int getSize()
	{
		return cache.size();
	}
	
	public void clear()
	{
		cache.clear();
	}
	
	public Set<String> getBiotypes()
	{
		// Returns the set itself, not a copy.
		return biotypes;
	}
	
	public boolean isEmpty()
	{
		return cache.isEmpty();
	}

	public Set<String> getChromosomes(){
		Set<String> result = new HashSet<String>();
		for(String displayID : cache.keySet()){
			result.add(cache.get(displayID).getChromID());
		}
		return result;
	}
	
	public Map<String, Set<String>> getReversedMapping(){
		return getReversedMapping(null);
	}
	
	/**
	 * Example: genes A and C on "1", B on "2": null gives {1=[A, C], 2=[B]}, "1" gives {1=[A, C]},
	 * and an unknown chromosome gives an empty map.
	 */
	public Map<String, Set<String>> getReversedMapping(String chromID){
		Map<String, Set<String>> mapping = new HashMap<String, Set<String>>(); 
		for(String geneID : cache.keySet()){
			String cacheChromID = cache.get(geneID).getChromID();
			if(chromID == null || chromID.equals(cacheChromID)){
				if(!mapping.containsKey(cacheChromID)){
					mapping.put(cacheChromID, new HashSet<String>());
				}
				
				mapping.get(cacheChromID).add(geneID);
			}
		}
		return mapping;
	}
	
	private class Wrapper
	{
		private final boolean forward;
		private final int start, end;
		private final String ensemblID, chromID, biotype;
		private final Set<String> transcriptsIDs;
		
		private Wrapper(int start, int end, boolean forward, String ensemblID, String chromID, Set<String> transcriptsIDs, String biotype)
		{
			this.start = start;
			this.end = end;
			this.forward = forward;
			this.ensemblID = ensemblID;
			// Interning makes genes on the same chromosome share one string instance; a null
			// chromID throws NullPointerException here.
			this.chromID = chromID.intern();
			// Stored by reference, so later changes to the caller's set show through
			// getTranscriptIDs.
			this.transcriptsIDs = transcriptsIDs;
			this.biotype = biotype;
		}
		
		private String getEnsemblID()
		{
			return ensemblID;
		}
		
		private String getChromID() {
			return chromID;
		}
		
		private Set<String> getTranscriptsIDs()
		{
			return transcriptsIDs;
		}
		
		private int getStart()
		{
			return start;
		}
		
		private int getEnd()
		{
			return end;
		}
		
		private boolean isForward()
		{
			return forward;
		}
		
		private String getBiotype()
		{
			return biotype;
		}
	}
}
