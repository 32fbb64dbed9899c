/*
 * Reads and writes the text and binary files a network program works with: capacity matrices and
 * link lists that become a Graph, demand lists that become a DemandMatrix, link failure
 * probabilities, per-pair tunnel lists, and result files. Readers parse lines and feed the values
 * into graph or demand methods, so the tunnel and probability readers need the Graph loaded first,
 * because they look up existing links in it. The shorter reader overloads fill in defaults and
 * call the full version. Most readers print the error and return null on failure; readFailProbs
 * and readTunnels throw instead.
 */
package utils;

import demands.Commodity;
import demands.DemandMatrix;

import graph.Graph;
import graph.Tunnel;
import graph.resource_groups.Link;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Utility functions for I/O
 *
 */
public class Utils {
	
	/**
	 * Write string to file and flush writer
	 * @param writer
	 * @param str
	 * @throws IOException
	 */
	public static void appendToWriter(BufferedWriter writer, String str) throws IOException {
		writer.append(str);
		// Flushing after each append puts the text in the file at once, even if the writer is
		// never closed.
		writer.flush();
	}
	
	/**
	 * Flush and close file writer
	 * @param writer
	 * @throws IOException
	 */
	public static void closeFileWriter(BufferedWriter writer) throws IOException {
		writer.flush();
		writer.close();
		// Setting the parameter to null only clears this local copy; the caller still holds the
		// closed writer.
		writer = null;
	}
	
	/**
	 * Get appending writer to file, creating the folder if needed
	 * @param fileName
	 * @param folder
	 * @return writer, or null if the file could not be opened
	 */
	public static BufferedWriter getFileWriter(String fileName, String folder) {
		if(  !(new File(folder).exists())  ) {
			File folderFile = new File(folder);
			// mkdir creates only the last folder level; if a parent is missing it fails quietly,
			// and the FileWriter below then throws, so null is returned.
			folderFile.mkdir();
		}
		final String fullPath = folder+"/"+fileName;
		BufferedWriter out;
		try {
			// The true flag opens the file for appending, so existing content is kept and new text
			// goes after it.
			FileWriter fstream = new FileWriter(fullPath, true);
			out = new BufferedWriter(fstream);
		} catch (IOException e) {
			return null;
		}
		
		return out;
		
	}	
	
	public static Graph readGraphFromFile(String fname) {
		// A constCap of 0 makes constCap * capacity zero, so every capacity in the file is kept as
		// read.
		return Utils.readGraphFromFile(fname, 0.0);
	}
	
	public static Graph readGraphFromFile(String fname, double constCap) {
		return Utils.readGraphFromFile(fname, constCap, 1.0, new HashMap<Pair<Integer>, Integer>());
	}
	
	public static Graph readGraphFromFile(String fname, double constCap, double scale) {
		return Utils.readGraphFromFile(fname, constCap, scale, new HashMap<Pair<Integer>, Integer>());
	}
			
