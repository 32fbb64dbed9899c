/*
 * Builds the per-tunnel part of a multi-commodity flow linear program on Gurobi, where each tunnel
 * variable is the fraction of a commodity's demand routed on that tunnel. Subclasses supply the
 * objective through setOptimization, and this class adds the constraints: fractions per commodity
 * sum to one (or at most one), each fraction is non-negative and is pinned to zero when its tunnel
 * is down in the current scenario, and optionally a per-link capacity bound. The protected flags
 * start false and decide which of these variants are added. After solving, the reserved flow on a
 * tunnel is its fraction times the demand, and getMCF maps a goal to a subclass and records it in
 * _goal, which the capacity constraint reads.
 */
package lps.base_lps;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.Tunnel;
import graph.resource_groups.Link;

import gurobi.GRB;
import gurobi.GRBConstr;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBVar;

import java.util.ArrayList;

import lps.LPNaming;
import lps.LPSimulation;
import lps.Scenario;
import lps.mcf.MaxFlow;
import lps.mcf.MaxFlowBounded;
import lps.mcf.MaxLBFlow;
import lps.mcf.MaxMCF;
import lps.mcf.MinMaxUtil;

public abstract class GenericMCF extends LPSimulation{
	protected boolean _boundFlows;
	protected boolean _useDemands;
	protected boolean _preserveCapacity;
	protected boolean _tunnelsSumLeqOne;
	protected OPTIMIZATION_GOALS _goal;
	
	/**
	 * Only MAXFLOW, MAXUTIL, MAXMCF, MAXLBMCF and MAXFLOW_BOUNDED have a case in getMCF.
	 */
	public enum OPTIMIZATION_GOALS {MAXFLOW, MAXUTIL, AVGUTIL, THURP, MAXUTILSUM, MAXMCF, MAXLBMCF, MAXUTILUNDIR, MAXFLOW_BOUNDED};
	

	public GenericMCF(Graph g) throws GRBException{
		super(g);
		_scenario = null;
		_preserveCapacity  = false;
		_tunnelsSumLeqOne = false;
		_useDemands = false;
		_boundFlows = false;
	}
	
	@Override
	protected void setOptimizationGoal(DemandMatrix matrix) throws GRBException{	
		// The subclass objective goes in first, and the optional total-flow bound is added on top
		// of it.
		this.setOptimization(matrix);
		if (_boundFlows){
			this.boundTtlFlow(matrix);
		}
	}
	
	protected abstract void setOptimization(DemandMatrix matrix) throws GRBException;
	
	@Override
	protected void setOptimizationGoal(ArrayList<DemandMatrix> matrices, double[] opt_res) throws GRBException{
		setOptimization(matrices, opt_res);
		if (_boundFlows){
			// With several matrices, the flow bound uses only the first matrix's commodities.
			this.boundTtlFlow(matrices.get(0));
		}
	}

	protected void setOptimization(ArrayList<DemandMatrix> matrices, double[] opt_res) throws GRBException {
		assert false;
	}
	
	/**
	 * For each commodity, the sum over its tunnels of demand times fraction is bounded by the
	 * demand. It is an equality when _useDemands is set and at most the demand otherwise. For
	 * example, demand 10 with fractions 0.6 and 0.4 gives 6 + 4 = 10, which meets both forms.
	 */
	private void boundTtlFlow(DemandMatrix matrix) throws GRBException{		
		for (Integer src : _g.getNodes()){
			for (Integer dst : _g.getNodes())
				if (matrix.hasDemand(src, dst))
					for (Commodity demand : matrix.getDemands(src, dst)){
						GRBLinExpr tunnelsSum = new GRBLinExpr();
						for (Tunnel t : _g.getTunnels(src,dst)){
		        			GRBVar fTunnel = _lpMap.getFlowOnTunnel(demand, t.getId());
		        			tunnelsSum.addTerm(demand.getDemand(),fTunnel);
		        		}
						if (_useDemands){
							_model.addConstr(tunnelsSum,GRB.EQUAL,demand.getDemand(),"");
						}
						else
							_model.addConstr(tunnelsSum,GRB.LESS_EQUAL,demand.getDemand(),"");
					}
		}
	}

	
	@Override
	protected void setOptimizationConstraints(DemandMatrix matrix) throws GRBException{
		setAllTunnelsSumOne(matrix);
		setAllTunnelsGreaterZero(matrix);
		setCapacityConstraints(matrix);
	}
	
