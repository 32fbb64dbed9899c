package mains.cvar;

import demands.DemandMatrix;
import demands.TMGenerator;

import graph.Graph;
import graph.Utils;

import gurobi.GRBException;

import java.io.IOException;

/**
 * Writes demand matrices 0..count-1 from a TM generator. Arguments: topology, graph root folder,
 * type,scale,sparsity,count (e.g. GRAVITY,1.0,1.0,10).
 */
public class MainMakeTMs {

	/**
	 * tm holds type, scale, sparsity and the matrix's index.
	 */
	public static String getTMPath(String folder, String[] tm) {
		// Here tm[3] is the matrix index, while on the command line it holds the count.
		return getTMFolder(folder, tm) + "/" + tm[3] + ".obj";
	}

	private static String getTMFolder(String folder, String[] tm) {
		return folder + "/tms/" + tm[0] + "_" + tm[1] + "_" + tm[2];
	}

	public static void main(String[] args) throws IOException, GRBException, ClassNotFoundException {
		Utils.SimulatedTopos topo = Utils.SimulatedTopos.valueOf(args[0]);
		String baseGraphFolder = args[1] + "/" + topo.toString();
		String[] tm = args[2].split(",");
		// The count is read before the loop overwrites tm[3].
		int count = Integer.valueOf(tm[3]);

		Graph g = Utils.getGraph(topo, baseGraphFolder);
		TMGenerator generator = TMGenerator.getTMGenerator(tm);
		utils.Utils.makeFolder(getTMFolder(baseGraphFolder, tm));
		for (int i = 0; i < count; i++) {
			DemandMatrix demand = generator.generate(g);
			demand.setIndex(i);
			// The count slot is reused for the index. For i = 2 of GRAVITY,1.0,1.0 the file is
			// folder/tms/GRAVITY_1.0_1.0/2.obj.
			tm[3] = String.valueOf(i);
			utils.Utils.serialize(getTMPath(baseGraphFolder, tm), demand);
		}
	}
}
