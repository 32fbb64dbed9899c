/*
 * Represents one source-to-destination demand with an id, an amount, and a weight and cost that
 * both start at 1. Equality and hashing use the id, source and destination together. Ordering uses
 * only the id, so two commodities with equal ids but different endpoints compare as 0 yet are not
 * equal.
 */
package demands;

import java.io.Serializable;

public class Commodity implements Serializable, Comparable<Commodity> {
	private static final long serialVersionUID = -7300591322972595671L;

	/**
	 * Static counter that hands the next number, starting at 0, to each commodity built without an
	 * explicit id, so the sequence runs across all instances.
	 */
	private static int COMMID = 0; 
	
	private int _src;
	private int _id;
	private int _dst;
	private double _demand;
	private double _weight;
	private double _cost;
	
	public Commodity(int src, int dst, int id, double demand) {
		_src = src;
		_id = id;
		_dst = dst;
		_demand = demand;
		_weight = 1; 
		_cost = 1; 
	}
	
	public Commodity(int src, int dst, double demand) {
		this(src, dst, COMMID++, demand);
	}
	
	public void setCost(double cost) {
		_cost = cost; 
	}
	
	public void addDemand(double demand) {
		_demand += demand;
	}
	
	public int getSrc() {
		return _src;
	}
	
	public void setWeight(double w) {
		_weight = w;
	}
	
	public double getWeight() {
		return _weight;
	}
	
	public int getId() {
		return _id;
	}
	
	public int getDst() {
		return _dst;
	}
	
	public double getDemand() {
		return _demand;
	}
	
	public String toString() {
		String str = "( ";
		str += "ID: " + _id;
		str += " , ";
		str += "SRC: " + _src;
		str += " , ";
		str += "DST: " + _dst;
		str += " )";
		return str;
	}
	
	public String toMiniString() {
		String str = _src + " " + _dst + " " + _id + " " + _demand;
		return str;
	}
	
	/**
	 * A negative value is ignored and leaves the demand as it was, while zero is accepted.
	 */
	public void updateDemad(double newDemand) {
		_demand = (newDemand >= 0) ? newDemand : _demand;
	}
		
	public double getCost() {
		return _cost;
	}
	
	public void scaleDemand(Double d) {
		_demand *= d;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof Commodity)) {
			return false;
		}
		
		Commodity that = (Commodity) obj;
		if (_id == that._id && _src == that._src && _dst == that._dst) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Hashes the text from toString, which holds exactly the id, source and destination that
		// equals compares, so equal commodities always hash alike.
		return toString().hashCode();
	}

	@Override
	public int compareTo(Commodity that) {
		// Sorts in ascending id order, and endpoints and demand play no part.
		return Integer.valueOf(_id).compareTo(Integer.valueOf(that._id));
	}

}