	private void setCapacityConstraints(DemandMatrix matrix) throws GRBException {
		// Without _preserveCapacity, no link bounds are added at all, so link load is limited only
		// by whatever the subclass adds.
		if (!_preserveCapacity)
			return;
		for (Link e : _g.getAllNetworkLinks()){
			GRBLinExpr flowsSum = new GRBLinExpr();
			// Every tunnel is scanned for every link. Only tunnels that use link e contribute,
			// each adding demand times fraction for every commodity between the tunnel's
			// endpoints.
			for (Tunnel t : _g.getAllTunnels()){
				if (!t.using(e))
					continue;
				int src = t.getSrc();
				int dst = t.getDst();
				for (Commodity demand : matrix.getDemands(src, dst)){
					GRBVar fTunnel = _lpMap.getFlowOnTunnel(demand, t.getId());
		            flowsSum.addTerm(demand.getDemand(),fTunnel);
	
				}
			}
			String constraintName = LPNaming.getCapacityConstraintName(e);
			GRBConstr capCon;
			// With the MAXMCF goal, the right side becomes capacity times the objective expression
			// rather than a constant. This means the solver scales all link capacities by one
			// shared factor. _goal is set only by getMCF, so an instance built directly keeps the
			// plain capacity bound.
			if(_goal == OPTIMIZATION_GOALS.MAXMCF){
				GRBLinExpr bloatedCapacity = new GRBLinExpr();
				bloatedCapacity.multAdd(e.getLinkCapacity(),_objective);
				capCon  = _model.addConstr(flowsSum,GRB.LESS_EQUAL,bloatedCapacity,constraintName);

			}
			else{
				capCon  = _model.addConstr(flowsSum,GRB.LESS_EQUAL,e.getLinkCapacity(),constraintName);
			}

			// The constraint is registered under its capacity name so that it can be looked up by
			// that name later.
			_lpMap.addConstraint(constraintName, capCon);
		}		
	}

	private void setAllTunnelsGreaterZero(DemandMatrix matrix) throws GRBException {
        for (Integer src : _g.getNodes()){
        	for (Integer dst : _g.getNodes())
        		if (matrix.hasDemand(src, dst)){
		        	for (Commodity demand : matrix.getDemands(src, dst)){
		        		for (Tunnel t : _g.getTunnels(src,dst)){
		        			GRBVar fTunnel = _lpMap.getFlowOnTunnel(demand, t.getId());
		        			String constraintNameZero = LPNaming.getTunnelPositiveConstraintName(demand, t.getId());
		        			String constraintNameUpperLimit = LPNaming.getTunnelUpperConstraintName(demand, t.getId());
		        			GRBConstr constraint,constraintLeq = null;
		        			// If a scenario is set and the tunnel is down in it, the fraction is
		        			// forced to exactly zero and no upper limit is added. Otherwise the
		        			// fraction is at least zero, and it is capped only when _tunnelLimit
		        			// has an entry for both this commodity and this tunnel.
		        			if (_scenario != null && !t.isActive(_scenario)){
								constraint = _model.addConstr(fTunnel,GRB.EQUAL,0,constraintNameZero);
		        			}
		        			else{
		        				constraint = _model.addConstr(fTunnel,GRB.GREATER_EQUAL,0,constraintNameZero);
		        				if (_tunnelLimit.containsKey(demand) && _tunnelLimit.get(demand).containsKey(t))
		        					constraintLeq = _model.addConstr(fTunnel,GRB.LESS_EQUAL,_tunnelLimit.get(demand).get(t),constraintNameUpperLimit);
		        			}
		        			_lpMap.addConstraint(constraintNameZero, constraint);
		        			// constraintLeq stays null unless the upper limit was added, so only
		        			// real constraints are registered.
		        			if (constraintLeq!= null)
		        				_lpMap.addConstraint(constraintNameUpperLimit, constraintLeq);	        			
		        		}
		        	}
        		}
		}
	}
			
