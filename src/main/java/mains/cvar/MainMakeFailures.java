package mains.cvar;

import graph.Graph;
import graph.ResourceGroup;
import graph.Utils;

import java.io.File;
import java.io.IOException;

import lps.LPUtils;

import utils.random.RandomGen;

/**
 * Writes a failure probability, drawn from the randomness, for every resource of a type.
 * Arguments: topology, graph root folder, randomness (e.g. WEIBULL), resource type and set id
 * (e.g. LINK,0).
 */
public class MainMakeFailures {

	public static String getFailuresPath(String folder, RandomGen rand, ResourceGroup.ResourceTypes rt, int sid) {
		// For example, folder/<params>/failures_LINK_sid=0.obj. MainMakeScenarios rebuilds this
		// path, so both runs need the same randomness, type and sid.
		return folder + "/" + rand.getParamsString() + "/failures_" + rt.toString() + "_sid=" + sid + ".obj";
	}

	public static void main(String[] args) throws IOException, ClassNotFoundException {
		Utils.SimulatedTopos topo = Utils.SimulatedTopos.valueOf(args[0]);
		String baseGraphFolder = args[1] + "/" + topo.toString();
		RandomGen rand = RandomGen.generate(args[2].split(","));
		String[] failuresArr = args[3].split(",");
		ResourceGroup.ResourceTypes rt = ResourceGroup.ResourceTypes.valueOf(failuresArr[0]);
		int sid = Integer.valueOf(failuresArr[1]);

		Graph g = Utils.getGraph(topo, baseGraphFolder);
		String failuresPath = getFailuresPath(baseGraphFolder, rand, rt, sid);
		// The parent folder is created first because serialize writes into it.
		utils.Utils.makeFolder(new File(failuresPath).getParent());
		utils.Utils.serialize(failuresPath, LPUtils.initFailureProbs(g, ResourceGroup.getResources(g, rt), rand, true));
	}
}
