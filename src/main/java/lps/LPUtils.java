/*
 * Solves Gurobi models and wraps the optimum with the demand matrix and variable map into an
 * LPResult. It also prints tunnel variable values, renders linear expressions as text, builds
 * tunnel lists for every ordered pair of active nodes by running a unit-capacity max-flow LP per
 * pair, and draws a random failure probability per resource group. generateResult relies on
 * getOptimalValue, which solves the model in place and throws unless Gurobi reports OPTIMAL.
 */
package lps;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.ResourceGroup;
import graph.Tunnel;

import gurobi.GRB;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;
import gurobi.GRBVar;

import java.util.ArrayList;
import java.util.HashMap;

import lps.base_lps.MaxFlowUnitCapacity;

import utils.Pair;
import utils.random.RandomGen;

public class LPUtils {
	
	public static void printAllTunnelsValues(Graph g,LPResult res) throws GRBException{
		for (Tunnel tunnel : g.getAllTunnels()) {
			int src = tunnel.getSrc();
			int dst = tunnel.getDst();
			int tid = tunnel.getId();
			
			for (Commodity comm : res.getDemand().getDemands(src, dst)) {
				GRBVar tVar = res.getLPMap().getFlowOnTunnel(comm, tid);
				// Errors while reading a variable's name or value are ignored, so one unreadable
				// variable does not stop the listing.
				try {
					System.out.println(tVar.get(GRB.StringAttr.VarName) +" "+tVar.get(GRB.DoubleAttr.X));
				} catch (Exception e) {
					
				}
			}
		}
	}

	public static double getOptimalValue(GRBModel model) throws GRBException {
		// With dual reductions off, Gurobi reports a definite infeasible or unbounded status
		// instead of a combined one. Any status other than OPTIMAL ends in a RuntimeException.
		model.getEnv().set(GRB.IntParam.DualReductions, 0);
		model.optimize();
		
		if(model.get(GRB.IntAttr.Status) == GRB.OPTIMAL){
			return model.get(GRB.DoubleAttr.ObjVal);
		}
		throw new RuntimeException("Can't optimze LP");
	}
	
	public static LPResult generateResult(GRBModel model, DemandMatrix matrix,LPMap lpMap) throws GRBException{
		double optValue = getOptimalValue(model);
		LPResult res = new LPResult(model,matrix,lpMap,optValue);
		return res;
	}
	
	/**
	 * Each term is written as "coef*name + ", so the text ends with a trailing " + " and an empty
	 * expression gives "". A variable missing from varToName prints as "null".
	 */
	public static String exprToString(GRBLinExpr exp, HashMap<GRBVar,String> varToName) throws GRBException {
		String res = "";
		for (int ind = 0; ind < exp.size(); ind++){
			double coef = exp.getCoeff(ind);			
			GRBVar var = exp.getVar(ind);
			res += coef +"*"+varToName.get(var);
			res += " + ";
		}
		return res;
	}

	public static String exprToString(GRBLinExpr exp) throws GRBException {
		String res = "";
		for (int ind = 0; ind < exp.size(); ind++){
			double coef = exp.getCoeff(ind);			
			GRBVar var = exp.getVar(ind);
			res += coef +"*"+var;
			res += " + ";
		}
		return res;
	}
		
	public static HashMap<Pair<Integer>, ArrayList<Tunnel>> getTunnelsFromFlow(Graph g) throws GRBException{
		return getTunnelsFromFlow(g, Integer.MAX_VALUE);
	}
	
	public static HashMap<Pair<Integer>, ArrayList<Tunnel>> getTunnelsFromFlow(Graph g, int maxValue) throws GRBException{
		HashMap<Pair<Integer>, ArrayList<Tunnel>> res = new HashMap<>();
		for (Integer src : g.getNodes()) {
			if(!g.isActive(src)) continue;
			// Pairs are ordered, so (a,b) and (b,a) each get their own max-flow run and entry.
			for (Integer dst : g.getNodes()) {
				if(src == dst) continue;
				if(!g.isActive(dst)) continue;
				MaxFlowUnitCapacity f;
				// The constructor is retried with no limit until it succeeds.
				while(true){
					try{
						f = new MaxFlowUnitCapacity(g, src, dst);
						break;
					}catch (Exception e) {
						System.out.println("Try again...");
					}					
				}
				double maxFlow = f.doSimulation();
				res.put(new Pair<Integer>(src, dst), f.getTunnelsFromFlow());
				System.out.println("Tunnels: " + src + " " + dst + " : " + maxFlow);
				f.dispose();
			}
		}
		return res;
	}

	public static HashMap<ResourceGroup, Double> initFailureProbs(Graph g,	ArrayList<ResourceGroup> affectedResources, RandomGen rand, boolean setRandom) {
		HashMap<ResourceGroup, Double> res = new HashMap<>();
		// One draw from rand per resource, in list order; a resource listed twice keeps its last
		// draw.
		for (ResourceGroup r : affectedResources) {
			double commFailProb = rand.next();			
			res.put(r, commFailProb);
		}
		
		return res;
	}
	
}
