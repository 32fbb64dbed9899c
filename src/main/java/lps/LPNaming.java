/*
 * Builds the string names used as keys in LPMap and as names of Gurobi variables and constraints.
 * Each method joins a fixed prefix with scenario ids, commodity source, destination and id, link
 * endpoints or tunnel ids. Different prefixes keep the kinds of item from colliding in one map.
 * Where a boolean is taken, it picks between throughput ("thpt") and rate variants of the same
 * name.
 */
package lps;

import demands.Commodity;

import graph.resource_groups.Link;

public class LPNaming {

	/**
	 * Produces keys such as "loss_scenario:3". They differ from getScenarioLossName's
	 * "cvar_scenario_loss:" keys, so the two never share a variable.
	 */
	public static String createScenarioLossName(int sid)
	{
		return "loss_scenario:" + sid;
	}
	
	
	public static String createScenarioLossMetaName(int sid , boolean isThpt_loss)
	{
		if(isThpt_loss)
			return "meta_thpt_loss_scenario:" + sid;
		else
			return "meta_rate_loss_scenario:" + sid; 
			
	}
	
	
	/**
	 * The commodity id is part of the name, so two commodities with the same source and
	 * destination still get separate variables.
	 */
	public static String createBandwidthAllocationName(Commodity comm)
	{
		return "bandwidth_src:" + comm.getSrc() + "_dst:" + comm.getDst() + "_comm:" + comm.getId();
	}
	
	public static String getBandwidthConstraintName(Commodity comm)
	{
		return "bandwidth_constraint:" + comm.getSrc() + "_dst:" + comm.getDst() + "_comm:" + comm.getId();
	}
	
	public static String getBandwidthWithFailuresConstraintName(Commodity comm,int sid)
	{
		return "bandwidth_failure_constraint:" + comm.getSrc() + "_dst:" + comm.getDst() + "_comm:" + comm.getId() + "_scenario:"+sid;
	}
	
	/**
	 * Identifies a capacity constraint by both endpoints and the link id.
	 */
	public static String  getCapacityConstraintName(Link l)
	{
		return "edge_capacity_constraint:" + l.getLinkFrom() + "_" + l.getLinkTo() + "_" + l.getLinkId();
	}
	
	
	public static String  getTunnelSumOneConstraintName(Commodity comm)
	{
		return "tunnels_sum_one:" + comm.getSrc() + "_dst:" + comm.getDst()+"_comm:"+comm.getId();
	}
	
	public static String  getTunnelPositiveConstraintName(Commodity comm, int tid)
	{
		return "tunnels_positive:" + comm.getSrc() + "_dst:" + comm.getDst()+"_comm:"+comm.getId()+"_tid:"+tid;
	}
	
	public static String  getTunnelUpperConstraintName(Commodity comm, int tid)
	{
		return "tunnels_upper_limit:" + comm.getSrc() + "_dst:" + comm.getDst()+"_comm:"+comm.getId()+"_tid:"+tid;
	}
	
	public static String  getCVaRConstraintName(int sid)
	{
		return "cvar_scenario_constraint:" + sid;
	}
	
	
	public static String getScenarioLossName(int sid)
	{
		return "cvar_scenario_loss:" + sid;
	}
	
	public static String getCVaRScenarioLossPositiveConstraintName(int sid)
	{
		return "scenario_loss_positive_constrinat:scenario:" + sid;
	}
	
	
	/**
	 * isThpt selects the throughput or rate prefix, so both loss kinds can coexist for one
	 * scenario and commodity.
	 */
	public static String getCVaRDemandLossConstraintName(int sid,Commodity comm,boolean isThpt)
	{
		if(isThpt)
			return "demand_thpt_loss_constrinat:scenario:" + sid + "_src: " +comm.getSrc()+"_dst:"+comm.getDst()+"_comm:"+comm.getId();		
		else
			return "demand_rate_loss_constrinat:scenario:" + sid + "_src: " +comm.getSrc()+"_dst:"+comm.getDst()+"_comm:"+comm.getId();
	}
	
	/**
	 * The first argument is placed after "scenario:" just as sid is in the related methods.
	 */
	public static String getCVaRDemandLossMetaConstraintName(int id,Commodity comm,boolean isThpt)
	{
		if(isThpt)
			return "meta_demand_thpt_loss_constrinat:scenario:" + id + "_src: " +comm.getSrc()+"_dst:"+comm.getDst()+"_comm:"+comm.getId();
		else
			return "meta_demand_rate_loss_constrinat:scenario:" + id + "_src: " +comm.getSrc()+"_dst:"+comm.getDst()+"_comm:"+comm.getId();

	}
	
	public static String getCVaRDemandLossPositiveConstraintName(int sid,Commodity comm,boolean isThpt)
	{
		if(isThpt)
			return "demand_thpt_loss_positive_constrinat:scenario:" + sid + "_src: " +comm.getSrc()+"_dst:"+comm.getDst()+"_comm:"+comm.getId();
		else
			return "demand_rate_loss_positive_constrinat:scenario:" + sid + "_src: " +comm.getSrc()+"_dst:"+comm.getDst()+"_comm:"+comm.getId();

	}
	
	
	/**
	 * Keys the per-commodity loss variable read by LPMap.getDemandScenarioLoss.
	 */
	public static String createDemandScenarioLossName(int sid,Commodity comm,boolean isThpt)
	{
		if(isThpt)
			return "loss_demand_thpt_scenario:" + sid + "_src:"+comm.getSrc() + "_dst:"+comm.getDst() + "_comm:"+comm.getId();
		else
			return "loss_demand_rate_scenario:" + sid + "_src:"+comm.getSrc() + "_dst:"+comm.getDst() + "_comm:"+comm.getId();

	}
	
	/**
	 * For example, a commodity with src 1, dst 4 and id 7 on tunnel 2 gives
	 * "thpt_src:1_dst:4_comm:7_tid:2".
	 */
	public static String createFlowName(Commodity comm, int tunnel)
	{
		return "thpt_src:" + comm.getSrc() + "_dst:" + comm.getDst()+ "_comm:" + comm.getId()+ "_tid:" + tunnel;
	}
}
