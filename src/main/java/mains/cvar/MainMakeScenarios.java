package mains.cvar;

import graph.ResourceGroup;
import graph.Utils;

import java.io.IOException;
import java.util.HashMap;

import utils.ScenarioUtils;
import utils.random.RandomGen;

/**
 * Writes every scenario with at most numFailures failures of the resources in the failure file
 * that MainMakeFailures wrote. Arguments: topology, graph root folder, randomness, resource type,
 * set id and number of failures (e.g. LINK,0,1).
 */
public class MainMakeScenarios {

	public static String getScenariosBasePath(String folder, RandomGen rand, ResourceGroup.ResourceTypes rt, int numFailures, int sid) {
		// Both sid and numFailures go into the folder name, so runs with different values keep
		// separate files.
		return folder + "/" + rand.getParamsString() + "/" + rt.toString() + "_sid=" + sid + "_numFailures=" + numFailures;
	}

	public static String getScenariosPath(String folder, RandomGen rand, ResourceGroup.ResourceTypes rt, int numFailures, int sid) {
		return getScenariosBasePath(folder, rand, rt, numFailures, sid) + "/scenarios.obj";
	}

	public static void main(String[] args) throws IOException, ClassNotFoundException {
		Utils.SimulatedTopos topo = Utils.SimulatedTopos.valueOf(args[0]);
		String baseGraphFolder = args[1] + "/" + topo.toString();
		RandomGen rand = RandomGen.generate(args[2].split(","));
		String[] scenarioArr = args[3].split(",");
		ResourceGroup.ResourceTypes rt = ResourceGroup.ResourceTypes.valueOf(scenarioArr[0]);
		int sid = Integer.valueOf(scenarioArr[1]);
		int numFailures = Integer.valueOf(scenarioArr[2]);

		// Reads the file MainMakeFailures wrote for the same topology, randomness, type and sid.
		// The cast assumes that file holds a HashMap<ResourceGroup, Double>.
		HashMap<ResourceGroup, Double> probs = (HashMap<ResourceGroup, Double>) utils.Utils.deserialize(MainMakeFailures.getFailuresPath(baseGraphFolder, rand, rt, sid));
		utils.Utils.makeFolder(getScenariosBasePath(baseGraphFolder, rand, rt, numFailures, sid));
		// With n resources and one failure this writes n + 1 scenarios.
		utils.Utils.serialize(getScenariosPath(baseGraphFolder, rand, rt, numFailures, sid),
				ScenarioUtils.initAllUpToKScenarios(probs, numFailures));
	}
}
