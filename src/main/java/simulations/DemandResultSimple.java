/*
 * Holds loss, throughput and bandwidth lists for one demand matrix and optional scenario, filled
 * by callers through the public lists; accum appends another result's six lists so runs can be
 * pooled.
 */
package simulations;

import demands.DemandMatrix;

import java.util.ArrayList;

import lps.Scenario;

public class DemandResultSimple
{
	DemandMatrix _matrix;
	Scenario _scenario;
	public ArrayList<Double> demandLossArray = new ArrayList<Double>();
	public ArrayList<Double> throughputLossArray = new ArrayList<Double>();
	public ArrayList<Double> throughputArray = new ArrayList<Double>();
	public ArrayList<Double> allocatedBandwidthArray = new ArrayList<Double>();
	public ArrayList<Double> provisionedBandwidthArray = new ArrayList<Double>();
	public ArrayList<Double> totalDemandLossArray = new ArrayList<Double>();
	
	public DemandResultSimple(DemandMatrix matrix)
	{
		this(matrix,null);
	}
	public DemandResultSimple(DemandMatrix matrix,Scenario scenario)
	{
		_matrix = matrix;
		_scenario = scenario;
	}
	
	/*
	 * Adds o's data to this
	 */
	public void accum(DemandResultSimple o)
	{
		this.demandLossArray.addAll(o.demandLossArray);
		this.throughputLossArray.addAll(o.throughputLossArray);
		this.throughputArray.addAll(o.throughputArray);
		this.totalDemandLossArray.addAll(o.totalDemandLossArray);
		this.allocatedBandwidthArray.addAll(o.allocatedBandwidthArray);
		this.provisionedBandwidthArray.addAll(o.provisionedBandwidthArray);
	}
}
