/*
 * Collects demands between node pairs, keyed by (source, destination), and keeps a running total
 * that every add, scale and range adjustment updates along with the per-commodity amounts. In the
 * default single mode, all demand for a pair accumulates in one commodity. After setMultiDemand,
 * each add creates a separate commodity. A matrix can be scaled, clamped to a range, and written
 * to a file one commodity per line.
 */
package demands;

import graph.Graph;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import utils.Pair;

public class DemandMatrix implements Serializable {
	private static final long serialVersionUID = 3814988850170859957L;

	// map from pair of ids to commodity with that id pair 
	// (this allows for easy retrieval given source and destination)
	private HashMap<Pair<Integer>, ArrayList<Commodity>> _commodities;
	private boolean _multiDemand = false;
	private double _maxCapacity;
	private Graph _g;
	private double _ttlDemand;
	private int _demandIndex;
	private boolean _hasDemands;
	private Double _lastScaleFactor;
	private ArrayList<Double> _scaleFactors;

	public DemandMatrix(Graph g, double maxCapacity) {
		_g = g;
		_ttlDemand = 0.0;
		_hasDemands = false;
		_demandIndex = -1;
		_lastScaleFactor = 1.0;
		_maxCapacity = maxCapacity;
		_commodities = new HashMap<Pair<Integer>, ArrayList<Commodity>>();
		_scaleFactors = new ArrayList<Double>();
	}
	
	/**
	 * Affects only adds made after the switch, and pairs already holding one accumulated commodity
	 * keep it as their first entry.
	 */
	public void setMultiDemand() {
		_multiDemand = true;
	}
	
	/**
	 * Zero demand is dropped before any key is created, so hasDemand stays false for that pair.
	 * Negative amounts are still added and lower the total.
	 */
	public void addDemand(int src, int dst, double demand) {
		if (demand == 0) {
			return;
		}
		_hasDemands = true; 
		Pair<Integer> comm = new Pair<Integer>(src, dst);
		if (!_commodities.containsKey(comm)) {
			_commodities.put(comm, new ArrayList<Commodity>());
		}
		_ttlDemand += demand;
		if (!_multiDemand) {
			_addDemandSingle(comm, demand);
		} else {
			_addDemand(comm, demand);
		}
	}
	
	private void _addDemandSingle(Pair<Integer> comm, double demand) {
		ArrayList<Commodity> commArray = _commodities.get(comm);
		if (commArray.size() == 0) {
			_addDemand(comm, demand);
		} else {
			commArray.get(0).addDemand(demand);
		}
	}
	
	private void _addDemand(Pair<Integer> comm, double demand) {
		// The new commodity's id is its position in the pair's list, so ids restart at 0 for every
		// pair and the static counter in Commodity is not touched.
		_commodities.get(comm).add(
				new Commodity(comm.getFirst(), comm.getSecond(), _commodities.get(comm).size(), demand));
	}
	

	
	public boolean hasDemand(int src, int dst) {
		return _commodities.containsKey(new Pair<Integer>(src, dst));
	}

	public ArrayList<Commodity> getDemands(Integer src, Integer dst) {
		// An absent pair yields a fresh empty list that is not stored in the map.
		return _commodities.getOrDefault(new Pair<Integer>(src, dst), new ArrayList<Commodity>());
	}

	public Graph getMatrixGraph() {
		return _g;
	}

	public ArrayList<Commodity> getAllCommodities() {
		ArrayList<Commodity> commodities = new ArrayList<Commodity>();
		for (Pair<Integer> key : _commodities.keySet()) {
			commodities.addAll(_commodities.get(key));
		}
		return commodities;
	}

	public double getTtlDemand() {
		return _ttlDemand;
	}
	
	public void toFile(String fname) throws IOException {
		try (BufferedWriter file = new BufferedWriter(new FileWriter(fname))) {
			for (Commodity commodity : getAllCommodities()) {
				file.write(commodity.toMiniString() + "\n");
			}
		}
	}
	
	public void setIndex(int ind) {
		_demandIndex = ind;
	}

	public int getIndex() {
		return _demandIndex;
	}

	public boolean isEmpty() {
		return !_hasDemands;
	}

	public void setGraph(Graph g) {
		_g = g;
	}

	/**
	 * Works through scale, so it also records 1/d as the new last factor and appends it to the
	 * history. After scale(2), unscale calls scale(0.5).
	 */
	public void unscale() {
		scale(1.0 / _lastScaleFactor);
	}

	public void scale(Double d) {
		_lastScaleFactor = d;
		for (Commodity comm : getAllCommodities()) {
			comm.scaleDemand(d);
		}
		_ttlDemand *= d;
		_scaleFactors.add(d);
	}

	/**
	 * Moves each commodity's demand to the nearest bound when it lies outside [minValue,
	 * maxValue], and adds the same change to the total. With max 10, a demand of 12 gets -2 and
	 * becomes 10.
	 */
	public void assureRange(double minValue, double maxValue) {
		for (Commodity comm : getAllCommodities()) {
			double curDemand = comm.getDemand();
			double addedDemand = 0;
			if (curDemand < minValue) {
				addedDemand = minValue - curDemand;
			} else if (curDemand > maxValue) {
				addedDemand = maxValue - curDemand;
			}
			comm.addDemand(addedDemand);
			_ttlDemand += addedDemand;
		}		
	}

	public double getSumOfDemands(Integer src, Integer dst) {
		double res =0.0;
		for (Commodity c : getDemands(src, dst)) {
			res += c.getDemand();
		}
		return res;
	}

}