	/**
	 * Each non-blank line is one matrix row whose number is the source node, and each
	 * comma-separated entry's position is the destination. Every positive off-diagonal entry not
	 * listed in removed_edges becomes a link.
	 */
	public static Graph readGraphFromFile(String fname, double constCap, double scale, HashMap<Pair<Integer>, Integer> removed_edges) {
		String line = "";
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(fname))))) {
		Graph res = new Graph();
		
		int row = 0;
		while ((line = bf.readLine()) != null) {
			line = line.trim();
			if (!line.isEmpty()) {
				String[] lineParts = line.split(",");
				for (int i = 0; i < lineParts.length; i++) {
					double capacity = Double.valueOf(lineParts[i].trim());
					
					// The product is positive only when both values share a sign, so a positive
					// constCap replaces every positive entry. For example, with constCap 10 an
					// entry 3 becomes 10, while an entry 0 stays 0 and adds no link.
					capacity = constCap * capacity > 0 ? constCap : capacity;
					
					// Scaling comes after the replacement: with constCap 10 and scale 2, every
					// link gets capacity 5.
					capacity = capacity / scale;
					
					// removed_edges is keyed by the directed pair (row, column); its values are
					// never read.
					if (capacity > 0 && i != row && !removed_edges.containsKey(new Pair<Integer>(row, i))) {
						res.addLink(row, i, capacity, false);
					}
				}
								
			}
			// The counter also advances on blank lines, so a blank line skips a source node
			// number.
			row++;
		}
		
		return res;
		} catch (Exception e) {
			// Any read or parse failure, including a short or non-numeric entry, prints its cause
			// and yields null.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Read a graph from file, allowing multiple links between nodes
	 * @param fname
	 * @param constCap
	 * @return
	 */
	public static Graph readMultiGraphFromFile(String fname, double constCap) {
		String line = "";
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(fname))))) {
		Graph g = new Graph();
		// Multigraph mode lets repeated src,dst lines add parallel links rather than one link per
		// pair.
		g.setMultiGraph();
		while ((line = bf.readLine()) != null) {
			line = line.trim();
			if(line.startsWith("#") || line.isEmpty()) { continue; }
			
			String[] lineParts = line.split(",");				
			// Fields are src,dst,capacity and extra fields are ignored. Fields are not trimmed, so
			// a line like "1, 2, 5" fails to parse and the whole read returns null.
			int src = Integer.valueOf(lineParts[0]);
			int dst = Integer.valueOf(lineParts[1]);
			
			if(src == dst) { continue; }
			double capacity = Double.valueOf(lineParts[2]);
			
			g.addLink(src, dst, capacity);
		}
		return g;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	public static DemandMatrix readDemandsFromFile(String fname, Graph g) {
		try (BufferedReader bf = new BufferedReader(new InputStreamReader(new DataInputStream(new FileInputStream(fname))))) {
			DemandMatrix demands = new DemandMatrix(g, g.getMaxCapacity());
			
			String line = "";
			while ((line = bf.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty()) {
					// Fields are separated by single spaces; the third field is skipped and the
					// demand comes from the fourth. For example, "0 5 x 12.5" adds a demand of
					// 12.5 from node 0 to node 5.
					String[] lineParts = line.split(" ");
					
					int src = Integer.valueOf(lineParts[0].trim());
					int dst = Integer.valueOf(lineParts[1].trim());
					
					if(src == dst) {
						continue;
					}
					
					double demand = Double.valueOf(lineParts[3].trim());
					
					if(demand == 0) {
						continue;
					}
					// -1 marks an unbounded demand
					if(demand == -1) {						
						// The sentinel -1 becomes Double.MAX_VALUE, so that demand has no
						// practical bound.
						demand = Double.MAX_VALUE;
					}
					
					demands.addDemand(src, dst, demand);
					
				}
			}
			return demands;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static DemandMatrix readDemandsFromString(String demandString, Graph g) {
		return readDemandsFromString(demandString, g, 1);
	}
	
	public static DemandMatrix readDemandsFromString(String demandString, Graph g, double scale) {
		try {
			DemandMatrix demands = new DemandMatrix(g, g.getMaxCapacity());			
			String line = "";
			// Entries are separated by commas, each as "src dst demand". With scale 2, "0 1 20, 1
			// 2 0" adds 10 from 0 to 1 and skips the zero entry. Unlike the file reader,
			// self-pairs are kept and -1 is not translated.
			for(String s : demandString.split(",")) {				
				line = s;
				line = line.trim();
				if (!line.isEmpty()) {
					String[] lineParts = line.split(" ");
					
					int src = Integer.valueOf(lineParts[0].trim());
					int dst = Integer.valueOf(lineParts[1].trim());
													
					double demand = Double.valueOf(lineParts[2].trim()) / scale;
					
					if(demand == 0) {
						continue;
					}
										
					demands.addDemand(src, dst, demand);
					
				}
			}
			return demands;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Each line reads "src dst _ linkId prob". The link is found by its id among the src-dst
	 * links, and a later line for the same link overwrites the earlier probability.
	 */
	public static HashMap<Link,Double> readFailProbs(String fname, Graph g) throws IOException {
		HashMap<Link,Double> probs = new HashMap<Link,Double>();
		FileInputStream inputStream = new FileInputStream(fname);
		DataInputStream in = new DataInputStream(inputStream);
		BufferedReader bf = new BufferedReader(new InputStreamReader(in));
		
		String line = "";
		while ((line = bf.readLine()) != null) {
			line = line.trim();
			if (!line.isEmpty()) {
				String[] lineParts = line.split(" ");
				
				int src = Integer.valueOf(lineParts[0].trim());
				int dst = Integer.valueOf(lineParts[1].trim());
				
				int linkId = Integer.valueOf(lineParts[3].trim());
				
				double prob = Double.valueOf(lineParts[4].trim());
				
				probs.put(g.getLinkById(src, dst, linkId), prob);
				
			}
		}
		bf.close();
		return probs;
	}
	
	/**
	 * Read tunnels with multiedge support
	 * @param fname
	 * @param g
	 * @return
	 * @throws IOException
	 */
	public static HashMap<Pair<Integer>, ArrayList<Tunnel>> readTunnels(String fname, Graph g) throws IOException {
		// Multiedge mode is the default here, so path entries are read as link ids.
		return readTunnels(fname, g, true, new HashMap<Pair<Integer>, Integer>());
	}
	
	public static HashMap<Pair<Integer>, ArrayList<Tunnel>> readTunnels(String fname, Graph g, boolean multiedge) throws IOException {
		return readTunnels(fname, g, multiedge, new HashMap<Pair<Integer>, Integer>());
	}
	
	/**
	 * Read tunnels from file. If graph has multiedges, parallel edges are encoded with their ids. Otherwise, choose any edge connecting the vertices.
	 * @param fname
	 * @param g
	 * @return
	 * @throws IOException
	 */
	public static HashMap<Pair<Integer>, ArrayList<Tunnel>> readTunnels(String fname, Graph g, boolean multiedge, HashMap<Pair<Integer>, Integer> removed_edges) throws IOException {
		HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnelMap = new HashMap<>();
		FileInputStream inputStream = new FileInputStream(fname);
		DataInputStream in = new DataInputStream(inputStream);
		BufferedReader bf = new BufferedReader(new InputStreamReader(in));
		
		String line = "";
		// numTunnels runs across the whole file, giving each kept tunnel a unique id in reading
		// order. With two tunnels on the first line and one on the second, the ids are 0, 1 and 2.
		int numTunnels = 0;
		while ((line = bf.readLine()) != null) {
			line = line.trim();
			if (!line.isEmpty()) {
				// A line reads "src dst:path,path,...", and each path is a '-'-separated list.
				String[] lineParts = line.split(":");
				
				// read src, dst
				String[] srcDst = lineParts[0].split(" ");
				int src = Integer.valueOf(srcDst[0].trim());
				int dst = Integer.valueOf(srcDst[1].trim());
				
				ArrayList<Tunnel> tunnels = new ArrayList<>();
				
				// A pair written with no tunnels ("src dst:") keeps an empty list.
				for(String tunnelStr : lineParts.length < 2 ? new String[0] : lineParts[1].split(",")) {
					String[] path = tunnelStr.split("-");
										
					// The Tunnel takes the current counter before the hop check; a dropped tunnel
					// does not advance it, so the next kept tunnel reuses that id.
					Tunnel tunnel = new Tunnel(numTunnels, src, dst);
					
					// make sure all edges along the tunnel exist
					boolean all_edges_exist = true;
					// Consecutive entries of a node path are checked as node pairs; in multiedge
					// mode the entries are link ids, found by the lookup below. A tunnel with a
					// missing hop is dropped whole.
					for(int ind=0; !multiedge && ind < path.length-1; ind++) {
						int v1 = Integer.valueOf(path[ind]);
						int v2 = Integer.valueOf(path[(ind+1)]);
						if(!g.hasLinkBetween(v1, v2)) {
							all_edges_exist = false;
							break;
						}
					}
					if(!all_edges_exist) { continue; }
					
					numTunnels++;
					for(int ind=0; ind < path.length; ind++) {
						if(multiedge) {
							// removed_edges is read only by this assert, which runs only when
							// assertions are enabled.
							assert(removed_edges.size()==0);
							int lid = Integer.valueOf(path[ind]);
							// In multiedge mode each id is looked up among links between the
							// pair's own src and dst, not between consecutive path entries.
							tunnel.addEdge(g.getLinkById(src, dst, lid));
						} else {
							int v1 = Integer.valueOf(path[ind]);
							if(ind != path.length-1) {
								int v2 = Integer.valueOf(path[(ind+1)]);
								
								// The first link between the two nodes is taken; the check above
								// has already ensured that at least one exists.
								tunnel.addEdge(g.getLinksBetween(v1, v2).get(0));
							}
						}
					}
					tunnels.add(tunnel);
				}
				// A later line for the same pair replaces the earlier list.
				tunnelMap.put(new Pair<>(src,dst), tunnels);
			}
		}
		bf.close();
		return tunnelMap;
	}
	
	
	public static void writeMCFStats(String logFolder, double objectiveValue) throws IOException {
		BufferedWriter file;
		
		// This FileWriter has no append flag, so an existing obj.res is overwritten; the other
		// writers below behave the same way.
		file = new BufferedWriter(new FileWriter(logFolder + "/obj.res"));
		file.write("objectiveValue" + ": " + objectiveValue + "\n");
		
		file.close();
	}
	
	public static void writeDoubleArray(ArrayList<Double> values, String fname) throws IOException {		
		BufferedWriter file;
		
		file = new BufferedWriter(new FileWriter(fname+".res"));		
		
		for(Double v : values) {
			// Values are written on one line, each followed by a space, including the last.
			file.write(v + " ");
		}
		
		file.close();
	}
	
	public static void writeCvarStats(String resultFolder, double varRes, double cvarRes) throws IOException {		
		BufferedWriter file;
			
		file = new BufferedWriter(new FileWriter(resultFolder + "/cvar.res"));

		file.write("var: " + varRes + "\n");
		file.write("cvar: " + cvarRes);			
		
		file.close();
	}
	
	public static void writeDouble(double value, String fname) throws IOException {		
		BufferedWriter file;
		
		file = new BufferedWriter(new FileWriter(fname+".res"));		
		
		file.write(value+"");
		
		file.close();
	}
	
	public static void writeString(String s, String fname) throws IOException {		
		BufferedWriter file;
		
		file = new BufferedWriter(new FileWriter(fname+".res"));		
		
		file.write(s);
		
		file.close();
	}
	
	public static boolean doesExist(String folder) {
		File f = new File(folder);
		return f.exists();
	}
	
	public static void makeFolder(String folder) {		
		File f = new File(folder);
		if(!f.exists()) {
			f.mkdirs();
		}		
	}
	
	public static void serialize(String filename, Object object) throws IOException {	
		try (FileOutputStream file = new FileOutputStream(filename);
				ObjectOutputStream out = new ObjectOutputStream(file)) {
			out.writeObject(object);
		}
		
		// Serialization runs without buffering; both streams are closed, on failure too.
		System.out.println("Object has been serialized"); 
	}
	
	/**
	 * The result comes back as a plain Object, and the caller casts it to the type that was
	 * serialized.
	 */
	public static Object deserialize(String filename) throws IOException, ClassNotFoundException {
		FileInputStream file = new FileInputStream(filename); 
        ObjectInputStream in = new ObjectInputStream(file); 
        
        Object res = in.readObject(); 
        
        in.close(); 
        file.close(); 
          
        System.out.println("Object has been deserialized"); 
        
        return res;
	}
	
	public static void writeGraphToFile(String folder, Graph g) throws IOException {
		BufferedWriter graphFile = new BufferedWriter(new FileWriter(folder + "/g.txt"));
		
		ArrayList<Integer> nodes = new ArrayList<>(g.getNodes());
		// Sorting the nodes and pairing each only with later ones visits every unordered neighbor
		// pair once. Each line matches the src,dst,capacity layout that readMultiGraphFromFile
		// parses.
		Collections.sort(nodes);
		// one line per link: src,dst,capacity
		for(int i = 0; i < nodes.size(); i++) {
			for(int j=i+1; j < nodes.size(); j++) {
				if(g.areNeighbors(nodes.get(i), nodes.get(j))) {					
					for(Link l : g.getLinksBetween(nodes.get(i), nodes.get(j))) {
						graphFile.write(l.getLinkFrom()+","+l.getLinkTo() + "," + l.getLinkCapacity() + "\n");
					}
				}
			}
		}
		graphFile.close();
	}
	
	public static void writeTunnelsDir(String baseTopoFolder, HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels, Graph g) throws IOException {
		String tunnelFolder = baseTopoFolder + "/tunnels";
		makeFolder(tunnelFolder);
		
		// One file is written per ordered pair of distinct nodes, so the map needs an entry for
		// every such pair, or iterating the missing list fails.
		for(Integer s : g.getNodes()) {
			for(Integer d : g.getNodes()) {
				if(s.equals(d)) { continue; }
				// one file per pair: s_d.tunnels
				
				try (BufferedWriter tunnelsFile = new BufferedWriter(new FileWriter(tunnelFolder +  "/" + s + "_" + d +".tunnels"))) {
					for(Tunnel t : tunnels.get(new Pair<>(s,d))) {					
						tunnelsFile.write(t.toNodeString());					
						tunnelsFile.write("\n");
					}
				}
			}
		}
	}
	
	public static void writeTunnelsFile(String baseTopoFolder, HashMap<Pair<Integer>, ArrayList<Tunnel>> tunnels, Graph g) throws IOException {
		BufferedWriter tunnelsFile = new BufferedWriter(new FileWriter(baseTopoFolder +  "/tunnels.txt"));
		
		for(Integer s : g.getNodes()) {
			for(Integer d : g.getNodes()) {
				if(s.equals(d)) { continue; }
				// src dst:tunnel,tunnel,...
				
				tunnelsFile.write(s + " " + d + ":");
				
				ArrayList<Tunnel> tunnelsArr = tunnels.get(new Pair<>(s,d));
				for(int tid = 0; tid < tunnelsArr.size(); tid++) {
					Tunnel t = tunnelsArr.get(tid);
					tunnelsFile.write(t.toNodeString());
					// Commas go only between tunnels, so a line never ends with a trailing comma.
					if(tid+1 < tunnelsArr.size()) {
						tunnelsFile.write(",");
					}
				}
				// The line ends here, also for a pair with no tunnels.
				tunnelsFile.write("\n");
			}
		}
		tunnelsFile.close();
	}
	
	
	/**
	 * Write per-tunnel flow split to file fname as csv: src, dst, demand, tunnel_id, allocated_flow
	 * @param fname 
	 * @param flowsOnTunnels
	 * @throws IOException
	 */
	public static void writeTunnelSplitToFile(String fname, HashMap<Commodity, HashMap<Integer, Double>> flowsOnTunnels) throws IOException {
		BufferedWriter file;
		
		file = new BufferedWriter(new FileWriter(fname));
		// header fields
		file.write("src,dst,demand,tunnel_id,allocated_flow\n");
		
		// One row is written per commodity and tunnel. The row order follows HashMap iteration and
		// is not sorted.
		for(Commodity c : flowsOnTunnels.keySet()) {
			for(Integer tunnelId : flowsOnTunnels.get(c).keySet()) {
				double flow = flowsOnTunnels.get(c).get(tunnelId);
				file.write(c.getSrc()+","+c.getDst()+","+c.getDemand()+","+tunnelId+","+flow);
				file.write("\n");
			}
		}
		
		file.close();
	}
	
	public static void writeBandwidthToFile(String fname, HashMap<Commodity, Double> allowedBandwidth) throws IOException {
		BufferedWriter file;
		
		file = new BufferedWriter(new FileWriter(fname));
		// header fields
		file.write("src,dst,demand,bandwidth\n");
		
		// There is one row per commodity, in HashMap iteration order, with the commodity's demand
		// next to its allowed bandwidth.
		for(Commodity c : allowedBandwidth.keySet()) {
			double bandwidth = allowedBandwidth.get(c);
			file.write(c.getSrc()+","+c.getDst()+","+c.getDemand()+","+bandwidth);
			file.write("\n");
		}
		
		file.close();
	}

}
