package lps;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.Tunnel;
import graph.resource_groups.Link;

import gurobi.GRB;
import gurobi.GRBConstr;
import gurobi.GRBEnv;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;
import gurobi.GRBVar;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import utils.Pair;

/**
 * Base for LP-based traffic engineering runs on one Gurobi model; subclasses supply the objective,
 * the constraints and the per-tunnel reserved flow.
 */
public abstract class LPSimulation {
	protected GRBEnv _env;
	protected GRBModel _model;
	
	protected LPMap _lpMap;
	protected GRBLinExpr _objective;
	protected Graph _g;	
	protected HashMap<Commodity,HashMap<Tunnel,Double>> _tunnelLimit; //Limit the usable traffic on tunnel () for commodity (src,dst)
	protected Scenario _scenario; // A scenario should not be set by the algorithm, but only externally

	public HashMap<Commodity,HashMap<Integer,Double>> flowsOnTunnels; // The way to split traffic among tunnels
	public HashMap<Pair<Integer>,HashMap<Integer,Double>> allocatedBwPerTunnel; 
	public HashMap<Commodity,Double> allowedBandwidth;
	private LPResult _simLPResult;
	
	public boolean _assignAllSplittingRatios; // by default only ratios for existing commodities are set. When set to true, ratios are set from all commodities (src,dst)
	public boolean _print_debug_info;
	

	public LPSimulation(Graph g) throws GRBException {
		_g = g;
		init();
	}
	
	public void setSingleScenario(Scenario scenario){
		_scenario = scenario;
	}

	/**
	 * Builds a fresh environment and model; reset() disposes the old ones first, so an LPMap tied
	 * to a disposed model is never reused.
	 */
	private void init() throws GRBException {
		_env = new GRBEnv();
		// The tight feasibility tolerance keeps the split ratios read back later close to the true
		// optimum.
		_env.set(GRB.IntParam.OutputFlag, 0);
        _env.set(GRB.IntParam.Method, GRB.METHOD_CONCURRENT);
        _env.set(GRB.DoubleParam.FeasibilityTol, 1e-9);
		_model = new GRBModel(_env);
		_lpMap = new LPMap(_model);
		_tunnelLimit = new HashMap<>();
		allowedBandwidth = new HashMap<>();
		flowsOnTunnels = null; 
		allocatedBwPerTunnel = null; 
		_scenario = null;				
		_assignAllSplittingRatios = false; // by default, ratios are only set to current commodities
		_print_debug_info = false;
	}
	
	/**
	 * For tunnel variables that hold absolute rates: the rates of the tunnels over a link fit its
	 * capacity.
	 */
	protected void setCapacityConstrinats(DemandMatrix matrix)
			throws GRBException {
		for (Link l  : _g.getAllNetworkLinks()){	
    		double cap = l.getLinkCapacity();
    		//Sum commodities on tunnels
    		GRBLinExpr tunnelsSum = new GRBLinExpr();
    		for (Tunnel t : _g.getAllTunnels()){
    			if (t.using(l)){
    				int src = t.getSrc();
					int dst = t.getDst();
					//check there is a demand
					if (!matrix.hasDemand(src, dst))
						continue;
		        	for (Commodity demand : matrix.getDemands(src, dst)){
		    			tunnelsSum.addTerm(1.0,_lpMap.getFlowOnTunnel(demand, t.getId()));
		        	}
	        	}
	    	}
	    	// A link that no commodity uses gets no constraint, so no trivial rows are added.
	    	if (tunnelsSum.size() == 0)
	    		continue;
	    	//add constraint
    		String constrinatName = LPNaming.getCapacityConstraintName(l);
    		GRBConstr capCon = _model.addConstr(tunnelsSum,GRB.LESS_EQUAL,cap,constrinatName);
    		_lpMap.addConstraint(constrinatName, capCon);
    		_lpMap.addExpr(constrinatName, tunnelsSum);
    	}
	}
	
	public int countConstraints(){
		return _lpMap.getAllConstraints().size();
	}
	
	public int countVariables(){
		return _lpMap.getAllVariables().size();
	}
	
	public LPResult doSimulation(DemandMatrix matrix) throws GRBException {
		ArrayList<DemandMatrix> matrices = new ArrayList<>();
		double[] opt_res = {1.0};
		
		matrices.add(matrix);
		
		return doSimulation(matrices,opt_res);
	}

