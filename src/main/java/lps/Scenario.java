/*
 * Holds one failure scenario: whether each resource group failed, plus a per-link failure state
 * where a link is failed if any group affecting it failed. Its probability is the product of the
 * per-event probabilities, unless a positive scaled value replaces it. Equality and hashing use
 * only the group map, so ids and probabilities are ignored, while ordering compares probabilities.
 * Ids come from a static counter in creation order.
 */
package lps;

import graph.ResourceGroup;
import graph.resource_groups.Link;

import java.io.Serializable;
import java.util.HashMap;

public class Scenario implements Serializable, Comparable<Scenario> {

	private static final long serialVersionUID = -8631263920611397513L;

	private static int _sid = 0;
	HashMap<ResourceGroup, Boolean> _map = new HashMap<>();
	HashMap<Link, Boolean> _linksMap = new HashMap<>();
	private boolean _sampled = false;
	private int _id = _sid++;
	private double _prob = 1.0;
	/**
	 * Any value not above zero means unset, and getScenarioProb then falls back to _prob.
	 */
	private double _scaleProb = -1; // by default, no need for scaling
	
	public int numHappend() {
		int cntr = 0;
		for (ResourceGroup k : _map.keySet()) {
			cntr += _map.get(k) ? 1:0;
		}
		return cntr;
	}

	public void setProb(double scenarioProb) {
		this._prob = scenarioProb;
	}
	
	public int failedEdges() {
		int res = 0;
		for (Link l : _linksMap.keySet()) {
			res += _linksMap.get(l) ? 1 : 0;
		}
		return res;
	}

	public int getId() {
		return _id;
	}
	
	public void addEvent(ResourceGroup item, double prob, boolean didHappen){
		_sampled = true;
		
		// A zero probability leaves _prob unchanged instead of zeroing it.
		if (prob > 0){
			_prob *= prob;
		}
		_map.put(item, didHappen);
        for (Link l : item.getAffectedLinks()) {
        	boolean curState = _linksMap.getOrDefault(l, false);
        	// The OR keeps a link failed once any covering group failed; a later non-failure event
        	// cannot clear it.
        	_linksMap.put(l, didHappen || curState);
        }
	}
	
	public void sample(HashMap<ResourceGroup, Double> probs){
		assert(!_sampled);
		boolean happend;
		double prob;
		for (ResourceGroup key : probs.keySet()){
			// A group with failure probability p contributes p if it fails and 1-p otherwise; two
			// groups at p=0.1 that both survive give 0.9*0.9=0.81.
			if (Math.random() < probs.get(key)) {
				happend = true;
				prob = probs.get(key);
			} else {
				happend = false;
				prob = 1 - probs.get(key);
			}
			addEvent(key,prob,happend);
		}
	}
	
	public boolean hasHappened(Link edge){
		return _linksMap.getOrDefault(edge, false);
	}
	
	public double getScenarioProb(){
		return _scaleProb > 0  ? _scaleProb : _prob;
	}
	
	@Override
	public boolean equals(Object o){
		if (o instanceof Scenario){
			Scenario toCompare = (Scenario)o;
			return _map.equals(toCompare._map);
		} else {
			return false;
		}
		
	}
	
	@Override
	public int hashCode(){
		return _map.hashCode();
	}

	@Override
	public String toString(){
		String res = "";
		for (ResourceGroup item : _map.keySet()){
			res += item + " - " + _map.get(item) + ", ";
		}
		res += "--- prob: "+_prob;
		return res;
	}

	public void setScaleProb(double scale) {
		// The scale applies to the current _prob and is not updated by later events: _prob 0.2
		// with scale 3 gives 0.6.
		this._scaleProb = _prob*scale;		
	}
	
	public double getScenarioProb(HashMap<ResourceGroup, Double> newProbs) {
		double prob = 1;
		for (ResourceGroup t : _map.keySet()) {
			// newProbs must hold every recorded group, or unboxing null throws
			// NullPointerException.
			double tProb = newProbs.get(t);
			prob *= _map.get(t) ? tProb : 1-tProb;
		}
		return prob;
	}

	@Override
	public int compareTo(Scenario other) {
		return Double.compare(this.getScenarioProb(),other.getScenarioProb());
	}
}
