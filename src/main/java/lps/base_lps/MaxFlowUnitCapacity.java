/*
 * Solves a single-pair maximum flow from _src to _dst as a Gurobi linear program in which every
 * link carries at most one unit, and then breaks the solved flow into tunnels. doSimulation must
 * run first: setThptVariables fills _flowOnEdges, which every constraint builder and
 * getTunnelsFromFlow look up. It then adds the objective and the constraint families and solves.
 * With unit capacities, each unit leaving the source can be traced as its own link-disjoint path.
 * Reconstruction follows unused flow-carrying links from the source until it reaches the
 * destination. dispose releases the model and then its environment.
 */
package lps.base_lps;

import graph.Graph;
import graph.Tunnel;
import graph.resource_groups.Link;

import gurobi.GRB;
import gurobi.GRBEnv;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;
import gurobi.GRBVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import lps.LPUtils;

public class MaxFlowUnitCapacity  {
	/**
	 * This is the single capacity shared by every link, used both as the variable upper bound and
	 * as the capacity constraint.
	 */
	private static double EDGE_CAPACITY = 1.0;
	protected HashMap<Link,GRBVar> _flowOnEdges;
    protected HashMap<GRBVar,String> _flowVarToName;
    protected GRBEnv _env;
	protected GRBModel _model;
	protected Graph _g;
	protected GRBLinExpr _objective;
	private int _src;
	private int _dst;
	
	public MaxFlowUnitCapacity(Graph g, int src, int dst) throws GRBException{
		_g = g;
		_src = src;
		_dst = dst;
		_flowOnEdges =  new HashMap<Link,GRBVar>();
        _flowVarToName = new HashMap<GRBVar,String>();
		//initialize gurobi
		_env  = new GRBEnv();
		// Setting OutputFlag to 0 silences solver logging until debug() turns it back on.
		_env.set(GRB.IntParam.OutputFlag, 0);
		_model  = new GRBModel(_env);
	}

	public void dispose() throws GRBException{
		_model.dispose();
		_env.dispose();
	}
	
	public void debug() throws GRBException{
		_env.set(GRB.IntParam.OutputFlag, 1);
	}

	public double doSimulation() throws GRBException {          
		setThptVariables();
        setOptimizationGoal();       
        setEdgeConstraints();
        allOutGoesIn();
        nothingLeavesDst();
        setFlowConservationConstraints();

        double maxFlow =  LPUtils.getOptimalValue(_model);
        if (maxFlow < 2){
        	System.out.println("Woot?!");
        }
		return maxFlow;
	}
	
	private String getEnding(Link l) {
		// The link id is included because two links between the same nodes would otherwise get the
		// same variable and constraint names.
		return (l.getLinkFrom() + "_" + l.getLinkTo() + "_" + l.getLinkId());
	}

	private void setEdgeConstraints() throws GRBException {
        for (Link l : _g.getAllNetworkLinks()){
            double cap = MaxFlowUnitCapacity.EDGE_CAPACITY;
    		String constName = "edge_cap:" + getEnding(l);
            _model.addConstr(_flowOnEdges.get(l),GRB.LESS_EQUAL,cap,constName);                		
    	}		
	}

	private void setThptVariables() throws GRBException{
    	/******** Add Variables ********/
    	//For each link add a flow variable
        for (Link l : _g.getAllNetworkLinks()){
            //Bounded - 0 to capacity
            double cap = MaxFlowUnitCapacity.EDGE_CAPACITY;
    		String varName = "flow_on:" + getEnding(l);
            GRBVar flowVar = _model.addVar(0, cap, 0, GRB.CONTINUOUS, varName);
            _flowOnEdges.put(l, flowVar);
            _flowVarToName.put(flowVar,varName);
    		_model.addConstr(flowVar, GRB.GREATER_EQUAL, 0, "positive_flow:" + getEnding(l));
    	}	
	}
	
	public void printAllFlows()  throws GRBException{
		for (Link l  : _g.getAllNetworkLinks()){
			GRBVar  flow = _flowOnEdges.get(l);
			System.out.println(flow.get(GRB.StringAttr.VarName)  + " " + flow.get(GRB.DoubleAttr.X));
		}
	}
	
	public ArrayList<Tunnel> getTunnelsFromFlow() throws GRBException {
		return getTunnelsFromFlow(Integer.MAX_VALUE);
	}
	
