/*
 * Builds a gravity-model matrix. Each sampled pair's demand is the product of its two node
 * capacities divided by the summed capacity of active nodes.
 */
package demands.tms;

import demands.DemandMatrix;
import demands.TMGenerator;

import graph.Graph;

import java.util.ArrayList;

import utils.Pair;

public class GravityTM extends TMGenerator {
	
	private static final long serialVersionUID = 3226467207511496765L;

	/**
	 * Takes scale before sparsity, the reverse of the two-argument constructor's order.
	 */
	public GravityTM(double scale, double sparsity, double min, double max) {
		super(sparsity, scale, min, max);
	}
	
	public GravityTM(double sparsity, double scale) {
		super(sparsity, scale);
	}

	@Override
	public TMTYPE getType() {
		return TMTYPE.GRAVITY;
	}

	@Override
	protected DemandMatrix generateDemand(Graph g, ArrayList<Pair<Integer>> commodities) {
		DemandMatrix dm = new DemandMatrix(g, g.getMaxCapacity());
		double ttlCap = 0.0;
		for (Integer i : g.getNodes()) {  
			if (!g.isActive(i)) { continue; }
			ttlCap += g.getNodeCapacity(i);
		}
		for (Pair<Integer> comm : commodities) {
			int src = comm.getFirst();
			int dst = comm.getSecond();
			// With capacities 10 and 20 and a total of 100, the pair gets 10*20/100 = 2.
			dm.addDemand(src, dst, (g.getNodeCapacity(src) * g.getNodeCapacity(dst)) / ttlCap);
		}
		return dm;
	}

}
