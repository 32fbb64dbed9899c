/*
 * Base for traffic matrix generators. generate samples node pairs, lets the subclass build raw
 * demands for them, then scales the result and clamps every demand into [min, max], in that order.
 * A static factory picks a subclass from command-line style arguments. scaleToCongestion can
 * rescale a matrix from the objective of an LP built with the MAXMCF goal on the matrix's graph.
 */
package demands;

import demands.tms.GravityTM;
import demands.tms.MSFT;

import graph.Graph;
import graph.resource_groups.Link;

import gurobi.GRBException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import lps.LPResult;
import lps.LPSimulation;
import lps.base_lps.GenericMCF;

import utils.Pair;

public abstract class TMGenerator implements Serializable{
	
	public enum TMTYPE {
		GRAVITY,
		BIMODAL,
		MSFT
	}

	private static final long serialVersionUID = 5290425880566801770L;
	
	private double _scale, _sparsity, _min, _max;
	private double _desiredCongestion;
	
	/**
	 * Reads the type name from args[0], scale from args[1] and sparsity from args[2]. An unknown
	 * name makes valueOf throw, MSFT ignores both numbers, and BIMODAL yields null.
	 */
	public static TMGenerator getTMGenerator(String[] args) {
		TMTYPE tmType = TMTYPE.valueOf(args[0]);
		double scale = Double.valueOf(args[1]);
		double sparsity = Double.valueOf(args[2]);
		switch (tmType) {
		case GRAVITY:
			return new GravityTM(sparsity, scale);
		case MSFT: 
			return new MSFT();
		default:
			return null;
		}
	}
	
	public TMGenerator() {
		this(1.0, 1.0, 0, Double.MAX_VALUE);
	}
	
	public TMGenerator(double sparsity, double scale) {
		this(sparsity, scale, 0, Double.MAX_VALUE);
	}
	
	/**
	 * A negative min is raised to 0, and an infinite max becomes Double.MAX_VALUE.
	 */
	public TMGenerator(double sparsity, double scale, double min, double max) {
		_sparsity = sparsity;
		_scale = scale;
		_min = Math.max(0, min);
		_max = Math.min(Double.MAX_VALUE, max);
		_desiredCongestion = -1;
	}
	
	private ArrayList<Pair<Integer>> getFractionalCommodities(Graph g) {
		ArrayList<Pair<Integer>> commoditiesAll = g.getAllCommodities();
		ArrayList<Pair<Integer>> commodities = new ArrayList<Pair<Integer>>();
		for (Pair<Integer> p : commoditiesAll) {
			// Keeps each pair with probability about _sparsity, and a value of 1 or more keeps
			// every pair.
			if (new Random().nextDouble() <= _sparsity ) {
				commodities.add(p);
			}
		}
		return commodities;
	}
	
	public DemandMatrix generate(Graph g) throws GRBException {
		DemandMatrix demand =  generateDemand(g, getFractionalCommodities(g));
		// Clamping after scaling means the bounds apply to scaled values. With scale 2 and max 10,
		// a raw 6 becomes 12 and then 10.
		demand.scale(_scale);
		demand.assureRange(_min, _max);
		return demand;
	}
	
	protected abstract DemandMatrix generateDemand(Graph g, ArrayList<Pair<Integer>> commodities);
	
	public abstract TMTYPE getType();
	
	public void scaleToCongestion(DemandMatrix demand) throws GRBException {
		LPSimulation lp = GenericMCF.getMCF(GenericMCF.OPTIMIZATION_GOALS.MAXMCF, demand.getMatrixGraph());
		LPResult result = lp.doSimulation(demand);
		double edgeScaleFactor = result.getObjectiveValue();
		HashMap<Link, Double> usageMap = lp.getLinkUsage(demand, null);
		double congestion = 0;
		for (Link l : usageMap.keySet()) {
			congestion = Math.max(congestion, usageMap.get(l) / l.getLinkCapacity());
		}
		lp.dispose();
		// With the default of -1, nothing is rescaled. Otherwise demands are multiplied by desired
		// over objective, so objective 2 and desired 0.5 give a factor of 0.25.
		if (_desiredCongestion > 0) {
			double scaleFactor = _desiredCongestion / edgeScaleFactor; 
			demand.scale(scaleFactor);
		}
	}
	
	public void setDesiredCongestionValue(double congestion) {
		_desiredCongestion = congestion;
	}

	public String getParmsString() {
		return _sparsity + "_" + _scale + "_" + _min + "_" + _max;
	}
	
}