	/**
	 * Only the first matrix defines commodities and tunnels, so every matrix in the list must
	 * share the same source-destination pairs. The order of steps is fixed: goal, constraints,
	 * solve, then the flow maps, which read the solved variable values.
	 */
	public LPResult doSimulation(ArrayList<DemandMatrix> matrices, double[] opt_res) throws GRBException {
		DemandMatrix matrix = matrices.get(0); // We taking one demand matrix to generate the paths. We assume the paths for the other matrices are exactly the same.

		DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
		if (_print_debug_info) System.out.println(dtf.format(LocalDateTime.now()));		
		System.out.print("** Constructing LP... ");
		if (_print_debug_info) System.out.println("1: " + dtf.format(LocalDateTime.now()));		

		// With a single matrix the weight must be 1; several matrices need a subclass that
		// overrides the list form of setOptimizationGoal.
		if (matrices.size() == 1) {
			assert(opt_res[0] == 1);
			setOptimizationGoal(matrix);
		} else {
			setOptimizationGoal(matrices,opt_res);			
		}
		if (_print_debug_info) System.out.println("2: " + dtf.format(LocalDateTime.now()));		
		setOptimizationConstraints(matrix);
		System.out.println("Done!");
		if (_print_debug_info) System.out.println("3: " + dtf.format(LocalDateTime.now()));
		
		System.out.print("** Running simulation... ");
		System.out.print("(constraints: " + countConstraints() + ", variables: " + countVariables() + ")... ");
		// Throws a RuntimeException unless the solve reaches OPTIMAL, so the flow assignment below
		// never runs on an unsolved model.
		_simLPResult = LPUtils.generateResult(_model, matrix, _lpMap);
		System.out.println("Done!");
		if (_print_debug_info) System.out.println("4: " + dtf.format(LocalDateTime.now()));		

		System.out.print("** Assiging flows... ");
		assignFlowAssignmentOnTunnels(matrix);
		allocateBwPerTunnel(matrix);
		assignAllowedBandwidth(matrix);
		System.out.println("Done!");				
		return getResult();
	}

	public LPResult getResult() {
		return _simLPResult;
	}
	
	public void dispose() throws GRBException{
		_model.dispose();
		_env.dispose();
	}
	
	public void reset() throws GRBException{
		dispose();
		init();
	}
	
	protected abstract void setOptimizationGoal(DemandMatrix matrices) throws GRBException;

	protected void setOptimizationGoal(ArrayList<DemandMatrix> matrices, double[] opt_res) throws GRBException{
		assert(false); // not supposed to get here
	}
	
	protected abstract void setOptimizationConstraints(DemandMatrix matrix) throws GRBException;		

	
	/**
	 * The failure rate is accepted but not used; this always solves the full problem on the
	 * current model.
	 */
	public LPResult solveFull(DemandMatrix matrix) throws Exception {
		return solveFull(matrix, 0);
	}
	
