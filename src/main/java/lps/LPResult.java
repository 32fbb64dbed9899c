/*
 * Bundles a model with its LPMap, the demand matrix it was built for and an objective value fixed
 * at construction. getVaR and getCVaR evaluate the variable and expression registered in the LPMap
 * against the model's current solution. They therefore need the model solved and the LPMap's
 * objective setters called first, or they fail. getObjectiveValue just returns the stored number.
 */
package lps;

import demands.DemandMatrix;

import gurobi.GRB;
import gurobi.GRBException;
import gurobi.GRBLinExpr;
import gurobi.GRBModel;
import gurobi.GRBVar;

import java.io.Serializable;

public class LPResult implements Serializable{

	private static final long serialVersionUID = 2834363973988440763L;
	private GRBModel _model;

	private LPMap _lpMap;

	private DemandMatrix _demandMatrix;

	private double _objectiveValue;

	public LPResult(GRBModel model,DemandMatrix matrix, LPMap lpMap, double objectiveValue)
	{
		_model = model;
		_lpMap = lpMap;
		_demandMatrix = matrix;
		_objectiveValue = objectiveValue;
	}
	
	
	
	/**
	 * 
	 * @return The value at risk of the solution (if exists).
	 * @throws GRBException 
	 */
	public double getVaR() throws GRBException
	{
		GRBVar valueAtRisk = _lpMap.getObjectiveVaR();
		
		return valueAtRisk.get(GRB.DoubleAttr.X);
	}
	
	/**
	 * 
	 * @return The conditional-value-at-risk of the solution (if exists).
	 * @throws GRBException 
	 */
	public double getCVaR() throws GRBException
	{
		
		GRBLinExpr objective = _lpMap.getObjective();
		
		
		return objective.getValue();
	}
	
	public GRBModel getModel()
	{
		return _model;
	}

	public LPMap getLPMap()
	{
		return _lpMap;
	}



	public double getObjectiveValue()
	{
		return _objectiveValue;
	}
	
	public DemandMatrix getDemand()
    {
	    return _demandMatrix;
    }

}