	private void setAllTunnelsSumOne(DemandMatrix matrix) throws GRBException {
        for (Integer src : _g.getNodes()){
        	for (Integer dst : _g.getNodes())
        		if (matrix.hasDemand(src, dst)){
		        	for (Commodity demand : matrix.getDemands(src, dst)){
		    			GRBLinExpr tunnelsSum = new GRBLinExpr();
		        		for (Tunnel t : _g.getTunnels(src,dst)){
		        			GRBVar fTunnel = _lpMap.getFlowOnTunnel(demand, t.getId());
		        			tunnelsSum.addTerm(1.0,fTunnel);
		        		}
		        		String constraintName = LPNaming.getTunnelSumOneConstraintName(demand);
		        		GRBConstr capCon;
		        		// With equality, all of the demand must be split over the tunnels. With
		        		// _tunnelsSumLeqOne, part of it may be left unrouted.
		        		if (!_tunnelsSumLeqOne)
		        			capCon  = _model.addConstr(tunnelsSum,GRB.EQUAL,1,constraintName);
		        		else
		        			capCon = _model.addConstr(tunnelsSum,GRB.LESS_EQUAL,1,constraintName);
		        		_lpMap.addConstraint(constraintName, capCon);
		        		// Both the constraint and the sum expression are stored under the same
		        		// name.
		        		_lpMap.addExpr(constraintName, tunnelsSum);

		        	}
        		}
		}		
	}

	@Override
	protected double getReservedFlowOnTunnel(Commodity c, Tunnel t, Scenario s) throws GRBException{
		// The reserved flow is the fraction times the demand: a fraction of 0.25 on a demand of 8
		// reserves 2.
		return getReservedFlowFractionOnTunnel(c,t,s)*c.getDemand();
	}
	
	@Override
	public double getReservedFlowFractionOnTunnel(Commodity c, Tunnel t, Scenario s) throws GRBException{
		// A tunnel that is down in the given scenario reserves nothing, whatever the solver chose
		// for it.
		if (s!=null && !t.isActive(s))
			return 0d;
		//no solved flows for this commodity - split evenly over its tunnels
		if (!flowsOnTunnels.containsKey(c))
			return 1.0/_g.getTunnels(c.getSrc(),c.getDst()).size();
		return flowsOnTunnels.get(c).get(t.getId());
	}

	@Override
	public double getTotalFlowGuarantee(Commodity c, Scenario s) throws GRBException {
		// The guarantee is capped at the demand: reserved flow of 12 against a demand of 10 yields
		// 10.
		return Math.min(getTotalReservedFlowAllocation(c, s), c.getDemand());
	}

	/**
	 * Goals with no case here, such as AVGUTIL, throw an IllegalArgumentException that names the
	 * goal.
	 */
	public static GenericMCF getMCF(OPTIMIZATION_GOALS goal, Graph g) throws GRBException {
		GenericMCF mcf = null;
		switch (goal) {
		case MAXFLOW:
			mcf = new MaxFlow(g);
			break;
		case MAXUTIL:
			mcf = new MinMaxUtil(g);
			break;
		case MAXMCF:
			mcf = new MaxMCF(g);
			break;
		case MAXLBMCF: //Max flow with load balancing
			mcf = new MaxLBFlow(g);
			break;
		case MAXFLOW_BOUNDED:
			mcf = new MaxFlowBounded(g);
			break;
		default:
			throw new IllegalArgumentException("No MCF for goal " + goal);
		}
		// The goal is recorded after construction, so it is in place before any constraints are
		// built from this instance.
		mcf.setGoalType(goal);
		return mcf;
	}

	private void setGoalType(OPTIMIZATION_GOALS goal) {
		_goal = goal;
	}
}
