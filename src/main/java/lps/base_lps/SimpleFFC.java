/*
 * Sets up a failure-aware bandwidth allocation LP in which each commodity has a bandwidth variable
 * and a rate variable per tunnel. Unlike the fraction model, rates are added with coefficient one
 * and compared directly with bandwidth. Bandwidth must fit within the sum of all tunnel rates, and
 * also within the sum of the surviving rates under each failure scenario in _failureSet. After
 * solving, assignAllowedBandwidth copies each bandwidth value into allowedBandwidth. The guarantee
 * for a scenario is the smaller of that bandwidth and the rates still reserved under it.
 */
package lps.base_lps;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.Tunnel;

import gurobi.GRB;
import gurobi.GRBConstr;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBVar;

import java.util.ArrayList;

import lps.LPNaming;
import lps.LPSimulation;
import lps.Scenario;

public abstract class SimpleFFC extends LPSimulation{
	private ArrayList<Scenario> _failureSet;
	
	
	public SimpleFFC(Graph g, ArrayList<Scenario> scenarios)
			throws GRBException {
		super(g);
		_failureSet = scenarios;
	}
	
    @Override
    protected void setOptimizationConstraints(DemandMatrix matrix) throws GRBException{
    	//Step 1.  for each commodity - forall tunnels in flows t_i, sum(tunnels) >= bandwidth on commodity
    	setBandwidthAndTunnelsVars(matrix);
    	
    	//Step 2.  for each scenario and commodity :
    	//forall active tunnels under scenario[t_i], sum(tunnels) >= bandwidth on commodity
    	setTunnelsWithFailures(matrix);
    	
    	//Step 3 - go over network for capacity constraints
    	setCapacityConstrinats(matrix);

    	
    }
    
	/**
	 * Only scenarios that disable at least one of the commodity's tunnels add a constraint. With
	 * three tunnels and one failed, bandwidth is at most the sum of the two survivors. If every
	 * tunnel fails, the sum is empty and bandwidth is forced to at most zero.
	 */
	private void setTunnelsWithFailures(DemandMatrix matrix)
			throws GRBException {
		for (Commodity comm : matrix.getAllCommodities()){
			GRBVar bandwidthAllocation = _lpMap.getBandwidthForDemand(comm, comm.getDemand());
			for (Scenario scenario : _failureSet){
				GRBLinExpr tunnelsSum = new GRBLinExpr();
	    		int activeTunnels = 0;
    			for (Tunnel t : _g.getTunnels(comm.getSrc(),comm.getDst())){
					if (!t.isActive(scenario))
						continue;
	    			GRBVar tunnelRateVar =  _lpMap.getFlowOnTunnel(comm, t.getId());
	    			tunnelsSum.addTerm(1.0,tunnelRateVar);
	    			activeTunnels++;
	    		}

	    		// A scenario that leaves every tunnel up is skipped, because its constraint would
	    		// repeat the step 1 bound.
	    		if (activeTunnels != _g.getTunnels(comm.getSrc(),comm.getDst()).size()){
				    String constrinatName = LPNaming.getBandwidthWithFailuresConstraintName(comm, scenario.getId());
		    		GRBConstr capCon = _model.addConstr(bandwidthAllocation,GRB.LESS_EQUAL,tunnelsSum,constrinatName);
		    		_lpMap.addConstraint(constrinatName, capCon);
		    		_lpMap.addExpr(constrinatName, tunnelsSum);
	    		}
			}
		}
		
	}

	private void setBandwidthAndTunnelsVars(DemandMatrix matrix) throws GRBException {
		for (Commodity comm : matrix.getAllCommodities()){
			GRBLinExpr tunnelsSum = new GRBLinExpr();
			GRBVar bandwidthAllocation =_lpMap.getBandwidthForDemand(comm, comm.getDemand());
			for (Tunnel t : _g.getTunnels(comm.getSrc(),comm.getDst())){
					tunnelsSum.addTerm(1.0,_lpMap.getFlowOnTunnel(comm, t.getId()));
			}
			//bandwidth <= tunnels
			String constrinatName = LPNaming.getBandwidthConstraintName(comm);
    		GRBConstr capCon = _model.addConstr(bandwidthAllocation,GRB.LESS_EQUAL,tunnelsSum,constrinatName);
    		_lpMap.addConstraint(constrinatName, capCon);
    		_lpMap.addExpr(constrinatName, tunnelsSum);
		}		
	}

	@Override
	protected double getReservedFlowOnTunnel(Commodity c, Tunnel t, Scenario s)
			throws GRBException {
		if (s != null && !t.isActive(s))
			return 0d;
		// Rates are stored directly, so no multiplication by the demand is needed here.
		return flowsOnTunnels.get(c).get(t.getId());
	}

	@Override
	protected void assignAllowedBandwidth(DemandMatrix matrix) throws GRBException {
		for (Commodity c : matrix.getAllCommodities()){
			// This reads the solved value X, so it must run after the model has been optimised.
			allowedBandwidth.put(c, _lpMap.getBandwidthForDemand(c, 0).get(GRB.DoubleAttr.X)); 
		}
	}

	@Override
	public double getTotalFlowGuarantee(Commodity c, Scenario s) throws GRBException {
		double bandwidthAllocation = allowedBandwidth.get(c);
		double ttlBandwidthAllocated = getTotalReservedFlowAllocation(c, s);
		// For example, an allocated bandwidth of 5 with 7 units still reserved under s yields 5.
		return Math.min(bandwidthAllocation, ttlBandwidthAllocated);
	}
}
