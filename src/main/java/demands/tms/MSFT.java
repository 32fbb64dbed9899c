/*
 * Replays precomputed demand matrices instead of computing them. The constructor reads every
 * matrix from a fixed directory once, and each generateDemand call hands out the next one in file
 * order. Each non-blank CSV line holds one matrix as a row-major list of node-by-node values,
 * converted into the "src dst demand" form the reader expects. The sampled pairs passed in are
 * ignored.
 */
package demands.tms;

import demands.DemandMatrix;
import demands.TMGenerator;

import graph.Graph;
import graph.Utils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import utils.Pair;

public class MSFT extends TMGenerator {
	private static final long serialVersionUID = -9119853341389403071L;

	private int _curDemand;
	private ArrayList<DemandMatrix> _allDemands;
	/**
	 * Null after a successful load. Otherwise it holds the cause attached when generateDemand
	 * finds no demands.
	 */
	private Exception _loadError;

	public MSFT() {
		try {
			_allDemands = loadAllDemands("C:\\Users\\jdoe\\Desktop\\nsdi2019\\");
		} catch (Exception e) { // loading failed: start with no demands, and keep the cause
			_allDemands = new ArrayList<DemandMatrix>();
			_loadError = e;
		}
		_curDemand = 0;
	}

	private ArrayList<DemandMatrix> loadAllDemands(String pathName) throws IOException, ClassNotFoundException {
		Graph g = Utils.getGraph(Utils.SimulatedTopos.MSFT, pathName);
		ArrayList<DemandMatrix> demands = new ArrayList<DemandMatrix>();
		ArrayList<String> demandsStrings = new ArrayList<String>();
		pathName += "aggregated_demands_with_ip.csv";
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(pathName))))) {
			String line = "";
			while ((line = bf.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty()) {
					demandsStrings.add(line);
				}
			}
		}
		int dmInd = 0;
		for (String tms : demandsStrings) {
			DemandMatrix dm = utils.Utils.readDemandsFromString(transformString(tms, g), g);
			dm.setIndex(dmInd++);
			demands.add(dm);
		}

		return demands;
	}

	private String transformString(String tms, Graph g) {
		int numNodes = g.getNumNodes();
		String[] deamndsParts = tms.trim().split(",");
		String transformedTm = "";
		int positionCntr = 0;
		for (int src = 0; src < numNodes; src++) {
			for (int dst = 0; dst < numNodes; dst++) {
				// Diagonal entries are forced to 0 but still consume a CSV position, so each line
				// needs numNodes squared values, and each value is divided by 1000. With two
				// nodes, "0,5000,3000,0" becomes "0 0 0.0,0 1 5.0,1 0 3.0,1 1 0.0".
				double demand = (src == dst) ? 0 : Double.valueOf(deamndsParts[positionCntr]) / 1000.0;
				transformedTm += src + " " + dst + " " + demand;
				++positionCntr;
				if (positionCntr < numNodes * numNodes) {
					transformedTm += ",";
				}
			}
		}
		return transformedTm;
	}

	@Override
	protected DemandMatrix generateDemand(Graph g, ArrayList<Pair<Integer>> commodities) {
		if (_allDemands.isEmpty())
			throw new IllegalStateException("No MSFT demands were loaded", _loadError);
		// Returns the stored matrix itself, so the scaling and clamping in generate change it in
		// place. Calls past the last matrix make the list lookup throw.
		DemandMatrix demand = _allDemands.get(_curDemand);
		demand.setGraph(g);
		_curDemand++;
		return demand;
	}

	@Override
	public TMTYPE getType() {
		return TMTYPE.MSFT;
	}
}
