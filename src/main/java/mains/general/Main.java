/*
 * Reads only the first line of the parameters file and, if it names OBLIVIOUS or COPE in any
 * letter case, hands all arguments to MainObliviousCope; any other goal goes to
 * MainMCFMultipleDemands.
 */
package mains.general;

import java.io.BufferedReader;
import java.io.FileReader;

public class Main {
	
	public static void main(String args[]) throws Exception{
		
		String optimization_goal = "";
		
		String params_file_name=args[0];
		try (BufferedReader br = new BufferedReader(new FileReader(params_file_name))) {
			
			optimization_goal = br.readLine();
			br.close();
		}
		
		if ((optimization_goal.compareToIgnoreCase("OBLIVIOUS") == 0) || 
				(optimization_goal.compareToIgnoreCase("COPE") == 0)){
			MainObliviousCope.HandleObliviousCope(args);
		}else {
			MainMCFMultipleDemands.HandleMCFMultipleDemands(args);
		}
	}
}