	//Note - this works only for unit flows
	public ArrayList<Tunnel> getTunnelsFromFlow(int maxValue) throws GRBException {
		//go over edges and find flows
		HashSet<Link> edgesWithFlow = new HashSet<Link>();
		int numTunnels = 0;
		for (Link l  : _g.getAllNetworkLinks()){
			GRBVar  flow = _flowOnEdges.get(l);
			if (flow.get(GRB.DoubleAttr.X) > 0){
				edgesWithFlow.add(l);
				numTunnels += ((l.getLinkFrom() == _src)?1:0);
			}
		}
		//re-construct tunnels
		ArrayList<Tunnel>  allTunnels = new ArrayList<>();
		Set<Link> usedEdges = new HashSet<>();
		// Each tunnel takes the first flow-carrying source link not yet claimed, then extends
		// along unclaimed flow links. Marking links in usedEdges keeps the tunnels link-disjoint.
		for (int tid=0; tid<numTunnels; tid++){		
			Tunnel t = new Tunnel(tid,_src,_dst);
			Link firstEdge = null;
			for (Link l : _g.getLinksFrom(_src)){
				if (!edgesWithFlow.contains(l) || usedEdges.contains(l))
					continue;
				firstEdge = l;
				break;
			}
			assert(firstEdge != null);
			t.addEdge(firstEdge);
			usedEdges.add(firstEdge);
			getTunnel(t,edgesWithFlow,usedEdges);
			allTunnels.add(t);
		}
		// A null comparator sorts by the tunnels' own natural order. Trimming happens after the
		// sort, so maxValue 2 with three tunnels keeps the first two in that order.
		allTunnels.sort(null);
		return  new ArrayList<Tunnel>(allTunnels.subList(0, Math.min(numTunnels,maxValue)));
	}
	
	/**
	 * Recursion adds one link per call and stops once the last link enters _dst, so the depth
	 * equals the path length.
	 */
	private void getTunnel(Tunnel t, Set<Link> edgesWithFlow, Set<Link> usedEdges){
		Link lastEdge = t.getLastEdge();
		if  (lastEdge.getLinkTo() == _dst){
			return;
		}
		Link nextEdge = null;
		for (Link l : _g.getLinksFrom(lastEdge.getLinkTo())){
			if (!edgesWithFlow.contains(l) || usedEdges.contains(l))
				continue;
			nextEdge = l;
			break;
		}
		assert(nextEdge != null);
		t.addEdge(nextEdge);
		usedEdges.add(nextEdge);
		getTunnel(t, edgesWithFlow, usedEdges);
	}

	private void setFlowConservationConstraints() throws GRBException{
        //go over all nodes, add what goes out, what goes in,equals
        for (Integer v : _g.getNodes()){
        	// The source and destination are excluded here because their balance is set by
        	// allOutGoesIn and nothingLeavesDst.
        	if  (v == _src || v == _dst)
        		continue;
        	GRBLinExpr outV = new GRBLinExpr();
            //Add links to expression
        	for (Link l : _g.getLinksFrom(v)){
        		outV.addTerm(1.0, _flowOnEdges.get(l));		
            }
            GRBLinExpr inV = new GRBLinExpr();
            // Inflow is collected by scanning every network link for those entering v.
            for (Link l : _g.getAllNetworkLinks()){
            	if (l.getLinkTo() != v)
            		continue;
            	inV.addTerm(1.0, _flowOnEdges.get(l));		
            }
            _model.addConstr(outV,GRB.EQUAL,inV,"what_goes_out_must_come_back:"+ v);
        }
	}
	
	private void allOutGoesIn() throws GRBException{
		 GRBLinExpr outSrc = new GRBLinExpr();
	        //Add links to expression
		 	for (Link l : _g.getLinksFrom(_src)){
	        	outSrc.addTerm(1.0, _flowOnEdges.get(l));		
	        }
	        GRBLinExpr inDst = new GRBLinExpr();
	        for (Link l : _g.getAllNetworkLinks()){
	        	if (l.getLinkTo() != _dst)
	        		continue;
	        	inDst.addTerm(1.0, _flowOnEdges.get(l));		
	        }
	        // Total flow out of the source must equal total flow into the destination.
	        _model.addConstr(outSrc,GRB.EQUAL,inDst,"what_goes_out_must_come_back");		
	}

	private void nothingLeavesDst() throws GRBException{
		GRBLinExpr outDst = new GRBLinExpr();
        //Add links to expression
	 	for (Link l : _g.getLinksFrom(_dst)){
	 		outDst.addTerm(1.0, _flowOnEdges.get(l));		
        }
	 	// The destination's outgoing links are held at zero flow, so flow that reaches it cannot
	 	// leave again.
	 	_model.addConstr(outDst,GRB.EQUAL,0.0,"nothing_leaves");
	}
	/******** Control the objective ********/
    private void setOptimizationGoal() throws GRBException{
    	// The value maximised is the total flow on the source's outgoing links.
    	_objective = new GRBLinExpr();
        //Add links to expression
    	for (Link l : _g.getLinksFrom(_src)){
    		_objective.addTerm(1.0, _flowOnEdges.get(l));		
        }
        //set objective
        _model.setObjective(_objective,GRB.MAXIMIZE);    	
    }

	public Integer getFlowValue() {
		return null;
	}



}
