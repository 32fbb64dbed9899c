/*
 * Collects metrics for one demand matrix, optionally tied to a Scenario: allocations for the CVaR,
 * FFC1 and FFC2 schemes, and allocation, demand-loss and bandwidth-loss figures for CVaR, MCF and
 * max-flow. Each add and total method appends one value to one list, the two set methods overwrite
 * a single scalar, and accum folds another result into this one so many runs can be summarised
 * together.
 */
package simulations;

import demands.DemandMatrix;

import java.util.ArrayList;

import lps.Scenario;

public class DemandResult
{
	DemandMatrix _matrix;
	ArrayList<Double> _cvarAllocationArr = new ArrayList<Double>();
	ArrayList<Double> _ffc1AllocationArr = new ArrayList<Double>();
	ArrayList<Double> _ffc2AllocationArr = new ArrayList<Double>();

	ArrayList<Double> _cvarBandwidthLoss = new ArrayList<Double>();
	ArrayList<Double> _cvarDemandLoss = new ArrayList<Double>();
	ArrayList<Double> _totalDemandLoss = new ArrayList<Double>();

	ArrayList<Double> _mcfAllocation = new ArrayList<Double>();
	ArrayList<Double> _mcfDemandLoss = new ArrayList<Double>();
	ArrayList<Double> _mcfBandwidthLoss = new ArrayList<Double>();
	ArrayList<Double> _totalMCFDemandLoss = new ArrayList<Double>();

	ArrayList<Double> _maxFlowAllocation = new ArrayList<Double>();
	ArrayList<Double> _maxFlowDemandLoss = new ArrayList<Double>();
	ArrayList<Double> _maxFlowBandwidthLoss = new ArrayList<Double>();
	ArrayList<Double> _totalMaxFlowDemandLoss = new ArrayList<Double>();

	/**
	 * Filled only by accum, one entry per merged result, from that result's _maxFlow and _maxMCF.
	 */
	ArrayList<Double> _maxFlowAlpha = new ArrayList<Double>();
	ArrayList<Double> _mcfAlpha = new ArrayList<Double>();

	/**
	 * Overwritten by each setMaxFlowVal call, so only the last value survives until accum copies
	 * it into a receiver's _maxFlowAlpha.
	 */
	double _maxFlow = 0; // for this scenario
	double _maxMCF = 0; // for this scenario

	Scenario _scenario;

	public DemandResult(DemandMatrix matrix)
	{
		this(matrix,null);
	}
	/**
	 * With the one-argument constructor, _scenario stays null.
	 */
	public DemandResult(DemandMatrix matrix,Scenario scenario)
	{
		_matrix = matrix;
		_scenario = scenario;
	}

	public void addCvarAllocation(double allocated)
	{
		this._cvarAllocationArr.add(allocated);
	}

	public void addFFC1Allocation(double allocated)
	{
		this._ffc1AllocationArr.add(allocated);
	}
	public void addFFC2Allocation(double allocated)
	{
		this._ffc2AllocationArr.add(allocated);
	}

	public void addBandwidthLoss(double cvarBandwidthLoss) 
	{
		this._cvarBandwidthLoss.add(cvarBandwidthLoss);
		
	}
	public void addDemandLoss(double cvarDemandLoss)
	{
		this._cvarDemandLoss.add(cvarDemandLoss);
	}
	public void totalCVaRDemandLoss(double d) {
		this._totalDemandLoss.add(d);
		
	}

	public void totalMaxFlowDemandLoss(double d) {
		this._totalMaxFlowDemandLoss.add(d);
		
	}
	public void setMaxFlowVal(double maxFlow) {
		_maxFlow = maxFlow;
	}

	public void setMCFVal(double value) {
		_maxMCF = value;
		
	}
	
	/*
	 * Adds o's data to this
	 */
	public void accum(DemandResult o)
	{
		this._cvarAllocationArr.addAll(o._cvarAllocationArr);
		this._ffc1AllocationArr.addAll(o._ffc1AllocationArr);
		this._ffc2AllocationArr.addAll(o._ffc2AllocationArr);

		this._cvarBandwidthLoss.addAll(o._cvarBandwidthLoss);
		this._cvarDemandLoss.addAll(o._cvarDemandLoss);
		this._totalDemandLoss.addAll(o._totalDemandLoss);

		this._mcfAllocation.addAll(o._mcfAllocation);
		this._mcfDemandLoss.addAll(o._mcfDemandLoss);
		this._mcfBandwidthLoss.addAll(o._mcfBandwidthLoss);
		this._totalMCFDemandLoss.addAll(o._totalMCFDemandLoss);

		this._maxFlowAllocation.addAll(o._maxFlowAllocation);
		this._maxFlowDemandLoss.addAll(o._maxFlowDemandLoss);
		this._maxFlowBandwidthLoss.addAll(o._maxFlowBandwidthLoss);
		this._totalMaxFlowDemandLoss.addAll(o._totalMaxFlowDemandLoss);

		this._maxFlowAlpha.add(o._maxFlow);
		this._mcfAlpha.add(o._maxMCF);
		
	}
	public void addMaxFlowAllocation(double allocation)
	{
		_maxFlowAllocation.add(allocation);
	}
	public void addMaxFlowDemandLoss(double demandLoss) {
		_maxFlowDemandLoss.add(demandLoss);
		
	}
	public void addMaxFlowBandwidthLoss(double bandwidthLoss) {
		_maxFlowBandwidthLoss.add(bandwidthLoss);
		
	}
	public void addMCFAllocation(double allocation)
	{
		_mcfAllocation.add(allocation);
	}
	
	public void addMCFDemandLoss(double demandLoss) {
		_mcfDemandLoss.add(demandLoss);
		
	}
	public void addMCFBandwidthLoss(double bandwidthLoss) {
		_mcfBandwidthLoss.add(bandwidthLoss);
		
	}
	public void totalMCFDemandLoss(double d) {
		this._totalMCFDemandLoss.add(d);
		
	}
}