	public LPResult solveFull(DemandMatrix matrix, double failRate) throws Exception {
		try {
			return doSimulation(matrix);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
	}
	
	public Graph getGraph() {
		return _g;
	}
	
	// This is a hacky way to inform the algorithm of specific traffic split
	// In the absence of limit, the algorithms chooses the way to split
	public void setCommodityToTunnelLimit(HashMap<Commodity,HashMap<Tunnel,Double>> commodityToTunnelLimit){
		this._tunnelLimit = commodityToTunnelLimit;
	}
	
	/**
	 * Gives each tunnel its share of the commodity's total reserved flow. For example, reserved 3
	 * and 1 give limits 0.75 and 0.25. A commodity with no reserved flow divides by zero and
	 * yields NaN ratios.
	 */
	public HashMap<Commodity,HashMap<Tunnel,Double>> getCommodityToTunnelLimit(DemandMatrix demand) throws GRBException{
		// Converting a calculated allocation (for example by an oblivious algorithm)
		// to a split ratio between tunnels per commodity.
		// This may be helpful to re-apply the same split when under some failure model. 
		HashMap<Commodity,HashMap<Tunnel,Double>> commodityToTunnelLimit = new HashMap<>();		
		for(Commodity comm : demand.getAllCommodities()){
			HashMap<Tunnel,Double> tunnelLimit = new HashMap<>();
			double ttlBandwidthAllocated = getTotalReservedFlowAllocation(comm, null);
			for(Tunnel t : _g.getTunnels(comm.getSrc(), comm.getDst())){
				double limit = getReservedFlowOnTunnel(comm, t, null)/ttlBandwidthAllocated;
				tunnelLimit.put(t, limit);
			}
			commodityToTunnelLimit.put(comm, tunnelLimit);
		}
		return commodityToTunnelLimit;
	}


	/**
	 * A scenario counts as a success for a commodity unless some link carrying it is overloaded.
	 * Every link on any active tunnel of the commodity marks it failed, whether or not that tunnel
	 * carries flow.
	 */
	public HashMap<Commodity,HashSet<Scenario>> getCommoditiesSuccess(DemandMatrix demand, ArrayList<Scenario> scenarios) throws GRBException{
		double commodityFailedEps = 1e-7; // numerical error
		
		HashMap<Commodity, HashSet<Scenario>> commToSuccessMap = new HashMap<>(); // Map held by master
		for (Commodity c : demand.getAllCommodities()) {
			commToSuccessMap.put(c, new HashSet<>());
		}
		
		for (Scenario s : scenarios){
			HashMap<Link, HashSet<Commodity>> linkToCommMap = getLinkToCommodity(demand, s);
			HashMap<Link,Double> linkToUsageMap = getLinkUsage(demand, s);
			HashSet<Commodity> failedComms = new HashSet<>();
			
			for (Link l : _g.getAllNetworkLinks()){
				// Usage above capacity by more than a relative 1e-7 counts as overload, so solver
				// rounding does not fail a commodity. A link of zero capacity gives infinity, or
				// NaN when unused.
				if (linkToUsageMap.get(l)/l.getLinkCapacity() > 1+commodityFailedEps){
					for (Commodity c : linkToCommMap.get(l)){
						if (!failedComms.contains(c)){
							failedComms.add(c);
						}						
					}
				}
			}
			
			for (Commodity c : demand.getAllCommodities()){
				if (failedComms.contains(c)){
					continue;
				}
				commToSuccessMap.get(c).add(s);
			}
		}
		return commToSuccessMap;
	}
	
	/**
	 * Spreads each commodity's allowed bandwidth over its active tunnels in proportion to the
	 * reserved flow. Inactive tunnels are skipped without renormalising, so a failure lowers the
	 * load rather than moving it.
	 */
	public HashMap<Link,Double> getLinkUsage(DemandMatrix demand, Scenario s) throws GRBException {
		HashMap<Link,Double> linkToUsageMap = new HashMap<>();
		
		for (Link l : _g.getAllNetworkLinks()){
			linkToUsageMap.put(l, 0.0);
		}
		
		for (Commodity c : demand.getAllCommodities()){
			double ttlBandwidthAllocated = getTotalReservedFlowAllocation(c, s); // total allocation for commodity as set by master;
			
			// Skipping here avoids dividing by zero for commodities that were given no
			// reservation.
			if (ttlBandwidthAllocated == 0) {
				continue;
			}
			
			for (Tunnel t : _g.getTunnels(c.getSrc(), c.getDst())){
				if (!t.isActive(s)){
					continue;
				}
				double fractionOnTunnel = 	getReservedFlowOnTunnel(c, t, s)/ttlBandwidthAllocated;
				
				double actualOnTunnel = fractionOnTunnel*getAllowedBandwidth(c);

				for (Link l : t.getEdges()){
					linkToUsageMap.put(l, linkToUsageMap.get(l) + actualOnTunnel);
				}
			}
		}
		
		return linkToUsageMap;
	}
	
	protected double getAllowedBandwidth(Commodity c) throws GRBException{
		assert(false); // not supposed to get here
		return allowedBandwidth.get(c);		
	}
	
	protected void assignAllowedBandwidth(DemandMatrix matrix) throws GRBException{
		for (Commodity c : matrix.getAllCommodities()) {
			allowedBandwidth.put(c, c.getDemand());
		}
	}

	public HashMap<Link,HashSet<Commodity>> getLinkToCommodity(DemandMatrix demand, Scenario s) {
		HashMap<Link,HashSet<Commodity>> linkToCommMap = new HashMap<>();
		
		for (Link l : _g.getAllNetworkLinks()){
			linkToCommMap.put(l, new HashSet<Commodity>());
		}
		
		for (Commodity c : demand.getAllCommodities()){
			for (Tunnel t : _g.getTunnels(c.getSrc(), c.getDst())){
				if (!t.isActive(s)){
					continue;
				}
				for (Link l : t.getEdges()){
					linkToCommMap.get(l).add(c);
				}
			}
		}
		
		return linkToCommMap;		
	}
	
	protected abstract double getReservedFlowOnTunnel(Commodity comm, Tunnel t, Scenario s) throws GRBException;

	
	public double getTotalReservedFlowAllocation(Commodity c, Scenario s) throws GRBException { // This gets the allocation as set by the master
		double ttlAllocated = 0.0;
		for (Tunnel t : _g.getTunnels(c.getSrc(), c.getDst())){
			ttlAllocated += getReservedFlowOnTunnel(c, t, s);
		}			
		return ttlAllocated;
	}

	public abstract double getTotalFlowGuarantee(Commodity c, Scenario s) throws GRBException; // This gets the available allocation under the current scenario

	public void setFlowAssignmentOnTunnels(HashMap<Commodity,HashMap<Integer,Double>> flowAssignment){
		this.flowsOnTunnels = flowAssignment; 
	}

	
	/**
	 * Reads the solved rate variable of every tunnel, keyed by tunnel id. With
	 * _assignAllSplittingRatios, placeholder commodities with zero demand are built for every
	 * graph pair, so the LPMap lookup must match them by endpoints.
	 */
	protected void assignFlowAssignmentOnTunnels(DemandMatrix demand) throws GRBException{
		HashMap<Commodity,HashMap<Integer,Double>> result 
			= new HashMap<>();
		
		ArrayList<Commodity> commodities;
		
		if (_assignAllSplittingRatios) {
			commodities = new ArrayList<Commodity>();
			for (Pair<Integer> c : _g.getAllCommodities()){
				commodities.add(new Commodity(c.getFirst(),c.getSecond(),0,0));				
			}
		} else {
			commodities = demand.getAllCommodities();
		}		
		
		for (Commodity comm : commodities){
			HashMap<Integer,Double> commSplitResult = new HashMap<>();
			for (Tunnel t : _g.getTunnels(comm.getSrc(), comm.getDst())){
				GRBVar tunnelRateVar = _lpMap.getFlowOnTunnel(comm, t.getId());
				commSplitResult.put(t.getId(), tunnelRateVar.get(GRB.DoubleAttr.X));
			}
			
			result.put(comm, commSplitResult);
		}
		
		flowsOnTunnels = result;
	}
	
	/**
	 * Gives every graph pair an entry, with zeros where the matrix has no demand. Only the first
	 * commodity of a pair is used, and its tunnel value is scaled by its demand, so the variable
	 * is treated as a fraction.
	 */
	protected void allocateBwPerTunnel(DemandMatrix dm) throws GRBException {
		HashMap<Pair<Integer>,HashMap<Integer,Double>> result = new HashMap<Pair<Integer>,HashMap<Integer,Double> > ();		
		for (Pair<Integer> p : _g.getAllCommodities()){			
			int src = p.getFirst();
			int dst = p.getSecond();
			HashMap<Integer,Double> pairAllocatedBw = new HashMap<>();

			if (dm.hasDemand(src, dst)){ // We don't expect a commodity if there is no demand
				Commodity comm = dm.getDemands(src, dst).get(0);
				for (Tunnel t : _g.getTunnels(src, dst)){
					GRBVar tunnelRateVar = _lpMap.getFlowOnTunnel(comm, t.getId());
					pairAllocatedBw.put(t.getId(), tunnelRateVar.get(GRB.DoubleAttr.X)*comm.getDemand());
				}				
			} else {
				for (Tunnel t : _g.getTunnels(src, dst)){
					pairAllocatedBw.put(t.getId(), 0.0);
				}								
			}
			result.put(p, pairAllocatedBw);			
		}
		
		allocatedBwPerTunnel = result;
	}
	
	public double getReservedFlowFractionOnTunnel(Commodity c, Tunnel t, Scenario s) throws GRBException {
		throw new GRBException("Unimplemented");
	}
		
	}
